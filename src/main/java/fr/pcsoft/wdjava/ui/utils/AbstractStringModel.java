package fr.pcsoft.wdjava.ui.utils;

import android.database.DataSetObserver;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The sections of a list of strings for a fast scroller: one section per initial (in the list's order), found
 * again each time the list's data changes.
 */
public abstract class AbstractStringModel extends DataSetObserver implements SectionIndexer
{
	private String[] sections = null;
	private int[] positions = null;

	/**
	 * @return the string of the row at that index (from 0)
	 */
	public abstract String getString(int index);

	public abstract int getCount();

	private void calculer()
	{
		ArrayList<String> initiales = new ArrayList<String>();
		ArrayList<Integer> debuts = new ArrayList<Integer>();
		for (int i = 0, n = getCount(); i < n; i++)
		{
			String s = getString(i);
			String initiale = s.length() > 0 ? s.substring(0, 1).toUpperCase(Locale.ROOT) : " ";
			if (initiales.isEmpty() || !initiales.get(initiales.size() - 1).equals(initiale))
			{
				initiales.add(initiale);
				debuts.add(i);
			}
		}
		sections = initiales.toArray(new String[0]);
		positions = new int[debuts.size()];
		for (int i = 0; i < positions.length; i++)
		{
			positions[i] = debuts.get(i);
		}
	}

	@Override
	public Object[] getSections()
	{
		if (sections == null)
		{
			calculer();
		}
		return sections;
	}

	@Override
	public int getPositionForSection(int section)
	{
		getSections();
		return positions.length == 0 ? 0 : positions[Math.max(0, Math.min(section, positions.length - 1))];
	}

	@Override
	public int getSectionForPosition(int position)
	{
		getSections();
		int section = 0;
		while (section + 1 < positions.length && positions[section + 1] <= position)
		{
			section++;
		}
		return section;
	}

	@Override
	public void onChanged()
	{
		sections = null;
	}

	@Override
	public void onInvalidated()
	{
		sections = null;
	}

	public void release()
	{
		sections = null;
		positions = null;
	}
}
