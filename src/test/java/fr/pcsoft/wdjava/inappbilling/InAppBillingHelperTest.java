package fr.pcsoft.wdjava.inappbilling;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.application.CallbackProvider;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Store billing answers unpaid: buying a product finds no billing service, so no purchase starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class InAppBillingHelperTest
{
	/** The procedure called at the end of the purchase. */
	private static final class FinAchat implements WDCallback2, CallbackProvider
	{
		@Override
		public WDCallback getCallback(int nbParametres)
		{
			return null;
		}
	}

	@Test
	public void noPurchaseStarts()
	{
		try
		{
			InAppBillingHelper.purchase(new WDIABProduct("premium", WDIABProduct.TYPE_PRODUIT, "Premium", ""), new FinAchat());
			fail("a purchase started");
		}
		catch (BillingException e)
		{
			assertNull(InAppBillingHelper.billingService);
		}
	}
}
