package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier1;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalEntier1FromString extends WDEntier1 {
  InternalEntier1FromString(String _value) {
    super(_value);
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
