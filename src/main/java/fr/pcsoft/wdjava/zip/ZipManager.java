/*
 * Keeps zip archives open under session names, and lists, extracts, adds, deletes and moves their
 * files with java.util.zip. A static map ties each name to a Session holding the archive file, the
 * compression level and the name of the file being processed. cree or ouvre must register a name
 * before the other calls can use it, and ferme forgets it. File queries reopen the archive and
 * list its file entries, so numbers follow the current archive order. Changes load all files into
 * memory through lireTout, edit that list and rewrite the whole archive through ecrire.
 */
package fr.pcsoft.wdjava.zip;

import fr.pcsoft.wdjava.file.RuptureLiaison;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Archives zip ouvertes sous un nom de session (java.util.zip). Les fichiers d'une archive sont numérotés à partir
 * de 1 dans l'ordre de l'archive ; les listes de fichiers sont séparées par des retours à la ligne (CR LF) ou des
 * tabulations. Codes rendus : 0 (succès) ou une des constantes ERR_*.
 */
public class ZipManager
{
	/**
	 * Each code is also the index of its text in MESSAGES, so code n shows MESSAGES[n].
	 */
	public static final int ERR_AUCUNE = 0;
	public static final int ERR_ARCHIVE_INCONNUE = 1;
	public static final int ERR_OUVERTURE = 2;
	public static final int ERR_FICHIER_ABSENT = 3;
	public static final int ERR_LECTURE = 4;
	public static final int ERR_ECRITURE = 5;
	public static final int ERR_DEJA_OUVERTE = 6;

	private static final String[] MESSAGES = { "Pas d'erreur.", "L'archive n'est pas ouverte.",
		"Impossible d'ouvrir ou de créer le fichier de l'archive.", "Le fichier n'est pas dans l'archive.",
		"Erreur de lecture.", "Erreur d'écriture.", "Une archive est déjà ouverte sous ce nom." };

	/**
	 * Holds the state of one open archive: its file, the Deflater level used by the next rewrite,
	 * and the entry being written or extracted, which is empty when idle.
	 */
	private static final class Session
	{
		File fichier;
		int niveau = Deflater.DEFAULT_COMPRESSION;
		String enCours = "";
	}

	/** Un fichier de l'archive, gardé en mémoire le temps de réécrire l'archive. */
	private static final class Element
	{
		/**
		 * Holds only the name and the time, so sizes, CRC and method are recomputed when ecrire
		 * writes it.
		 */
		ZipEntry entree;
		byte[] donnees;
	}

	/**
	 * cree and ouvre refuse a name that is already present, so a name holds one archive until
	 * ferme removes it.
	 */
	private static final Map<String, Session> sessions = new HashMap<>();

	/**
	 * Codes outside the table get a generic text: 9 gives "Erreur 9.".
	 */
	public static String msgErreur(int code)
	{
		return code >= 0 && code < MESSAGES.length ? MESSAGES[code] : "Erreur " + code + ".";
	}

	private static ZipManagerException erreur(int code, String detail)
	{
		// The detail, such as the session name or the path, is added in parentheses after the
		// standard message.
		return new ZipManagerException(code, detail == null ? msgErreur(code) : msgErreur(code) + " (" + detail + ")");
	}

	public static synchronized int cree(String nom, String chemin, int options) throws ZipManagerException
	{
		if (sessions.containsKey(nom)) throw erreur(ERR_DEJA_OUVERTE, nom);
		Session s = new Session();
		s.fichier = RuptureLiaison.toFile(chemin);
		// Writes an empty archive at once, truncating any file at the path, so later entrees calls
		// find a valid zip. The session is registered only after this succeeds, so a failed
		// creation leaves the name free.
		ecrire(s, new ArrayList<Element>());
		sessions.put(nom, s);
		return ERR_AUCUNE;
	}

	public static synchronized int ouvre(String nom, String chemin, int options, boolean lectureSeule) throws ZipManagerException
	{
		if (sessions.containsKey(nom)) throw erreur(ERR_DEJA_OUVERTE, nom);
		Session s = new Session();
		s.fichier = RuptureLiaison.toFile(chemin);
		// A path that does not open as a zip is refused before the name is registered.
		if (!existe(s.fichier.getPath())) throw erreur(ERR_OUVERTURE, chemin);
		sessions.put(nom, s);
		return ERR_AUCUNE;
	}

	public static synchronized int ferme(String nom) throws ZipManagerException
	{
		// Only forgets the name; no ZipFile is kept between calls, so there is nothing to close.
		if (sessions.remove(nom) == null) throw erreur(ERR_ARCHIVE_INCONNUE, nom);
		return ERR_AUCUNE;
	}

