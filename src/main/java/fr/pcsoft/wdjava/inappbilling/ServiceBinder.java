/*
 * Binds the billing service and completes the asynchronous operation with the service once Android
 * connects it, also storing the service in InAppBillingHelper.billingService.
 */
package fr.pcsoft.wdjava.inappbilling;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.utils.AsyncOperation;

/** Binds the store's billing service: the operation ends when the service is connected (InAppBillingHelper.billingService). */
final class ServiceBinder extends AsyncOperation<IInAppBillingService>
{
	private final Intent intent;

	ServiceBinder(Intent intent)
	{
		this.intent = intent;
	}

	@Override
	protected void doWork()
	{
		ServiceConnection connection = new ServiceConnection()
		{
			@Override
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				InAppBillingHelper.billingService = IInAppBillingService.Stub.asInterface(service);
				complete(InAppBillingHelper.billingService);
			}

			@Override
			public void onServiceDisconnected(ComponentName name)
			{
				// Only the shared reference is cleared; the operation is not completed again.
				InAppBillingHelper.billingService = null;
			}
		};
		// The connection is stored before bindService so that it is in place when a callback
		// arrives; it is removed again if the bind is refused.
		InAppBillingHelper.serviceConnection = connection;
		if (!ApplicationRuntime2.getInstance().getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE))
		{
			InAppBillingHelper.serviceConnection = null;
			setError(new BillingException(intent.toString()));
			// Completing without a service hands the error to whoever waits on the operation,
			// instead of leaving them waiting.
			complete();
		}
	}
}
