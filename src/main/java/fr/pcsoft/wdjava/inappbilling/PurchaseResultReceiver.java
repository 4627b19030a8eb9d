package fr.pcsoft.wdjava.inappbilling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;

/** The store's purchase screen has answered (the activity result that the runtime broadcasts): the pending purchase ends. */
final class PurchaseResultReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		ApplicationRuntime2.getInstance().getApplicationContext().unregisterReceiver(this);
		InAppBillingHelper.onActivityResult(intent, intent.getIntExtra(ApplicationRuntime2.getResultCodeExtra(), 0));
	}
}
