package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDProcedure;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalProcedureFromString extends WDProcedure {
  InternalProcedureFromString(String _value) {
    super(_value);
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
