package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier2;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalEntier2FromObjet extends WDEntier2 {
  InternalEntier2FromObjet(WDObjet _value) {
    super(_value);
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
