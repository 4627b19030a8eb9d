package fr.pcsoft.wdjava.core.application;

/**
 * Reads the properties of the system.
 */
public final class PropertyUtils {

	private PropertyUtils() {
	}

	/** The property's value, or the default when it is not set. */
	public static String getProperty(PropertyType type, String nom, String defaut) {
		String valeur = nom != null && nom.length() > 0 ? System.getProperty(nom) : null;
		return valeur != null ? valeur : (defaut != null ? defaut : "");
	}
}