	/** Vrai si le fichier est une archive zip lisible. */
	public static boolean existe(String chemin)
	{
		// Opening succeeds only when the zip directory can be read, and try-with-resources closes
		// it right away.
		try (ZipFile z = new ZipFile(RuptureLiaison.toFile(chemin)))
		{
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	private static synchronized Session session(String nom) throws ZipManagerException
	{
		Session s = sessions.get(nom);
		if (s == null) throw erreur(ERR_ARCHIVE_INCONNUE, nom);
		return s;
	}

	private static List<ZipEntry> entrees(Session s) throws ZipManagerException
	{
		try (ZipFile z = new ZipFile(s.fichier))
		{
			List<ZipEntry> liste = new ArrayList<>();
			for (Enumeration<? extends ZipEntry> e = z.entries(); e.hasMoreElements();)
			{
				ZipEntry entree = e.nextElement();
				// Directory entries are skipped, so numbers count files only. With entries a/,
				// a/x.txt and b.txt, number 1 is a/x.txt and number 2 is b.txt.
				if (!entree.isDirectory()) liste.add(entree);
			}
			return liste;
		}
		catch (IOException e)
		{
			throw erreur(ERR_LECTURE, e.getMessage());
		}
	}

	private static List<Element> lireTout(Session s) throws ZipManagerException
	{
		List<Element> elements = new ArrayList<>();
		try (ZipFile z = new ZipFile(s.fichier))
		{
			for (ZipEntry entree : entrees(s))
			{
				Element el = new Element();
				// Entries are rebuilt in the order of entrees, so rank i there is element i here;
				// supprimeFichier and changeChemin rely on this.
				el.entree = new ZipEntry(entree.getName());
				el.entree.setTime(entree.getTime());
				el.donnees = lire(z.getInputStream(entree));
				elements.add(el);
			}
		}
		catch (IOException e)
		{
			throw erreur(ERR_LECTURE, e.getMessage());
		}
		return elements;
	}

	private static void ecrire(Session s, List<Element> elements) throws ZipManagerException
	{
		// FileOutputStream truncates the archive before writing, which is why callers pass the
		// complete list of files.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(s.fichier)))
		{
			// The session level applies to every entry written, old ones included. A level outside
			// what Deflater accepts makes setLevel throw IllegalArgumentException.
			out.setLevel(s.niveau);
			for (Element el : elements)
			{
				// Published for fichierEnCours while the entry is written. After a failure it
				// keeps the name of the entry that failed.
				s.enCours = el.entree.getName();
				// A copy is passed, so the fields putNextEntry fills in do not alter the stored
				// Element.
				out.putNextEntry(new ZipEntry(el.entree));
				out.write(el.donnees);
				out.closeEntry();
			}
			s.enCours = "";
		}
		catch (IOException e)
		{
			throw erreur(ERR_ECRITURE, e.getMessage());
		}
	}

	private static byte[] lire(InputStream in) throws IOException
	{
		// Closes the stream it is given, so callers can pass z.getInputStream(...) or a new
		// FileInputStream directly.
		try (InputStream entree = in)
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copier(entree, out);
			return out.toByteArray();
		}
	}

	private static void copier(InputStream in, OutputStream out) throws IOException
	{
		byte[] tampon = new byte[8192];
		int n;
		// With a non-empty buffer, read never returns 0, so the loop ends only at -1, the end of
		// the stream.
		while ((n = in.read(tampon)) > 0)
		{
			out.write(tampon, 0, n);
		}
	}

	/** Le rang (base 0) du fichier donné par son numéro (base 1) ou, si le numéro vaut -1, par son chemin. */
	private static int rang(List<ZipEntry> liste, int numero, String chemin, boolean sensible)
	{
		// Lookup by number: with 3 files, number 3 gives rank 2, while 0 or 4 give -1. The path is
		// ignored in that case.
		if (numero != -1)
		{
			return numero >= 1 && numero <= liste.size() ? numero - 1 : -1;
		}
		// Lookup by path turns backslashes into slashes, so a\b.txt finds the entry a/b.txt. The
		// first match wins.
		String cherche = chemin.replace('\\', '/');
		for (int i = 0; i < liste.size(); i++)
		{
			String nom = liste.get(i).getName();
			if (sensible ? nom.equals(cherche) : nom.equalsIgnoreCase(cherche)) return i;
		}
		return -1;
	}

	private static String[] decouper(String liste)
	{
		List<String> noms = new ArrayList<>();
		// Splits on any run of CR, LF and tab, so "a.txt\r\nb.txt" gives two names. A leading
		// separator yields an empty first piece, which is dropped below.
		for (String nom : liste.split("[\r\n\t]+"))
		{
			if (!nom.isEmpty()) noms.add(nom);
		}
		return noms.toArray(new String[0]);
	}

	public static int nbFichier(String nom)
	{
		try
		{
			// These queries return -1, or an empty string for text, instead of throwing when the
			// name is unknown or the archive can't be read.
			return entrees(session(nom)).size();
		}
		catch (ZipManagerException e)
		{
			return -1;
		}
	}

	public static String listeFichier(String nom)
	{
		try
		{
			StringBuilder sb = new StringBuilder();
			for (ZipEntry entree : entrees(session(nom)))
			{
				// CR LF goes only between names, so two files give "a.txt\r\nb.txt" with no
				// trailing break.
				if (sb.length() > 0) sb.append("\r\n");
				sb.append(entree.getName());
			}
			return sb.toString();
		}
		catch (ZipManagerException e)
		{
			return "";
		}
	}

	public static long taille(String nom, boolean nonCompressee)
	{
		try
		{
			long total = 0;
			for (ZipEntry entree : entrees(session(nom)))
			{
				// Sums over files only. Files of 100 and 50 bytes compressed to 40 and 30 give 150
				// uncompressed or 70 compressed.
				total += nonCompressee ? entree.getSize() : entree.getCompressedSize();
			}
			return total;
		}
		catch (ZipManagerException e)
		{
			return -1;
		}
	}

	public static long tailleFichier(String nom, int numero, String chemin, boolean nonCompressee)
	{
		try
		{
			List<ZipEntry> liste = entrees(session(nom));
			// The path lookup here is case-sensitive.
			int i = rang(liste, numero, chemin, true);
			return i < 0 ? -1 : nonCompressee ? liste.get(i).getSize() : liste.get(i).getCompressedSize();
		}
		catch (ZipManagerException e)
		{
			return -1;
		}
	}

	/** Le numéro (base 1) du fichier, -1 s'il n'est pas dans l'archive ; modeLieu 2 compare le nom seul. */
	public static int chercheFichier(String nom, String fichier, boolean sensible, int modeLieu)
	{
		try
		{
			List<ZipEntry> liste = entrees(session(nom));
			for (int i = 0; i < liste.size(); i++)
			{
				String n = liste.get(i).getName();
				// Mode 2 keeps only the part after the last slash, so docs/a.txt is compared as
				// a.txt. A name without a slash stays whole, because lastIndexOf gives -1.
				if (modeLieu == 2) n = n.substring(n.lastIndexOf('/') + 1);
				// The searched name has its backslashes turned into slashes, and the lowest
				// matching number is returned.
				if (sensible ? n.equals(fichier.replace('\\', '/')) : n.equalsIgnoreCase(fichier.replace('\\', '/'))) return i + 1;
			}
			return -1;
		}
		catch (ZipManagerException e)
		{
			return -1;
		}
	}

	/** Le chemin dans l'archive du fichier ; modeLieu 2 rend le nom seul. */
	public static String extraitChemin(String nom, int numero, int modeLieu) throws ZipManagerException
	{
		List<ZipEntry> liste = entrees(session(nom));
		// Only the number locates the file here.
		int i = rang(liste, numero, "", true);
		if (i < 0) throw erreur(ERR_FICHIER_ABSENT, String.valueOf(numero));
		String n = liste.get(i).getName();
		return modeLieu == 2 ? n.substring(n.lastIndexOf('/') + 1) : n;
	}

	/** Chemin, taille, taille compressée et date (AAAAMMJJHHMMSS) du fichier, séparés par des tabulations. */
	public static String infoFichier(String nom, int numero, String chemin)
	{
		try
		{
			List<ZipEntry> liste = entrees(session(nom));
			int i = rang(liste, numero, chemin, true);
			if (i < 0) return "";
			ZipEntry e = liste.get(i);
			// SimpleDateFormat formats the time in the JVM's default time zone. A file that is not
			// found gives an empty string above.
			return e.getName() + "\t" + e.getSize() + "\t" + e.getCompressedSize() + "\t"
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(e.getTime()));
		}
		catch (ZipManagerException e)
		{
			return "";
		}
	}

