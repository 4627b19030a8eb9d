package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.uri.WDUri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** URIs: the parts of an address; UriVersFichier and UriVersBuffer read the content in the background and hand it to a procedure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIUriTest
{
	static volatile String recu;

	/** A window whose code hands the names of its procedures to the functions, as generated code does. */
	public static class Fenetre extends FenetreEssai.AvecBouton
	{
		public static class WDActiviteFenetre extends FenetreEssai.Vide.WDActiviteFenetre
		{
		}

		public WDObjet fWD_versFichier(WDObjet ok, WDObjet fichier)
		{
			recu = ok.getBoolean() + " " + fichier.getString();
			return null;
		}

		public WDObjet fWD_versBuffer(WDObjet ok, WDObjet contenu, WDObjet type)
		{
			recu = ok.getBoolean() + " " + contenu.getString();
			return null;
		}
	}

	private static String attendProcedure() throws InterruptedException
	{
		for (int i = 0; i < 500 && recu == null; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String r = recu;
		recu = null;
		return r;
	}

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

	@Test
	public void copiesTheContentToAFileOrABufferAndReportsAMissingOne() throws Exception
	{
		File dossier = RuntimeEnvironment.getApplication().getFilesDir();
		File source = new File(dossier, "vqmaj.txt");
		Files.write(source.toPath(), "20190501".getBytes(StandardCharsets.UTF_8));
		WDUri uri = new WDUri(Uri.fromFile(source));
		File copie = new File(dossier, "copie.txt");
		Fenetre fenetre = new Fenetre();
		fenetre.cliquer(() -> WDAPIUri.uriVersFichier(uri, copie.getPath(), new WDChaineU("VersFichier")));
		assertEquals("true " + copie.getPath(), attendProcedure());
		assertEquals("20190501", new String(Files.readAllBytes(copie.toPath()), StandardCharsets.UTF_8));

		fenetre.cliquer(() -> WDAPIUri.uriVersBuffer(new WDChaineU(Uri.fromFile(source).toString()), new WDChaineU("VersBuffer")));
		assertEquals("true 20190501", attendProcedure());

		fenetre.cliquer(() -> WDAPIUri.uriVersBuffer(new WDChaineU(Uri.fromFile(new File(dossier, "absent.txt")).toString()), new WDChaineU("VersBuffer")));
		assertEquals("false ", attendProcedure());
	}
}
