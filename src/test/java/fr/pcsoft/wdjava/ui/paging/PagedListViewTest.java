package fr.pcsoft.wdjava.ui.paging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.champs.ListItem;
import fr.pcsoft.wdjava.ui.champs.combo.WDComboFichierEnMemoire;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A list bound by name to a file of the program's HF context reads its records a page at a time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class PagedListViewTest
{
	@Test
	public void theRowsComeAPageAtATimeInTheOrderOfTheBrowsedItem() throws Exception
	{
		FenetreEssai.ouvrir(new FenetreEssai.Vide());
		new FichierOrganismes(50);
		WDComboFichierEnMemoire combo = new WDComboFichierEnMemoire();
		PagedListView liste = (PagedListView) combo.source;
		assertTrue(liste.checkItem("VQORG_PUBLICS.NOM"));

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
