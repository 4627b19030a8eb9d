package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalEntier4FromInt extends WDEntier4 {
  /**
   * Construction d'un nouvel entier assimilé à une variable interne
   */
  InternalEntier4FromInt(int _value) {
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
