package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalChaineUFromStringCopy extends WDChaineU {
  /**
   * Construction d'une nouvelle chaîne assimilée à une variable interne
   */
  InternalChaineUFromStringCopy(String _value) {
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
