package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Interface destinée à la gestion de la libération de ressources.
 */
public interface Releasable {

  /**
   * Libère la ressource occupée par l'objet
   */
  void release();

}
