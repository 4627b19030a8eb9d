package fr.pcsoft.wdjava.core.resources;

import java.io.File;
import android.net.Uri;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;

import java.io.IOException;
import java.io.InputStream;

/**
 * The files packaged with the application (its assets).
 */
public final class ResourceHelper {

	private ResourceHelper() {
	}

	/** Opens the packaged file of the given path, or returns null when the application holds none. */
	public static InputStream openStream(String chemin) {
		ApplicationRuntime2 runtime = ApplicationRuntime2.getInstance();
		if (runtime == null || chemin == null || chemin.length() == 0) {
			return null;
		}
		String nom = chemin.replace('\\', '/');
		while (nom.startsWith("/")) {
			nom = nom.substring(1);
		}
		try {
			return runtime.getAssets().open(nom);
		} catch (IOException e) {
			return null;
		}
	}

	/** The Uri of a file of the device. */
	public static Uri toUri(String chemin) {
		return Uri.fromFile(new File(chemin));
	}
}
