package fr.pcsoft.wdjava.ui.pulltorefresh;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.ui.utils.UnitConverter;

/**
 * The header shown when no internal window is given: a progress wheel that fills as the content is pulled and
 * turns while it refreshes.
 */
class DefaultHeaderView extends FrameLayout implements HeaderView
{
	private final int hauteurStandard = UnitConverter.toPixels(56, 2);
	private ProgressBar roue;

	DefaultHeaderView(Context context)
	{
		this(context, 0);
	}

	/** @param couleur the wheel's colour (an Android colour, 0 for the theme's) */
	DefaultHeaderView(Context context, int couleur)
	{
		super(context);
		roue = new ProgressBar(context);
		roue.setMax(hauteurStandard);
		if (couleur != 0)
		{
			roue.setIndeterminateTintList(ColorStateList.valueOf(couleur));
			roue.setProgressTintList(ColorStateList.valueOf(couleur));
		}
		int taille = hauteurStandard * 2 / 3;
		addView(roue, new LayoutParams(taille, taille, Gravity.CENTER));
	}

	@Override
	public View getView()
	{
		return this;
	}

	@Override
	public int getStandardViewHeight()
	{
		return hauteurStandard;
	}

	@Override
	public void onPullToRefresh()
	{
		roue.setIndeterminate(false);
	}

	@Override
	public void onReleaseToRefresh()
	{
		roue.setIndeterminate(false);
		roue.setProgress(hauteurStandard);
	}

	@Override
	public void onRefreshing()
	{
		roue.setIndeterminate(true);
	}

	@Override
	public void onHeightChangedWhilePulling(int hauteur, int ancienneHauteur)
	{
		roue.setProgress(Math.min(hauteur, hauteurStandard));
	}

	@Override
	public void release()
	{
		removeAllViews();
		roue = null;
	}

	final ProgressBar getRoue()
	{
		return roue;
	}
}
