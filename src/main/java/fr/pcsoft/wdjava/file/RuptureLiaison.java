package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;

import java.io.File;
import java.io.IOException;

/**
 * Répertoires de l'application et chemins de fichiers.
 */
public class RuptureLiaison
{
	/** Parties d'un chemin pour extractPart, combinables. */
	public static final int DISQUE = 1, REPERTOIRE = 2, FICHIER = 4, EXTENSION = 8;

	/** Le répertoire en cours : celui des fichiers de l'application. */
	public static String getDefaultDirectory()
	{
		return ApplicationRuntime2.getInstance().getContext().getFilesDir().getAbsolutePath();
	}

	/** Le répertoire des données : celui où le moteur HF ouvre les fichiers de données (HFLoader). */
	public static String getDataDirectory()
	{
		return ApplicationRuntime2.getInstance().getDatabaseDirectory().getPath();
	}

	/** Le répertoire, terminé par le séparateur. */
	public static String getPath(String repertoire)
	{
		return repertoire.endsWith(File.separator) ? repertoire : repertoire + File.separator;
	}

	/** Le répertoire du projet dans celui des fichiers, terminé par le séparateur. */
	public static String getProjectDirectory(String repertoireFichiers)
	{
		return getPath(repertoireFichiers);
	}

	/** Le chemin avec des séparateurs '/', sans séparateur doublé. */
	public static String normalize(String chemin)
	{
		if (chemin == null)
		{
			return "";
		}
		String s = chemin.replace('\\', '/');
		while (s.contains("//"))
		{
			s = s.replace("//", "/");
		}
		return s;
	}

	/** Le fichier d'un chemin ; un chemin relatif part du répertoire en cours (tel quel avant le démarrage du runtime). */
	public static File toFile(String chemin)
	{
		File f = new File(normalize(chemin));
		if (f.isAbsolute() || ApplicationRuntime2.getInstance() == null)
		{
			return f;
		}
		return new File(getDefaultDirectory(), f.getPath());
	}

	public static File resolve(String chemin)
	{
		return toFile(chemin);
	}

	/** Le fichier du chemin ; erreur s'il doit exister et n'existe pas. */
	public static File getFile(String chemin, boolean doitExister) throws NumberedFile
	{
		File f = toFile(chemin);
		if (doitExister && !f.exists())
		{
			throw new NumberedFile("Le fichier <" + chemin + "> n'existe pas.");
		}
		return f;
	}

	public static File getFile(String chemin)
	{
		return toFile(chemin);
	}

	/** Les parties demandées du chemin (DISQUE, REPERTOIRE, FICHIER sans extension, EXTENSION avec son point). */
	public static String extractPart(String chemin, int parties)
	{
		int sep = Math.max(chemin.lastIndexOf('/'), chemin.lastIndexOf('\\'));
		int deuxPoints = chemin.indexOf(':');
		String disque = deuxPoints == 1 ? chemin.substring(0, 2) : "";
		String repertoire = chemin.substring(disque.length(), sep + 1);
		String nom = chemin.substring(sep + 1);
		int point = nom.lastIndexOf('.');
		StringBuilder sb = new StringBuilder();
		if ((parties & DISQUE) != 0) sb.append(disque);
		if ((parties & REPERTOIRE) != 0) sb.append(repertoire);
		if ((parties & FICHIER) != 0) sb.append(point >= 0 ? nom.substring(0, point) : nom);
		if ((parties & EXTENSION) != 0 && point >= 0) sb.append(nom.substring(point));
		return sb.toString();
	}

	public static String getDirPrefix(String repertoire)
	{
		return getPath(repertoire);
	}

	public static String normalizePath(String chemin, int parties)
	{
		return extractPart(chemin, parties);
	}

	/** Crée le répertoire et ses parents. */
	public static void createDirectories(String chemin) throws NumberedFile
	{
		File rep = toFile(chemin);
		if (!rep.isDirectory() && !rep.mkdirs())
		{
			throw new NumberedFile("Impossible de créer le répertoire <" + chemin + ">.");
		}
	}

	/** La taille du fichier, ou celle des fichiers du répertoire (et de ses sous-répertoires si demandé). */
	public static long computeTotalSize(String chemin, boolean sousRepertoires, boolean repertoiresCaches) throws NumberedFile
	{
		File f = toFile(chemin);
		if (!f.exists())
		{
			throw new NumberedFile("Le fichier <" + chemin + "> n'existe pas.");
		}
		return taille(f, sousRepertoires, repertoiresCaches);
	}

	private static long taille(File f, boolean sousRepertoires, boolean caches)
	{
		if (!f.isDirectory())
		{
			return f.length();
		}
		long total = 0;
		File[] fichiers = f.listFiles();
		for (File fichier : fichiers != null ? fichiers : new File[0])
		{
			if (fichier.isHidden() && !caches) continue;
			if (fichier.isFile() || sousRepertoires) total += taille(fichier, sousRepertoires, caches);
		}
		return total;
	}

	/** = getFile(String). */
	public static File getFichier(String chemin)
	{
		return getFile(chemin);
	}

	/** Un fichier de ce nom qui n'existe pas encore : le nom reçoit " (2)", " (3)"... avant son extension s'il est pris. */
	public static File uniqueFile(File f)
	{
		String nom = f.getName();
		int point = nom.lastIndexOf('.');
		String base = point > 0 ? nom.substring(0, point) : nom, ext = point > 0 ? nom.substring(point) : "";
		for (int i = 2; f.exists(); i++)
		{
			f = new File(f.getParentFile(), base + " (" + i + ")" + ext);
		}
		return f;
	}

	/** Crée le fichier (ou le répertoire) du chemin avec ses répertoires parents, et le rend. */
	public static File create(String chemin, boolean repertoire) throws IOException
	{
		File f = toFile(chemin);
		File parent = repertoire ? f : f.getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs())
		{
			throw new IOException("Impossible de créer le répertoire <" + parent + ">.");
		}
		if (!repertoire)
		{
			f.createNewFile();
		}
		return f;
	}
}
