/*
 * Task that searches the control's HFSource for the filter text and returns the text of at most
 * the first 100 matches. Match mode 31979 gives search mode 2 and any other mode gives 64. The
 * browse is ended in finally even if the loop throws, and that step is skipped when search itself
 * throws.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.utils.NotifyingTask;
import fr.pcsoft.wdjava.database.hf.source.HFSource;

import java.util.ArrayList;

class SuggestionLoader
	extends NotifyingTask<ArrayList<String>>
{
	final SuggestionFilter filter;
	final CharSequence filterValue;

	@Override
	public ArrayList<String> call()
		throws Exception
	{
		ArrayList<String> suggestions = new ArrayList<String>();

		IWDParcours parcours = null;
		String filterValue = null;
		HFSource data = (HFSource) filter.adapter.champ.db;
		if (this.filterValue != null)
			filterValue = this.filterValue.toString();

		int searchMode = SuggestionAdapter.getMatchMode(filter.adapter) == 31979 ? 2 : 64;

		try
		{
			parcours = data.search(true, filterValue, searchMode, true);
			while (parcours.testParcours() && suggestions.size() < 100)
				suggestions.add(parcours.getElementCourant().toString());
		}
		finally
		{
			if (parcours != null)
				parcours.finParcours();
		}

		return suggestions;
	}

	SuggestionLoader(SuggestionFilter _filter, CharSequence _value)
	{
		super();
		filter = _filter;
		filterValue = _value;
	}
}
