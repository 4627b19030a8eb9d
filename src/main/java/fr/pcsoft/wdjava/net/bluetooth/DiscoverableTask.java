/*
 * Asks the system, through an activity request, to make the device discoverable for nDuree, as an
 * asynchronous operation. doWork registers a BluetoothStateReceiver bound to this task and stores
 * it in the manager's stateReceiver2 before starting the request. The answer comes back through
 * onScanModeReceived, which sets the task result, and terminate, which completes the task.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import fr.pcsoft.wdjava.core.utils.AsyncOperation;

class DiscoverableTask
	extends AsyncOperation
{
	private static final String[] strings = {
		decode(toChars("")),
		decode(toChars(""))
	};

	final int nDuree;
	final Activity activiteEnCours;
	final BluetoothManager2 outer;

	@Override
	protected void doWork() {
		Intent intent = new Intent(strings[1]);
		intent.putExtra(strings[0],nDuree);

		// The receiver is registered before the request starts, so its filter is already active
		// when the system answers.
		outer.stateReceiver2 = new BluetoothStateReceiver(this);
		activiteEnCours.registerReceiver(outer.stateReceiver2,new IntentFilter(strings[1]));

		// 4096 is the request code passed to startActivityForResult for this request.
		activiteEnCours.startActivityForResult(intent,4096);
	}

	DiscoverableTask(BluetoothManager2 _outer, int _nDuree, Activity _activiteEnCours) {
		super();
		outer = _outer;
		nDuree = _nDuree;
		activiteEnCours = _activiteEnCours;
	}

	// Déchiffrement des chaînes
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int mod = i % 5;
			// key stays 1 for position 4; positions 0 to 3 get 86, 39, 85 and 68.
			int key = 1;
			if (mod != 0) {
				if (mod != 1) {
					if (mod != 2) {
						if (mod == 3) {
							key = 68;
						}
					} else {
						key = 85;
					}
				} else {
					key = 39;
				}
			} else {
				key = 86;
			}
			chars[i] = (char) (c ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			// A one-character input is first XORed with 1, then decode XORs index 0 with 86.
			chars[0] ^= 1;
		}
		return chars;
	}

	/** The scan mode that the system reports after the request: the task's result. */
	void onScanModeReceived(Integer mode) {
		setResult(mode);
	}

	/** = complete(): the wait for the system's answer ends. */
	void terminate() {
		complete();
	}
}
