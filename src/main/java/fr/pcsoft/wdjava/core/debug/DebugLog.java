/*
 * All the checks and aliases end in one of three Android log levels, all under the one tag. Debug
 * and info messages go to debug level, warnings to warning level, and errors and failed checks to
 * error level. The checks return nothing, so callers cannot tell from the call whether a check
 * failed. String.valueOf turns a null message into the text "null", so it is still logged.
 */
package fr.pcsoft.wdjava.core.debug;

import android.util.Log;

/**
 * The runtime's debug log and assertions. An assertion that fails does not stop the code: it writes
 * its message to the log (Android's), as errors and warnings do.
 * The callers name the same checks in several ways: the aliases below are one-line delegates.
 */
public final class DebugLog
{
	/**
	 * Every line is written under this tag, so filtering the device log on it shows only this
	 * runtime's output.
	 */
	public static final String TAG = "WDJava";

	/**
	 * Holds only static members, so no instance is ever made.
	 */
	private DebugLog()
	{
	}

	public static void log(String message)
	{
		Log.d(TAG, String.valueOf(message));
	}

	public static void log(String message, Throwable e)
	{
		Log.d(TAG, String.valueOf(message), e);
	}

	public static void warn(String message)
	{
		Log.w(TAG, String.valueOf(message));
	}

	public static void warn(String message, Throwable e)
	{
		Log.w(TAG, String.valueOf(message), e);
	}

	public static void logError(String message)
	{
		Log.e(TAG, String.valueOf(message));
	}

	public static void logError(String message, Throwable e)
	{
		Log.e(TAG, String.valueOf(message), e);
	}

	/**
	 * A null exception is logged as the text "null" with no stack trace, since logError(null,
	 * null) writes "null".
	 */
	public static void logException(Throwable e)
	{
		logError(e == null ? null : e.toString(), e);
	}

	/** Checks that the value is not null. */
	public static void assertNotNull(Object value, String message)
	{
		assertTrue(value != null, message);
	}

	public static void assertNull(Object value, String message)
	{
		assertTrue(value == null, message);
	}

	/**
	 * Every check funnels into this one. A false condition writes the message at error level, and
	 * a true condition writes nothing.
	 */
	public static void assertTrue(boolean condition, String message)
	{
		if (!condition)
			logError(message);
	}

	public static void assertFalse(boolean condition, String message)
	{
		assertTrue(!condition, message);
	}

	public static void assertEquals(long value, long expected, String message)
	{
		assertTrue(value == expected, message);
	}

	public static void assertNotEquals(long value, long other, String message)
	{
		assertTrue(value != other, message);
	}

	/**
	 * Null-aware: (null, null) counts as equal and logs, (null, "a") passes, and ("a", null)
	 * passes because equals(null) is false.
	 */
	public static void assertNotEquals(Object value, Object other, String message)
	{
		assertTrue(value == null ? other != null : !value.equals(other), message);
	}

	public static void assertAtLeast(long value, long min, String message)
	{
		assertTrue(value >= min, message);
	}

	/**
	 * The upper bound is exclusive: (5, 5) fails and logs, while (4, 5) passes.
	 */
	public static void assertBelow(long value, long max, String message)
	{
		assertTrue(value < max, message);
	}

	public static void assertInstanceOf(Object value, Class<?> type, String message)
	{
		// isInstance is false for a null value, so a null always fails this check.
		assertTrue(type.isInstance(value), message);
	}

	public static void assertSame(Object value, Object expected, String message)
	{
		// This compares references, not equals: two distinct String objects holding the same text
		// fail.
		assertTrue(value == expected, message);
	}

	/**
	 * These two-argument aliases are not-null checks, not logging: log(x, "m") logs "m" only when
	 * x is null. The two-argument log(String) and trace(String) further down do plain logging.
	 */
	public static void log(Object value, String message) { assertNotNull(value, message); }
	public static void debug(Object value, String message) { assertNotNull(value, message); }
	public static void trace(Object value, String message) { assertNotNull(value, message); }
	public static void traceContext(Object value, String message) { assertNotNull(value, message); }
	public static void checkNotNull(Object value, String message) { assertNotNull(value, message); }
	public static void verifierNonNull(Object value, String message) { assertNotNull(value, message); }
	public static void verifierNonNul(Object value, String message) { assertNotNull(value, message); }
	public static void check(Object value, String message) { assertNotNull(value, message); }
	public static void verifier(Object value, String message) { assertNotNull(value, message); }
	public static void verifierNull(Object value, String message) { assertNull(value, message); }
	public static void check(boolean condition, String message) { assertTrue(condition, message); }
	public static void verifier(boolean condition, String message) { assertTrue(condition, message); }
	public static void checkCondition(boolean condition, String message) { assertTrue(condition, message); }
	/**
	 * Despite the name, these two check overloads pass when the values differ: check(3, 3, "m")
	 * logs "m". A two-argument check(obj, "m") still resolves to the not-null check above.
	 */
	public static void check(long value, long other, String message) { assertNotEquals(value, other, message); }
	public static void check(Object value, Object other, String message) { assertNotEquals(value, other, message); }
	/**
	 * Like check(long, long), this logs only when both values are equal.
	 */
	public static void trace(long value, long other, String message) { assertNotEquals(value, other, message); }
	public static void checkNotEquals(long value, long other, String message) { assertNotEquals(value, other, message); }
	public static void checkEquals(long value, long expected, String message) { assertEquals(value, expected, message); }
	public static void checkValue(long value, long expected, String message) { assertEquals(value, expected, message); }
	public static void verifierEgalite(long value, long expected, String message) { assertEquals(value, expected, message); }
	/**
	 * The minimum is inclusive: a length of 0 against 0 passes.
	 */
	public static void checkArrayLength(long length, long min, String message) { assertAtLeast(length, min, message); }
	public static void checkInstanceOf(Object value, Class<?> type, String message) { assertInstanceOf(value, type, message); }
	public static void checkSame(Object value, Object expected, String message) { assertSame(value, expected, message); }
	/**
	 * These aliases log unconditionally, with no condition to test.
	 */
	public static void fail(String message) { logError(message); }
	public static void assertionFailed(String message) { logError(message); }
	public static void signalerEchec(String message) { logError(message); }
	public static void reportError(String message) { logError(message); }
	public static void error(String message) { logError(message); }
	public static void erreur(String message) { logError(message); }
	public static void error(String message, Throwable e) { logError(message, e); }
	public static void erreur(String message, Throwable e) { logError(message, e); }
	public static void logErreur(String message, Throwable e) { logError(message, e); }
	public static void exception(String message, Throwable e) { logError(message, e); }
	public static void logException(String message, Throwable e) { logError(message, e); }
	public static void reportException(String message, Throwable e) { logError(message, e); }
	public static void signalerException(String message, Throwable e) { logError(message, e); }
	/**
	 * These go to warning level, not error level.
	 */
	public static void warning(String message) { warn(message); }
	public static void avertissement(String message) { warn(message); }
	public static void trace(String message) { log(message); }
	public static void info(String message) { log(message); }
	public static void logMessage(String message) { log(message); }
}
