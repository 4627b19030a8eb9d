/*
 * Base for fill paints that share a PaintContext and keep an opacity from 0 to 255, starting fully
 * opaque.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

abstract class AbstractAlphaPaint
  implements AlphaPaint {

  final PaintContext paintContext;

  protected int alpha;

  AbstractAlphaPaint(PaintContext context) {
    paintContext = context;
    alpha = 255;
  }

  @Override
  public void setAlpha(int a) {
    alpha = Math.min(Math.max(0, a), 255);
  }

  @Override
  public int getAlpha() {
    return alpha;
  }

}
