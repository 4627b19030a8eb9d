/*
 * Passes every list scroll on to the zone, together with the last state reported by
 * onScrollStateChanged, which is idle at first. In direct-access mode, when the first visible item
 * differs from the zone's scrollOffset, it asks the binding to load by the new and old first
 * positions, each divided by the items per row. For example, with 4 items per row, item 12 gives
 * 3. The item model's listener is detached during the load, and the model is flushed afterwards.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.widget.AbsListView;

import fr.pcsoft.wdjava.core.navigation.AccessMode;

public final class RepeteeScrollListener implements AbsListView.OnScrollListener {
    private int scrollState;
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.zone.binding != null && this.zone.binding.getAccessMode() == AccessMode.DIRECT_ACCESS
                && firstVisibleItem != this.zone.scrollOffset) {
            this.zone.itemModel.setListener(null);
            try {
                if (this.zone.binding.isReady()) {
                    this.zone.binding.loadRange(firstVisibleItem / this.zone.getMaxItemCountPerRow(), this.zone.scrollOffset / this.zone.getMaxItemCountPerRow());
                }
            } finally {
                this.zone.itemModel.setListener(this.zone);
            }
            this.zone.itemModel.flush();
        }
        this.zone.onScroll(firstVisibleItem, visibleItemCount, totalItemCount, this.scrollState);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        this.scrollState = state;
    }
    
    final WDZoneRepetee zone;

    public RepeteeScrollListener(WDZoneRepetee container) {
        super();
        this.scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
        this.zone = container;
    }    

}
