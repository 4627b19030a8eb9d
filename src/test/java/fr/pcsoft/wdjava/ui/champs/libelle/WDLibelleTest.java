/*
 * Checks, through Robolectric, that a label and a clickable image built the way window code builds
 * them show their set text, colour, frame and position, and that a click on the image changes
 * both. The nested window creates its controls in creerChamps, then its initialiserObjet sets up
 * each one, adds it under its name and finishes the window. The test opens the window, drains the
 * main looper and reads the Android views behind each control. The image's click code reaches the
 * label through the window's mWD_LIB_Option field.
 */
package fr.pcsoft.wdjava.ui.champs.libelle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.ParamsLayoutAbsolu;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A label and an image as the home window's menu shows them; the user's tap on the image runs its click code, which
 * changes the label and the image through their properties.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDLibelleTest
{
	static class Fenetre extends FenetreEssai
	{
		/**
		 * Activity class for this window: getFenetre hands back ouverte, inherited from
		 * FenetreEssai, instead of building a window of its own.
		 */
		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return ouverte;
			}
		}

		/**
		 * Both fields are filled by creerChamps; initialiserObjet dereferences them, so
		 * creerChamps must have run first.
		 */
		GWDLIB_Option mWD_LIB_Option;
		GWDIMG_Option mWD_IMG_Option;

		class GWDLIB_Option extends WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				// Same order in every control: base initialisation first, then the settings, then
				// terminerInitialisation last.
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom("LIB_Option");
				super.setPositionInitiale(46, 4);
				super.setTailleInitiale(104, 24);
				super.setLibelle("Attractions");
				super.setCadrageHorizontal(1);
				// The text colour assertion after opening expects these style settings to give
				// opaque white, 0xFFFFFFFF.
				super.setStyleLibelle(16777215, -1, creerPolice_GEN("Roboto", -9.0, 1), 3, 0, 2236962);
				// Of the frame, the test only checks that the label's container ends up with a
				// background drawable.
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, 15963681, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
				super.terminerInitialisation();
			}
		}

		class GWDIMG_Option extends WDChampImage
		{
			@Override
			public void activerEcoute()
			{
				// Called from initialiserObjet before terminerInitialisation; the assertions after
				// performClick rely on the click reaching clicSurBoutonGauche.
				super.activerEcouteurClic();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom("IMG_Option");
				super.setPositionInitiale(2, 12);
				super.setTailleInitiale(40, 40);
				super.setParamImage(2097160, 0, true, 100);
				// The test expects a drawable once the window is open, so this value must resolve
				// to an image the app can load.
				super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQuébec\\attraits.png?E5");
				activerEcoute();
				super.terminerInitialisation();
			}

			@Override
			public void clicSurBoutonGauche()
			{
				// Base click handling runs before the handler changes the label's text and colour
				// and then the image's own value.
				super.clicSurBoutonGauche();
				mWD_LIB_Option.setValeur("Hébergements");
				// The test expects the colour value 255 to come out as opaque red, 0xFFFF0000.
				mWD_LIB_Option.setProp(EWDPropriete.PROP_COULEUR, 255);
				setValeur("inconnue.png");
			}
		}

		@Override
		protected void creerChamps()
		{
			mWD_LIB_Option = new GWDLIB_Option();
			mWD_IMG_Option = new GWDIMG_Option();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Menu");
			// Each control is set up before it is added to the window, and terminerInitialisation
			// comes only after both are added.
			mWD_LIB_Option.initialiserObjet();
			super.ajouter("LIB_Option", mWD_LIB_Option);
			mWD_IMG_Option.initialiserObjet();
			super.ajouter("IMG_Option", mWD_IMG_Option);
			super.terminerInitialisation();
		}
	}

	@Test
	public void leTapSurLImageChangeLeLibelleEtLImage()
	{
		Fenetre fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		// Lets work posted while the window opens finish before any view is read.
		ShadowLooper.idleMainLooper();
		LibelleTextView texte = (LibelleTextView) fenetre.mWD_LIB_Option.getCompPrincipal();
		assertEquals("Attractions", texte.getText().toString());
		assertEquals(0xFFFFFFFF, texte.getCurrentTextColor());
		assertNotNull(fenetre.mWD_LIB_Option.getCompConteneur().getBackground());
		WDChampImage image = fenetre.mWD_IMG_Option;
		// The layout parameters carry the position from setPositionInitiale(2, 12) unchanged.
		ParamsLayoutAbsolu place = (ParamsLayoutAbsolu) image.getCompConteneur().getLayoutParams();
		assertEquals(2, place.x);
		assertEquals(12, place.y);
		ImageView vue = (ImageView) image.getCompPrincipal();
		assertNotNull(vue.getDrawable());

		// The click is handled synchronously: the assertions that follow need no looper drain.
		vue.performClick();
		assertEquals("Hébergements", texte.getText().toString());
		// setValeur on the label also sets what PROP_LIBELLE returns.
		assertEquals("Hébergements", fenetre.mWD_LIB_Option.getProp(EWDPropriete.PROP_LIBELLE).getString());
		assertEquals(0xFFFF0000, texte.getCurrentTextColor());
		// an image that the program doesn't hold shows none
		assertNull(vue.getDrawable());
		// Hiding through the property takes the container out of layout (GONE), not just
		// INVISIBLE.
		image.setProp(EWDPropriete.PROP_VISIBLE, false);
		assertEquals(View.GONE, image.getCompConteneur().getVisibility());
	}
}
