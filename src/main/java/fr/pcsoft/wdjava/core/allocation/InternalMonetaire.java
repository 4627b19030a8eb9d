package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDMonetaire;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalMonetaire extends WDMonetaire {
  InternalMonetaire() {
    super();
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
