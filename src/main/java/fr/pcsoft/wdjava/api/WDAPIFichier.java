/*
 * Wraps file operations for the language: application directories, copy, delete with * and ?
 * wildcards, text reading, creation, and extraction of assets bundled with the app. Each operation
 * with a failure path opens a named context, turns the path into a File through
 * RuptureLiaison.toFile, and reports any failure through WDErreurManager.reportError. It then
 * returns false or an empty string and releases the context in finally. aJoker and masque decide
 * whether a name is a wildcard mask and turn it into a regular expression, for both extraire and
 * fSupprime. copier does the byte copying for assets and files alike.
 */
package fr.pcsoft.wdjava.api;

import android.content.res.AssetManager;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.file.RuptureLiaison;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Pattern;

/**
 * Fonctions de fichiers : répertoires de l'application, copie, suppression (avec jokers * et ?), lecture de
 * texte, création, et extraction des fichiers livrés avec l'application (ses assets).
 */
public class WDAPIFichier
{
	public static WDChaine fRepDonnees()
	{
		return new WDChaine(RuptureLiaison.getDataDirectory());
	}

	public static WDChaine fRepEnCours()
	{
		return new WDChaine(RuptureLiaison.getDefaultDirectory());
	}

	public static WDChaine fSep()
	{
		return new WDChaine(File.separator);
	}

	/**
	 * Copie la ressource (ou chaque ressource qui correspond au masque) vers la destination : un fichier, ou un
	 * répertoire quand la destination en est un ou finit par le séparateur (toujours pour un masque).
	 */
	public static WDBooleen fExtraitRessource(String ressource, String destination)
	{
		WDContexte contexte = WDContexteManager.openContexte("fExtraitRessource");
		try
		{
			extraire(ApplicationRuntime2.getInstance().getAssets(), ressource, destination);
			return new WDBooleen(true);
		}
		catch (IOException e)
		{
			WDErreurManager.reportError(contexte, "Impossible d'extraire la ressource <" + ressource + "> vers <" + destination + "> : " + e.getMessage(), 0);
			return new WDBooleen(false);
		}
		finally
		{
			contexte.release();
		}
	}

	static void extraire(AssetManager assets, String ressource, String destination) throws IOException
	{
		File dest = RuptureLiaison.toFile(destination);
		// The destination counts as a directory if it already is one or if it ends with the
		// separator, so "out/" works before the directory exists; the mask branch ignores this
		// flag and always puts each match inside dest.
		boolean versRepertoire = dest.isDirectory() || destination.endsWith(File.separator);
		if (!aJoker(ressource))
		{
			// Copying into a directory keeps the resource's relative path as the file name, so
			// "img/a.png" into "out" becomes out/img/a.png.
			copier(assets.open(ressource), versRepertoire ? new File(dest, ressource) : dest);
			return;
		}
		int sep = ressource.lastIndexOf('/');
		String dossier = sep >= 0 ? ressource.substring(0, sep) : "";
		Pattern masque = masque(ressource.substring(sep + 1));
		String[] noms = assets.list(dossier);
		// A null listing counts as empty, so a mask matching nothing copies nothing and still
		// returns true.
		for (String nom : noms != null ? noms : new String[0])
		{
			if (masque.matcher(nom).matches())
			{
				copier(assets.open(sep >= 0 ? dossier + "/" + nom : nom), new File(dest, nom));
			}
		}
	}

	/** Supprime le fichier, ou chaque fichier du répertoire qui correspond au masque. */
	public static WDBooleen fSupprime(String chemin)
	{
		WDContexte contexte = WDContexteManager.openContexte("fSupprime");
		try
		{
			File f = RuptureLiaison.toFile(chemin);
			// Only the last path element is checked for wildcards; the directory part is always
			// taken literally.
			if (!aJoker(f.getName()))
			{
				if (!f.delete())
				{
					WDErreurManager.reportError(contexte, "Impossible de supprimer le fichier <" + chemin + ">.", 0);
					return new WDBooleen(false);
				}
				return new WDBooleen(true);
			}
			Pattern masque = masque(f.getName());
			File[] fichiers = f.getParentFile().listFiles();
			boolean ok = true;
			for (File fichier : fichiers != null ? fichiers : new File[0])
			{
				// Directories are skipped even when their name matches, and a failed delete does
				// not stop the loop, so the other matches are still deleted before the single
				// error is reported.
				if (fichier.isFile() && masque.matcher(fichier.getName()).matches())
				{
					if (!fichier.delete())
					{
						ok = false;
					}
				}
			}
			if (!ok)
			{
				WDErreurManager.reportError(contexte, "Impossible de supprimer le fichier <" + chemin + ">.", 0);
				return new WDBooleen(false);
			}
			return new WDBooleen(true);
		}
		finally
		{
			contexte.release();
		}
	}

