package fr.pcsoft.wdjava.core.parcours.collection;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

/**
 * A FOR EACH loop over the elements of a collection, moved by a cursor (first, last, next, previous): each pass puts
 * the current element in the loop variable and the number of the pass in the counter variable.
 */
public abstract class ParcoursCollection implements IWDParcours {

	/** The loop variable, the counter variable, the key (index) variable and the value the loop is restricted to. */
	protected WDObjet variable;
	protected WDObjet compteur;
	protected WDObjet cle;
	protected WDObjet filtre;
	/** True to go from the last element to the first. */
	protected final boolean inverse;
	/** True for a loop on copies of the elements (or on a pattern). */
	protected final boolean option;
	/** The current element. */
	protected WDObjet element = null;
	private boolean debut = true;
	/** Number of the current pass (from 1). */
	protected int indiceCourant = 0;

	protected ParcoursCollection(WDObjet variable, WDObjet compteur, WDObjet cle, WDObjet filtre, boolean inverse, boolean option) {
		this.variable = variable;
		this.compteur = compteur;
		this.cle = cle;
		this.filtre = filtre;
		this.inverse = inverse;
		this.option = option;
	}

	/** Moves to the first element; false when there is none. */
	protected abstract boolean premier();

	protected abstract boolean dernier();

	protected abstract boolean suivant();

	/** Moves to the previous element (the cursor's next one by default). */
	protected boolean precedent() {
		return suivant();
	}

	@Override
	public boolean testParcours() {
		boolean trouve;
		if (debut) {
			debut = false;
			initParcours();
			trouve = inverse ? dernier() : premier();
		} else {
			trouve = inverse ? precedent() : suivant();
		}
		if (!trouve) {
			return false;
		}
		indiceCourant++;
		affecterVariable();
		return true;
	}

	/** Before the first pass (the checks of the loop). */
	protected void initParcours() {
		checkSource();
	}

	protected void checkSource() {
		checkVariable();
	}

	protected void checkVariable() {
		verifierType();
	}

	/** Checks the type of the loop variable against the elements (nothing by default). */
	protected void verifierType() {
	}

	/** Puts the current element in the loop variable and the pass number in the counter. */
	protected void affecterVariable() {
		Object courant = getElementCourant();
		if (variable != null && courant instanceof WDObjet) {
			variable.setValeur((WDObjet) courant);
		}
		majVariables();
	}

	/** Puts the pass number in the counter variable. */
	protected void majVariables() {
		if (compteur != null) {
			compteur.setValeur(indiceCourant);
		}
		onElementLoaded();
	}

	/** After the loop variable got the current element. */
	protected void onElementLoaded() {
	}

	@Override
	public WDObjet getVariableParcours() {
		return variable;
	}

	@Override
	public Object getElementCourant() {
		return element;
	}

	@Override
	public int getIndex() {
		return indiceCourant - 1;
	}

	@Override
	public void reset() {
		debut = true;
		indiceCourant = 0;
		element = null;
	}

	@Override
	public void finParcours() {
		release();
	}

	@Override
	public void release() {
		element = null;
	}
}
