package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Canvas;

public class CanvasHolder
  implements Releasable {
  private Canvas canvas = null;

  /**
   * Initialise le conteneur d'un {@link Canvas}
   *
   * @param iCanvas
   *          le canevas associe
   */
  public CanvasHolder(Canvas iCanvas) {
    canvas = iCanvas;
  }


  /**
   * @return le canvas
   */
  public final Canvas getCanvas() {
    return canvas;
  }

  @Override
  public void release() {
    canvas = null;
  }
}
