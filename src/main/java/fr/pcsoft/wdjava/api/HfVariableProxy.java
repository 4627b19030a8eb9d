/*
 * Exposes a database-session variable, known only by its integer identifier, as a WDObjet. Every
 * read and write looks up the session of the current main context at call time and delegates to
 * getValeurVariable or setValeurVariable, so nothing is cached between calls. The typed setValeur
 * overloads wrap their primitive in the matching WD type and funnel into setValeur(WDObjet). JNI
 * failures go to WDHF_Manager.handleException instead of propagating.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.database.hf.WDHF;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * The Class HfVariableProxy.
 */
final class HfVariableProxy extends WDObjet {
	/** The variable. */
	final int variable;

	/**
	 * Instantiates a new HF variable proxy.
	 * 
	 * @param variable
	 *        the variable
	 */
	HfVariableProxy(int variable) {
		this.variable = variable;
	}

	@Override
	public WDObjet getRefProxy() {
		// Dereferencing yields the current variable value rather than this proxy.
		return getValeur();
	}

	@Override
	public WDObjet getValeur() {
		WDObjet result;
		WDHF sessionHf = WDHF_Contexte.getContexteCourantPrincipal().getSessionHf();
		try {
			result = sessionHf.getValeurVariable(variable);
		}
		catch (WDJNIException e) {
			WDHF_Manager.handleException(e, sessionHf);
			// After handleException returns, callers receive null in place of a value.
			result = null;
		}
		return result;
	}

	@Override
	public void setValeur(WDObjet objet) {
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		WDHF sessionHf = null;
		try {
			// The session is fetched inside the try, so if that call throws, handleException
			// receives null.
			sessionHf = contexte.getSessionHf();
			sessionHf.setValeurVariable(variable, objet);
		}
		catch (WDJNIException e) {
			WDHF_Manager.handleException(e, sessionHf);
		}
	}

	@Override
	public void setValeur(boolean valeur) {
		setValeur(new WDBooleen(valeur));
	}

	@Override
	public void setValeur(double valeur) {
		setValeur(new WDReel(valeur));
	}

	@Override
	public void setValeur(int valeur) {
		setValeur(new WDEntier4(valeur));
	}

	@Override
	public void setValeur(long valeur) {
		setValeur(new WDEntier8(valeur));
	}

	@Override
	public void setValeur(String valeur) {
		setValeur(new WDChaine(valeur));
	}

	@Override
	public void release() {
		// Ne rien faire
	}

}
