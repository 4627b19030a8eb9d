/*
 * Currency is a WDNumerique whose normaliser fixes six decimals on each value it receives.
 * WDType.calculer returns a WDMonetaire when either operand is one.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * WLangage currency: a decimal number with 6 decimals.
 */
public class WDMonetaire extends WDNumerique {

	public WDMonetaire() {
	}

	public WDMonetaire(BigDecimal valeur) {
		super(valeur);
	}

	public WDMonetaire(String valeur) {
		super(valeur);
	}

	public WDMonetaire(WDObjet valeur) {
		super(valeur);
	}

	@Override
	protected BigDecimal normaliser(BigDecimal valeur) {
		// Half-even rounding to six places, so 1.0000005 gives 1.000000 and 1.0000015 gives
		// 1.000002.
		return valeur.setScale(6, RoundingMode.HALF_EVEN);
	}

	@Override
	public int getTypeVar() {
		return 10;
	}

	@Override
	public BigDecimal getCurrency() {
		return valeur;
	}

	public static final ObjectCreator<WDMonetaire> CREATOR = new WDMonetaireAllocator();
}
