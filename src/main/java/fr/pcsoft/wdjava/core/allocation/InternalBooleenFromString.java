package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDBooleen;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalBooleenFromString extends WDBooleen {
  InternalBooleenFromString(String _value) {
    super(_value);
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
