package fr.pcsoft.wdjava.ui.champs.combo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.hf.HFField;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.paging.FichierOrganismes;
import fr.pcsoft.wdjava.ui.paging.PagedListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A combo over a file lists the file's records and reads the record of the item the code selects. (Its binding by
 * name, through the HF context, stops at the hidden context lookup, WDContexteManager.java:193.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDComboFichierEnMemoireTest
{
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	@Test
	public void selectingAnItemReadsItsRecord() throws Exception
	{
		ActivityProvider.setActiviteCourante(Robolectric.buildActivity(Activity.class).setup().get());
		FichierOrganismes organismes = new FichierOrganismes(dossier.newFolder(), 12);
		HFField nom = (HFField) organismes.fichier.getField("NOM");
		WDComboFichierEnMemoire combo = new WDComboFichierEnMemoire();
		((PagedListView) combo.source).lier(organismes.fichier, nom);
		combo.listeAffiche(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(12, combo.getItemCount());

		combo.setValeur(new WDEntier4(5));
		assertEquals("Organisme 05", combo.getValeurAffichee().getString());
		assertEquals("Organisme 05", nom.getValeur().getString());
		assertEquals("004", ((HFField) organismes.fichier.getField("CODE_ORG")).getValeur().getString());
	}
}
