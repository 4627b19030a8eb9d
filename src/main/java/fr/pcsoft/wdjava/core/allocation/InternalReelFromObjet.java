package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDReel;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalReelFromObjet extends WDReel {
  InternalReelFromObjet(WDObjet _value) {
    super(_value);
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
