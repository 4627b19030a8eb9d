package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDUUID256;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalUUID256 extends WDUUID256 {
  InternalUUID256() {
    super();
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
