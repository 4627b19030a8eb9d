package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalBooleenFromObjet extends WDBooleen {
  InternalBooleenFromObjet(WDObjet _value) {
    super(_value);
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
