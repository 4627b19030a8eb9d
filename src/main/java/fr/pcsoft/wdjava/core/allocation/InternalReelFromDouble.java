package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDReel;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalReelFromDouble extends WDReel {
  InternalReelFromDouble(double _value) {
    super(_value);
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
