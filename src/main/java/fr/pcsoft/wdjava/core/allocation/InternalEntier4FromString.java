package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalEntier4FromString extends WDEntier4 {
  InternalEntier4FromString(String _value) {
    super(_value);
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
