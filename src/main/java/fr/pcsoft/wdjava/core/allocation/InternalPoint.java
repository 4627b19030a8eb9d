package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDPoint;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalPoint extends WDPoint {
  InternalPoint() {
    super();
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
