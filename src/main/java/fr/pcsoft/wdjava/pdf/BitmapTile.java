/*
 * Holds one rectangle of a PDF page together with the bitmap rendered for it, the page index, a
 * visibility flag and a rotation value. A bitmap is attached through setBitmap, read back through
 * getBitmap and released with recycleBitmap. Releasing clears the field, so hasBitmap reports
 * false again and a new bitmap may be set. getSliceRect returns the same rectangle as getBounds.
 */
package fr.pcsoft.wdjava.pdf;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

public final class BitmapTile {
   private int pageIndex;
   private WDGraphicObjects.RectF bounds;
   private boolean visible;
   /**
    * Null until setBitmap is called, and null again after recycleBitmap; hasBitmap tests exactly
    * this.
    */
   private Bitmap bitmap = null;
   private int rotation;
   private static final String tag = decodeChars(stringToChars(""));

  // Decodes a string by XOR with a rolling five-character key.
  private static String decodeChars(char[] chars) {
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         char key;
         switch(index % 5) {
         case 0:
            key = 28;
            break;
         case 1:
            key = '\r';
            break;
         case 2:
            key = '!';
            break;
         case 3:
            key = 'M';
            break;
         case 4:
            key = 19;
            break;
         default:
            key = 19;
         }

         chars[index] = (char)(key ^ current);
      }

      return (new String(chars)).intern();
   }

   private static char[] stringToChars(String value) {
      char[] chars = value.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 19;
      }

      return chars;
   }

   public final boolean hasBitmap() {
      return this.bitmap != null;
   }

   public final void setBitmap(Bitmap bitmap) {
      // Only a debug assertion guards against attaching a second bitmap. Callers should call
      // recycleBitmap first so that the previous bitmap's memory is freed before the reference is
      // replaced.
      DebugLog.assertFalse(this.hasBitmap(), tag);
      this.bitmap = bitmap;
   }

   public BitmapTile(int pageIndex, WDGraphicObjects.RectF bounds, boolean visible, int rotation) {
      this.pageIndex = pageIndex;
      this.bounds = bounds;
      this.visible = visible;
      this.rotation = rotation;
   }

   public final void recycleBitmap() {
      Bitmap bitmap = this.bitmap;
      if(bitmap != null) {
         // Frees the bitmap's pixel memory. The field is then nulled so that later getBitmap calls
         // return null instead of a recycled bitmap.
         bitmap.recycle();
         this.bitmap = null;
      }

   }

   public final int getPageIndex() {
      return this.pageIndex;
   }

   public boolean isVisible() {
      return this.visible;
   }

   public Bitmap getBitmap() {
      return this.bitmap;
   }

   public final void setRotation(int rotation) {
      this.rotation = rotation;
   }

   public final int getRotation() {
      return this.rotation;
   }

   public final WDGraphicObjects.RectF getBounds() {
      return this.bounds;
   }

   public final WDGraphicObjects.RectF getSliceRect() {
      return getBounds();
   }

   /** Order of the tile in its page's rendering (the cache keeps tiles in that order). */
   public final int getPosition() {
      return getRotation();
   }
}
