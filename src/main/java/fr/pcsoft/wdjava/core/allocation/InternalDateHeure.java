package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDDateHeure;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalDateHeure extends WDDateHeure {
  InternalDateHeure() {
    super();
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
