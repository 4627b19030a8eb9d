package fr.pcsoft.wdjava.inappbilling;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Store billing answers unpaid: buying a product finds no billing service, so no purchase starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class InAppBillingHelperTest
{
	/** A window whose code buys a product, naming its procedure called at the end of the purchase. */
	public static class Fenetre extends FenetreEssai.AvecBouton
	{
		public static class WDActiviteFenetre extends FenetreEssai.Vide.WDActiviteFenetre
		{
		}

		public WDObjet fWD_finAchat(WDObjet ok, WDObjet achat)
		{
			return null;
		}
	}

	@Test
	public void noPurchaseStarts()
	{
		new Fenetre().cliquer(() -> {
			try
			{
				InAppBillingHelper.purchase(new WDIABProduct("premium", WDIABProduct.TYPE_PRODUIT, "Premium", ""), new WDChaineU("FinAchat"));
				fail("a purchase started");
			}
			catch (BillingException e)
			{
				assertNull(InAppBillingHelper.billingService);
			}
		});
	}
}
