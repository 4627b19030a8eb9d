/*
 * Checks a tab control with three panes, each holding one image, shown as a swipeable pager. Value
 * 1 shows pager item 0. Moving the pager to item 1 makes the value 2 and runs modification once. A
 * value set from code moves the pager without running modification. Setup goes inside out: the
 * window initialises the tab control, which initialises each pane in volets, and each pane
 * initialises its image and adds it as a child. modification appends the current value to the
 * window's modifications list, and the test counts calls with it.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A slideshow tab as the home window declares it: the user's swipe runs its modification code, the code's value shows its pane. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDOngletTest
{
	static class Fenetre extends FenetreEssai
	{
		/**
		 * Activity class for this window; getFenetre returns ouverte, inherited from FenetreEssai.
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
		 * Indexed by a pane's 0-based numero, so it must hold one name per entry of volets.
		 */
		static final String[] PHOTOS = {"Percé_Rock.jpg", "ChateauFrontenac.jpg", "Photo4.jpg"};
		/**
		 * Filled only by GWDONG_Images.modification; the test reads its contents and size.
		 */
		final List<Integer> modifications = new ArrayList<>();
		GWDONG_Images mWD_ONG_Images;

		class GWDONG_Images extends WDOnglet
		{
			class GWDIMG_Photo extends WDChampImage
			{
				/**
				 * 0-based: numero 1 gives the image name IMG_1 and the pane label Im2.
				 */
				final int numero;

				GWDIMG_Photo(int numero)
				{
					this.numero = numero;
				}

				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setFenetre(Fenetre.this.getWDFenetreThis());
					super.setNom("IMG_" + numero);
					super.setPositionInitiale(0, 0);
					super.setTailleInitiale(320, 91);
					super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQuébec\\" + PHOTOS[numero]);
					super.terminerInitialisation();
				}
			}

			class GWDONG_Images_Volet extends WDVoletOnglet
			{
				final GWDIMG_Photo photo;

				GWDONG_Images_Volet(int numero)
				{
					photo = new GWDIMG_Photo(numero);
				}

				@Override
				public void initialiserSousObjets()
				{
					super.initialiserSousObjets();
					// The image is initialised before it is added; the test later finds
					// volets[1].photo by getFils("IMG_1") on the tab control itself.
					photo.initialiserObjet();
					super.ajouterFils("IMG_" + photo.numero, photo);
				}

				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setOnglet(GWDONG_Images.this.getWDOngletThis());
					super.setLibelle("Im" + (photo.numero + 1));
					initialiserSousObjets();
					super.terminerInitialisation();
				}
			}

			/**
			 * Runs when GWDONG_Images is constructed, so all panes and their images exist before
			 * initialiserObjet; array order is the order in which panes are added.
			 */
			final GWDONG_Images_Volet[] volets = {new GWDONG_Images_Volet(0), new GWDONG_Images_Volet(1), new GWDONG_Images_Volet(2)};

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom("ONG_Images");
				// The value is 1-based: 1 is the first pane, shown as pager item 0.
				super.setValeurInitiale(1);
				super.setPositionInitiale(0, 44);
				super.setTailleInitiale(320, 205);
				super.setScrollAuDoigt(true);
				super.setParamTabs(0, 2, 0);
				activerEcoute();
				initialiserSousObjets();
				super.terminerInitialisation();
			}

			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				for (GWDONG_Images_Volet volet : volets)
				{
					volet.initialiserObjet();
					super.ajouterVolet(volet);
				}
			}

			@Override
			public void activerEcoute()
			{
				super.activerEcouteurModification();
			}

			@Override
			public void modification()
			{
				super.modification();
				// getValeur is 1-based, so moving the pager to item 1 records 2.
				modifications.add(getValeur().getInt());
			}
		}

		@Override
		protected void creerChamps()
		{
			mWD_ONG_Images = new GWDONG_Images();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Diaporama");
			mWD_ONG_Images.initialiserObjet();
			super.ajouter("ONG_Images", mWD_ONG_Images);
			super.terminerInitialisation();
		}
	}

	@Test
	public void leGlissementDeLUtilisateurChangeDeVoletEtLanceSaModification()
	{
		Fenetre fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		WDOnglet onglet = fenetre.mWD_ONG_Images;
		// The ViewPager is reached through the VoletPager's getScrollView.
		ViewPager pager = (ViewPager) ((VoletPager) onglet.getCompPrincipal()).getScrollView();
		// PROP_OCCURRENCE gives the number of panes added, here 3.
		assertEquals(3, onglet.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		assertEquals(1, onglet.getValeur().getInt());
		assertEquals(0, pager.getCurrentItem());
		assertSame(fenetre.mWD_ONG_Images.volets[1].photo, onglet.getFils("IMG_1"));
		assertNotNull(((ImageView) fenetre.mWD_ONG_Images.volets[0].photo.getCompPrincipal()).getDrawable());

		// the user swipes to the second pane
		pager.setCurrentItem(1, true);
		// setCurrentItem(1, true) scrolls smoothly; draining the looper lets the page change
		// finish and the modification code run.
		ShadowLooper.idleMainLooper();
		assertEquals(2, onglet.getValeur().getInt());
		assertEquals("[2]", fenetre.modifications.toString());

		// the code shows the third pane (as the slideshow's timer does): no modification code
		onglet.setValeur(3);
		ShadowLooper.idleMainLooper();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(3, onglet.getValeur().getInt());
		assertEquals(1, fenetre.modifications.size());
		// get takes the 1-based pane number; the third image's container sits directly in that
		// pane's panel.
		WDVoletOnglet affiche = (WDVoletOnglet) onglet.get(3);
		assertSame(affiche.getPanel(), fenetre.mWD_ONG_Images.volets[2].photo.getCompConteneur().getParent());
	}
}
