/*
 * Runs one GATT read or write of a descriptor for a device as an asynchronous operation. doWork
 * finds the device's BluetoothGatt in the manager's gatts map and starts writeDescriptor or
 * readDescriptor; a missing connection or a false return from either call is reported through
 * postError. Unlike the characteristic operation, no property flags are checked first. Any
 * operation value other than OP_WRITE is treated as a read.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

final class DescriptorOperation
	extends GattOperation<byte[]>
{
	private static final String[] strings = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};
	final BluetoothLeManager outer;
	private BluetoothGattDescriptor descriptor;
	private int operation;

	@Override
	protected void doWork() {
		BluetoothGatt gatt = outer.gatts.get(device);
		// Without a GATT entry for the device, no call is made and strings[2] is reported.
		if(gatt!=null) {
			if(operation==OP_WRITE) {
				// A false return means Android did not start the write.
				if(!gatt.writeDescriptor(descriptor)) {
					postError(new BluetoothException(MessageFormatter.format(strings[0])));
				}
			} else {
				if(!gatt.readDescriptor(descriptor)) {
					postError(new BluetoothException(MessageFormatter.format(strings[1])));
				}
			}
		} else {
			postError(new BluetoothException(MessageFormatter.format(strings[2])));
		}
	}

	DescriptorOperation(BluetoothLeManager _outer, BluetoothDevice _device, BluetoothGattDescriptor _descriptor, int _operation) {
		super(_outer,_device);
		outer = _outer;
		descriptor = _descriptor;
		operation = _operation;
	}

	public BluetoothGattDescriptor getDescriptor() {
		return descriptor;
	}

	final public int getOperation() {
		return operation;
	}

	// Déchiffrement des chaînes
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int mod = i % 5;
			// Per-position XOR keys here are 112, 26, 105, 78 and 5 for positions 0 to 4.
			chars[i] = (char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 5 : 78 : 105 : 26 : 112));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 5;
		}
		return chars;
	}
}
