/*
 * Forwards telemetry calls to the shared WDTelemetrie instance, each one between opening a context
 * named from the strings table with contextType and releasing it in a finally block. Most entry
 * points catch WDJNIException and pass it to the error manager, and the getters then return null
 * after the report. telemetrieActive, telemetrieEstActive and telemetrieDesactive catch nothing,
 * so any exception from those reaches the caller once the context is released. Shorter overloads
 * fill in null for the optional group or description, or a default step string.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.tlm.WDTelemetrie;

/**
 * Fonctions de télémétrie.
 */
public class WDAPITelemetrie {
	/**
	 * Renvoie la valeur associee à un parametre de telemetrie.
	 */
	public static final WDObjet telemetrieParametre(int p_nParametre) {
		WDContexte ctx = WDContexteManager.openContexte(strings[0], contextType);
		try {
			return WDTelemetrie.getInstance().getParameter(p_nParametre);
		} catch (WDJNIException ex) {
			WDErreurManager.reportError((Throwable) ex);
		} finally {
			ctx.release();
		}
		// Reached only when getParameter threw a WDJNIException, after it has been reported and
		// the context released.
		return null;
	}

	/**
	 * Renvoie la valeur associee à un parametre de telemetrie.
	 */
	public static final WDObjet telemetrieParametre(int p_nParametre,
			WDObjet p_variantTypeParametre) {
		WDContexte ctx = WDContexteManager.openContexte(strings[0], contextType);
		try {
			return WDTelemetrie.getInstance().getParameter(p_nParametre, p_variantTypeParametre);
		} catch (WDJNIException ex) {
			WDErreurManager.reportError((Throwable) ex);
		} finally {
			ctx.release();
		}
		return null;
	}

	/**
	 * Ajoute une mesure dans la télémétrie.
	 */
	public static final void telemetrieAjouteMesure(String p_chaineNomMesure,
			long p_entierValeurMesure) {
		// null means no group; the three-argument overload does the actual work.
		telemetrieAjouteMesure(p_chaineNomMesure, null, p_entierValeurMesure);
	}

	/**
	 * Ajoute une mesure dans la télémétrie, avec un nom de groupe facultatif.
	 */
	public static final void telemetrieAjouteMesure(String p_chaineNomMesure,
			String p_chaineNomGroupe, long p_entierValeurMesure) {
		WDContexte ctx = WDContexteManager.openContexte(strings[6], contextType);
		try {
			WDTelemetrie.getInstance().addMeasure(p_chaineNomMesure, p_chaineNomGroupe, p_entierValeurMesure);
		} catch (WDJNIException ex) {
			WDErreurManager.reportError((Throwable) ex);
		} finally {
			ctx.release();
		}
	}

	/**
	 * Ajoute le passage dans une etape.
	 */
	public static final void telemetrieAjoutePassage(String p_chaineNomEtape) {
		// null means no description; the two-argument overload does the actual work.
		telemetrieAjoutePassage(p_chaineNomEtape, null);
	}

	/**
	 * Ajoute le passage dans une etape, avec une description facultative.
	 */
	public static final void telemetrieAjoutePassage(String p_chaineNomEtape,
			String p_chaineDescriptionEtape) {
		WDContexte ctx = WDContexteManager.openContexte(strings[5], contextType);
		try {
			WDTelemetrie.getInstance().addStep(p_chaineNomEtape, p_chaineDescriptionEtape);
		} catch (WDJNIException ex) {
			WDErreurManager.reportError((Throwable) ex);
		} finally {
			ctx.release();
		}
	}

	/**
	 * Active la telemetrie.
	 */
	public static final void telemetrieActive(String p_chaineEtapeLog) {
		WDContexte ctx = WDContexteManager.openContexte(strings[4], contextType);
		try {
			WDTelemetrie.getInstance().activate(p_chaineEtapeLog);
		} finally {
			ctx.release();
		}
	}

	/**
	 * Active la telemetrie avec la valeur par défaut.
	 */
	public static final void telemetrieActive() {
		// Uses the last entry of the strings table as the step-log value; the same table also
		// supplies the context names.
		telemetrieActive(strings[7]);
	}

	/**
	 * Identifie un utilisateur pour la telemetrie.
	 */
	public static final void telemetrieIdentifieUtilisateur(String p_chaineID) {
		WDContexte ctx = WDContexteManager.openContexte(strings[1], contextType);
		try {
			WDTelemetrie.getInstance().identifyUser(p_chaineID);
		} catch (WDJNIException ex) {
			WDErreurManager.reportError((Throwable) ex);
		} finally {
			ctx.release();
		}
	}

	/**
	 * Retourne vrai si la telemetrie est activee.
	 */
	public static final WDBooleen telemetrieEstActive() {
		WDContexte ctx = WDContexteManager.openContexte(strings[3], contextType);
		try {
			return new WDBooleen(WDTelemetrie.getInstance().isActive());
		} finally {
			ctx.release();
		}
	}

	/**
	 * Desactive la telemetrie.
	 */
	public static final void telemetrieDesactive() {
		WDContexte ctx = WDContexteManager.openContexte(strings[2], contextType);
		try {
			WDTelemetrie.getInstance().deactivate();
		} finally {
			ctx.release();
		}
	}

	/**
	 * Indexed by position throughout the class: entries 0 to 6 name the contexts of the entry
	 * points, and entry 7 is the default passed by telemetrieActive().
	 */
	private static final String strings[] = {
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars(""))
	};

	/**
	 * Passed with every context opened here, so all entry points in this class share one context
	 * type.
	 */
	private static final int contextType = 5;

	// Déchiffrement XOR avec une clé de 5 valeurs
	private static String decodeString(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int position = i % 5;
			// Each char is overwritten in place by itself XOR a value picked from five by i % 5,
			// so the key repeats every five characters and the input array is modified.
			chars[i] = (char) (c ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 19 : 52 : 74 : 78 : 41));
		}
		// intern returns the pooled instance, so equal decoded strings share one object.
		return new String(chars).intern();
	}

	private static char[] prepareChars(String s) {
		char[] chars = s.toCharArray();
		// Only a one-character input gets this extra XOR before decodeString; empty and longer
		// inputs pass through unchanged.
		if (chars.length == 1) {
			chars[0] ^= 0x13;
		}
		return chars;
	}
}
