package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDDateHeure;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalDateHeureFromString extends WDDateHeure {
  InternalDateHeureFromString(String _value) {
    super(_value);
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
