package fr.pcsoft.wdjava.ui.champs.saisie;

import static org.junit.Assert.assertEquals;

import android.widget.AutoCompleteTextView;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.database.hf.source.HFSource;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.ui.paging.FichierOrganismes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Assisted input suggests what the user types from the item of a file of the program's HF context, or from the values given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class SuggestionFilterTest
{
	/** What the drop-down lists once the filter has run on the text (on this thread). */
	private static List<String> filtre(WDChampSaisieSimple saisie, String texte)
	{
		SuggestionAdapter suggestions = (SuggestionAdapter) ((AutoCompleteTextView) saisie.editText).getAdapter();
		SuggestionFilter filtre = (SuggestionFilter) suggestions.getFilter();
		filtre.publishResults(texte, filtre.performFiltering(texte));
		List<String> liste = new ArrayList<String>();
		for (int i = 0; i < suggestions.getCount(); i++)
			liste.add(suggestions.getItem(i));
		return liste;
	}

	@Test
	public void theSuggestionsAreTheValuesThatStartWithTheTextTyped() throws Exception
	{
		FenetreEssai.ouvrir(new FenetreEssai.Vide());
		FichierOrganismes organismes = new FichierOrganismes(12);
		WDChampSaisieSimple saisie = new WDChampSaisieSimple();
		saisie.setSaisieAssistee(new HFSource(organismes.fichier, organismes.fichier.getRubrique("nom")));
		assertEquals(Arrays.asList("Organisme 10", "Organisme 11", "Organisme 12"), filtre(saisie, "organisme 1"));

		WDChampSaisieSimple liste = new WDChampSaisieSimple();
		liste.setSaisieAssistee(null, "Québec", "Lévis", "Québec (agglomération)");
		assertEquals(Arrays.asList("quebec", "quebec (agglomeration)"), filtre(liste, "Qué"));
	}
}
