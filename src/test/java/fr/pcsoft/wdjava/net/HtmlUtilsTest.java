/*
 * Checks navigateurLanceAppli and internetConnecte under Robolectric. A browser launch shows up as
 * the next activity the application started: an ACTION_VIEW intent whose data is the URL.
 * Connectivity is changed by clearing the shadow ConnectivityManager's active network.
 */
package fr.pcsoft.wdjava.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import fr.pcsoft.wdjava.api.WDAPIDivers;
import fr.pcsoft.wdjava.api.WDAPINet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The About window's web links: the browser is started on the URL (navigateurLanceAppli) when a network is up (internetConnecte). */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class HtmlUtilsTest {
	@Test
	public void launchesTheBrowserOnTheUrlAddingTheSchemeWhenMissing() {
		// Robolectric's default connectivity has an active connected network, so this holds
		// without any setup.
		assertTrue(WDAPINet.internetConnecte().getBoolean());
		WDAPIDivers.navigateurLanceAppli("https://www.quebec.ca/ministeres-et-organismes/");
		Intent site = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("https://www.quebec.ca/ministeres-et-organismes/", site.getDataString());
		WDAPIDivers.navigateurLanceAppli("www.villages-relais.qc.ca");
		assertEquals("http://www.villages-relais.qc.ca", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

		// Clearing the active network is the only change between the two internetConnecte calls,
		// so the false result comes from it alone.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(WDAPINet.internetConnecte().getBoolean());
	}
}
