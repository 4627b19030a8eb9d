package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDBuffer;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalBufferFromString extends WDBuffer {
  InternalBufferFromString(String _value) {
    super(_value);
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
