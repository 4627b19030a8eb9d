package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDBooleen;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalBooleen extends WDBooleen {
  InternalBooleen() {
    super();
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
