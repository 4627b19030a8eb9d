package fr.pcsoft.wdjava.ui.pulltorefresh;

import android.content.Context;

/**
 * The pull-to-refresh view of a looper: its header is the default progress wheel, in the looper's colour.
 */
public class DefaultRefreshView extends PullToRefreshLayout
{
	private final int couleur;

	/** @param couleur the wheel's colour (an Android colour) */
	public DefaultRefreshView(Context context, int couleur)
	{
		super(context);
		this.couleur = couleur;
	}

	@Override
	protected HeaderView createHeaderView(Context context)
	{
		return new DefaultHeaderView(context, couleur);
	}
}