	public static WDBooleen fCopieFichier(String source, String destination)
	{
		WDContexte contexte = WDContexteManager.openContexte("fCopieFichier");
		try
		{
			File dest = RuptureLiaison.toFile(destination);
			File src = RuptureLiaison.toFile(source);
			// A directory destination keeps the source's name; a missing source surfaces as an
			// IOException from FileInputStream and is reported like any other copy failure.
			copier(new FileInputStream(src), dest.isDirectory() ? new File(dest, src.getName()) : dest);
			return new WDBooleen(true);
		}
		catch (IOException e)
		{
			WDErreurManager.reportError(contexte, "Impossible de copier <" + source + "> vers <" + destination + "> : " + e.getMessage(), 0);
			return new WDBooleen(false);
		}
		finally
		{
			contexte.release();
		}
	}

	/** Le contenu du fichier en texte (UTF-8) ; une chaîne vide si le fichier ne peut être lu. */
	public static WDChaine fChargeTexte(String chemin)
	{
		WDContexte contexte = WDContexteManager.openContexte("fChargeTexte");
		try
		{
			// The whole file is read into memory at once and decoded as UTF-8.
			return new WDChaine(new String(Files.readAllBytes(RuptureLiaison.toFile(chemin).toPath()), StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			WDErreurManager.reportError(contexte, "Impossible de lire le fichier <" + chemin + "> : " + e.getMessage(), 0);
			return new WDChaine("");
		}
		finally
		{
			contexte.release();
		}
	}

	public static WDBooleen fFichierExiste(String chemin)
	{
		return new WDBooleen(RuptureLiaison.toFile(chemin).isFile());
	}

	public static WDBooleen fRepertoireExiste(String chemin)
	{
		return new WDBooleen(RuptureLiaison.toFile(chemin).isDirectory());
	}

	/** Crée un fichier vide (ou le vide s'il existe). */
	public static WDBooleen fCree(String chemin)
	{
		WDContexte contexte = WDContexteManager.openContexte("fCrée");
		try
		{
			// Opening a FileOutputStream creates the file or truncates an existing one to zero
			// bytes, and closing it at once leaves it empty.
			new FileOutputStream(RuptureLiaison.toFile(chemin)).close();
			return new WDBooleen(true);
		}
		catch (IOException e)
		{
			WDErreurManager.reportError(contexte, "Impossible de créer le fichier <" + chemin + "> : " + e.getMessage(), 0);
			return new WDBooleen(false);
		}
		finally
		{
			contexte.release();
		}
	}

	public static WDBooleen fRepCree(String chemin)
	{
		WDContexte contexte = WDContexteManager.openContexte("fRepCrée");
		try
		{
			File rep = RuptureLiaison.toFile(chemin);
			// An existing directory succeeds without calling mkdirs; otherwise mkdirs also creates
			// missing parent directories.
			if (!rep.isDirectory() && !rep.mkdirs())
			{
				WDErreurManager.reportError(contexte, "Impossible de créer le répertoire <" + chemin + ">.", 0);
				return new WDBooleen(false);
			}
			return new WDBooleen(true);
		}
		finally
		{
			contexte.release();
		}
	}

	private static boolean aJoker(String nom)
	{
		return nom.indexOf('*') >= 0 || nom.indexOf('?') >= 0;
	}

	/** Masque de fichier (* et ?) en expression régulière, sans distinction de casse ; "*.*" prend tout. */
	private static Pattern masque(String joker)
	{
		// "*.*" is special-cased so that names without a dot, such as "README", match too; the
		// general translation would require a dot.
		if (joker.equals("*.*"))
		{
			return Pattern.compile("[^/]*");
		}
		StringBuilder sb = new StringBuilder();
		for (char c : joker.toCharArray())
		{
			// Every other character is quoted, so "a?.TXT" becomes a, one character, then a
			// literal ".TXT", and with CASE_INSENSITIVE it matches "ab.txt".
			sb.append(c == '*' ? "[^/]*" : c == '?' ? "[^/]" : Pattern.quote(String.valueOf(c)));
		}
		return Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE);
	}

	private static void copier(InputStream in, File dest) throws IOException
	{
		// The input stream is a resource too, so it is closed even when the output file cannot be
		// opened.
		try (InputStream entree = in; OutputStream sortie = new FileOutputStream(dest))
		{
			byte[] tampon = new byte[8192];
			int n;
			// Data moves in chunks of 8192 bytes until read returns -1 at end of stream.
			while ((n = entree.read(tampon)) > 0)
			{
				sortie.write(tampon, 0, n);
			}
		}
	}
}
