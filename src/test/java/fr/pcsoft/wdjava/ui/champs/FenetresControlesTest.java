/*
 * Builds generated windows by reflection and checks their controls' placement, texts, images and
 * initial values after one fixed layout pass. construire sets an activity as current and creates
 * the generated window class from its name. It then calls the non-public construireContenu and
 * lays the content view out at 320x455 dp. The helpers read controls through their generated mWD_
 * fields and compare view bounds in pixels. Each test calls construire first, because it sets
 * fenetre, which the tests then read.
 */
package fr.pcsoft.wdjava.ui.champs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.groupeoptions.WDSelecteur;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The nine windows build their controls as the generated code sets them up, laid out at 320x455 dp, the size the
 * windows are designed for. The window's content is built directly: opening a window also runs its code, which needs
 * the program's data and moves the controls for the screen (the app's tests open them from the program's start).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class FenetresControlesTest
{
	/**
	 * The window built by the latest construire call; each test reads its controls from here.
	 */
	private WDFenetre fenetre;

	private WDFenetre construire(String nom) throws Exception
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		// The activity is made current before the window object is created, so the window's
		// construction runs with an activity set.
		ActivityProvider.setActiviteCourante(activite);
		// The class name is the generated prefix plus the window name, e.g. "Tutoriel" gives
		// GWDFFEN_Tutoriel; an unknown name throws ClassNotFoundException and fails the test.
		fenetre = (WDFenetre) Class.forName("ca.lanrafen.voici.quebec.wdgen.GWDFFEN_" + nom).getDeclaredConstructor().newInstance();
		// construireContenu is not public, hence the reflective lookup and setAccessible.
		java.lang.reflect.Method construire = WDFenetre.class.getDeclaredMethod("construireContenu", Activity.class);
		construire.setAccessible(true);
		construire.invoke(fenetre, activite);
		View contenu = (View) champ(fenetre, "contentView", WDFenetre.class);
		// EXACTLY specs force the root to 320x455 dp whatever its children ask, so every bound
		// that place checks comes from this single pass; without layout after measure the views
		// keep zero bounds.
		contenu.measure(View.MeasureSpec.makeMeasureSpec(dp(320), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(dp(455), View.MeasureSpec.EXACTLY));
		contenu.layout(0, 0, dp(320), dp(455));
		return fenetre;
	}

	/**
	 * Every expected value goes through this one conversion, so place compares against the same
	 * dp-to-pixel rounding the layout above used.
	 */
	private static int dp(int valeur)
	{
		return UnitConverter.toPixels(valeur, 2);
	}

	private static Object champ(Object objet, String nom, Class<?> classe) throws Exception
	{
		// getDeclaredField does not search superclasses, which is why contentView is looked up on
		// WDFenetre and the mWD_ fields on the runtime class.
		java.lang.reflect.Field f = classe.getDeclaredField(nom);
		f.setAccessible(true);
		return f.get(objet);
	}

	/** a control of the window (or of a control) by its generated field, e.g. "SC_Titre" for mWD_SC_Titre */
	private static ChampBase c(Object parent, String nom) throws Exception
	{
		// parent.getClass() is the generated class that declares the mWD_ fields; a nested control
		// is looked up the same way on its own generated class.
		return (ChampBase) champ(parent, "mWD_" + nom, parent.getClass());
	}

	/**
	 * Checks the control's container bounds, each given in dp; the control name prefixes each
	 * message, so a failure says which control and which side was off.
	 */
	private static void place(ChampBase champ, int x, int y, int l, int h)
	{
		View vue = champ.getCompConteneur();
		assertEquals(champ.getName() + " x", dp(x), vue.getLeft());
		assertEquals(champ.getName() + " y", dp(y), vue.getTop());
		assertEquals(champ.getName() + " largeur", dp(l), vue.getWidth());
		assertEquals(champ.getName() + " hauteur", dp(h), vue.getHeight());
	}

	/**
	 * Searches depth-first for the first non-empty text. A TextView's text is returned even when
	 * empty, but empty texts of children are skipped, so "" comes back only when the given view is
	 * itself a TextView with no text; null means no text at all.
	 */
	private static String texte(View vue)
	{
		if (vue instanceof TextView)
			return ((TextView) vue).getText().toString();
		if (vue instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) vue).getChildCount(); i++)
			{
				String t = texte(((android.view.ViewGroup) vue).getChildAt(i));
				if (t != null && t.length() > 0)
					return t;
			}
		return null;
	}

	@Test
	public void accueil() throws Exception
	{
		construire("Accueil_Voici_Quebec");
		ChampBase titre = c(fenetre, "SC_Titre");
		// The title bar spans the full width at 48 dp; the settings image sits at 268, so 268 + 48
		// = 316 leaves 4 dp on the right.
		place(titre, 0, 0, 320, 48);
		place(c(titre, "IMG_Parametres"), 268, 0, 48, 48);
		ChampBase menu = c(fenetre, "ZR_Menu");
		place(menu, 2, 254, 316, 202);
		// The menu's GridView lays its items out in two columns.
		assertEquals(2, ((android.widget.GridView) menu.getCompPrincipal()).getNumColumns());
		// the slideshow shows once the window's code has run (it starts hidden); its images are the
		// packaged placeholders of the design-time paths (D:\Mes Projets Mobile\VoiciQuébec\Percé_Rock.jpg)
		ChampBase diaporama = c(fenetre, "ONG_Images");
		assertFalse(diaporama.isVisible());
		ChampBase rocher = c(diaporama, "IMG_Rocher");
		assertNotNull(((android.widget.ImageView) rocher.getCompPrincipal()).getDrawable());
		assertNotNull(((android.widget.ImageView) c(titre, "IMG_Parametres").getCompPrincipal()).getDrawable());
	}

	@Test
	public void criteresEtablissements() throws Exception
	{
		construire("Criteres_Etablissements");
		ChampBase region = c(fenetre, "COMBO_Region");
		place(region, 8, 309, 304, 44);
		// On the combo's main view, texte returns the first shown item, its initial content.
		assertEquals("Toutes", texte(region.getCompPrincipal()));
		assertEquals("Tous", texte(c(fenetre, "BTN_Tous").getCompConteneur()));
		ChampBase periode = c(fenetre, "INT_Periode");
		place(periode, 91, 410, 221, 36);
		// The period's initial value is compared as the string "0".
		assertEquals("0", periode.getValeur().getString());
		// The type zone spans the full width from y 168 to 306 (168 + 138), just above the region
		// combo at 309.
		place(c(fenetre, "ZR_Type"), 0, 168, 320, 138);
	}

	@Test
	public void criteresOrganismes() throws Exception
	{
		construire("Criteres_Organismes");
		// The title text is nested: SC_Titre holds LIB_Nom, so c is applied twice.
		assertEquals("Critères de recherche", texte(c(c(fenetre, "SC_Titre"), "LIB_Nom").getCompConteneur()));
		ChampBase type = c(fenetre, "COMBO_TypeORG");
		assertEquals("Villes / municipalités", texte(type.getCompPrincipal()));
	}

	@Test
	public void aPropos() throws Exception
	{
		construire("A_propos");
		assertEquals("À propos", texte(c(c(fenetre, "SC_Titre"), "LIB_Nom").getCompConteneur()));
		place(c(fenetre, "ONG_Images"), 0, 46, 320, 172);
		// The gauge's initial value, read as an int, is 30.
		assertEquals(30, c(fenetre, "JAUGE_MajDonnees").getValeur().getInt());
	}

	@Test
	public void tutoriel() throws Exception
	{
		construire("Tutoriel");
		WDSelecteur selecteur = (WDSelecteur) c(fenetre, "SEL_Selecteur_2_colonnes");
		// designed at 320x480 and anchored to the bottom: 25 dp higher on a 455 dp screen
		place(selecteur, 52, 400, 212, 48);
		android.view.ViewGroup options = (android.view.ViewGroup) selecteur.getCompPrincipal();
		// The selector's main view holds one child per option, three here, and the second option's
		// caption is "2".
		assertEquals(3, options.getChildCount());
		assertEquals("2", ((RadioButton) options.getChildAt(1)).getText().toString());
		assertEquals(1, selecteur.getValeur().getInt());
		assertEquals("", texte(c(fenetre, "BTN_Quitter").getCompConteneur()));
	}

	@Test
	public void dossierOrganisme() throws Exception
	{
		construire("Dossier_organisme");
		// The tab fills the width below a 50 dp band and ends at 454 (50 + 404) of the 455 dp
		// height.
		place(c(fenetre, "ONG_Informations"), 0, 50, 320, 404);
		// Three levels of c: the tab, its SC_Trajet pane, then the button inside that pane.
		assertEquals("Établir mon trajet", texte(c(c(c(fenetre, "ONG_Informations"), "SC_Trajet"), "BTN_Trajet").getCompConteneur()));
	}

	@Test
	public void carteGPS() throws Exception
	{
		construire("CarteGPS");
		assertEquals("Géolocalisation", texte(c(fenetre, "SC_Titre").getCompConteneur()));
		// 49 + 404 = 453, so the map stops 2 dp short of the 455 dp bottom.
		place(c(fenetre, "CARTE_Positionnement"), 0, 49, 320, 404);
	}

	@Test
	public void informations() throws Exception
	{
		construire("Informations");
		assertNotNull(c(fenetre, "HTM_Information").getCompPrincipal());
		// A positive width shows the icon took part in layout, not only that it was created.
		assertTrue(c(fenetre, "IMG_IconeType").getCompConteneur().getWidth() > 0);
	}

	@Test
	public void nouveau() throws Exception
	{
		construire("Nouveau");
		// The quit button has an empty caption; texte returns "" for it only because its container
		// is itself a TextView.
		assertEquals("", texte(c(fenetre, "BTN_Quitter").getCompConteneur()));
		// designed for 320x480: the tab follows the window's height, 25 dp less
		place(c(fenetre, "ONG_Nouveau"), 0, 49, 316, 403);
	}
}
