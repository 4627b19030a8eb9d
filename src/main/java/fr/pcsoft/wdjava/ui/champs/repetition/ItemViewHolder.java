package fr.pcsoft.wdjava.ui.champs.repetition;

import android.support.v7.widget.RecyclerView;

/**
 * The holder of a row's view in a looper over a RecyclerView.
 */
class ItemViewHolder extends RecyclerView.ViewHolder
{
	final WDZoneRepeteeEx zone;

	ItemViewHolder(WDZoneRepeteeEx zone, WDAbstractZRRenderer.AbstractRepetitionView vue)
	{
		super(vue);
		this.zone = zone;
	}

	final WDAbstractZRRenderer.AbstractRepetitionView getRepetitionView()
	{
		return (WDAbstractZRRenderer.AbstractRepetitionView) itemView;
	}
}
