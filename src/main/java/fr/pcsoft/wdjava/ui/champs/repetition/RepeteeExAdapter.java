/*
 * RecyclerView adapter for the extended repeating zone, in which positions map directly to zone
 * rows. While the zone is loading, one extra position at the end holds the zone's loading view. In
 * direct-access mode the count comes from the binding; otherwise it comes from the zone's model.
 * Row cells are created by the zone's renderer and filled by zone.renderItem. When layoutType is
 * 2, the loading cell is made full-span for a StaggeredGridLayoutManager.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.navigation.AccessMode;

class RepeteeExAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * An id is the position itself, so it follows the position rather than the row.
     */
    @Override
    public long getItemId(final int i) {
        return i;
    }

    /**
     * Example: 20 rows while loading gives 21, with the loading cell at position 20.
     */
    @Override
    public int getItemCount() {
        int iCount;
        if (this.zone.binding != null && this.zone.binding.getAccessMode() == AccessMode.DIRECT_ACCESS) {
            iCount = this.zone.binding.getCount();
        } else {
            iCount = this.zone.getModelItemCount();
        }
        if (this.zone.loadingState.isLoadingState()) {
            iCount++;
        }
        return iCount;
    }

    final WDZoneRepeteeEx zone;

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_LOADING = 2;

    RepeteeExAdapter(WDZoneRepeteeEx zone) {
        this.zone = zone;
    }

    public final boolean isLoadingPosition(int position) {
        return this.zone.loadingState.isLoadingState() && position == this.getItemCount() - 1;
    }



    @Override
    public int getItemViewType(int position) {
        if (isLoadingPosition(position)) {
            return TYPE_LOADING;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            return new LoadingViewHolder(this, this.zone.loadingView);
        } else {
            return new ItemViewHolder(this.zone, this.zone.renderer.creerVue(parent.getContext(), false));
        }
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        int viewType = getItemViewType(position);
        if (viewType == TYPE_ITEM) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            zone.renderItem(itemViewHolder.getRepetitionView(), position);
        } else if (viewType == TYPE_LOADING) {
            // Existing staggered params are switched to full span in place. Any other params are
            // replaced by staggered params of the same width and height, which are then made full
            // span.
            if ((zone.layoutType == 2)) {
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                if (params != null && params instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) params;
                    layoutParams.setFullSpan(true);
                } else {
                    ViewGroup.LayoutParams slp = new StaggeredGridLayoutManager.LayoutParams(params.width, params.height);
                    holder.itemView.setLayoutParams(slp);
                    ((StaggeredGridLayoutManager.LayoutParams)slp).setFullSpan(true);
                }
            }
        }
    }

    public final void reset() {

    }



    /**
     * @return true for the item that takes the whole width of the grid (the "load more rows" view)
     */
    public final boolean isFullWidthItem(int position) {
        return isLoadingPosition(position);
    }
}