	public static synchronized String fichierEnCours(String nom)
	{
		// Lets another thread follow progress: it names the entry being written or extracted, and
		// is empty between operations.
		Session s = sessions.get(nom);
		return s != null ? s.enCours : "";
	}

	/** Change le niveau de compression des prochains ajouts ; rend l'ancien niveau. */
	public static synchronized int niveauCompression(String nom, int niveau)
	{
		Session s = sessions.get(nom);
		// An unknown name returns -1 and changes nothing.
		if (s == null) return -1;
		int ancien = s.niveau;
		// Takes effect at the next rewrite, which recompresses every file in the archive, not only
		// the new ones.
		s.niveau = niveau;
		return ancien;
	}

	public static int extraitTout(String nom, boolean avecChemin, String repertoire) throws ZipManagerException
	{
		Session s = session(nom);
		extraire(s, entrees(s), avecChemin, repertoire);
		return ERR_AUCUNE;
	}

	public static int extraitFichier(String nom, int numero, String chemin, boolean avecChemin, String repertoire) throws ZipManagerException
	{
		Session s = session(nom);
		List<ZipEntry> liste = entrees(s);
		int i = rang(liste, numero, chemin, true);
		// The detail names whichever key was used, the number or the path.
		if (i < 0) throw erreur(ERR_FICHIER_ABSENT, numero != -1 ? String.valueOf(numero) : chemin);
		List<ZipEntry> un = new ArrayList<>();
		un.add(liste.get(i));
		extraire(s, un, avecChemin, repertoire);
		return ERR_AUCUNE;
	}

