package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDHeure;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalHeureFromString extends WDHeure {
  /**
   * Construction d'une nouvelle heure assimilée à une variable interne
   */
  InternalHeureFromString(String _value) {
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
