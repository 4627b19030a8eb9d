package fr.pcsoft.wdjava.core.parcours.collection;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A FOR EACH loop over elements known by their position (from 0).
 */
public abstract class IndexedParcours extends ParcoursCollection {

	private int position = -1;

	protected IndexedParcours(WDObjet variable, WDObjet compteur, WDObjet cle, WDObjet filtre, boolean inverse, boolean option) {
		super(variable, compteur, cle, filtre, inverse, option);
	}

	/** Number of elements. */
	public abstract int getCount();

	/** The element at a position, from 0. */
	public abstract WDObjet getElementAt(int position);

	private boolean aller(int nouvelle) {
		if (nouvelle < 0 || nouvelle >= getCount()) {
			return false;
		}
		position = nouvelle;
		element = getElementAt(position);
		return true;
	}

	@Override
	protected boolean premier() {
		return aller(0);
	}

	@Override
	protected boolean dernier() {
		return aller(getCount() - 1);
	}

	@Override
	protected boolean suivant() {
		return aller(position + 1);
	}

	@Override
	protected boolean precedent() {
		return aller(position - 1);
	}

	/** Puts the index (from 1) of the current element in the index variable, then the pass number in the counter. */
	@Override
	protected void majVariables() {
		if (cle != null) {
			cle.setValeur(position + 1);
		}
		super.majVariables();
	}

	@Override
	public WDObjet getSource() {
		return null;
	}

	@Override
	public void reset() {
		super.reset();
		position = -1;
	}
}
