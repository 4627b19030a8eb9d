package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;

import fr.pcsoft.wdjava.core.utils.AsyncOperation;

abstract class GattOperation<T>
	extends AsyncOperation<T>
{
	final BluetoothLeManager outer;
	protected BluetoothDevice device;

	static final int OP_READ = 1;
	static final int OP_WRITE = 2;

	@Override
	protected void markFinished() {
		super.markFinished();
		synchronized (outer.operations) {
			outer.operations.remove(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		synchronized (outer.operations) {
			outer.operations.add(this);
		}
	}

	GattOperation(BluetoothLeManager _outer, BluetoothDevice _device) {
		super();
		outer = _outer;
		device = _device;
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	/** = executeSimple(): runs the operation and waits for its end. */
	final void execute() throws Exception {
		executeSimple();
	}

	/** Runs the operation and waits for its end (at most the given delay, in ms). */
	final void connect(int flags, String message, int delai) throws Exception {
		execute(flags, message, delai);
	}

	/** The operation ends with that error. */
	final void abort(Exception erreur) {
		completeWithError(erreur);
	}
}
