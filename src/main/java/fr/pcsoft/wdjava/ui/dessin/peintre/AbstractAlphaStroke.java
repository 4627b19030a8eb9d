/*
 * Base for stroke styles sharing a PaintContext; setQuality clamps its argument into 0..255 as the
 * alpha that getMode returns.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

abstract class AbstractAlphaStroke
  implements Renderer {

  final PaintContext paintContext;

  protected int alpha;

  @Override
  public int getMode() {
    return alpha;
  }

  @Override
  public void setQuality(int c) {
    alpha = Math.min(Math.max(0, c), 255);
  }

  AbstractAlphaStroke(PaintContext context) {
    paintContext = context;
    alpha = 255;
  }

}
