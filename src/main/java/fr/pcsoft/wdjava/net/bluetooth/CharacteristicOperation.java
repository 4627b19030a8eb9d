/*
 * Runs one GATT read or write of a characteristic for a device as an asynchronous operation.
 * doWork looks up the device's BluetoothGatt in the manager's gatts map, checks the
 * characteristic's property flags for the requested kind, then asks Android to start the read or
 * write. A missing connection, an unsupported property or a refused call is reported through
 * postError with one of the strings messages. Any operation value other than OP_WRITE is handled
 * as a read.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

final class CharacteristicOperation
	extends GattOperation<byte[]>
{
	private static final String[] strings = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
	};
	final BluetoothLeManager outer;
	private BluetoothGattCharacteristic characteristic;
	private int operation;

	@Override
	protected void doWork() {
		// No entry in gatts means no connection for this device; that case skips every call and
		// reports strings[2].
		BluetoothGatt gatt = outer.gatts.get(device);
		if(gatt!=null) {
			if(operation==OP_WRITE) {
				// Either write flag is enough, so a characteristic offering only
				// write-without-response still passes.
				if((characteristic.getProperties()&BluetoothGattCharacteristic.PROPERTY_WRITE)!=0 || (characteristic.getProperties()&BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)!=0) {
					// A false return means Android did not start the write.
					if(!gatt.writeCharacteristic(characteristic)) {
						postError(new BluetoothException(MessageFormatter.format(strings[0])));
					}
				} else {
					postError(new BluetoothException(MessageFormatter.format(strings[1])));
				}
			} else {
				// Reads require PROPERTY_READ; a missing flag and a refused readCharacteristic get
				// distinct messages, strings[3] and strings[4].
				if((characteristic.getProperties()&BluetoothGattCharacteristic.PROPERTY_READ)==0) {
					postError(new BluetoothException(MessageFormatter.format(strings[3])));
				} else if(!gatt.readCharacteristic(characteristic)) {
					postError(new BluetoothException(MessageFormatter.format(strings[4])));
				}
			}
		} else {
			postError(new BluetoothException(MessageFormatter.format(strings[2])));
		}
	}

	final public int getOperation() {
		return operation;
	}

	public BluetoothGattCharacteristic getCharacteristic() {
		return characteristic;
	}

	/**
	 * The manager is kept here as well as in GattOperation, which uses its operations set to
	 * register and unregister the running operation.
	 */
	CharacteristicOperation(BluetoothLeManager _outer, BluetoothDevice _device, BluetoothGattCharacteristic _characteristic, int _operation) {
		super(_outer,_device);
		outer = _outer;
		characteristic = _characteristic;
		operation = _operation;
	}

	// Déchiffrement des chaînes
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int mod = i % 5;
			// Per-position XOR keys here are 4, 48, 106, 44 and 99 for positions 0 to 4.
			chars[i] = (char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 99 : 44 : 106 : 48 : 4));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x63;
		}
		return chars;
	}

}
