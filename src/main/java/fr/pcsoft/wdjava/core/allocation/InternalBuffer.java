package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDBuffer;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalBuffer extends WDBuffer {
  InternalBuffer() {
    super();
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
