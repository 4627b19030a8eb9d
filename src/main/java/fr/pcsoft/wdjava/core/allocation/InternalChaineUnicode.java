package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalChaineUnicode extends WDChaineU {
  InternalChaineUnicode(String _value) {
    super(_value);
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
