// Stand-in for Google Play's in-app billing service (the store can't run here): it answers unpaid. No product is sold
// (no details), nothing has been bought (empty purchase lists), a purchase can't be made (billing unavailable) and nothing
// can be consumed (not owned). It has no paid mode.
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

public class InAppBillingService extends Service
{
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String DETAILS_LIST = "DETAILS_LIST";
	public static final String PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
	public static final String PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	public static final String SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	public static final int RESULT_OK = 0;
	public static final int RESULT_BILLING_UNAVAILABLE = 3;
	public static final int RESULT_ITEM_NOT_OWNED = 8;

	private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub()
	{
		@Override
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus)
		{
			Bundle answer = answer(RESULT_OK);
			answer.putStringArrayList(DETAILS_LIST, new ArrayList<String>());
			return answer;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
		{
			return answer(RESULT_BILLING_UNAVAILABLE);
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
		{
			Bundle answer = answer(RESULT_OK);
			answer.putStringArrayList(PURCHASE_ITEM_LIST, new ArrayList<String>());
			answer.putStringArrayList(PURCHASE_DATA_LIST, new ArrayList<String>());
			answer.putStringArrayList(SIGNATURE_LIST, new ArrayList<String>());
			return answer;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
		{
			return RESULT_ITEM_NOT_OWNED;
		}
	};

	private static Bundle answer(int code)
	{
		Bundle answer = new Bundle();
		answer.putInt(RESPONSE_CODE, code);
		return answer;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}
}
