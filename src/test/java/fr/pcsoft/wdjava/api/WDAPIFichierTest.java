/*
 * Runs the file functions on real folders of the Robolectric app. The tests extract bundled
 * resources by name or mask, copy files, delete by mask and load text. Paths are WDObjet strings
 * joined with opPlus, each folder ending in the separator that fSep gives.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Files as the data set-up and the tutorial use them: the data folder, resources extracted by name or mask, copy, delete by mask, load. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIFichierTest {
	@Test
	public void extractsCopiesAndDeletesInTheDataFolder() {
		// The data folder path plus a trailing separator, so file names can be appended directly.
		WDObjet donnees = WDAPIFichier.fRepDonnees().opPlus(WDAPIFichier.fSep());
		WDAPIFichier.fRepCree(donnees.getString());
		assertTrue(WDAPIFichier.fRepertoireExiste(donnees.getString()).getBoolean());
		assertTrue(WDAPIFichier.fExtraitRessource("VQMaj.FIC", donnees.opPlus("vqmaj.fic").getString()).getBoolean());
		WDAPIFichier.fExtraitRessource("VQMaj.MMO", donnees.opPlus("vqmaj.mmo").getString());
		// The test expects extraction to fail for VQMaj.NDX, while VQMaj.FIC succeeds.
		assertFalse(WDAPIFichier.fExtraitRessource("VQMaj.NDX", donnees.opPlus("vqmaj.ndx").getString()).getBoolean());
		assertTrue(WDAPIFichier.fCopieFichier(donnees.opPlus("vqmaj.fic").getString(), donnees.opPlus("copie.fic").getString()).getBoolean());
		assertTrue(WDAPIFichier.fFichierExiste(donnees.opPlus("copie.fic").getString()).getBoolean());

		// The mask matches both extracted vqmaj files. The filter below keeps the comparison to
		// .fic and .mmo names, so only the copy is left.
		WDAPIFichier.fSupprime(donnees.opPlus("vqmaj.*").getString());
		String[] restants = new File(donnees.getString()).list();
		Arrays.sort(restants);
		assertArrayEquals(new String[] { "copie.fic" }, Arrays.stream(restants).filter(n -> n.endsWith(".fic") || n.endsWith(".mmo")).toArray());
		// Deleting a file that does not exist returns false.
		assertFalse(WDAPIFichier.fSupprime(donnees.opPlus("absent.fic").getString()).getBoolean());
	}

	@Test
	public void extractsTheTutorialPagesByMaskAndLoadsThem() {
		WDObjet guides = WDAPIFichier.fRepEnCours().opPlus(WDAPIFichier.fSep()).opPlus("guides").opPlus(WDAPIFichier.fSep());
		WDAPIFichier.fRepCree(guides.getString());
		// Masks select resources by name: these two calls extract exactly the six files listed
		// below.
		WDAPIFichier.fExtraitRessource("*.htm", guides.getString());
		WDAPIFichier.fExtraitRessource("image*.png", guides.getString());
		String[] noms = new File(guides.getString()).list();
		Arrays.sort(noms);
		assertArrayEquals(new String[] { "image1.png", "image2.png", "nouveaute.htm", "presentevq.htm", "tuto_p1_png.htm",
			"tuto_p2_png.htm" }, noms);
		assertTrue(WDAPIFichier.fChargeTexte(guides.opPlus("tuto_p1_png.htm").getString()).getString().contains("tuto_p1_png/image1.png"));
		// Loading a file that does not exist returns an empty string and does not throw.
		assertEquals("", WDAPIFichier.fChargeTexte(guides.opPlus("absent.htm").getString()).getString());
	}
}
