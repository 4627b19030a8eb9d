/*
 * Drawing surface for native callers: it builds a bitmap canvas, fills rectangles given as byte
 * arrays, and wraps the bitmap as an image. One PaintState is created lazily and reused across
 * fillRect calls, and dispose releases both the context and that state.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Color;

import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.dessin.WDImageJNI;

public class WDPeintreJNI
  extends PaintContext {

  private PaintState brush = null;

  public final void dispose() {
    super.release();
    if (null != brush) {
      brush.release();
      brush = null;
    }
  }

  /**
   * remplis un rectangle donné
   */
  public final void fillRect(byte[] iCouleurFond, byte[] iCouleur, byte[] r) {
    if (null == brush) {
      brush = new PaintState();
    }

    brush.setFillPaint(iCouleurFond, this);
    brush.setStrokePaint(iCouleur, this);

    fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.Rect rect = new fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.Rect(r);
    drawRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), brush);
  }

  /**
   *
   * @param w
   *          int
   * @param h
   *          int
   * @param bits
   *          int
   */
  public WDPeintreJNI(int w, int h, int bits) {
    // Color.TRANSPARENT has zero alpha, so create leaves the bitmap unfilled; only 32 bits gives
    // ARGB_8888, other depths RGB_565.
    super(BitmapCanvas.create(w, h, 160, Color.TRANSPARENT, bits == 32), false);
  }

  /**
   * genere une image
   *
   * @return WDImageJNI
   */
  public final WDImageJNI createImage() throws WDJNIException {
    WDImageJNI ret = null;
    if (canvasHolder instanceof BitmapCanvas) {
      BitmapCanvas c = (BitmapCanvas) canvasHolder;
      ret = new WDImageJNI(new BitmapPicture(c.getBitmap()));
    }
    // Stays null when the holder is not a BitmapCanvas.
    return ret;
  }

}
