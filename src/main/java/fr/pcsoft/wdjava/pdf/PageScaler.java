/*
 * Turns native page sizes into displayed sizes for one layout pass, according to a fit mode. The
 * constructor fits the layout's widest and tallest pages to the target area and derives widthRatio
 * and heightRatio from them. scaleSize then applies those ratios to each page and passes the
 * result through fitSize, which rounds the derived dimension down. layoutPages reads widestSize
 * and tallestSize for centring and for the layout extents.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

final class PageScaler {
   WDGraphicObjects.SizeF widestSize;
   WDGraphicObjects.SizeF tallestSize;
   private FitMode scaleMode;
   private float widthRatio;
   private float heightRatio;
   final PageLayout layout;

   PageScaler(PageLayout layout, FitMode scaleMode, int targetWidth, int targetHeight) {
      this.layout = layout;
      this.scaleMode = scaleMode;
      // Cases are values from FitModeMap.ordinalMap. In fitSize, case 1 keeps native sizes, case 3
      // fits to the height, case 4 fits within both limits, and anything else fits to the width.
      switch(FitModeMap.ordinalMap[this.scaleMode.ordinal()]) {
         case 1:
            this.widestSize = this.fitSize(layout.widestPage, targetWidth, targetHeight);
            // heightRatio keeps its default of 0 here; this has no effect because case 1 of
            // fitSize ignores both limits.
            this.widthRatio = 1.0F;
            this.tallestSize = this.fitSize(layout.tallestPage, targetWidth, targetHeight);
            break;
         case 3:
            this.tallestSize = this.fitSize(layout.tallestPage, 0.0F, targetHeight);
            // Example: a target height of 1000 and a tallest page 800 high give heightRatio 1.25.
            // widestSize then uses the same ratio, and widthRatio stays 0, which case 3 of fitSize
            // ignores.
            this.heightRatio = this.tallestSize.getHeight() / layout.tallestPage.getHeight();
            this.widestSize = this.fitSize(layout.widestPage, 0.0F, layout.widestPage.getHeight() * this.heightRatio);
            break;
         case 4:
            // Scale at which the widest page fits the target box. The tallest page is then fitted
            // at its own width times that scale, within the target height. The resulting height
            // ratio drives the widest page again, so both pages share one vertical scale.
            float widthBasedScale = this.fitSize(layout.widestPage, targetWidth, targetHeight).getWidth() / layout.widestPage.getWidth();
            this.tallestSize = this.fitSize(layout.tallestPage, layout.tallestPage.getWidth() * widthBasedScale, targetHeight);
            this.heightRatio = this.tallestSize.getHeight() / layout.tallestPage.getHeight();
            this.widestSize = this.fitSize(layout.widestPage, targetWidth, layout.widestPage.getHeight() * this.heightRatio);
            this.widthRatio = this.widestSize.getWidth() / layout.widestPage.getWidth();
            break;
         default:
            // The widest page fills targetWidth. For example, a width of 600 over a native width
            // of 1200 gives widthRatio 0.5, and the tallest page is fitted to its native width
            // times 0.5.
            this.widestSize = this.fitSize(layout.widestPage, targetWidth, 0.0F);
            this.widthRatio = this.widestSize.getWidth() / layout.widestPage.getWidth();
            this.tallestSize = this.fitSize(layout.tallestPage, layout.tallestPage.getWidth() * this.widthRatio, 0.0F);
      }

   }

   private WDGraphicObjects.SizeF fitSize(WDGraphicObjects.Size pageSize, float maxWidth, float maxHeight) {
      float pageWidth = pageSize.getWidth();
      float pageHeight = pageSize.getHeight();
      switch(FitModeMap.ordinalMap[this.scaleMode.ordinal()]) {
         case 1:
            return new WDGraphicObjects.SizeF(pageWidth, pageHeight);
         case 3: {
            // The width follows from the height through the page's aspect ratio, rounded down. A
            // height of 1000 on a 600x800 page gives floor(1000 / (800 / 600)) = 750.
            float scaledWidth = (float)Math.floor(maxHeight / (pageHeight / pageWidth));
            float scaledHeight = maxHeight;
            return new WDGraphicObjects.SizeF(scaledWidth, scaledHeight);
         }
         case 4: {
            float aspectRatio = pageWidth / pageHeight;
            float fittedHeight = (float)Math.floor(maxWidth / aspectRatio);
            float fittedWidth = maxWidth;
            // If the width-driven height overflows, the fit switches to height-driven. A 600x800
            // page in a 600x500 box first gets height 800, which exceeds 500, so the width becomes
            // floor(0.75 * 500) = 375 and the height 500.
            if(fittedHeight > maxHeight) {
               fittedWidth = (float)Math.floor(aspectRatio * maxHeight);
               fittedHeight = maxHeight;
            }

            return new WDGraphicObjects.SizeF(fittedWidth, fittedHeight);
         }
         default: {
            float scaledHeight = (float)Math.floor(maxWidth / (pageWidth / pageHeight));
            float scaledWidth = maxWidth;
            return new WDGraphicObjects.SizeF(scaledWidth, scaledHeight);
         }
      }
   }

   public WDGraphicObjects.SizeF scaleSize(WDGraphicObjects.Size pageSize) {
      // A page with a zero or negative dimension gets a 0x0 size, which avoids dividing by zero in
      // fitSize.
      return pageSize.getWidth() > 0 && pageSize.getHeight() > 0 ? this.fitSize(pageSize, pageSize.getWidth() * this.widthRatio, pageSize.getHeight() * this.heightRatio) : new WDGraphicObjects.SizeF(0.0F, 0.0F);
   }
}
