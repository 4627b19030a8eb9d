/*
 * Receives a broadcast, reads one integer extra (0 when the extra is absent) and hands it to the
 * DiscoverableTask given at construction, then terminates that task, so each instance is bound to
 * exactly one task for its whole life.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BluetoothStateReceiver extends BroadcastReceiver {
	private final static String extraKey = decodeChars(prepareKey(""));

	final DiscoverableTask task;

	BluetoothStateReceiver(DiscoverableTask pTask) {
		super();

		task = pTask;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int accessLevel = intent.getIntExtra(extraKey, 0);
		// The received scan mode is delivered first and the task is ended right after, so the task
		// has its result before it is marked terminated.
		task.onScanModeReceived(new Integer(accessLevel));
		// La tâche est terminée une fois la valeur transmise
		task.terminate();
	}


	private static String decodeChars(char[] chars) {
		int i, max = chars.length;
		for (i = 0; i < max; i++) {
			chars[i] ^= (i % 5 == 0 ? 100 : (i % 5 == 1 ? 24 : (i % 5 == 2 ? 62 : (i % 5 == 3 ? 92 : 65))));
		}
		return (new String(chars)).intern();
	}

	private static char[] prepareKey(String key) {
		char[] keys = key.toCharArray();
		if (keys.length == 1) {
			keys[0] ^= 65;
		}
		return keys;
	}
}
