/*
 * Checks how ImageLoader turns an image path into an Android resource name, and that name into a
 * resource id. As these cases trace it, the folder part, the extension, anything after '?' and any
 * '@dpi' suffix are dropped. Accents are removed, letters are lowercased, and spaces and hyphens
 * become underscores.
 */
package fr.pcsoft.wdjava.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest
{
	@Test
	public void imagesResolveByFileNameToPackagedPlaceholders()
	{
		// "Percé_Rock.jpg" becomes "perce_rock": the folders and extension go, the é loses its
		// accent, and the letters are lowercased.
		assertEquals("perce_rock", ImageLoader.getNomRessource("D:\\Mes Projets Mobile\\VoiciQuébec\\Percé_Rock.jpg"));
		assertEquals("annuler", ImageLoader.getNomRessource("D:\\Mes Projets Mobile\\VoiciQuébec\\annuler.png?E5"));
		// Everything from "@dpi160" onward is dropped, and each space becomes '_'.
		assertEquals("material_design_blue_combo", ImageLoader.getNomRessource("D:\\Mes Projets Mobile\\VoiciQuébec\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Combo@dpi160.png?E5_3NP_32_6_42_6"));
		assertEquals("logocircuit_electrique", ImageLoader.getNomRessource("logocircuit-electrique.png"));
		assertEquals("quebecflag", ImageLoader.getNomRessource("QuebecFlag.png"));
		// A bare number as a name gets the "img_" prefix, so "210" becomes "img_210".
		assertEquals("img_210", ImageLoader.getNomRessource("210.png"));

		Context context = RuntimeEnvironment.getApplication();
		// Names found among the app's resources give a non-zero id; an unknown name or an empty
		// path gives 0.
		assertNotEquals(0, ImageLoader.getIdRessource(context, "attraits.png"));
		assertNotEquals(0, ImageLoader.getIdRessource(context, "D:\\Mes Projets Mobile\\VoiciQu\u00e9bec\\Google_Itin\u00e9raire.png"));
		assertEquals(0, ImageLoader.getIdRessource(context, "absente.png"));
		assertEquals(0, ImageLoader.getIdRessource(context, ""));
	}
}
