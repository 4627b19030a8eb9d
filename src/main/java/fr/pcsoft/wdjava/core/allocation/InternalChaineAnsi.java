package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDChaineA;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalChaineAnsi extends WDChaineA {
  InternalChaineAnsi(String _value) {
    super(_value);
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
