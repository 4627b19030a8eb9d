/*
 * Opens a test window built the way generated code builds one, with one button. The button's click
 * code calls OuvreMenuContextuel and then OuvreMenuPrincipal. The test clicks the button and
 * checks two things: the context menu was created for that button, and the activity got an options
 * menu. In the window, creerChamps creates the control, and initialiserObjet then sets it up and
 * adds it under its name.
 */
package fr.pcsoft.wdjava.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import fr.pcsoft.wdjava.api.WDAPIMenu;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** OuvreMenuContextuel from a control's code opens that control's context menu; OuvreMenuPrincipal the window's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIMenuTest
{
	static class Fenetre extends FenetreEssai
	{
		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				// The activity takes its window from ouverte instead of building one.
				return ouverte;
			}
		}

		GWDBTN_Options mWD_BTN_Options;

		class GWDBTN_Options extends WDBouton
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				// Ties the button to the enclosing window instance.
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom("BTN_Options");
				super.setPositionInitiale(10, 10);
				super.setTailleInitiale(100, 40);
				// Turns on the click listener, so that performClick on the button's view reaches
				// clicSurBoutonGauche.
				activerEcoute();
				super.terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
				super.activerEcouteurClic();
			}

			@Override
			public void clicSurBoutonGauche()
			{
				super.clicSurBoutonGauche();
				// Both calls are made from inside a control's click code: the context menu belongs
				// to this control, and the main menu to the window.
				WDAPIMenu.ouvreMenuContextuel();
				WDAPIMenu.ouvreMenuPrincipal();
			}
		}

		@Override
		protected void creerChamps()
		{
			// initialiserObjet below dereferences this field, so it has to be created first.
			mWD_BTN_Options = new GWDBTN_Options();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Options");
			// The button is initialised before the window adds it under its name.
			mWD_BTN_Options.initialiserObjet();
			super.ajouter("BTN_Options", mWD_BTN_Options);
			super.terminerInitialisation();
		}
	}

	@Test
	public void lesMenusSOuvrentDepuisLeCodeDUnChamp()
	{
		Fenetre fenetre = new Fenetre();
		Activity activite = FenetreEssai.ouvrir(fenetre);
		View bouton = fenetre.mWD_BTN_Options.getCompPrincipal();
		List<View> menus = new ArrayList<>();
		// Set after the window opens, so the listener records the view each context menu is built
		// for.
		bouton.setOnCreateContextMenuListener((menu, vue, info) -> menus.add(vue));

		bouton.performClick();
		// Exactly one context menu was built, and it was for the button.
		assertEquals(1, menus.size());
		assertEquals(bouton, menus.get(0));
		// A non-null options menu shows that the window's main menu was opened.
		assertNotNull(shadowOf(activite).getOptionsMenu());
	}
}
