package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier8;

/**
 * Classe représentant une variable entier 8 interne
 */
final class InternalEntier8FromLong extends WDEntier8 {
  /**
   * Construction d'une variable interne via une valeur fournie
   */
  InternalEntier8FromLong(long _value) {
    super(_value);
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
