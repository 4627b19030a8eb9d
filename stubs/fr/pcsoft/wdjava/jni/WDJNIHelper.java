/*
 * Stand-in for the runtime's native bridge (fr.pcsoft.wdjava.jni.WDJNIHelper), whose native library cannot be had:
 * only the members the Java code calls, doing their work in Java.
 */
package fr.pcsoft.wdjava.jni;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WDJNIHelper {

	private static final ThreadLocal<Boolean> accesLocal = new ThreadLocal<Boolean>();

	private WDJNIHelper() {
	}

	/** Whether the current thread's database accesses are local (not shared with the other threads). */
	public static void setLocalAccess(boolean local) {
		accesLocal.set(local);
	}

	public static boolean isLocalAccess() {
		Boolean local = accesLocal.get();
		return local == null || local;
	}

	/** Loads the native library: there is none to load here. */
	public static void initialize(boolean local) {
	}

	// ---------------------------------------------------------------- native objects (their properties kept here)

	/** A native object: its codes, its properties by index and the arrays it holds by property index. */
	private static final class ObjetNatif {
		final int classe;
		final Map<Integer, Object> proprietes = new HashMap<Integer, Object>();
		final Map<Integer, List<Object>> tableaux = new HashMap<Integer, List<Object>>();

		ObjetNatif(int classe) {
			this.classe = classe;
		}
	}

	private static final Map<Long, ObjetNatif> objets = new HashMap<Long, ObjetNatif>();
	/** The arrays of the static properties, by class code. */
	private static final Map<Integer, ObjetNatif> classes = new HashMap<Integer, ObjetNatif>();
	private static long dernierHandle = 0;

	/** Creates a native object of the given kind, sub-kind and class; returns its handle. */
	public static synchronized long createObject(int kind, int subKind, int classCode) {
		objets.put(++dernierHandle, new ObjetNatif(classCode));
		return dernierHandle;
	}

	private static synchronized ObjetNatif getObjet(long handle) throws WDJNIException {
		ObjetNatif objet = objets.get(handle);
		if (objet == null) {
			throw new WDJNIException("Native object " + handle + " does not exist");
		}
		return objet;
	}

	private static Object getPropriete(long handle, int propriete) throws WDJNIException {
		return getObjet(handle).proprietes.get(propriete);
	}

	private static void setPropriete(long handle, int propriete, Object valeur) throws WDJNIException {
		getObjet(handle).proprietes.put(propriete, valeur);
	}

	public static String getStringProperty(long handle, int propriete) throws WDJNIException {
		Object valeur = getPropriete(handle, propriete);
		return valeur != null ? valeur.toString() : "";
	}

	public static int getIntProperty(long handle, int propriete) throws WDJNIException {
		Object valeur = getPropriete(handle, propriete);
		return valeur instanceof Number ? ((Number) valeur).intValue() : 0;
	}

	public static boolean getBooleanProperty(long handle, int propriete) throws WDJNIException {
		return Boolean.TRUE.equals(getPropriete(handle, propriete));
	}

	public static byte[] getByteArrayProperty(long handle, int propriete) throws WDJNIException {
		Object valeur = getPropriete(handle, propriete);
		return valeur instanceof byte[] ? (byte[]) valeur : new byte[0];
	}

	public static void setStringProperty(long handle, int propriete, String valeur) throws WDJNIException {
		setPropriete(handle, propriete, valeur);
	}

	public static void setIntProperty(long handle, int propriete, int valeur) throws WDJNIException {
		setPropriete(handle, propriete, valeur);
	}

	public static void setBooleanProperty(long handle, int propriete, boolean valeur) throws WDJNIException {
		setPropriete(handle, propriete, valeur);
	}

	public static void setByteArrayProperty(long handle, int propriete, byte[] valeur) throws WDJNIException {
		setPropriete(handle, propriete, valeur);
	}

	/** The array that a property of an object (or of its class, when static) holds. */
	private static synchronized List<Object> getTableau(long handle, int propriete, boolean statique) throws WDJNIException {
		ObjetNatif objet = getObjet(handle);
		if (statique) {
			ObjetNatif classe = classes.get(objet.classe);
			if (classe == null) {
				classes.put(objet.classe, classe = new ObjetNatif(objet.classe));
			}
			objet = classe;
		}
		List<Object> tableau = objet.tableaux.get(propriete);
		if (tableau == null) {
			objet.tableaux.put(propriete, tableau = new ArrayList<Object>());
		}
		return tableau;
	}

	public static int getArraySize(long handle, int propriete, boolean statique) throws WDJNIException {
		return getTableau(handle, propriete, statique).size();
	}

	/** The handle of the object at a position (from 1) of an array of objects. */
	public static long getObject(long handle, int propriete, boolean statique, int indice) throws WDJNIException {
		List<Object> tableau = getTableau(handle, propriete, statique);
		if (indice < 1 || indice > tableau.size()) {
			throw new WDJNIException("Index " + indice + " out of the array");
		}
		Object valeur = tableau.get(indice - 1);
		return valeur instanceof Number ? ((Number) valeur).longValue() : 0;
	}
}
