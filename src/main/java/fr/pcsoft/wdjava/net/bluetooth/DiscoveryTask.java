/*
 * Starts a Bluetooth device discovery as an asynchronous operation. doWork stops any discovery
 * already running, registers a new DeviceFoundReceiver for actionName with the application
 * runtime, and then calls startDiscovery. The receiver reads nEtats to decide which found devices
 * to keep.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime;
import fr.pcsoft.wdjava.core.utils.AsyncOperation;

class DiscoveryTask
	extends AsyncOperation
{
	private final static String actionName = decode(toChars(""));

	final int nEtats;
	final BluetoothAdapter adapter;
	final BluetoothManager2 outer;

	DiscoveryTask(BluetoothManager2 _outer, int _nEtats, BluetoothAdapter _adapter) {
		super();
		outer = _outer;
		nEtats = _nEtats;
		adapter = _adapter;
	}


	@Override
	protected void doWork() {
		// The previous discovery is stopped before discoveryReceiver is replaced with the new
		// receiver.
		outer.stopDiscovery();
		outer.discoveryReceiver = new DeviceFoundReceiver(this);
		ApplicationRuntime.getInstance().registerReceiver(outer.discoveryReceiver,new IntentFilter(actionName),true);
		adapter.startDiscovery();
	}

	// Déchiffrement des chaînes
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int mod = i % 5;
			// Per-position XOR keys here are 71, 84, 117, 18 and 63 for positions 0 to 4.
			chars[i] = (char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 63 : 18 : 117 : 84 : 71));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x3f;
		}
		return chars;
	}
}
