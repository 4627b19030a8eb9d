/*
 * Routes Android GATT callbacks to the pending work held by a BluetoothLeManager. Read and write
 * results are matched against manager.operations by operation type and device, and each unfinished
 * match gets either the value or a BluetoothException, under the lock on that list. Connection
 * follows a fixed order: a connected state starts service discovery, and discovery completion
 * resolves the GattConnectTask, registers the gatt in manager.gatts and fires the one-shot connect
 * callback, or the state callback when the device is already registered. A clean disconnect of a
 * registered device reports state 2 and reconnects through the same gatt object. Notifications go
 * to manager.notifyCallbacks through a key built from the device address and the characteristic
 * UUID.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBuffer;

final class GattCallbackHandler extends BluetoothGattCallback {
	static private final String[] STRINGS = new String[]{decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey(""))};

	/**
	 * Owner of every shared structure read here: operations, gatts, stateCallback,
	 * connectCallbacks and notifyCallbacks.
	 */
	final BluetoothLeManager manager;

	@SuppressWarnings("null")
	@Override
	public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		// The lock keeps the list from changing during iteration; every unfinished
		// CharacteristicOperation for this device receives the outcome, not only the first one
		// found.
		synchronized (manager.operations) {
			if (manager.operations != null) {
				BluetoothDevice device = gatt.getDevice();
				for (GattOperation task : manager.operations) {
					if ((task instanceof CharacteristicOperation) && device.equals(task.getDevice()) && !task.isFinished()) {
						if (status != BluetoothGatt.GATT_SUCCESS) {
							// The error text joins a formatted message, a separator string and the
							// manager's text for the numeric GATT status.
							task.postError(new BluetoothException(MessageFormatter.formatMessage(STRINGS[5])+STRINGS[0]+manager.getGattErrorMessage(status)));
						} else {
							task.postResult(characteristic.getValue());
						}
					}
				}
			}
		}
	}

	@SuppressWarnings("null")
	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		synchronized (manager.operations) {

			if (manager.operations != null) {
				BluetoothDevice device = gatt.getDevice();
				// Descriptor writes and reads both resolve DescriptorOperation tasks, so the type
				// test alone does not tell a read from a write; the device and the finished flag
				// narrow the match.
				for (GattOperation task : manager.operations) {
					// Ecrit un descripteur
					if ((task instanceof DescriptorOperation) && device.equals(task.getDevice()) && !task.isFinished()) {
						if (status != BluetoothGatt.GATT_SUCCESS) {
							task.postError(new BluetoothException(MessageFormatter.formatMessage(STRINGS[1])+STRINGS[0]+manager.getGattErrorMessage(status)));
						} else {
							task.postResult(descriptor.getValue());
						}
					}
				}
			}
		}
	}

	@SuppressWarnings("null")
	@Override
	public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		synchronized (manager.operations) {

			if (manager.operations != null) {
				BluetoothDevice device = gatt.getDevice();
				for (GattOperation task : manager.operations) {
					// Lit un descripteur
					if ((task instanceof DescriptorOperation) && device.equals(task.getDevice()) && !task.isFinished()) {
						if (status != BluetoothGatt.GATT_SUCCESS) {
							task.postError(new BluetoothException(MessageFormatter.formatMessage(STRINGS[2])+STRINGS[0]+manager.getGattErrorMessage(status)));
						} else {
							task.postResult(descriptor.getValue());
						}
					}
				}
			}
		}
	}

	@SuppressWarnings("null")
	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		// Same matching as for reads: a write result resolves CharacteristicOperation tasks, with
		// the value as it stands after the write.
		synchronized (manager.operations) {
			if (manager.operations != null) {
				BluetoothDevice device = gatt.getDevice();
				for (GattOperation task : manager.operations) {
					if ((task instanceof CharacteristicOperation) && device.equals(task.getDevice()) && !task.isFinished()) {
						if (status != BluetoothGatt.GATT_SUCCESS) {
							task.postError(new BluetoothException(MessageFormatter.formatMessage(STRINGS[3])+STRINGS[0]+manager.getGattErrorMessage(status)));
						} else {
							task.postResult(characteristic.getValue());
						}
					}
				}
			}
		}
	}

	@SuppressWarnings("null")
	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		BluetoothDevice device = gatt.getDevice();

		synchronized (manager.operations) {
			if (manager.operations != null) {
				for (GattOperation task : manager.operations) {
					// On failure the error carries only the formatted message, without the status
					// text added by the read and write handlers.
					if ((task instanceof GattConnectTask) && device.equals(task.getDevice()) && !task.isFinished()) {
						if (status != BluetoothGatt.GATT_SUCCESS) {
							task.postError(new BluetoothException(MessageFormatter.formatMessage(STRINGS[4])));
						} else {
							task.postResult(Boolean.TRUE);
						}
					}
				}
			}
		}

		// Si la découverte des services est un succés
		if (status == BluetoothGatt.GATT_SUCCESS) {
			// An existing entry means this discovery follows a reconnection, so the state callback
			// receives 1 and the connect callback is not used.
			synchronized (manager.gatts) {
				// Si le connect à déjà etait exécuté avec cet host.
				if (manager.gatts.containsKey(device)) {
					// On appele la callback de changement d'état car nous sommes déjà connecté.
					if (manager.stateCallback != null) {
						manager.stateCallback.execute(2, new WDObjet[]{new WDBTLEPeripherique(device), WDCallback.createIntObjet(1)});
					}
				} else {
					// On stocke l'objet GATT comme opérationnel
					manager.gatts.put(gatt.getDevice(), gatt);
					// Removing the entry makes the connect callback fire at most once per device;
					// on this branch status is always GATT_SUCCESS, so the callback receives true.
					WDCallback charge = manager.connectCallbacks != null ? manager.connectCallbacks.remove(device) : null;
					if (charge != null) {
						// On appele la callback.
						charge.execute(2, new WDObjet[]{new WDBTLEPeripherique(device), WDCallback.createBooleanObjet(status == BluetoothGatt.GATT_SUCCESS)});
					}
				}
			}
		} else {
			// On déconnecte le client Gatt
			gatt.disconnect();
			// on ferme proprement le client.
			gatt.close();
		}

	}

	@SuppressWarnings("null")
	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		// States other than connected and disconnected, such as connecting, are ignored.
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			// Connexion établie : on lance la découverte des services
			gatt.discoverServices();

		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			BluetoothDevice device = gatt.getDevice();

			// Only a successful disconnection of a device already in gatts reports state 2 and
			// reconnects; a failed status, or a device whose discovery never succeeded, stays
			// disconnected with no callback. After gatt.connect(), the connected state starts
			// discovery again and onServicesDiscovered takes the already-registered branch.
			if (status == BluetoothGatt.GATT_SUCCESS && manager.gatts.containsKey(device)) {
				if (manager.stateCallback != null) {
					manager.stateCallback.execute(2, new WDObjet[]{new WDBTLEPeripherique(device), WDCallback.createIntObjet(2)});
				}

				// Reconnexion automatique au périphérique
				gatt.connect();
			}

		}
	}


	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		if (manager.notifyCallbacks != null) {
			BluetoothDevice device = gatt.getDevice();
			// The key is the address followed directly by the UUID text, with no separator; the
			// registering code must build the same string for the lookup to succeed.
			String address = device.getAddress() + characteristic.getUuid();

			WDCallback callback = manager.notifyCallbacks.get(address);
			if (callback != null) {
				// The callback receives a characteristic object bound to the device and the
				// current value as a WDBuffer.
				callback.execute(2, new WDObjet[]{new WDBTLECaracteristique(device, characteristic), new WDBuffer(characteristic.getValue())});
			}
		}
	}

	GattCallbackHandler(BluetoothLeManager pManager) {
		super();
		manager = pManager;
	}

	private static String decodeChars(char[] chars) {
		int i, max = chars.length;
		for (i = 0; i < max; i++) {
			// Each character is XORed in place with one of five values chosen by its position
			// modulo 5, and the result is interned.
			chars[i] ^= (i % 5 == 0 ? 71 : ((i % 5) == 1 ? 45 : ((i % 5) == 2 ? 24 : ((i % 5) == 3 ? 122 : 75))));
		}
		return (new String(chars)).intern();
	}

	private static char[] prepareKey(String key) {
		char[] keys = key.toCharArray();
		if (keys.length == 1) {
			keys[0] ^= 75;
		}
		return keys;
	}
}
