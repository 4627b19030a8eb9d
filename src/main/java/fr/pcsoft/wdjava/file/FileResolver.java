package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;

import java.io.File;

/**
 * Resolves the file paths of the WLangage code: a relative path is taken in the application's files folder.
 */
public final class FileResolver {

	private FileResolver() {
	}

	public static File resolve(String chemin) {
		File fichier = new File(FilePaths.normalize(chemin));
		if (fichier.isAbsolute()) {
			return fichier;
		}
		ApplicationRuntime2 runtime = ApplicationRuntime2.getInstance();
		File dossier = runtime != null ? runtime.getFilesDirectory() : null;
		return dossier != null ? new File(dossier, fichier.getPath()) : fichier;
	}

	public static File toFile(String chemin) {
		return resolve(chemin);
	}

	/** The file of the path; when it must exist and does not, null. */
	public static File getFile(String chemin, boolean doitExister) {
		File fichier = resolve(chemin);
		return !doitExister || fichier.exists() ? fichier : null;
	}
}
