package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier8;

/**
 * Classe représentant une variable entier 8 interne
 */
final class InternalEntier8FromString extends WDEntier8 {
  /**
   * Construction d'une variable interne via une chaîne
   */
  InternalEntier8FromString(String _value) {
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
