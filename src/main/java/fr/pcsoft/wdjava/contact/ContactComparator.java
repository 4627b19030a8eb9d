package fr.pcsoft.wdjava.contact;

import java.util.Comparator;

/**
 * Orders contacts by their display name (case ignored).
 */
final class ContactComparator implements Comparator<WDContact>
{
	@Override
	public int compare(WDContact a, WDContact b)
	{
		return a.getDisplayName().compareToIgnoreCase(b.getDisplayName());
	}
}
