package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDUUID;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalUUID extends WDUUID {
  InternalUUID() {
    super();
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
