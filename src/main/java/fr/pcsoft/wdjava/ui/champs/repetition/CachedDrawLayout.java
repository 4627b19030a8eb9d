/*
 * Draws its children normally, except when the owning view's zone uses cached double buffering and
 * the renderer's cache already reports its content as drawn, in which case the whole child draw is
 * skipped.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Canvas;

import fr.pcsoft.wdjava.ui.cache.RepetitionCache;
import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;
import fr.pcsoft.wdjava.ui.champs.RenderingMode;

class CachedDrawLayout
  extends ChampAbsoluteLayout
{
  @Override
  protected void dispatchDraw(Canvas canvas)
  {
    // The renderer is read again on every draw, so a change of renderer applies from the next
    // frame; only a CachedRepetitionRenderer has a cache to check.
    WDAbstractZRRenderer renderer = owner.renderer.zone.getRenderer();
    // Skip drawing when the cache already holds the rendered content
    if ((owner.renderer.zone.getRenderingMode() == RenderingMode.DOUBLE_BUFFERING_WITH_CACHE) && (renderer instanceof CachedRepetitionRenderer))
    {
      RepetitionCache cache = ((CachedRepetitionRenderer)renderer).getCache();
      if ((cache != null) && (cache.isDrawn())) {
        return;
      }
    }
    super.dispatchDraw(canvas);
  }
  
  CachedDrawLayout( CachedRepetitionView holder,  Context context)
  {
    super(context);
    owner = holder;
  }

  final CachedRepetitionView owner;
}
