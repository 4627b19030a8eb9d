/*
 * Stroke settings are pushed onto the shared paint of a PaintContext. The constructor builds any
 * dash effect once, scaled by the context. start copies every setting onto the paint and clears
 * the shader, and finish removes the path effect again, so start must precede drawing and finish
 * follow it.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

/**
 * Gestion du style de trait
 */
class StrokeStyle
  extends AbstractAlphaStroke {
  private static final String debugMessage = decryptChars(toKeyChars(""));
  protected double width = 1.0;
  protected LineCap cap = LineCap.ROUNDED;
  protected DashStyle dashStyle = DashStyle.CONTINUOUS;
  protected LineJoin join = LineJoin.MITER;
  protected float miterLimit = 10;
  protected PathEffect pathEffect = null;

  @Override
  public void start() {
    // The cap ordinal goes through StyleEnumMaps.capMap: 1 gives BUTT, 2 ROUND, and 3 or any other
    // value SQUARE; the join switch below follows the same pattern with BEVEL, ROUND and MITER.
    switch (StyleEnumMaps.capMap[cap.ordinal()]) {
      case 1:
        paintContext.paint.setStrokeCap(Paint.Cap.BUTT);
        break;
      case 2:
        paintContext.paint.setStrokeCap(Paint.Cap.ROUND);
        break;
      case 3:
      default:
        paintContext.paint.setStrokeCap(Paint.Cap.SQUARE);
        break;
    }

    switch (StyleEnumMaps.joinMap[join.ordinal()]) {
      case 1:
        paintContext.paint.setStrokeJoin(Paint.Join.BEVEL);
        break;
      case 2:
        paintContext.paint.setStrokeJoin(Paint.Join.ROUND);
        break;
      case 3:
      default:
        paintContext.paint.setStrokeJoin(Paint.Join.MITER);
        break;

    }

    // une epaisseur inferieure ou egale a 1 donne un trait fin (largeur 0)
    double scale = width;
    // Example: a width of 0.5 becomes 0 before scaling, while 2.5 goes to paintContext.scale as
    // is.
    if (1 >= scale) {
      scale = 0;
    }

    paintContext.paint.setStrokeWidth(paintContext.scale(scale));

    paintContext.paint.setStrokeMiter(miterLimit);
    paintContext.paint.setPathEffect(pathEffect);
    // Clearing the shader keeps a fill shader left on the shared paint from colouring the stroke.
    paintContext.paint.setShader(null);

    paintContext.paint.setAlpha(alpha);
  }

  @Override
  public double getScale() {
    return width;
  }

  @Override
  public LineCap getFont() {
    return cap;
  }

  @Override
  public DashStyle getTransform() {
    return dashStyle;
  }

  @Override
  public LineJoin getBrush() {
    return join;
  }

  @Override
  public void finish() {
    // Clears the dash so later drawing through the same paint is not dashed.
    paintContext.paint.setPathEffect(null);
  }

  public StrokeStyle(PaintContext context, double iWidth) {
    super(context);
    this.width = iWidth;
  }

  public StrokeStyle(PaintContext context, double iWidth, LineCap cap, LineJoin join, float miterLimit, DashStyle dash) {
    super(context);
    // création du style de du stylo
    this.width = iWidth;
    this.cap = cap;
    this.join = join;
    this.miterLimit = miterLimit;
    this.dashStyle = dash;

    // calcul des dasheffect
    switch (StyleEnumMaps.dashMap[this.dashStyle.ordinal()]) {
      case 1:
        pathEffect = new DashPathEffect(new float[]{paintContext.scale(18.0),
                paintContext.scale(6.0)}, 0.0f);
        break;
      case 2:
        pathEffect = new DashPathEffect(new float[]{paintContext.scale(3.0),
                paintContext.scale(6.0)}, 0.0f);
        break;
      case 3:
        pathEffect = new DashPathEffect(new float[]{paintContext.scale(3.0),
                paintContext.scale(3.0)}, 0.0f);
        break;
      case 4:
        pathEffect = new DashPathEffect(new float[]{paintContext.scale(9.0),
                paintContext.scale(6.0), paintContext.scale(3.0), paintContext.scale(6.0)}, 0.0f);
        break;
      case 5:
        pathEffect = new DashPathEffect(new float[]{paintContext.scale(9.0),
                paintContext.scale(3.0), paintContext.scale(3.0), paintContext.scale(3.0), paintContext.scale(3.0), paintContext.scale(3.0)}, 0.0f);
        break;
      case 7:
      case 6:
        break;
      default:
        fr.pcsoft.wdjava.core.debug.DebugLog.error(debugMessage);
        break;
    }

  }

  private static String decryptChars(char[] chars) {
    // XORs each character in place with one of five values picked by its index modulo 5, then
    // returns the interned string.
    for (int i = 0, j = chars.length; j > i; i++) {
      int m = i % 5;
      chars[i] ^= (char) (m == 0 ? 65 : m == 1 ? 72 : m == 2 ? 51 : m == 3 ? 57 : 26);
    }
    return new String(chars).intern();
  }

  private static char[] toKeyChars(String text) {
    char[] keyChars;
    keyChars = text.toCharArray();
    // Only a one-character text has that character XORed with 26 first.
    if (1 == keyChars.length) {
      keyChars[0] ^= 26;
    }
    return keyChars;
  }

}
