package fr.pcsoft.wdjava.ui.paging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.database.hf.HFField;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ListItem;
import fr.pcsoft.wdjava.ui.champs.combo.WDComboFichierEnMemoire;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A list bound to a file reads its records a page at a time. (ListeAffiche through WDAPIListe and the binding by
 * name, checkItem, go through the HF context: they stop at the hidden context lookup, WDContexteManager.java:193.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class PagedListViewTest
{
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	@Test
	public void theRowsComeAPageAtATimeInTheOrderOfTheBrowsedItem() throws Exception
	{
		ActivityProvider.setActiviteCourante(Robolectric.buildActivity(Activity.class).setup().get());
		FichierOrganismes organismes = new FichierOrganismes(dossier.newFolder(), 50);
		WDComboFichierEnMemoire combo = new WDComboFichierEnMemoire();
		PagedListView liste = (PagedListView) combo.source;
		liste.lier(organismes.fichier, (HFField) organismes.fichier.getField("NOM"));

		combo.listeAffiche(1);
		assertEquals(0, combo.getItemCount());
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(21, combo.getItemCount());
		shadowOf(Looper.getMainLooper()).runOneTask();
		int deuxPages = combo.getItemCount();
		assertTrue(deuxPages > 21);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(50, combo.getItemCount());
		for (int i = 0; i < 50; i++)
			assertEquals(String.format("Organisme %02d", i + 1), ((ListItem) combo.getItemAt(i)).getText(false));

		// read again from a row: the rows before it stay, the next ones are read after them
		liste.invalidateFrom(30);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(50, combo.getItemCount());
		assertEquals("Organisme 31", ((ListItem) combo.getItemAt(30)).getText(false));
		assertEquals("Organisme 50", ((ListItem) combo.getItemAt(49)).getText(false));
	}
}
