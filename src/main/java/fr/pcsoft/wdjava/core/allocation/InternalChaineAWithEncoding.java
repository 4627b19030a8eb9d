package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDChaineA;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalChaineAWithEncoding extends WDChaineA {
  InternalChaineAWithEncoding(String _value, String _encoding) {
    super(_value, _encoding);
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
