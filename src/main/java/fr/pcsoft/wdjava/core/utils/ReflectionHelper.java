package fr.pcsoft.wdjava.core.utils;

import java.lang.reflect.Method;

class ReflectionHelper {
	
	private static boolean available;
	private static Method method;
	private static Object instance;

	static Method getMethod() {
		return method;
	}

	/** Static access only */
	private ReflectionHelper() {
		
	}

	static Object getInstance() {
		return instance;
	}

	static boolean isAvailable() {
		return available;
	}
	
	private static String decode(char[] values) {
		for (int i = 0, length = values.length; length > i; i++) {
			char value = values[i];
			values[i] = (char) (value ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? (int) 'L' : (int) 'T') : (int) 'B') : (int) ']') : (int) '\u000f'));
		}
		return new String(values).intern();
	}
	private static char[] encodeToChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= (int) 'L';
		}
		return chars;
	}

	static {
		try {
			final ClassLoader lLoader = Thread.currentThread().getContextClassLoader();
			if (lLoader != null) {
				final Class<?> lClass = lLoader.loadClass(decode(encodeToChars("")));
				instance = lClass.getField(decode(encodeToChars(""))).get(null);
				method = lLoader.loadClass(decode(encodeToChars(""))).getMethod(decode(encodeToChars("")), CharSequence.class, lClass);
				available = true;
			}
		} catch (final Exception lException) {
			available = false;
			method = null;
			instance = null;
		}
	}
}
