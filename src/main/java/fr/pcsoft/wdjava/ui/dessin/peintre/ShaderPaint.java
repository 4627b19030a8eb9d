/*
 * Shader fill: apply installs the shader and alpha on the shared paint, and release frees the
 * shader once and nulls it so repeat calls do nothing.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Gestion du remplissage par <i>shader</i>
 */
class ShaderPaint
  extends AbstractAlphaPaint {

  private fr.pcsoft.wdjava.ui.dessin.shader.DrawingShader shader = null;

  @Override
  public void release() {
    if (shader != null) {
      shader.release();
      shader = null;
    }
  }

  @Override
  public void apply() {
    paintContext.paint.setShader(shader);
    paintContext.paint.setAlpha(alpha);
  }

  @Override
  public boolean isTransparent() {
    // Never reported transparent, whatever the alpha.
    return false;
  }

  public ShaderPaint(PaintContext context, fr.pcsoft.wdjava.ui.dessin.shader.DrawingShader shader) {
    super(context);
    this.shader = shader;
  }

}
