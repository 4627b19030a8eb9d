/*
 * RecyclerView for the zone. In display mode 1, when its bounds change, it updates the zone's grid
 * layout manager before the normal layout runs.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

final class GridRecyclerView
  extends RecyclerView
{
  public GridRecyclerView( WDZoneRepeteeEx zoneRepetee,  Context context)
  {
    super(context);
    zone = zoneRepetee;
  }
  
  @Override
  protected void onLayout( boolean changed,  int left,  int top,  int right,  int bottom) {
    if ((zone.displayMode == 1) && (changed)) {
      ZRLayoutManager layoutManager = (ZRLayoutManager)zone.layoutManager;
      // The span count is the pixel width, so left 0 and right 720 gives 720. Rows are rebuilt
      // before the new count is set, and the item-view cache is then sized to the largest row.
      int spanCount = right - left;
      if ((spanCount > 0) && (spanCount != layoutManager.getSpanCount())) {
        layoutManager.rebuildRows();
        layoutManager.setSpanCount(spanCount);
        zone.recyclerView.setItemViewCacheSize(layoutManager.getMaxRowSize());
      }
    }
    
    super.onLayout(changed, left, top, right, bottom);
  }
  
  final void prepareSpans() {
  }
  
  final WDZoneRepeteeEx zone;
}
