package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;

import fr.pcsoft.wdjava.core.poo.WDObjectBase;

/**
 * Objet lié à un périphérique Bluetooth.
 *
 */
public abstract class BluetoothDeviceObject
	extends WDObjectBase
{
	/**
	 * Retourne le périphérique.
	 */
	abstract BluetoothDevice getDevice();
}
