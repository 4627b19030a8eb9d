/*
 * Filter behind the suggestion list of an input control. In assisted mode 1 it queries the
 * HFSource database through SuggestionLoader. Otherwise it filters a copy of the adapter's items,
 * taken on first use, by prefix or substring after normalization, and it can hide values already
 * entered as tags. publishResults then puts the result list into the adapter and notifies its
 * observers.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.source.HFSource;
import fr.pcsoft.wdjava.thread.ThreadUtils;

class SuggestionFilter
	extends Filter
{
	/**
	 * Guards the first copy and the later reads of the adapter's source list during filtering.
	 */
	final Object lock = new Object();
	final SuggestionAdapter adapter;
	
	@SuppressWarnings("unchecked")
	@Override
	protected FilterResults performFiltering(CharSequence prefix)
	{
		FilterResults results = new FilterResults();

		if (this.adapter.champ.getModeSaisieAssistee() == 1)
		{
			ArrayList<String> d = null;
			// Without an available HFSource the result is an empty list, so no suggestions show.
			if (this.adapter.champ.db instanceof HFSource && this.adapter.champ.db.isAvailable())
				d = ThreadUtils.execute(new SuggestionLoader(this, prefix));
			else
				d = new ArrayList<String>();

			results.values = d;
			results.count = d != null ? d.size() : 0;
		}
		else
		{
			String pref = prefix != null ? prefix.toString() : null;
			
			// création d'une copie à filtrer si nécéssaire
			if (SuggestionAdapter.getSourceList(this.adapter) == null)
				synchronized (this.lock)
				{
					// The first filtering keeps the full item list aside, because publishResults
					// replaces the adapter's items with each result.
					SuggestionAdapter.setSourceList(this.adapter, new ArrayList<String>(SuggestionAdapter.getItems(this.adapter)));
				}

			// Values already entered as tags are hidden only when tag input is on, duplicates are
			// refused and at least one tag exists.
			boolean canUseTagInput = this.adapter.champ.isTagInputEnabled()
					&& !this.adapter.champ.tagManager.isDuplicateAllowed()
					&& this.adapter.champ.tagManager.getTagCount() > 0;
			
			// An empty or null prefix, or match mode 0, skips matching and returns the whole
			// source list.
			if (!StringUtils.isNullOrEmpty(pref) && SuggestionAdapter.getMatchMode(this.adapter) != 0)
			{
				ArrayList<String> filteredValues = new ArrayList<String>();
				String filteredPrefix = StringUtils.normalize(pref, SuggestionAdapter.getNormalizeFlags(this.adapter), 0);
				String filteredSeparatorValue;
				List<String> values;
				synchronized (this.lock)
				{
					// The source list is copied under the lock and then iterated outside it.
					values = new ArrayList<String>(SuggestionAdapter.getSourceList(this.adapter));
				}
				for (String value : values)
				{
					if(canUseTagInput && this.adapter.champ.tagManager.findTag(value) != null)
						continue;
					
					filteredSeparatorValue = StringUtils.normalize(value, SuggestionAdapter.getNormalizeFlags(this.adapter), 0);
					// Match mode 31979 keeps values that start with the prefix; any other mode
					// keeps values that contain it. The list receives the normalized form of each
					// match.
					if (SuggestionAdapter.getMatchMode(this.adapter) == 31979)
					{
						if (filteredSeparatorValue.startsWith(filteredPrefix))
							filteredValues.add(filteredSeparatorValue);
					}
					else
					{
						if (filteredSeparatorValue.contains(filteredPrefix))
							filteredValues.add(filteredSeparatorValue);
					}
				}

				results.values = filteredValues;
				results.count = filteredValues.size();
			}
			else
			{
				synchronized (this.lock)
				{
					if(canUseTagInput)
					{
						List<String> tmp = new ArrayList<String>(SuggestionAdapter.getSourceList(this.adapter));
								
						for(Iterator<String> it = tmp.iterator();it.hasNext();)
							if(this.adapter.champ.tagManager.findTag(it.next()) != null)
								it.remove();

						results.values = tmp;
						results.count = tmp.size();
					} 
					else
					{
						// Without tag hiding, the source list itself is returned, not a copy.
						results.values = SuggestionAdapter.getSourceList(this.adapter);
						results.count = SuggestionAdapter.getSourceList(this.adapter).size();
					}
				}
			}
		}
		
		return results;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence prefix, FilterResults results)
	{
		if (results.values != null)
			SuggestionAdapter.setItems(this.adapter, (List<String>) results.values);
		else
			SuggestionAdapter.setItems(this.adapter, new ArrayList<String>());

		// An empty result invalidates the data set instead of reporting a change.
		if (results.count > 0)
			this.adapter.notifyDataSetChanged();
		else
			this.adapter.notifyDataSetInvalidated();
	}

	SuggestionFilter(SuggestionAdapter _suggestionadapter)
	{
		super();
		adapter = _suggestionadapter;
	}
}
