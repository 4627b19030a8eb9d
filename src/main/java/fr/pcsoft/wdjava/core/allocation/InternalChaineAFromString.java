package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDChaineA;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalChaineAFromString extends WDChaineA {
  /**
   * Construction d'une chaîne interne via une chaîne
   */
  InternalChaineAFromString(String _value) {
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
