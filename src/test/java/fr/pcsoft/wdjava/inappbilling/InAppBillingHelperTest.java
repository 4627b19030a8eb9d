package fr.pcsoft.wdjava.inappbilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingService;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The billing service, bound as the helper binds it, answers unpaid: nothing bought, no purchase possible. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class InAppBillingHelperTest
{
	@Test
	public void theBillingServiceAnswersUnpaid() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, InAppBillingService.class);
		// Robolectric hands a bound service's binder only when told which one
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, InAppBillingService.class),
			Robolectric.setupService(InAppBillingService.class).onBind(intent));

		new ServiceBinder(intent).execute(0, "", 0);
		IInAppBillingService store = InAppBillingHelper.billingService;
		assertNotNull(store);
		Bundle purchases = store.getPurchases(3, app.getPackageName(), "inapp", null);
		assertEquals(InAppBillingService.RESULT_OK, purchases.getInt(InAppBillingService.RESPONSE_CODE));
		assertTrue(purchases.getStringArrayList(InAppBillingService.PURCHASE_DATA_LIST).isEmpty());
		assertEquals(InAppBillingService.RESULT_BILLING_UNAVAILABLE,
			store.getBuyIntent(3, app.getPackageName(), "premium", "inapp", "").getInt(InAppBillingService.RESPONSE_CODE));

		InAppBillingHelper.disconnect();
		assertEquals(null, InAppBillingHelper.billingService);
	}
}
