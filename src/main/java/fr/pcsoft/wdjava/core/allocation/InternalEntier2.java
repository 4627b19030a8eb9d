package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier2;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalEntier2 extends WDEntier2 {
  InternalEntier2() {
    super();
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
