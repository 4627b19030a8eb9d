/*
 * Registers a plain activity as current and makes Robolectric report both NFC hardware and the NFC
 * system feature. It then toggles the default adapter's enabled state and reads NFCEtat after each
 * change. The activity is forgotten in finally so it does not stay current for other tests.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNfcAdapter;

/** NFCEtat: whether the device's NFC is on (1) or off (2). */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPINFCTest {
	@Test
	public void tellsWhetherTheDevicesNfcIsOnOrOff() {
		Activity fenetre = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(fenetre);
		try {
			// The shadow's hardware flag and the package manager's feature are both set so that
			// the device reports an NFC adapter.
			ShadowNfcAdapter.setNfcHardwareExists(true);
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
			NfcAdapter adaptateur = NfcAdapter.getDefaultAdapter(fenetre);
			shadowOf(adaptateur).setEnabled(true);
			assertEquals(1, WDAPINFC.NFCEtat().getInt());
			shadowOf(adaptateur).setEnabled(false);
			assertEquals(2, WDAPINFC.NFCEtat().getInt());
		} finally {
			ActivityProvider.oublier(fenetre);
		}
	}
}
