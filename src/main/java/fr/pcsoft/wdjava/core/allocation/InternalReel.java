package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDReel;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalReel extends WDReel {
  InternalReel() {
    super();
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
