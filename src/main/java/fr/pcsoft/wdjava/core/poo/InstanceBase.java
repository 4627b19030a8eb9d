package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;

import java.lang.reflect.Constructor;

/**
 * An object variable: it designates an object of the object model (or nothing) of a given class. Values, properties
 * and elements are read on the designated object.
 */
public abstract class InstanceBase extends WDObjet {

	/** The class of the objects the variable may designate. */
	protected Class<?> classe;

	protected InstanceBase(HFSession objet, Class<?> classe) {
		this.classe = classe;
		setReference(objet);
	}

	/** The designated object, or null. */
	protected abstract HFSession getReference();

	protected abstract void setReference(HFSession objet);

	/** A variable of the same kind that designates nothing. */
	public abstract InstanceBase creerInstanceNonAllouee();

	/** True for a dynamic object variable (it is allocated by the code). */
	protected boolean isInstanceDynamique() {
		return false;
	}

	/** Creates an object of the class for the variable (its constructor without parameters). */
	public void initialize() {
		if (getReference() != null || classe == null || classe.isInterface()
				|| java.lang.reflect.Modifier.isAbstract(classe.getModifiers())) {
			return;
		}
		try {
			Constructor<?> constructeur = classe.getDeclaredConstructor();
			constructeur.setAccessible(true);
			setReference((HFSession) constructeur.newInstance());
		} catch (Exception e) {
			throw new WDException("Impossible de créer un objet de la classe " + classe.getSimpleName(), e.getMessage());
		}
	}

	@Override
	public WDObjet getValeur() {
		HFSession objet = getReference();
		return objet instanceof WDObjet ? (WDObjet) objet : WDObjet.NULL;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T checkType(Class<T> type) {
		if (type.isInstance(this)) {
			return (T) this;
		}
		HFSession objet = getReference();
		if (type.isInstance(objet)) {
			return (T) objet;
		}
		return objet instanceof WDObjet ? ((WDObjet) objet).checkType(type) : null;
	}

	@Override
	public boolean isNull() {
		return getReference() == null;
	}

	@Override
	public String getNomType() {
		HFSession objet = getReference();
		return objet instanceof WDObjet ? ((WDObjet) objet).getNomType() : (classe != null ? classe.getSimpleName() : "");
	}

	/** o1 = o2: the variable designates the object of the other variable (or the object given). */
	@Override
	public void setValeur(WDObjet valeur) {
		if (valeur == null || valeur.isNull()) {
			setReference(null);
			return;
		}
		InstanceBase autre = valeur instanceof InstanceBase ? (InstanceBase) valeur : null;
		if (autre != null) {
			setReference(autre.getReference());
		} else if (valeur instanceof HFSession) {
			setReference((HFSession) valeur);
		} else {
			super.setValeur(valeur);
		}
	}

	@Override
	public void opPriseReference(WDObjet valeur) {
		setValeur(valeur);
	}

	@Override
	public void razVariable() {
		setReference(null);
	}

	@Override
	public void release() {
		setReference(null);
	}

	@Override
	public WDObjet getClone() {
		InstanceBase copie = creerInstanceNonAllouee();
		HFSession objet = getReference();
		copie.setReference(objet instanceof WDObjet ? (HFSession) ((WDObjet) objet).getClone() : objet);
		return copie;
	}
}
