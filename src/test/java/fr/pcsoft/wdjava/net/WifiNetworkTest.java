/*
 * Exercises WDAPIWiFi against Robolectric's shadow WifiManager. One open network is registered and
 * a completed connection to it is faked, then the state, the known-network list and the connection
 * are read through the WLangage functions. Removing the same network twice shows that an unknown
 * id fails and sets ErreurDetectee. Turning Wi-Fi off then leaves the list empty with the error
 * set.
 */
package fr.pcsoft.wdjava.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import fr.pcsoft.wdjava.api.WDAPIWiFi;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

/** Wi-Fi functions on Android's WifiManager: state, the known networks, the connection, turning Wi-Fi off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WifiNetworkTest
{
	@Test
	public void listsAndRemovesTheKnownNetworksAndReadsTheConnection()
	{
		WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
		WifiConfiguration maison = new WifiConfiguration();
		// WifiConfiguration stores the SSID in double quotes; the list and the connection info
		// show it without them, as Maison.
		maison.SSID = "\"Maison\"";
		maison.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		// addNetwork returns the id that wifiListeReseau puts first on the network's line and that
		// wifiSupprimeReseau takes back as text.
		int id = wifi.addNetwork(maison);
		WifiInfo connexion = ShadowWifiInfo.newInstance();
		shadowOf(connexion).setSSID("Maison");
		shadowOf(connexion).setSupplicantState(SupplicantState.COMPLETED);
		shadowOf(wifi).setConnectionInfo(connexion);

		assertEquals(1, WDAPIWiFi.wifiEtat().getInt());
		// Each listed network starts with its id, a tab, the SSID and another tab; only that start
		// is checked.
		assertTrue(WDAPIWiFi.wifiListeReseau().getString().startsWith(id + "\tMaison\t"));
		// With argument 1 the function returns the SSID of the current connection.
		assertEquals("Maison", WDAPIWiFi.wifiInfoConnexion(1).getString());
		assertTrue(WDAPIWiFi.wifiSupprimeReseau(String.valueOf(id)).getBoolean());
		assertEquals("", WDAPIWiFi.wifiListeReseau().getString());
		assertFalse("an unknown network is an error", WDAPIWiFi.wifiSupprimeReseau(String.valueOf(id)).getBoolean());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());

		// After Wi-Fi is off, listing also returns an empty string, so only the error flag tells
		// this case apart from an empty list of networks.
		assertEquals("disabled", 4, WDAPIWiFi.wifiActive(false).getInt());
		assertEquals("", WDAPIWiFi.wifiListeReseau().getString());
		assertTrue("listing needs Wi-Fi on", WDObjet.ErreurDetectee.getBoolean());
	}
}
