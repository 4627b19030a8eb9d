package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * WLangage integer on 2 byte(s): the value is narrowed when it is stored.
 */
public class WDEntier2 extends WDEntier4 {

	public WDEntier2() {
	}

	public WDEntier2(int valeur) {
		super(valeur);
	}

	public WDEntier2(String valeur) {
		super(valeur);
	}

	public WDEntier2(WDObjet valeur) {
		super(valeur);
	}

	@Override
	protected int borner(long valeur) {
		return (short) valeur;
	}

	@Override
	public int getTypeVar() {
		return 3;
	}

	public static final ObjectCreator<WDEntier2> CREATOR = new WDEntier2Allocator();
}
