/*
 * Collects Bluetooth devices reported during a discovery started by DiscoveryTask, adding each
 * accepted device to the manager's devices list.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeviceFoundReceiver
	extends BroadcastReceiver
{
	private static final String[] strings = {
		decode(toChars("")),
		decode(toChars(""))
	};

	final DiscoveryTask outer;

	DeviceFoundReceiver(DiscoveryTask discoveryTask) {
		super();
		outer = discoveryTask;
	}

	@Override
	public void onReceive(Context _context, Intent _intent) {
		// Only intents whose action equals strings[1] are handled; other broadcasts are ignored.
		if(strings[1].equals(_intent.getAction())) {
			BluetoothDevice device = _intent.getParcelableExtra(strings[0]);
			// Bit 0x40 of the task's nEtats admits every device; without it, already bonded
			// devices are skipped. For example, nEtats 0x41 adds a bonded device, but 0x01 does
			// not.
			if((outer.nEtats&0x40)==0x40 || device.getBondState()!=BluetoothDevice.BOND_BONDED) {
				outer.outer.devices.add(device);
			}
		}
	}

	// Déchiffrement des chaînes
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int mod = i % 5;
			chars[i] = (char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 110 : 72 : 73 : 29 : 13));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x6e;
		}
		return chars;
	}
}