	public static int extraitListeFichier(String nom, String liste, String repertoire, boolean avecChemin) throws ZipManagerException
	{
		Session s = session(nom);
		List<ZipEntry> tout = entrees(s);
		List<ZipEntry> choisis = new ArrayList<>();
		// All names are resolved before anything is extracted, so one missing name extracts
		// nothing.
		for (String chemin : decouper(liste))
		{
			int i = rang(tout, -1, chemin, true);
			if (i < 0) throw erreur(ERR_FICHIER_ABSENT, chemin);
			choisis.add(tout.get(i));
		}
		extraire(s, choisis, avecChemin, repertoire);
		return ERR_AUCUNE;
	}

	/** Extrait les fichiers dans le répertoire, avec leur chemin dans l'archive ou à plat. */
	private static void extraire(Session s, List<ZipEntry> liste, boolean avecChemin, String repertoire) throws ZipManagerException
	{
		File rep = RuptureLiaison.toFile(repertoire);
		try (ZipFile z = new ZipFile(s.fichier))
		{
			for (ZipEntry entree : liste)
			{
				String n = entree.getName();
				// Without paths only the last segment is kept, so docs/a.txt lands directly in the
				// folder as a.txt.
				File dest = new File(rep, avecChemin ? n : n.substring(n.lastIndexOf('/') + 1));
				// An entry whose canonical destination falls outside the folder, such as ../a.txt,
				// stops the extraction with ERR_ECRITURE. Being a ZipManagerException, that error
				// passes the IOException handler unchanged. Files already extracted stay on disk.
				if (!dest.getCanonicalPath().startsWith(rep.getCanonicalPath() + File.separator)) throw erreur(ERR_ECRITURE, n);
				// Creates the folders that a path entry needs.
				dest.getParentFile().mkdirs();
				s.enCours = n;
				try (InputStream in = z.getInputStream(entree); OutputStream out = new FileOutputStream(dest))
				{
					copier(in, out);
				}
			}
			s.enCours = "";
		}
		catch (IOException e)
		{
			throw erreur(ERR_ECRITURE, e.getMessage());
		}
	}

	/** Ajoute le fichier sous le chemin donné, sous son nom seul si le chemin est vide. */
	public static int ajouteFichier(String nom, String fichier, String cheminDansArchive, boolean surveille) throws ZipManagerException
	{
		Session s = session(nom);
		List<Element> elements = lireTout(s);
		// Existing files are loaded first so the rewrite keeps them. ajouter replaces a file that
		// has the same name.
		ajouter(elements, RuptureLiaison.toFile(fichier), cheminDansArchive);
		ecrire(s, elements);
		return ERR_AUCUNE;
	}

	public static int ajouteListeFichier(String nom, String liste) throws ZipManagerException
	{
		Session s = session(nom);
		List<Element> elements = lireTout(s);
		for (String fichier : decouper(liste))
		{
			// Each file goes in under its own name only, so two listed files with the same name
			// leave only the later one.
			ajouter(elements, RuptureLiaison.toFile(fichier), "");
		}
		ecrire(s, elements);
		return ERR_AUCUNE;
	}

