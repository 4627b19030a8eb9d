/*
 * Runnable posted by startScan that stops the manager's scan when the timeout elapses.
 */
package fr.pcsoft.wdjava.net.bluetooth;

class ScanStopTask
		implements Runnable {

	final BluetoothLeManager manager;

	ScanStopTask(final BluetoothLeManager manager) {
		this.manager=manager;
	}

	@Override
	public void run() {
		manager.stopScan();
	}
}
