package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDRectangle;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalRectangle extends WDRectangle {
  InternalRectangle() {
    super();
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