	/** Ajoute les fichiers du répertoire (et de ses sous-répertoires), avec le nom du répertoire si demandé. */
	public static int ajouteRepertoire(String nom, String repertoire, boolean avecStructure, String racine) throws ZipManagerException
	{
		Session s = session(nom);
		File rep = RuptureLiaison.toFile(repertoire);
		if (!rep.isDirectory()) throw erreur(ERR_FICHIER_ABSENT, repertoire);
		List<Element> elements = lireTout(s);
		// With the structure, a folder photos holding sub/a.jpg gives photos/sub/a.jpg; without
		// it, the entry is sub/a.jpg.
		ajouterRepertoire(elements, rep, avecStructure ? rep.getName() + "/" : "");
		ecrire(s, elements);
		return ERR_AUCUNE;
	}

	private static void ajouterRepertoire(List<Element> elements, File rep, String prefixe) throws ZipManagerException
	{
		// listFiles returns null when the folder can't be read, and the folder is then treated as
		// empty.
		File[] fichiers = rep.listFiles();
		for (File f : fichiers != null ? fichiers : new File[0])
		{
			if (f.isDirectory()) ajouterRepertoire(elements, f, prefixe + f.getName() + "/");
			else ajouter(elements, f, prefixe + f.getName());
		}
	}

	private static void ajouter(List<Element> elements, File fichier, String chemin) throws ZipManagerException
	{
		// An empty path falls back to the file name, and backslashes become slashes.
		String n = chemin == null || chemin.isEmpty() ? fichier.getName() : chemin.replace('\\', '/');
		Element el = new Element();
		el.entree = new ZipEntry(n);
		el.entree.setTime(fichier.lastModified());
		try
		{
			el.donnees = lire(new FileInputStream(fichier));
		}
		catch (IOException e)
		{
			// The file is read before the list changes, so a read failure leaves both the list and
			// the archive untouched.
			throw erreur(ERR_LECTURE, fichier.getPath());
		}
		// A file with exactly the same name is removed and the new one goes last, so numbers
		// shift: adding b to [a, b, c] gives [a, c, b].
		elements.removeIf(autre -> autre.entree.getName().equals(n));
		elements.add(el);
	}

	public static int supprimeFichier(String nom, int numero, String chemin) throws ZipManagerException
	{
		Session s = session(nom);
		List<Element> elements = lireTout(s);
		// Ranks from entrees match lireTout's list, since both follow the archive order.
		int i = rang(entrees(s), numero, chemin, true);
		if (i < 0) throw erreur(ERR_FICHIER_ABSENT, numero != -1 ? String.valueOf(numero) : chemin);
		elements.remove(i);
		ecrire(s, elements);
		return ERR_AUCUNE;
	}

	public static int supprimeListeFichier(String nom, String liste) throws ZipManagerException
	{
		Session s = session(nom);
		List<Element> elements = lireTout(s);
		for (String chemin : decouper(liste))
		{
			String n = chemin.replace('\\', '/');
			// Matches the exact case and removes every entry of that name. A missing name throws
			// before the rewrite, leaving the archive unchanged.
			if (!elements.removeIf(el -> el.entree.getName().equals(n))) throw erreur(ERR_FICHIER_ABSENT, chemin);
		}
		ecrire(s, elements);
		return ERR_AUCUNE;
	}

	public static int supprimeTout(String nom) throws ZipManagerException
	{
		// Rewrites an empty archive without reading the old one.
		ecrire(session(nom), new ArrayList<Element>());
		return ERR_AUCUNE;
	}

	public static int changeChemin(String nom, int numero, String chemin, String nouveauChemin) throws ZipManagerException
	{
		Session s = session(nom);
		List<Element> elements = lireTout(s);
		int i = rang(entrees(s), numero, chemin, true);
		if (i < 0) throw erreur(ERR_FICHIER_ABSENT, numero != -1 ? String.valueOf(numero) : chemin);
		Element el = elements.get(i);
		String ancien = el.entree.getName();
		String nouveau = nouveauChemin.replace('\\', '/');
		// Adds the trailing slash, so img becomes img/. An empty path moves the file to the root.
		if (!nouveau.isEmpty() && !nouveau.endsWith("/")) nouveau += "/";
		// Keeps the file name and replaces its folder: docs/a.txt moved to img gives img/a.txt.
		ZipEntry entree = new ZipEntry(nouveau + ancien.substring(ancien.lastIndexOf('/') + 1));
		entree.setTime(el.entree.getTime());
		el.entree = entree;
		// Another file already at the new name is dropped, while the moved file keeps its rank.
		elements.removeIf(autre -> autre != el && autre.entree.getName().equals(entree.getName()));
		ecrire(s, elements);
		return ERR_AUCUNE;
	}
}
