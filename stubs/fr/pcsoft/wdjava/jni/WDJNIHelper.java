/*
 * Stand-in for the runtime's native bridge (fr.pcsoft.wdjava.jni.WDJNIHelper), whose native library cannot be had:
 * only the members the Java code calls, doing their work in Java.
 */
package fr.pcsoft.wdjava.jni;

public final class WDJNIHelper {

	private static final ThreadLocal<Boolean> accesLocal = new ThreadLocal<Boolean>();

	private WDJNIHelper() {
	}

	/** Whether the current thread's database accesses are local (not shared with the other threads). */
	public static void setLocalAccess(boolean local) {
		accesLocal.set(local);
	}

	public static boolean isLocalAccess() {
		Boolean local = accesLocal.get();
		return local == null || local;
	}

	/** Loads the native library: there is none to load here. */
	public static void initialize(boolean local) {
	}

	/** Whether the native services are there: the Java stand-ins of this folder serve them. */
	public static boolean isAvailable() {
		return true;
	}
}
