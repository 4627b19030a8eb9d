/*
 * Checks emailLanceAppli: it reads the shared Email variable and starts a mail composer activity.
 * Robolectric records that activity instead of launching it.
 */
package fr.pcsoft.wdjava.email;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import fr.pcsoft.wdjava.api.WDAPIEmail;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The About window's mail link: the Email variable is filled, then the mail composer opens on it (emailLanceAppli). */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class EmailBridgeTest {
	@Test
	public void opensTheMailComposerOnTheEmailVariablesRecipientAndSubject() {
		WDVariableEmail.getDestinataire().get(1).setValeur("voiciquebec@exemplia.example");
		// A second recipient is set but the count says 1, so only the first recipient reaches the
		// intent.
		WDVariableEmail.getDestinataire().get(2).setValeur("ignore@exemplia.example");
		WDVariableEmail.getNbDestinataire().setValeur(1);
		WDVariableEmail.getSujet().setValeur("Requête à Voici Québec");

		WDAPIEmail.emailLanceAppli();

		// getNextStartedActivity returns the intent that emailLanceAppli started.
		Intent courriel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, courriel.getAction());
		// The mailto: URI carries the first recipient.
		assertEquals("mailto:voiciquebec@exemplia.example", courriel.getDataString());
		// EXTRA_EMAIL holds only the counted recipient, not the ignored second one.
		assertArrayEquals(new String[] { "voiciquebec@exemplia.example" }, courriel.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Requête à Voici Québec", courriel.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
