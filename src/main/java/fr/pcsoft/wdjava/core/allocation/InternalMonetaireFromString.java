package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDMonetaire;

/**
 * Classe utilisée pour la création de variables internes.
 */
final class InternalMonetaireFromString extends WDMonetaire {
  InternalMonetaireFromString(String _value) {
    super(_value);
  }

  @Override
  public final boolean isVariableInterne() {
    return true;
  }
}
