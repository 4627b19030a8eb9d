/*
 * Fills the band layout from the fields of the rupture held by ruptureView when ChampZRLayout
 * first needs them. The constructor requires pRuptureView to be a RuptureHeaderView and uses its
 * renderer as the layout's owner.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;

class ChampZRLayoutDefault extends ChampZRLayout
{
	final AbstractRuptureView ruptureView; 

	@Override
	protected void populate()
	{
		fillChamps(ruptureView.rupture.getChampIterator());
	}
	
	ChampZRLayoutDefault(AbstractRuptureView pRuptureView, Context context)
	{
		super((RuptureRenderer) ((RuptureHeaderView) pRuptureView).renderer, context);
		ruptureView = pRuptureView;
	}

}
