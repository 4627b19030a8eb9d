/*
 * Checks a combo bound to an in-memory file. After opening, the combo's source recognises the item
 * VQORG_PUBLICS.NOM, and listing shows all 12 records. Picking the fifth record loads it into the
 * file and runs the selection code. FichierOrganismes(12) is created before the window opens.
 * selectionLigne calls the base first and then reads code_org from the file, so each pick appends
 * that record's code to choix.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.paging.FichierOrganismes;
import fr.pcsoft.wdjava.ui.paging.PagedListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A combo of a window bound by name to a file of the program's HF context lists the file's records; the user's pick
 * reads its record into the file and runs the combo's selection code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDComboFichierEnMemoireTest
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
		 * Codes read after each pick, in order; the test checks the last one.
		 */
		final List<String> choix = new ArrayList<>();
		GWDCOMBO_Organisme mWD_COMBO_Organisme;

		class GWDCOMBO_Organisme extends WDComboFichierEnMemoire
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom("COMBO_Organisme");
				super.setPositionInitiale(8, 200);
				super.setTailleInitiale(304, 44);
				// activerEcoute runs during set-up, before terminerInitialisation; its override
				// turns on the selection listener, which makes a user's pick reach selectionLigne.
				activerEcoute();
				super.terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
				super.activerEcouteurSelection();
			}

			@Override
			public void selectionLigne()
			{
				super.selectionLigne();
				// File and item are looked up ignoring case and accents, and the item is read
				// after the base call has handled the pick.
				choix.add(WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics").getRubriqueSansCasseNiAccent("code_org").getString());
			}
		}

		@Override
		protected void creerChamps()
		{
			mWD_COMBO_Organisme = new GWDCOMBO_Organisme();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Organismes");
			mWD_COMBO_Organisme.initialiserObjet();
			super.ajouter("COMBO_Organisme", mWD_COMBO_Organisme);
			super.terminerInitialisation();
		}
	}

	@Test
	public void leChoixDeLUtilisateurLitSonEnregistrement() throws Exception
	{
		// Kept so the test can read its fichier afterwards to see the picked record.
		FichierOrganismes organismes = new FichierOrganismes(12);
		Fenetre fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		WDComboFichierEnMemoire combo = fenetre.mWD_COMBO_Organisme;
		// source is cast to PagedListView; checkItem confirms the combo lists the file's NOM item.
		assertTrue(((PagedListView) combo.source).checkItem("VQORG_PUBLICS.NOM"));
		// Fills the list; the idle lets posted work finish before the items are counted.
		combo.listeAffiche(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(12, combo.getItemCount());

		((Spinner) combo.getCompPrincipal()).setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Organisme 05", combo.getValeurAffichee().getString());
		assertEquals("Organisme 05", organismes.fichier.getRubrique("nom").getValeur().getString());
		assertEquals("004", fenetre.choix.get(fenetre.choix.size() - 1));
	}
}
