package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.ui.dessin.peintre.Picture;

/**
 * Cette interface décrit un fournisseur d'image.
 *
 */
public interface PainterProvider
{
  /**
   * Retourne l'image.
   *
   * @return la picture utilisable pour la rendre.
   */
  Picture getPicture();

  /** The image (the name the widget's image uses). */
  default Picture getPeintre()
  {
    return getPicture();
  }
}
