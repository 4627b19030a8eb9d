package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDNumerique;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalNumerique extends WDNumerique {
  /**
   * Construction d'un nouveau numérique assimilé à une variable interne
   */
  InternalNumerique() {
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
