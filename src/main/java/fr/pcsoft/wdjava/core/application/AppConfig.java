/*
 * Reads settings from the manifest meta-data, fetched again on each call through
 * ApplicationRuntime2. getValue does the single lookup, and getString, getInt and getBoolean all
 * go through it, falling back to the caller's default.
 */
package fr.pcsoft.wdjava.core.application;

/**
 * The application's settings, written in the application's manifest as meta-data named "section.key";
 * a setting that is not there gives the default value.
 */
public final class AppConfig {

	private AppConfig() {
	}

	private static android.os.Bundle getMetaData() {
		ApplicationRuntime2 runtime = ApplicationRuntime2.getInstance();
		// No runtime or no application info gives null, which getValue treats as a missing
		// setting.
		android.content.pm.ApplicationInfo info = runtime != null ? runtime.getApplicationInfo2(true) : null;
		return info != null ? info.metaData : null;
	}

	private static String cle(ConfigSection section, String cle) {
		// Section DEBUG with key "trace" gives "debug.trace"; Locale.ROOT keeps the lowercasing
		// the same on every device locale.
		return section.name().toLowerCase(java.util.Locale.ROOT) + "." + cle;
	}

	/** The setting as text. */
	public static String getValue(ConfigSection section, String cle, String defaut) {
		android.os.Bundle meta = getMetaData();
		// A null or empty key skips the lookup and yields the default.
		Object valeur = meta != null && cle != null && cle.length() > 0 ? meta.get(cle(section, cle)) : null;
		return valeur != null ? valeur.toString() : defaut;
	}

	public static String getString(ConfigSection section, String cle, String defaut) {
		return getValue(section, cle, defaut);
	}

	public static int getInt(ConfigSection section, String cle, int defaut) {
		String valeur = getValue(section, cle, null);
		if (valeur == null) {
			return defaut;
		}
		try {
			// " 5" parses to 5; text that is not a number gives the default.
			return Integer.parseInt(valeur.trim());
		} catch (NumberFormatException e) {
			return defaut;
		}
	}

	public static boolean getBoolean(ConfigSection section, String cle, boolean defaut) {
		String valeur = getValue(section, cle, null);
		return valeur == null ? defaut : fr.pcsoft.wdjava.core.ValueConverter.parseBoolean(valeur);
	}
}
