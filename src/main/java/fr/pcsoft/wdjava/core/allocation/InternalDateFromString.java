package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDDate;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalDateFromString extends WDDate {
  InternalDateFromString(String _value) {
    super(_value);
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
