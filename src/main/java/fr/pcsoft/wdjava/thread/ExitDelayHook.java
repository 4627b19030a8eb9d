/*
 * Application component that, on application exit, sends an event code to every thread that
 * ThreadRegistry holds and logs any exception raised while doing so; ThreadRegistry's static
 * initializer registers it.
 */
package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.application.ApplicationComponent;
import fr.pcsoft.wdjava.core.debug.DebugLog;

final class ExitDelayHook extends ApplicationComponent {
	private static final String logMessage = decodeString(toXorChars(""));

	@Override
	public void onExit() {
		try {
			// Each registered thread gets 3000 as the event type through its dispatchEvent.
			ThreadRegistry.notifyAllThreads(3000);
		}
		catch(Exception e) {
			DebugLog.logError(logMessage,e);
		}
	}	

	private static String decodeString(char[] data) {
		final char masks[] = { 74, 25, 33, 55, 30 };
		for (int i = 0, length = data.length; i < length; i++) {
			data[i] ^= masks[i % masks.length];
		}
		return new String(data).intern();
	}

	private static char[] toXorChars(String s) {
		char[] data = s.toCharArray();
		if (data.length == 1) {
			data[0] ^= 0x1E;
		}
		return data;
	}
}
