package fr.pcsoft.wdjava.ui.champs.pdf;

import fr.pcsoft.wdjava.pdf.PageLayout;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.util.List;

/**
 * Stores the text rectangles of a character range on a single page.  The
 * list is computed lazily from a {@link PageLayout}.
 */
class PageTextRegions {

   int pageIndex;

   int startOffset;

   int endOffset;

   int extent;

   List<WDGraphicObjects.RectF> regions;

   public PageTextRegions(int pPageIndex, int pStartOffset, int pEndOffset, int pExtent) {
      super();
      pageIndex = pPageIndex;
      startOffset = pStartOffset;
      endOffset = pEndOffset;
      extent = pExtent;
   }

   public final List<WDGraphicObjects.RectF> getRegions(PageLayout pRenderer) {
      if (regions == null)
         regions =
            pRenderer.getPage(pageIndex).getTextRects(startOffset, endOffset);

      return regions;
   }
}
