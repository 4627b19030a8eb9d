/*
 * Keeps WDGglMarqueur elements in a LinkedList that exists only from initList until release, so
 * getList returns null before initList or after release.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.types.collection.WDCollectionBase;

import java.util.LinkedList;
import java.util.List;

class MarqueurCollection extends WDCollectionBase<WDGglMarqueur>
{
	private LinkedList<WDGglMarqueur> marqueurs;
	
	@Override
	public void release()
	{
		// The null check makes a repeated release do nothing; each marker is released before the
		// list is cleared and dropped.
		if (marqueurs != null)
		{
			for (WDGglMarqueur vMarqueur : marqueurs)
			{
				vMarqueur.release();
			}
			marqueurs.clear();
			marqueurs = null;
		}
	}

	@Override
	protected WDGglMarqueur createElement()
	{
		return new WDGglMarqueur();
	}

	@Override
	public List<WDGglMarqueur> getList()
	{
		return marqueurs;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class getElementClass()
	{
		return WDGglMarqueur.class;
	}

	@Override
	public void initList()
	{
		marqueurs = new LinkedList<WDGglMarqueur>();
	}

	@Override
	public int getElementType()
	{
		return 2052;
	}
}
