package fr.pcsoft.wdjava.uri;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** URI variables: the parts of an address, the user info split into user and password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDUriTest
{
	@Test
	public void givesThePartsOfTheAddress()
	{
		WDUri uri = new WDUri(Uri.parse("https://alice:s3cret@exemple.qc.ca:8443/attraits/perce?region=11#carte"));
		assertEquals("https", uri.getProp(EWDPropriete.PROP_SCHEMA).getString());
		assertEquals("alice:s3cret@exemple.qc.ca:8443", uri.getProp(EWDPropriete.PROP_AUTORITE).getString());
		assertEquals("alice", uri.getProp(EWDPropriete.PROP_UTILISATEUR).getString());
		assertEquals("s3cret", uri.getProp(EWDPropriete.PROP_MOTDEPASSEUTILISATEUR).getString());
		assertEquals(8443, uri.getProp(EWDPropriete.PROP_PORT).getInt());
		assertEquals("/attraits/perce", uri.getProp(EWDPropriete.PROP_CHEMIN).getString());
		assertEquals("region=11", uri.getProp(EWDPropriete.PROP_REQUETE).getString());
		assertEquals("carte", uri.getProp(EWDPropriete.PROP_FRAGMENT).getString());
		assertEquals("", new WDUri(Uri.parse("content://media/1")).getProp(EWDPropriete.PROP_MOTDEPASSEUTILISATEUR).getString());
	}
}
