package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDProcedure;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalProcedure extends WDProcedure {
  InternalProcedure() {
    super();
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
