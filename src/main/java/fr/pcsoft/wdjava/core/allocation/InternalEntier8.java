package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier8;

/**
 * Classe représentant une variable entier 8 interne
 */
final class InternalEntier8 extends WDEntier8 {
  /**
   * Construction d'une variable interne par défaut
   */
  InternalEntier8() {
    super();
  }

  /**
   * Indique si cette classe définit une variable interne ou classique
   *
   * @return true si elle représente une variable interne, false sinon
   */
  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
