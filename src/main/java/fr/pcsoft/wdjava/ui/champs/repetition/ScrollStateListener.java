/*
 * Relays RecyclerView scrolling to the repeated zone. Each scroll event passes on the first
 * visible element, the child count, the layout manager's item count and the last state recorded by
 * onScrollStateChanged.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.support.v7.widget.RecyclerView;

class ScrollStateListener extends RecyclerView.OnScrollListener {
	final WDZoneRepeteeEx repetee;

	/**
	 * Starts idle, so scroll events that arrive before any state change report idle.
	 */
	int scrollState = RecyclerView.SCROLL_STATE_IDLE;

	ScrollStateListener(WDZoneRepeteeEx repetee) {
		super();
		this.repetee = repetee;
	}

	@Override
	public void onScrolled(RecyclerView view, int dx, int dy) {
		// La scroll view vient d'être déplacée
		// Notifie le répétée du défilement
		int visibleItemCount = view.getChildCount();
		int firstVisibleElement = repetee.getFirstVisibleElement();
		int totalItemCount = view.getLayoutManager().getItemCount();

		repetee.onScroll( firstVisibleElement, visibleItemCount, totalItemCount, scrollState );
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		// Kept here so the next onScrolled call can pass it to onScroll.
		this.scrollState = newState;
	}
}
