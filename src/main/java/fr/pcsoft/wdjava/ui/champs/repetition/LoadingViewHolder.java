package fr.pcsoft.wdjava.ui.champs.repetition;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * The holder of the "load more rows" view shown after the last row of a looper over a RecyclerView.
 */
class LoadingViewHolder extends RecyclerView.ViewHolder
{
	final RepeteeExAdapter adapter;

	LoadingViewHolder(RepeteeExAdapter adapter, View vue)
	{
		super(detacher(vue));
		this.adapter = adapter;
	}

	private static View detacher(View vue)
	{
		if (vue.getParent() != null)
		{
			((ViewGroup) vue.getParent()).removeView(vue);
		}
		return vue;
	}
}
