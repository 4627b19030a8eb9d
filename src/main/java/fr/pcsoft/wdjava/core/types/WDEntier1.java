package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * WLangage integer on 1 byte(s): the value is narrowed when it is stored.
 */
public class WDEntier1 extends WDEntier4 {

	public WDEntier1() {
	}

	public WDEntier1(int valeur) {
		super(valeur);
	}

	public WDEntier1(String valeur) {
		super(valeur);
	}

	public WDEntier1(WDObjet valeur) {
		super(valeur);
	}

	@Override
	protected int borner(long valeur) {
		return (byte) valeur;
	}

	@Override
	public int getTypeVar() {
		return 2;
	}

	public static final ObjectCreator<WDEntier1> CREATOR = new WDEntier1Allocator();
}
