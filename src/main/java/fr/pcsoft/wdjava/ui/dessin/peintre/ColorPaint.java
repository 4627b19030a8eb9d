/*
 * Solid-color fill: apply writes the color, then the alpha, into the shared paint and clears any
 * shader so an earlier gradient cannot override the color.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

class ColorPaint
  extends AbstractAlphaPaint
  implements ColorSource
{
	private int color = 0;

	@Override
	public int getColor()
	{
		return color;
	}

  @Override
  public void apply()
  {
    paintContext.paint.setColor(color);
    paintContext.paint.setAlpha(alpha);
    paintContext.paint.setShader(null);
  }

  @Override
  public boolean isTransparent()
  {
    // Transparent when either the color's own alpha or the paint alpha is zero.
    return 0 == fr.pcsoft.wdjava.ui.color.ColorUtils2.getAlpha(color)
            || 0 == alpha;
  }

	@Override
	public void release()
	{
	}

  public ColorPaint(PaintContext paintContext, int color, int a)
  {
    super(paintContext);
    this.color = color;
    this.alpha=a;
  }

  public ColorPaint(PaintContext paintContext, int color)
  {
    super(paintContext);
    this.color = color;
  }
}
