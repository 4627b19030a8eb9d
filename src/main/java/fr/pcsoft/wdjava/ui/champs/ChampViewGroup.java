package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;

/**
 * The view of a control that holds controls, placed in it at absolute positions.
 */
public class ChampViewGroup extends ChampAbsoluteLayout
{
	public ChampViewGroup(Context context)
	{
		super(context);
	}
}
