/*
 * Keeps WDGglCoordonnee elements in a LinkedList that exists only from initList until release, so
 * getList returns null before initList or after release.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.types.collection.WDCollectionBase;

import java.util.LinkedList;
import java.util.List;

class CoordonneeCollection extends WDCollectionBase<WDGglCoordonnee>
{
	private LinkedList<WDGglCoordonnee> coordonnees;
	
	@Override
	public void release()
	{
		// The null check makes a second release, or one before initList, do nothing; each
		// coordinate is released before the list is cleared and dropped.
		if (coordonnees != null)
		{
			for (WDGglCoordonnee vCoordonnee : coordonnees)
			{
				vCoordonnee.release();
			}
			coordonnees.clear();
			coordonnees = null;
		}
	}

	@Override
	protected WDGglCoordonnee createElement()
	{
		return new WDGglCoordonnee();
	}
	
	@Override
	public List<WDGglCoordonnee> getList()
	{
		return coordonnees;
	}
	
	@Override
	public void initList()
	{
		coordonnees = new LinkedList<WDGglCoordonnee>();
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public Class getElementClass()
	{
		return WDGglCoordonnee.class;
	}

	@Override
	public int getElementType()
	{
		return 2050;
	}
}
