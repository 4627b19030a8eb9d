package fr.pcsoft.wdjava.ui.pulltorefresh;

import android.view.View;

/**
 * The header a pull-to-refresh view shows above its content while it is pulled and while it refreshes.
 */
public interface HeaderView
{
	View getView();

	/** The header's height when it is fully shown (pulling beyond it refreshes on release). */
	int getStandardViewHeight();

	void onPullToRefresh();

	void onReleaseToRefresh();

	void onRefreshing();

	void onHeightChangedWhilePulling(int hauteur, int ancienneHauteur);

	void release();
}
