/*
 * Opens a window whose combo has a label and an initial item, and whose init adds two items with
 * listeAjoute. The test checks the item count, the list's position, searches, a user's pick in the
 * opened drop-down, that a value set from code runs no selection event, and clearing.
 * selectionLigne calls the base first and then records the value and the shown text. choix
 * therefore holds one entry per event that reaches it.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import fr.pcsoft.wdjava.api.WDAPIListe;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A combo of a window filled by the list functions; the user's choice runs its selection event. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDComboTest
{
	static class Fenetre extends FenetreEssai
	{
		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return ouverte;
			}
		}

		/**
		 * One "value text" entry per selection event.
		 */
		final List<String> choix = new ArrayList<>();
		GWDCOMBO_Region mWD_COMBO_Region;

		class GWDCOMBO_Region extends WDCombo
		{
			@Override
			public void selectionLigne()
			{
				super.selectionLigne();
				choix.add(getValeur().getString() + " " + getProp(EWDPropriete.PROP_VALEURAFFICHEE).getString());
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				// The label takes 0 to 101 and the list starts at 101 with width 203, so 101 + 203
				// = 304 fills the control's width.
				super.setRectLibelle(0, 2, 101, 40);
				super.setRectCompPrincipal(101, 2, 203, 40);
				super.setNom("COMBO_Region");
				super.setLibelle("Région");
				super.setPositionInitiale(8, 200);
				super.setTailleInitiale(304, 44);
				// The initial "Toutes" is item 1, so the two listeAjoute calls make 3 items,
				// Gaspésie being the third.
				super.setContenuInitial("Toutes");
				super.setPresenceLibelle(true);
				super.setStyleElement(2236962, -1, creerPolice_GEN("Roboto", -8.0, 0), 48);
				activerEcoute();
				super.terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
				super.activerEcouteurSelection();
			}
		}

		@Override
		protected void creerChamps()
		{
			mWD_COMBO_Region = new GWDCOMBO_Region();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Criteres");
			mWD_COMBO_Region.initialiserObjet();
			super.ajouter("COMBO_Region", mWD_COMBO_Region);
			super.terminerInitialisation();
		}

		@Override
		public void init()
		{
			super.init();
			WDAPIListe.listeAjoute(mWD_COMBO_Region, "Abitibi");
			WDAPIListe.listeAjoute(mWD_COMBO_Region, "Gaspésie");
			// Selects the first item from code, before any user event.
			mWD_COMBO_Region.setValeur(1);
		}
	}

	@Test
	public void remplieParListeAjouteEtChoisieParLUtilisateur()
	{
		Fenetre fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		WDCombo combo = fenetre.mWD_COMBO_Region;
		Spinner liste = (Spinner) combo.getCompPrincipal();
		// PROP_OCCURRENCE counts all items, the initial one included.
		assertEquals(3, combo.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		assertEquals(101, liste.getLeft());
		// Without the extra flag "Gas" finds Gaspésie at 3; with true, none matches and the result
		// is -1.
		assertEquals(3, WDAPIListe.listeCherche(combo, "Gas").getInt());
		assertEquals(-1, WDAPIListe.listeCherche(combo, "Gas", true).getInt());

		// ComboOuvre shows the items; the user picks the third one: the selection event runs
		WDAPIListe.comboOuvre(combo);
		// Lets the open request run before the popup is looked up.
		ShadowLooper.idleMainLooper();
		// The drop-down is the application's latest PopupWindow, with a ListView as its content.
		PopupWindow deroulement = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(deroulement.isShowing());
		ListView elements = (ListView) deroulement.getContentView();
		// Position 2 is the third item, Gaspésie, so the event records value 3 with its shown
		// text.
		elements.performItemClick(elements.getChildAt(2), 2, 2);
		ShadowLooper.idleMainLooper();
		assertEquals("[3 Gaspésie]", fenetre.choix.toString());
		// The spinner's shown view follows the pick.
		assertEquals("Gaspésie", ((TextView) liste.getSelectedView()).getText().toString());
		// the code's selection runs no event
		combo.setValeur(1);
		ShadowLooper.idleMainLooper();
		// Still one entry: setValeur(1) changed the selection without reaching selectionLigne.
		assertEquals(1, fenetre.choix.size());

		WDAPIListe.listeSupprimeTout(combo);
		// listeSupprimeTout removes the initial item too, leaving 0.
		assertEquals(0, combo.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
	}
}
