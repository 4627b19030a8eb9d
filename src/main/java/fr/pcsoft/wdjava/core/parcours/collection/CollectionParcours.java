package fr.pcsoft.wdjava.core.parcours.collection;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;

public class CollectionParcours extends IndexedParcours {
  protected ObjetCollection collection = null;

  @Override
  public void release() {
    super.release();
    collection=null;
  }

  /**
   * Constructeur.
   * 
   * @param p_colection
   *          une collection à parcourir
   * @param p_variable
   *          une variable où mettre les valeurs du parcours
   * @param p_variableCompteur
   *          une variable qui va contenir l'index pendant le parcours
   */
  public CollectionParcours(ObjetCollection p_colection, WDObjet p_variable, WDObjet p_variableCompteur,WDObjet p_valeurNulle, boolean p_bInverse, boolean p_bRegex) {
    super(p_variable, p_variableCompteur, p_valeurNulle, null, p_bInverse, p_bRegex);
    collection = p_colection;
  }

  @Override
  public int getCount() {
    return (int) collection.getNbElements();
  }

  @Override
  public final WDObjet getSource() {
    return (WDObjet) collection;
  }

  @Override
  public WDObjet getElementAt(int p_index) {
    return this.collection.getElement(p_index);
  }
}
