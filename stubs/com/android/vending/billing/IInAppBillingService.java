// Stand-in for the interface of Google Play's in-app billing service (version 3), which apps copied as an AIDL file and which
// no registry serves: the members that inappbilling.InAppBillingHelper calls. Stub.asInterface hands on the service's own
// binder when it runs in this process (InAppBillingService, the stand-in of the store's service); there is no remote store here.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface
{
	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService
	{
		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}

		/** The service behind the binder, or null when the binder is none or another process's. */
		public static IInAppBillingService asInterface(IBinder binder)
		{
			IInterface local = binder != null ? binder.queryLocalInterface(DESCRIPTOR) : null;
			return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}
	}
}
