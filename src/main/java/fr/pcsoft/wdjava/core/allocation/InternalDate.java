package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDDate;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalDate extends WDDate {
  InternalDate() {
    super();
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
