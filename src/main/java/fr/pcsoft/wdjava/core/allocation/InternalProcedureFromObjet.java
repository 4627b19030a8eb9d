package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDProcedure;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalProcedureFromObjet extends WDProcedure {
  InternalProcedureFromObjet(WDObjet _value) {
    super();
    setValeur(_value);
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
