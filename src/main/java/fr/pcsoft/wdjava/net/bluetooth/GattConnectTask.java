/*
 * Opens a GATT connection to the device as an asynchronous operation, with autoConnect false and
 * the manager's shared gattCallback receiving the connection events.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime;

final class GattConnectTask
		extends GattOperation<Boolean>
{
	final BluetoothLeManager outer;

	GattConnectTask(BluetoothLeManager _outer, BluetoothDevice _device) {
		super(_outer, _device);
		outer = _outer;
	}

	@Override
	protected void doWork() {
		device.connectGatt(ApplicationRuntime.getInstance().getContext(),false,outer.gattCallback);
	}

}
