package fr.pcsoft.wdjava.beacon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;

/**
 * Starts the beacon detection service and binds to it; once bound the service is WDBeaconManager's and the scanner
 * is done (WDBeaconManager.startService waits for that unless it is forced).
 */
final class BeaconScanner implements ServiceConnection
{
	private Intent intent()
	{
		Context context = ApplicationRuntime2.getInstance().getContext();
		return new Intent(context, WDBeaconManager.BeaconDetectionService.class);
	}

	/** Binds to the service (it runs while the runtime is bound). */
	void start()
	{
		ApplicationRuntime2.getInstance().getContext().bindService(intent(), this, Context.BIND_AUTO_CREATE);
	}

	/** Starts the service (it runs on, also without the runtime), then binds to it. */
	void startAsync()
	{
		ApplicationRuntime2.getInstance().getContext().startService(intent());
		start();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder)
	{
		WDBeaconManager.detectionService = ((LocalBinder) binder).getService();
		WDBeaconManager.scanner = null;
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		WDBeaconManager.detectionService = null;
	}
}
