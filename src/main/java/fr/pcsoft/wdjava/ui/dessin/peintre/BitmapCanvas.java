package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BitmapCanvas
  extends CanvasHolder {

  /**
   * Image bitmap associe a ce canvas
   */
  private Bitmap bitmap = null;

  /**
   * Cree une image bitmap
   *
   * @param w
   *          large de l'image
   * @param h
   *          Hauteur de l'image
   * @param densityDpi
   *          densite de l'image
   * @param background
   *          couleur de fond
   * @param hasAlpha
   *          true si l'image a une interface alpha
   * @return any BitmapCanvas
   */
  public static final BitmapCanvas create(int w, int h, int densityDpi, int background, boolean hasAlpha) {
    Bitmap ret = Bitmap.createBitmap(w, h, hasAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
    ret.setDensity(densityDpi);
    if (0 < fr.pcsoft.wdjava.ui.color.ColorUtils2.getAlpha(background)) {
      Canvas t = new Canvas(ret);
      Paint backgroundPaint = new Paint();
      backgroundPaint.setColor(background);
      backgroundPaint.setStyle(Paint.Style.FILL);
      t.drawRect(0, 0, ret.getWidth(), ret.getHeight(), backgroundPaint);
    }
    return BitmapCanvas.fromBitmap(ret);
  }

  @Override
  public void release() {
    super.release();
    if (bitmap != null) {
      bitmap = null;
    }
  }

  /**
   * Creation d'un conteneur de bitmap.
   * <p>
   * Toutes les renderings de ce conteneur seront réalisées sur l'image incluse dans le {@link CanvasHolder} et pourront être finalement
   * contenue dans un objet plus général de type {@link Picture} via la méthode
   * {@link #toImage(boolean)}.
   *
   * @param bitmap
   *          le bitmap permantant
   * @return un Peintre
   */
  public static final BitmapCanvas fromBitmap(Bitmap bitmap) {
    bitmap = fr.pcsoft.wdjava.ui.utils.BitmapHelper.ensureMutable(bitmap);
    return new BitmapCanvas(new Canvas(bitmap), bitmap);
  }

  /**
   * @return true si l'image a une composante alpha
   */
  public final boolean hasAlpha() {
    return (null != bitmap && bitmap.hasAlpha());
  }

  /**
   * @return le conteneur de l'image chargee, ou null si elle n'a pu etre chargee
   */
  public static final BitmapCanvas fromFile(String imagesPath) {
    fr.pcsoft.wdjava.ui.image.ImageOptions options = new fr.pcsoft.wdjava.ui.image.ImageOptions();
    options.setMutable(true);
    Bitmap bmp = fr.pcsoft.wdjava.ui.image.ImageLoader.loadBitmap(imagesPath, options,
            fr.pcsoft.wdjava.core.application.ApplicationRuntime2.getInstance().getContext());
    if (null != bmp) {
      return fromBitmap(bmp);
    }
    return null;
  }


  /**
   * Initialise le conteneur d'une image {@link Bitmap}
   *
   * @param bitmap
   *          le Bitmap concerné
   */
  public BitmapCanvas(Canvas c, Bitmap bitmap) {
    super(c);
    this.bitmap = bitmap;
  }

  public final int getHeight() {
    return (int) ((null != bitmap) ? bitmap.getHeight() : 0);
  }

  public final int getBitDepth() {
    return (hasAlpha() ? 32 : 24);
  }

  public final Picture toImage(boolean shadowed) {
    return new BitmapPicture((shadowed)
                             ? fr.pcsoft.wdjava.ui.utils.BitmapHelper.copy(bitmap, -1, -1)
                             : bitmap);
  }

  /**
   * @return the Bitmap of the Canvas picture
   */
  public final Bitmap getBitmap() {
    return bitmap;
  }

  public final int getWidth() {
    return (int) ((null != bitmap) ? bitmap.getWidth() : 0);
  }
}
