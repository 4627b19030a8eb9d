package ca.lanrafen.voici.quebec.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ca.lanrafen.voici.quebec.R;

import fr.pcsoft.wdjava.api.WDAPIHF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A1, the program's start, as Android runs it (Programme): the launcher shows the splash, the project's init installs
 * the data and asks the server for its date, and the home window shows its menu and the first image of its
 * slideshow. The first test's screenshot is the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemarrageTest
{
	@Test
	public void leProgrammeMontreLaFenetreDAccueil() throws IOException
	{
		Programme programme = Programme.demarrer();
		View ecran = programme.courante().getWindow().getDecorView();
		assertTrue(programme.courante() instanceof GWDFFEN_Accueil_Voici_Quebec.WDActiviteFenetre);
		GWDFFEN_Accueil_Voici_Quebec accueil = GWDPVoiciQuebec.getInstance().mWD_FEN_Accueil_Voici_Quebec;
		// The rows' options and their details, as shown in the menu (each row also holds the photo credit)
		List<String> menu = Arrays.asList("Attractions", "Attraits, événements, activités, ...", "Hébergements", "Campings, chalets, hôtels, ...",
				"Services", "Restaurants, bars, bornes autos, ...", "Organismes", "Villes, municipalités et MRC", "Outils",
				"Itinéraires, alertes, ...", "À propos", "Informations, mise à jour, ...");
		List<String> textes = new ArrayList<String>();
		textes(accueil.mWD_ZR_Menu.getCompPrincipal(), textes);
		textes.retainAll(menu);
		assertEquals(menu, textes);
		ImageView image = (ImageView) accueil.mWD_ONG_Images.mWD_IMG_Rocher.getCompPrincipal();
		assertEquals(R.drawable.perce_rock, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertTrue(image.isShown());
		enregistrer(ecran, new File("target/demarrage.png"));
	}

	/** A4 and the first run: the bundled data set is installed, the welcome toast shows, the interest types are synced. */
	@Test
	public void lePremierDemarrageInstalleLesDonnees()
	{
		Programme.demarrer();
		assertEquals(10, WDAPIHF.hNbEnr(WDAPIHF.getFichierSansCasseNiAccent("vqetablissement")).getInt());
		WDAPIHF.hLit(WDAPIHF.getFichierSansCasseNiAccent("vqmaj"), 1);
		assertEquals("20261201", WDAPIHF.getFichierSansCasseNiAccent("vqmaj").getRubriqueSansCasseNiAccent("datemaj").getString());
		assertTrue(ShadowToast.showedToast("Mise à jour de vos données en cours..."));
		assertTrue(ShadowToast.showedToast("Bienvenue dans Voici Québec!\nUn tutoriel de l'application vous\nattend dans la section 'À propos'"));
		// One interest for each active type of the first kind (8 of the 9)
		assertEquals(8, WDAPIHF.hNbEnr(WDAPIHF.getFichierSansCasseNiAccent("vqcentreinterets")).getInt());
	}

	/** Adds the texts shown in the view and in the views it holds. */
	static void textes(View vue, List<String> textes)
	{
		if (vue instanceof TextView && vue.isShown())
			textes.add(((TextView) vue).getText().toString());
		if (vue instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++)
				textes(((ViewGroup) vue).getChildAt(i), textes);
	}

	private static void enregistrer(View vue, File fichier) throws IOException
	{
		DisplayMetrics ecran = vue.getResources().getDisplayMetrics();
		vue.measure(View.MeasureSpec.makeMeasureSpec(ecran.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(ecran.heightPixels, View.MeasureSpec.EXACTLY));
		vue.layout(0, 0, ecran.widthPixels, ecran.heightPixels);
		Bitmap image = Bitmap.createBitmap(vue.getWidth(), vue.getHeight(), Bitmap.Config.ARGB_8888);
		vue.draw(new Canvas(image));
		try (FileOutputStream sortie = new FileOutputStream(fichier))
		{
			image.compress(Bitmap.CompressFormat.PNG, 100, sortie);
		}
	}
}
