package fr.pcsoft.wdjava.file;

import java.io.File;

/**
 * Paths of files: normal form and parts.
 */
public final class FilePaths {

	/** Parts of a path for {@link #extractPart}: drive, directory, name, extension (to combine). */
	public static final int DRIVE = 1;
	public static final int DIRECTORY = 2;
	public static final int NAME = 4;
	public static final int EXTENSION = 8;

	private FilePaths() {
	}

	/** The path with '/' separators, without doubled separators, ending with a separator when it is a folder ("dir/"). */
	public static String normalize(String chemin) {
		if (chemin == null) {
			return "";
		}
		String s = chemin.replace('\\', '/');
		while (s.contains("//")) {
			s = s.replace("//", "/");
		}
		return s;
	}

	/**
	 * The requested parts of a path (flags DRIVE, DIRECTORY, NAME, EXTENSION), e.g. NAME|EXTENSION gives the file name.
	 */
	public static String extractPart(String chemin, int parties) {
		String s = normalize(chemin);
		int slash = s.lastIndexOf('/');
		String dossier = slash >= 0 ? s.substring(0, slash + 1) : "";
		String fichier = s.substring(slash + 1);
		int point = fichier.lastIndexOf('.');
		String nom = point >= 0 ? fichier.substring(0, point) : fichier;
		String extension = point >= 0 ? fichier.substring(point) : "";
		StringBuilder sb = new StringBuilder();
		if ((parties & DIRECTORY) != 0) {
			sb.append(dossier);
		}
		if ((parties & NAME) != 0) {
			sb.append(nom);
		}
		if ((parties & EXTENSION) != 0) {
			sb.append(extension);
		}
		return sb.toString();
	}

	public static String getName(File fichier) {
		return fichier.getName();
	}
}
