/*
 * Stands in for the native HF engine (the JNI session class fr.pcsoft.wdjava.database.hf.WDHF, whose library can't
 * be had): same class name and the members the HF layer calls, in Java over Android's SQLite (HFMoteur). A session
 * holds the data description, the data directory, one cursor per file or query (by handle), the connections and
 * the last error. Files are opened on first use (created when missing), record numbers are SQLite rowids.
 * The client/server connections reach a local stand-in of the HF server (HFServeur): a folder on this machine that
 * a setting names. Operations of the native engine that the app's jobs don't use (replication, transactions, memo
 * streaming, gauges, exports...) answer that they are not available in this engine (error 73001).
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class WDHF
{
	private static long compteurHandles = 0;

	private final long handleSession = nouveauHandle();
	private Map<String, HFMoteur.Fichier> analyse = new LinkedHashMap<String, HFMoteur.Fichier>();
	private File repertoire = null;
	/** The files and queries of the session by handle, and their handles by logical name. */
	private final Map<Long, Source> sources = new HashMap<Long, Source>();
	private final Map<String, Long> handles = new HashMap<String, Long>();
	/** The open connections: handle -> data directory (a local folder, or the HF server stand-in's database). */
	private final Map<Long, File> connexions = new HashMap<Long, File>();
	private final Map<String, Long> connexionsParNom = new HashMap<String, Long>();
	private int codeErreur = 0;
	private String messageErreur = "";

	/** A file (or query) of the session: its description, where its data is, and its cursor once open. */
	private static final class Source
	{
		final String nom;
		HFMoteur.Fichier desc;
		File fic;
		Long connexion;
		HFMoteur.Curseur curseur;

		Source(String nom)
		{
			this.nom = nom;
		}
	}

	public WDHF()
	{
	}

	private static synchronized long nouveauHandle()
	{
		return ++compteurHandles;
	}

	// ---- errors ----

	private void erreur(int code, String message)
	{
		codeErreur = code;
		messageErreur = message;
	}

	private void erreur(HFMoteur.HFErreur e)
	{
		erreur(e.code, e.getMessage());
	}

	private void ok()
	{
		codeErreur = 0;
		messageErreur = "";
	}

	/** What this engine does not do: the error 73001 and a neutral result. */
	private boolean nonDisponible(String fonction)
	{
		erreur(HFMoteur.ERR_NON_DISPONIBLE, "The HF engine of this application does not provide " + fonction + ".");
		return false;
	}

	/** The last error's code (2000), or another information on it. */
	public int getErrorCode(int info) throws WDJNIException
	{
		return codeErreur;
	}

	public int getLastErrorCode(int info) throws WDJNIException
	{
		return codeErreur;
	}

	/** The text of the last error (1070 full message, 1089 and others the same text). */
	public String getErrorText(int info) throws WDJNIException
	{
		return messageErreur;
	}

	public String getErrorMessage(int info) throws WDJNIException
	{
		return messageErreur;
	}

	public String getValue(int info) throws WDJNIException
	{
		return info == 2000 ? String.valueOf(codeErreur) : messageErreur;
	}

	public boolean hasErrorDetails() throws WDJNIException
	{
		return codeErreur != 0;
	}

	// ---- session ----

	public long getHandle()
	{
		return handleSession;
	}

	/** Loads the data description (the analysis). */
	public boolean loadAnalysis(String chemin, String nomLogique, byte[] contenu) throws WDJNIException
	{
		try
		{
			analyse = HFMoteur.lireAnalyse(contenu);
			ok();
			return true;
		}
		catch (HFMoteur.HFErreur e)
		{
			erreur(e);
			return false;
		}
	}

	/** The directory of the data files (of a connection, or of the session when the name is empty). */
	public boolean setDataDirectory(String connexion, String chemin) throws WDJNIException
	{
		if (connexion == null || connexion.isEmpty())
			repertoire = new File(chemin);
		else
			connexions.put(connexionParNom(connexion), new File(chemin));
		return true;
	}

	/** Session options (multi-user mode...): this engine works the same in every mode. */
	public void configure(int option, int valeur) throws WDJNIException
	{
	}

	public void close() throws WDJNIException
	{
		for (Source s : sources.values())
			fermerSource(s);
		sources.clear();
		handles.clear();
	}

	/** A session for another thread, on the same description and data. */
	public WDHF duplicate(boolean partage) throws WDJNIException
	{
		WDHF copie = new WDHF();
		copie.analyse = analyse;
		copie.repertoire = repertoire;
		copie.connexions.putAll(connexions);
		copie.connexionsParNom.putAll(connexionsParNom);
		return copie;
	}

	// ---- files ----

	private long handlePour(String nom)
	{
		String cle = nom.toLowerCase(Locale.ROOT);
		Long h = handles.get(cle);
		if (h == null)
		{
			h = nouveauHandle();
			handles.put(cle, h);
			sources.put(h, new Source(nom));
		}
		return h;
	}

	/** The handle of a file (or external declaration) by its logical name. */
	public long obtenirIdentifiant(String nom) throws WDJNIException
	{
		return handlePour(nom);
	}

	public long getFileHandle(String nom) throws WDJNIException
	{
		return handlePour(nom);
	}

	public String getFileName(long handle) throws WDJNIException
	{
		Source s = sources.get(handle);
		return s != null ? s.nom : null;
	}

	private HFMoteur moteur(Source s) throws HFMoteur.HFErreur
	{
		File rep = s.connexion != null ? connexions.get(s.connexion) : repertoire;
		if (rep == null)
			throw new HFMoteur.HFErreur(HFMoteur.ERR_ACCES, "No data directory for " + s.nom + ".");
		return HFMoteur.pour(rep);
	}

	/** The cursor of a file, opening the file on first use (created empty when missing). */
	private HFMoteur.Curseur curseur(long handle) throws HFMoteur.HFErreur
	{
		Source s = sources.get(handle);
		if (s == null)
			throw new HFMoteur.HFErreur(HFMoteur.ERR_INCONNU, "Unknown file or query (" + handle + ").");
		// Another session on the same data (a thread's copy) closed the file: it is opened again from its file
		if (s.curseur != null && s.curseur.table.fic != null && moteur(s).getTable(s.curseur.table.nom) != s.curseur.table)
			s.curseur = null;
		if (s.curseur == null)
		{
			if (s.desc == null)
				s.desc = analyse.get(s.nom.toLowerCase(Locale.ROOT));
			if (s.desc == null)
				throw new HFMoteur.HFErreur(HFMoteur.ERR_INCONNU, "The file " + s.nom + " is not described in the analysis.");
			HFMoteur m = moteur(s);
			File fic = s.fic != null ? s.fic : HFMoteur.fichierDonnees(m.repertoire, s.desc);
			s.curseur = new HFMoteur.Curseur(m.ouvrir(s.desc, fic, true));
		}
		return s.curseur;
	}

	private void fermerSource(Source s)
	{
		if (s.curseur != null && s.curseur.table.fic != null)
		{
			try
			{
				moteur(s).fermer(s.curseur.table.nom);
			}
			catch (HFMoteur.HFErreur e)
			{
				erreur(e);
			}
		}
		s.curseur = null;
	}

	private HFMoteur.Rubrique rubrique(HFMoteur.Curseur c, long idRubrique) throws HFMoteur.HFErreur
	{
		if (idRubrique <= 0 || idRubrique > c.table.desc.rubriques.size())
			throw new HFMoteur.HFErreur(HFMoteur.ERR_INCONNU, "Unknown field " + idRubrique + " of " + c.table.desc.nom + ".");
		return c.table.desc.rubriques.get((int) idRubrique - 1);
	}

	/** hOuvre: opens the file (at the given path when there is one). */
	public boolean ouvrir(long handle, String chemin, int mode) throws WDJNIException
	{
		try
		{
			Source s = sources.get(handle);
			if (s != null && chemin != null && !chemin.isEmpty())
				s.fic = new File(chemin);
			curseur(handle);
			ok();
			return true;
		}
		catch (HFMoteur.HFErreur e)
		{
			erreur(e);
			return false;
		}
	}

	/** hFerme: closes the file (its data stays in its file). */
	public boolean fermer(long handle) throws WDJNIException
	{
		Source s = sources.get(handle);
		if (s == null)
			return false;
		fermerSource(s);
		return true;
	}

	/** Closes every file of the session (hFerme("*")). */
	public void resetAllTables(int option) throws WDJNIException
	{
		for (Source s : sources.values())
			fermerSource(s);
	}

	/**
	 * hCréationSiInexistant: creates the file when it doesn't exist; an existing file must have the structure of
	 * its description (error 70016 otherwise).
	 */
	public boolean createFile(long handle, String chemin, String cheminAbsolu, String format, int mode, WDJaugeJNI jauge) throws WDJNIException
	{
		Source s = sources.get(handle);
		if (s != null && cheminAbsolu != null && !cheminAbsolu.isEmpty())
			s.fic = new File(cheminAbsolu);
		return ouvrir(handle, null, mode);
	}

	/** hModifieStructure: rewrites the file with the fields of its description. */
	public boolean runFileOperation(long handle, String chemin, String nom, int option, WDJaugeJNI jauge) throws WDJNIException
	{
		Source s = sources.get(handle);
		if (s == null)
			return false;
		try
		{
			if (s.desc == null)
				s.desc = analyse.get(s.nom.toLowerCase(Locale.ROOT));
			HFMoteur m = moteur(s);
			fermerSource(s);
			m.modifierStructure(s.desc, s.fic != null ? s.fic : HFMoteur.fichierDonnees(m.repertoire, s.desc));
			if (jauge != null)
				jauge.progression(1, 1);
			ok();
			return true;
		}
		catch (HFMoteur.HFErreur e)
		{
			erreur(e);
			return false;
		}
	}

	/** hVerifieStructure("*"): every file of the description that exists has its structure. */
	public boolean isRecordPresent(String mode) throws WDJNIException
	{
		boolean ok = true;
		for (HFMoteur.Fichier f : analyse.values())
			ok &= isRecordPresentIn(f.nom, mode);
		return ok;
	}

	/** hVerifieStructure of one file: false with the error 70016 when its fields differ from its description. */
	public boolean isRecordPresentIn(String fichier, String mode) throws WDJNIException
	{
		HFMoteur.Fichier f = analyse.get(fichier.toLowerCase(Locale.ROOT));
		if (f == null || repertoire == null)
			return nonDisponible("the check of " + fichier);
		File fic = HFMoteur.fichierDonnees(repertoire, f);
		if (!fic.exists())
			return true;
		try
		{
			if (!HFMoteur.memeStructure(f, HFMoteur.lire(fic, new java.util.ArrayList<Object[]>())))
			{
				erreur(HFMoteur.ERR_STRUCTURE, "The structure of " + fic.getPath() + " differs from its description (" + f.nom + ").");
				return false;
			}
			return true;
		}
		catch (HFMoteur.HFErreur e)
		{
			erreur(e);
			return false;
		}
	}

	/**
	 * hDéclareExterne: declares the data file at that path under a logical name, described by the file of the
	 * description that has its physical name. Returns the description (see HFSession.chargerSource).
	 */
	public byte[] fetchBytesByName(String chemin, String nom, String connexion) throws WDJNIException
	{
		File fic = new File(chemin);
		String physique = fic.getName().toLowerCase(Locale.ROOT).replaceFirst("\\.fic$", "");
		HFMoteur.Fichier modele = null;
		for (HFMoteur.Fichier f : analyse.values())
			if (f.physique.equalsIgnoreCase(physique))
				modele = f;
		if (modele == null || !fic.exists())
		{
			erreur(HFMoteur.ERR_FICHIER_INEXISTANT, "No description for the data file " + chemin + ".");
			return null;
		}
		String n = nom == null || nom.isEmpty() ? physique : nom;
		long h = handlePour(n);
		Source s = sources.get(h);
		fermerSource(s);
		s.desc = modele.copie(n);
		s.fic = fic;
		ok();
		return description(s.desc);
	}

	public byte[] fetchBytes(String chemin, String nom, long connexion) throws WDJNIException
	{
		byte[] b = fetchBytesByName(chemin, nom, "");
		if (b != null)
			sources.get(handlePour(nom == null || nom.isEmpty() ? new File(chemin).getName().replaceFirst("(?i)\\.fic$", "") : nom)).connexion = connexion;
		return b;
	}

	/** The description of a query's result (its columns). */
	public byte[] fetchBytesByHandle(long handle) throws WDJNIException
	{
		Source s = sources.get(handle);
		return s != null && s.desc != null ? description(s.desc) : null;
	}

	private static byte[] description(HFMoteur.Fichier f)
	{
		try
		{
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(b);
			ecrire(out, f.nom);
			ecrire(out, f.physique);
			ecrire(out, f.physique);
			out.writeBoolean(false);
			out.writeInt(f.rubriques.size());
			for (HFMoteur.Rubrique r : f.rubriques)
			{
				ecrire(out, r.nom);
				out.writeInt(typeCode(r.type));
				out.writeInt(r.taille);
				out.writeInt(r.id);
				out.writeInt(r.cle);
				out.writeBoolean(r.type.equals("memo"));
			}
			return b.toByteArray();
		}
		catch (IOException e)
		{
			return null;
		}
	}

	private static void ecrire(DataOutputStream out, String s) throws IOException
	{
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		out.writeInt(b.length + 1);
		out.write(b);
		out.write(0);
	}

	/** The field type code of the HF layer (HFField) of a type of the description. */
	private static int typeCode(String type)
	{
		switch (type)
		{
			case "entier":
				return HFField.TYPE_ENTIER;
			case "reel":
				return HFField.TYPE_REEL;
			case "booleen":
				return HFField.TYPE_BOOLEEN;
			case "date":
				return HFField.TYPE_DATE;
			case "heure":
				return HFField.TYPE_HEURE;
			default:
				return HFField.TYPE_TEXTE;
		}
	}

	// ---- records ----

	/** hLit: reads the record of that number. */
	public boolean positionner(long handle, long numero) throws WDJNIException
	{
		try
		{
			boolean r = moteur(sources.get(handle)).lire(curseur(handle), numero);
			ok();
			return r;
		}
		catch (HFMoteur.HFErreur e)
		{
			erreur(e);
			return false;
		}
	}

	/** Moves on the key (0 first, 1 last, 2 next, 3 previous, other: the record of that number). */
	public boolean positionner(long handle, long cle, int sens) throws WDJNIException
	{
		try
		{
			HFMoteur.Curseur c = curseur(handle);
			if (cle > 0)
				c.cle = rubrique(c, cle);
			ok();
			return moteur(sources.get(handle)).deplacer(c, sens + 1);
		}
		catch (HFMoteur.HFErreur e)
		{
			erreur(e);
			return false;
		}
	}

	/** hRaz: no current record, the buffer takes the default values. */
	public boolean reinitialiserPosition(long handle) throws WDJNIException
	{
		try
		{
			HFMoteur.Curseur c = curseur(handle);
			c.raz();
			c.trouve = false;
			ok();
			return true;
		}
		catch (HFMoteur.HFErreur e)
		{
			erreur(e);
			return false;
		}
	}

	/** Search option of hLitRecherche: an identical (not generic) search. */
	public static final int RECHERCHE_IDENTIQUE = 0x4000;

	/**
	 * hLitRecherche: reads the first record whose key is the value (a text key: starting with the value, unless
	 * the search is identical); the next reads stay on that value.
	 */
	public boolean rechercher(boolean verrou, long handle, long idRubrique, WDObjet valeur, int mode) throws WDJNIException
	{
		return chercher(handle, idRubrique, valeur, (mode & RECHERCHE_IDENTIQUE) == 0);
	}

	/** hLitRecherchePremier: the first record whose key is exactly the value. */
	public boolean rechercherAlternatif(boolean verrou, long handle, long idRubrique, WDObjet valeur, int mode) throws WDJNIException
	{
		return chercher(handle, idRubrique, valeur, false);
	}

	private boolean chercher(long handle, long idRubrique, WDObjet valeur, boolean generique)
	{
		try
		{
			HFMoteur.Curseur c = curseur(handle);
			Object v = valeur == null ? null : valeur.isNumerique() ? (Object) valeur.getDouble() : valeur.getString();
			ok();
			return moteur(sources.get(handle)).rechercher(c, rubrique(c, idRubrique), v, generique);
		}
		catch (HFMoteur.HFErreur e)
		{
			erreur(e);
			return false;
		}
	}

	/** Reads the first record of the key with a value between two bounds (as text, from the key). */
	public boolean rechercher(long handle, long idRubrique, int borneInf, int borneSup) throws WDJNIException
	{
		try
		{
			HFMoteur.Curseur c = curseur(handle);
			HFMoteur.Rubrique r = rubrique(c, idRubrique);
			moteur(sources.get(handle)).parcourir(c, r, (long) borneInf, true);
			ok();
			return moteur(sources.get(handle)).deplacer(c, 1) && ((Number) r.convertir(c.valeur(r))).longValue() <= borneSup;
		}
		catch (HFMoteur.HFErreur | ClassCastException e)
		{
			return false;
		}
	}

	/**
	 * Reads the next/previous record on a key: true unless the engine failed; whether a record was read, the HF layer
	 * asks apart (isFound, isActif).
	 */
	public boolean readNext(boolean enregistrement, long handle, long idRubrique, int type) throws WDJNIException
	{
		parcourir(handle, idRubrique, 3);
		return codeErreur == 0;
	}

	public boolean readPrevious(boolean enregistrement, long handle, long idRubrique, int type) throws WDJNIException
	{
		parcourir(handle, idRubrique, 4);
		return codeErreur == 0;
	}

	/**
	 * hLitPremier/hLitSuivant (d: partial, c: full read) and the reads from a value (a): true unless the engine failed;
	 * whether a record was read or the browse went out of the file, the HF layer asks apart (l, N).
	 */
	public boolean d(boolean courante, long handle, long idRubrique, int option) throws WDJNIException
	{
		parcourir(handle, idRubrique, courante ? 3 : 1);
		return codeErreur == 0;
	}

	public boolean c(boolean courante, long handle, long idRubrique, int option) throws WDJNIException
	{
		return d(courante, handle, idRubrique, option);
	}

	public boolean a(boolean courante, long handle, long idRubrique, long valeur, int option) throws WDJNIException
	{
		try
		{
			HFMoteur.Curseur c = curseur(handle);
			if (!courante)
				moteur(sources.get(handle)).parcourir(c, idRubrique > 0 ? rubrique(c, idRubrique) : null, valeur, true);
		}
		catch (HFMoteur.HFErreur e)
		{
			erreur(e);
			return false;
		}
		return d(courante, handle, idRubrique, option);
	}

	/** Browses the file by a key (0: record numbers): sens 1 first, 2 last, 3 next, 4 previous. */
	public boolean parcourir(long handle, long idRubrique, int sens) throws WDJNIException
	{
		try
		{
			HFMoteur.Curseur c = curseur(handle);
			if (sens == 1 || sens == 2)
			{
				HFMoteur.Rubrique r = idRubrique > 0 ? rubrique(c, idRubrique) : c.cle;
				if (r != c.cle || c.plage != null && idRubrique > 0)
					moteur(sources.get(handle)).parcourir(c, r, null, false);
			}
			ok();
			return moteur(sources.get(handle)).deplacer(c, sens);
		}
		catch (HFMoteur.HFErreur e)
		{
			erreur(e);
			return false;
		}
	}

	/**
	 * Starts a loop (POUR TOUT) on a key (0: record numbers): over every record, or over the records whose key
	 * equals the value (or, aPartirDe, from the value on), or over the records that meet a condition; reads the first
	 * one (the last one backwards).
	 */
	public boolean parcourir(long handle, long idRubrique, Object valeur, boolean aPartirDe, String condition, boolean avant)
			throws WDJNIException
	{
		try
		{
			HFMoteur.Curseur c = curseur(handle);
			HFMoteur m = moteur(sources.get(handle));
			HFMoteur.Rubrique r = idRubrique > 0 ? rubrique(c, idRubrique) : null;
			c.filtreParcours = condition != null && !condition.isEmpty();
			if (c.filtreParcours)
			{
				// The loop's condition adds to the file's filter, which comes back at the end of the loop.
				c.filtreAvant = c.filtre;
				c.filtreAvantArgs = c.filtreArgs;
				m.filtrer(c, null, null, condition);
				if (c.filtreAvant != null)
				{
					c.filtre = "(" + c.filtreAvant + ") AND (" + c.filtre + ")";
					c.filtreArgs = c.filtreAvantArgs;
				}
			}
			m.parcourir(c, r, valeur, aPartirDe);
			ok();
			return m.deplacer(c, avant ? 1 : 2);
		}
		catch (HFMoteur.HFErreur e)
		{
			erreur(e);
			return false;
		}
		catch (RuntimeException e)
		{
			erreur(HFMoteur.ERR_SQL, "Invalid condition " + condition + ": " + e.getMessage());
			return false;
		}
	}

	/** The loop ends: its range (and its condition) no longer apply to the next reads. */
	public void finParcours(long handle) throws WDJNIException
	{
		Source s = sources.get(handle);
		if (s == null || s.curseur == null)
			return;
		s.curseur.plage = null;
		if (s.curseur.filtreParcours)
		{
			s.curseur.filtre = s.curseur.filtreAvant;
			s.curseur.filtreArgs = s.curseur.filtreAvantArgs;
		}
		s.curseur.filtreParcours = false;
	}

	/** The current record was found (hTrouve). */
	public boolean estTrouve(long handle) throws WDJNIException
	{
		Source s = sources.get(handle);
		return s != null && s.curseur != null && s.curseur.trouve;
	}

	public boolean isTrouve(long handle) throws WDJNIException
	{
		return estTrouve(handle);
	}

	public boolean isFound(long handle) throws WDJNIException
	{
		return estTrouve(handle);
	}

	public boolean l(long handle) throws WDJNIException
	{
		return estTrouve(handle);
	}

	/** The cursor went out of the file (hEnDehors). */
	public boolean estActif(long handle) throws WDJNIException
	{
		Source s = sources.get(handle);
		return s == null || s.curseur == null || s.curseur.enDehors;
	}

	public boolean isActif(long handle) throws WDJNIException
	{
		return estActif(handle);
	}

	public boolean N(long handle) throws WDJNIException
	{
		return estActif(handle);
	}

	/** The buffer holds a record not written yet. */
	public boolean isNewRecord(long handle) throws WDJNIException
	{
		Source s = sources.get(handle);
		return s == null || s.curseur == null || s.curseur.nouveau;
	}

	/** The value of a field of the file's current record (the engine's value: Long, Double or String). */
	public Object getItemValue(HFSession fichier, HFField rubrique, int indice) throws WDJNIException
	{
		try
		{
			HFMoteur.Curseur c = curseur(fichier.getIdentifiant());
			HFMoteur.Rubrique r = c.table.desc.rubrique(rubrique.getNom());
			if (r == null)
				throw new WDJNIException("Unknown field " + rubrique.getNom() + " of " + fichier.getNom() + ".");
			return c.valeur(r);
		}
		catch (HFMoteur.HFErreur e)
		{
			erreur(e);
			throw new WDJNIException(e.getMessage());
		}
	}

	public void setItemValue(HFSession fichier, HFField rubrique, Object valeur, int indice) throws WDJNIException
	{
		try
		{
			HFMoteur.Curseur c = curseur(fichier.getIdentifiant());
			HFMoteur.Rubrique r = c.table.desc.rubrique(rubrique.getNom());
			if (r == null)
				throw new WDJNIException("Unknown field " + rubrique.getNom() + " of " + fichier.getNom() + ".");
			c.setValeur(r, valeur);
		}
		catch (HFMoteur.HFErreur e)
		{
			erreur(e);
			throw new WDJNIException(e.getMessage());
		}
	}

	/** hAjoute: writes the buffer as a new record. */
	public boolean x(long handle, int options) throws WDJNIException
	{
		try
		{
			HFMoteur.Curseur c = curseur(handle);
			moteur(sources.get(handle)).ajouter(c);
			ok();
			return true;
		}
		catch (HFMoteur.HFErreur e)
		{
			erreur(e);
			return false;
		}
	}

	/** hModifie: writes the buffer over the current record. */
	public boolean valider(long handle) throws WDJNIException
	{
		try
		{
			moteur(sources.get(handle)).modifier(curseur(handle));
			ok();
			return true;
		}
		catch (HFMoteur.HFErreur e)
		{
			erreur(e);
			return false;
		}
	}

	/** hModifie: writes the buffer over the current record (the HF layer has decided that it is no new record). */
	public boolean j(long handle) throws WDJNIException
	{
		return valider(handle);
	}

	/** hEnregistre of a record that was read: writes the buffer over the record of that number (0: the current one). */
	public boolean definirFiltre(long handle, long numero, int options) throws WDJNIException
	{
		try
		{
			if (numero > 0)
				curseur(handle).numero = numero;
		}
		catch (HFMoteur.HFErreur e)
		{
			erreur(e);
			return false;
		}
		return valider(handle);
	}

	public boolean s(long handle, long idRubrique) throws WDJNIException
	{
		return valider(handle);
	}

	/** hSupprime: deletes the current record (the next read goes on after it). */
	public boolean supprimer(long handle) throws WDJNIException
	{
		try
		{
			moteur(sources.get(handle)).supprimer(curseur(handle), 0);
			ok();
			return true;
		}
		catch (HFMoteur.HFErreur e)
		{
			erreur(e);
			return false;
		}
	}

	/** hNbEnr: the records of the file or the rows of a query. */
	public long getNbEnregistrements(long handle) throws WDJNIException
	{
		try
		{
			long n = moteur(sources.get(handle)).compter(curseur(handle));
			ok();
			return n;
		}
		catch (HFMoteur.HFErreur e)
		{
			erreur(e);
			return -1;
		}
	}

	public int compterEnregistrements(long handle) throws WDJNIException
	{
		return (int) getNbEnregistrements(handle);
	}

	public boolean estVide(long handle) throws WDJNIException
	{
		return getNbEnregistrements(handle) == 0;
	}

	/** The number of the current record. */
	public long getIndexEnregistrement(long handle, int statut) throws WDJNIException
	{
		Source s = sources.get(handle);
		return s != null && s.curseur != null ? s.curseur.numero : 0;
	}

	// ---- filters ----

	/** The key a filter browses on: the cursor's key, else the first key of the file, else its first field. */
	private static String cleDuFiltre(HFMoteur.Curseur c)
	{
		if (c.cle != null)
			return c.cle.nom;
		for (HFMoteur.Rubrique r : c.table.desc.rubriques)
			if (r.cle != 0)
				return r.nom;
		return c.table.desc.rubriques.isEmpty() ? "" : c.table.desc.rubriques.get(0).nom;
	}

	/** hFiltre with a condition: the next reads only see the records that meet it. */
	public String filterExpression(long handle, String condition) throws WDJNIException
	{
		try
		{
			HFMoteur.Curseur c = curseur(handle);
			moteur(sources.get(handle)).filtrer(c, null, null, condition);
			ok();
			return cleDuFiltre(c);
		}
		catch (HFMoteur.HFErreur e)
		{
			erreur(e);
			return null;
		}
	}

	/** hFiltre on a key: the records whose key equals the value. */
	public String filterEqual(long handle, long idRubrique, String[] valeurs) throws WDJNIException
	{
		try
		{
			HFMoteur.Curseur c = curseur(handle);
			HFMoteur.Rubrique r = rubrique(c, idRubrique);
			moteur(sources.get(handle)).filtrer(c, r, valeurs.length > 0 ? valeurs[0] : "", null);
			ok();
			return r.nom;
		}
		catch (HFMoteur.HFErreur e)
		{
			erreur(e);
			return null;
		}
	}

	/** hFiltre on a key with a generic value: the records whose key starts with it. */
	public String filterLike(long handle, long idRubrique, String[] valeurs) throws WDJNIException
	{
		String v = valeurs.length > 0 ? valeurs[0].replace("'", "''") : "";
		try
		{
			HFMoteur.Rubrique r = rubrique(curseur(handle), idRubrique);
			return filterExpression(handle, '"' + r.nom + "\" LIKE '" + v + "%'");
		}
		catch (HFMoteur.HFErreur e)
		{
			erreur(e);
			return null;
		}
	}

	/** hDésactiveFiltre. */
	public boolean releaseQuery(long handle) throws WDJNIException
	{
		Source s = sources.get(handle);
		if (s != null && s.curseur != null)
			s.curseur.filtre = null;
		return true;
	}

	// ---- queries ----

	/**
	 * Runs a query (its SQL text, {Parameter} markers given by name; a condition on a parameter without value is
	 * left out) and returns the handle of its result, read like a file.
	 */
	public long executerRequete(String nom, String sql, Map<String, Object> parametres) throws WDJNIException
	{
		if (repertoire == null)
		{
			erreur(HFMoteur.ERR_ACCES, "No data directory.");
			return -1;
		}
		try
		{
			HFMoteur m = HFMoteur.pour(repertoire);
			for (String f : HFMoteur.fichiersCites(sql, analyse))
				curseur(handlePour(analyse.get(f).nom));
			HFMoteur.Table t = m.executer(nom, sql, parametres);
			long h = handlePour(nom);
			Source s = sources.get(h);
			if (s.curseur != null && s.curseur.table.fic == null)
				m.fermer(s.curseur.table.nom);
			s.desc = t.desc;
			s.curseur = new HFMoteur.Curseur(t);
			ok();
			return h;
		}
		catch (HFMoteur.HFErreur e)
		{
			erreur(e);
			return -1;
		}
	}

	// ---- connections ----

	private long connexionParNom(String nom)
	{
		String cle = nom.toLowerCase(Locale.ROOT);
		Long h = connexionsParNom.get(cle);
		if (h == null)
		{
			h = nouveauHandle();
			connexionsParNom.put(cle, h);
		}
		return h;
	}

	/**
	 * Opens a connection (hOuvreConnexion): one that names a server reaches the HF server stand-in (its database
	 * folder on this machine); a local one, its directory.
	 */
	public boolean openSession(long handle, String utilisateur, String motDePasse, String base, String serveur, String provider,
			int acces, String chemin, int delai) throws WDJNIException
	{
		File rep;
		if (serveur != null && !serveur.isEmpty())
		{
			rep = HFServeur.base(serveur, base);
			if (rep == null)
			{
				erreur(HFMoteur.ERR_ACCES, "The HF server " + serveur + " can't be reached (database " + base + ").");
				return false;
			}
		}
		else
			rep = chemin != null && !chemin.isEmpty() ? new File(chemin) : repertoire;
		connexions.put(handle, rep);
		ok();
		return true;
	}

	public boolean openConnection(String nom, String source, String ordinateur, String serveur, String utilisateur, String motDePasse,
			int delai, String base, int options) throws WDJNIException
	{
		return openSession(connexionParNom(nom), utilisateur, motDePasse, base, serveur, source, 0, base, delai);
	}

	/** hChangeConnexion of one file: its next reads use the connection's data (once the connection is open). */
	public boolean changeConnection(long handleFichier, long handleConnexion) throws WDJNIException
	{
		Source s = sources.get(handleFichier);
		if (s == null)
			return false;
		fermerSource(s);
		s.connexion = handleConnexion;
		return true;
	}

	public boolean changeAllConnections(long handleConnexion) throws WDJNIException
	{
		for (Long h : sources.keySet())
			changeConnection(h, handleConnexion);
		return true;
	}

	/** hFermeConnexion: the files that used it go back to the session's data. */
	public boolean closeConnectionById(long handle) throws WDJNIException
	{
		for (Source s : sources.values())
			if (handle < 0 || Long.valueOf(handle).equals(s.connexion))
			{
				fermerSource(s);
				s.connexion = null;
			}
		if (handle < 0)
			connexions.clear();
		else
			connexions.remove(handle);
		return true;
	}

	public boolean closeConnectionById(int handle) throws WDJNIException
	{
		return closeConnectionById((long) handle);
	}

	public boolean closeConnectionByName(String nom) throws WDJNIException
	{
		Long h = connexionsParNom.get(nom.toLowerCase(Locale.ROOT));
		return h == null || closeConnectionById(h.longValue());
	}

	public void releaseHandle(long handle) throws WDJNIException
	{
		connexions.remove(handle);
	}

	public boolean isConnectionOpened(long handle) throws WDJNIException
	{
		return connexions.containsKey(handle);
	}

	public boolean isConnectionAvailable(long handle) throws WDJNIException
	{
		return connexions.containsKey(handle);
	}

	public boolean isAnyConnected() throws WDJNIException
	{
		return !connexions.isEmpty();
	}

	// ---- operations of the native engine that this engine does not provide ----

	public boolean addRecord(long handle, String p1, String p2, String p3, int p4) throws WDJNIException
	{
		nonDisponible("addRecord");
		return false;
	}

	public boolean writeRecord(long handle, String p1, String p2, String p3, int p4) throws WDJNIException
	{
		nonDisponible("writeRecord");
		return false;
	}

	public String setMemoBinary(long handle, long idRubrique, byte[] valeur) throws WDJNIException
	{
		nonDisponible("setMemoBinary");
		return null;
	}

	public String appendMemoBinary(long handle, long idRubrique, byte[] valeur) throws WDJNIException
	{
		nonDisponible("appendMemoBinary");
		return null;
	}

	public WDChaine callFieldFunction(long handle, long idRubrique, String[] parametres) throws WDJNIException
	{
		nonDisponible("callFieldFunction");
		return null;
	}

	public boolean j(long handle, long p1, int p2) throws WDJNIException
	{
		nonDisponible("j");
		return false;
	}

	public boolean l(long handle, long idRubrique) throws WDJNIException
	{
		nonDisponible("l");
		return false;
	}

	public void a(long[] idRubriques) throws WDJNIException
	{
		nonDisponible("a");
	}

	public void p(long handle) throws WDJNIException
	{
		nonDisponible("p");
	}

	public int z(long handle, int p1) throws WDJNIException
	{
		nonDisponible("z");
		return -1;
	}

	public int b(long handle, long p1, int p2) throws WDJNIException
	{
		nonDisponible("b");
		return -1;
	}

	/** The file or query is open. */
	public boolean d(long handle) throws WDJNIException
	{
		Source s = sources.get(handle);
		return s != null && s.curseur != null;
	}

	/** hFiltre with a condition (the native form of the filter of a file read natively). */
	public boolean h(long handle, String condition) throws WDJNIException
	{
		return filterExpression(handle, condition) != null;
	}

	public String e(long handle, String debutDeListe, String finDeListe, int sens) throws WDJNIException
	{
		nonDisponible("e");
		return null;
	}

	public int d(long handle, long idRubrique, int p2) throws WDJNIException
	{
		nonDisponible("d");
		return -1;
	}

	public String g(long handle, long idRubrique) throws WDJNIException
	{
		nonDisponible("g");
		return null;
	}

	public int calculerProgression(long handle, long idRubrique, WDJaugeJNI jauge) throws WDJNIException
	{
		nonDisponible("calculerProgression");
		return -1;
	}

	public String lireChaine(long handle, long position) throws WDJNIException
	{
		nonDisponible("lireChaine");
		return null;
	}

	public boolean definirValeur(long handle, long p1, int p2) throws WDJNIException
	{
		nonDisponible("definirValeur");
		return false;
	}

	public boolean activerOption(long handle, int option) throws WDJNIException
	{
		nonDisponible("activerOption");
		return false;
	}

	public String comparer(long handle, long idRubrique, byte[] min, byte[] max, String condition) throws WDJNIException
	{
		nonDisponible("comparer");
		return null;
	}

	public WDObjet lireEntier(long handle, int p1) throws WDJNIException
	{
		nonDisponible("lireEntier");
		return null;
	}

	public int compterResultats(long handle, long p1) throws WDJNIException
	{
		nonDisponible("compterResultats");
		return -1;
	}

	public int B(long handle, int p1) throws WDJNIException
	{
		nonDisponible("B");
		return -1;
	}

	public void w(long handle) throws WDJNIException
	{
		nonDisponible("w");
	}

	public boolean e(long handle, int p1) throws WDJNIException
	{
		nonDisponible("e");
		return false;
	}

	public boolean e(String p0) throws WDJNIException
	{
		nonDisponible("e");
		return false;
	}

	public boolean i(long handle, long nbPos, int absolue) throws WDJNIException
	{
		nonDisponible("i");
		return false;
	}

	public WDObjet o(long handle, int offset) throws WDJNIException
	{
		nonDisponible("o");
		return null;
	}

	public void a(HFSession fichier, Object[] rubriques, Object[] valeurs) throws WDJNIException
	{
		nonDisponible("a");
	}

	public int getInfoValue(long handle, int p1) throws WDJNIException
	{
		nonDisponible("getInfoValue");
		return -1;
	}

	public Object[] fetchRecords(HFRequest requete, Iterator<HFField> rubriques, int nbRubriques) throws WDJNIException
	{
		nonDisponible("fetchRecords");
		return null;
	}

	public boolean removeField(long handle, String nomRubrique) throws WDJNIException
	{
		nonDisponible("removeField");
		return false;
	}

	public boolean setBlob(long handle, long idRubrique, String nomFichier, int position, String motDePasse) throws WDJNIException
	{
		nonDisponible("setBlob");
		return false;
	}

	public boolean deleteEntry(Integer p0) throws WDJNIException
	{
		nonDisponible("deleteEntry");
		return false;
	}

	public boolean activerRubrique(long handle, long idRubrique, int option) throws WDJNIException
	{
		nonDisponible("activerRubrique");
		return false;
	}

	public boolean traiterAvecJauge(long handle, long taille, WDJaugeJNI jauge) throws WDJNIException
	{
		nonDisponible("traiterAvecJauge");
		return false;
	}

	public boolean setOption(long handle, boolean autoFlush) throws WDJNIException
	{
		nonDisponible("setOption");
		return false;
	}

	public boolean executerAvecJauge(long handle, int operation, WDJaugeJNI jauge, int option) throws WDJNIException
	{
		nonDisponible("executerAvecJauge");
		return false;
	}

	public boolean a(long handle, int p1, String p2, String p3) throws WDJNIException
	{
		nonDisponible("a");
		return false;
	}

	public int a(long handle, WDJaugeJNI jauge) throws WDJNIException
	{
		nonDisponible("a");
		return -1;
	}

	public boolean c(long handle, long p1, int typeVerrouillage) throws WDJNIException
	{
		nonDisponible("c");
		return false;
	}

	public boolean v(long handle, String source) throws WDJNIException
	{
		nonDisponible("v");
		return false;
	}

	public static void setAlphabet(int codePage) throws WDJNIException
	{
		// The character set of text comparisons: this engine compares as SQLite does (NOCASE).
	}

	public long resolveHandle(long id, String nom) throws WDJNIException
	{
		nonDisponible("resolveHandle");
		return -1;
	}

	public String[] swapHClientValues(String[] valeurs) throws WDJNIException
	{
		nonDisponible("swapHClientValues");
		return null;
	}

	public String getConnectionInfo(long handleConnexion) throws WDJNIException
	{
		nonDisponible("getConnectionInfo");
		return null;
	}

	public boolean verify() throws WDJNIException
	{
		nonDisponible("verify");
		return false;
	}

	public boolean setNumberParam(long handleConnexion, String keyValue, int numericValue) throws WDJNIException
	{
		nonDisponible("setNumberParam");
		return false;
	}

	public boolean setStringParams(long handleConnexion, String keyType, String keyValue1, String keyValue2, String keyValue3, String keyValue4) throws WDJNIException
	{
		nonDisponible("setStringParams");
		return false;
	}

	public String queryValue(long handle, String expression) throws WDJNIException
	{
		nonDisponible("queryValue");
		return null;
	}

	public String readAtPosition(long handleConnexion, String expression, long currentRecord) throws WDJNIException
	{
		nonDisponible("readAtPosition");
		return null;
	}

	public String readSourceAtPosition(long handle, long currentRecord) throws WDJNIException
	{
		nonDisponible("readSourceAtPosition");
		return null;
	}

	public String executeQuery(long handleConnexion, String template, String codePage, String charset, int options) throws WDJNIException
	{
		nonDisponible("executeQuery");
		return null;
	}

	public boolean setValue(long handleConnexion, String expression, String valeur) throws WDJNIException
	{
		nonDisponible("setValue");
		return false;
	}

	public void setValueByName(String nomConnexion, String expression) throws WDJNIException
	{
		nonDisponible("setValueByName");
	}

	public boolean sendWithProgress(long handleConnexion1, String chemin, long handleConnexion2, String jetons, int typeJeton, WDJaugeJNI jauge, String transfert) throws WDJNIException
	{
		nonDisponible("sendWithProgress");
		return false;
	}

	public String readString(long handleConnexion) throws WDJNIException
	{
		nonDisponible("readString");
		return null;
	}

	public boolean setFlagValue(long handleConnexion, String option) throws WDJNIException
	{
		nonDisponible("setFlagValue");
		return false;
	}

	public int countEntries(long handle, long idRubrique, int terminateur) throws WDJNIException
	{
		nonDisponible("countEntries");
		return -1;
	}

	public boolean isValid() throws WDJNIException
	{
		nonDisponible("isValid");
		return false;
	}

	public boolean clearOptionValue(long handleConnexion, String option) throws WDJNIException
	{
		nonDisponible("clearOptionValue");
		return false;
	}

	public String readText(long handleConnexion, String table, String champ, String p3) throws WDJNIException
	{
		nonDisponible("readText");
		return null;
	}

	public String readField(long handle, long idRubrique) throws WDJNIException
	{
		nonDisponible("readField");
		return null;
	}

	public boolean clearEntries(String mode, long handle, int obsolete, boolean forcerSuppressionSiEnregistrementUtilise) throws WDJNIException
	{
		nonDisponible("clearEntries");
		return false;
	}

	public String readMemo(long handle, String nomRubrique, int type) throws WDJNIException
	{
		nonDisponible("readMemo");
		return null;
	}

	public String getConnexionString(long handleConnexion, int numChaine) throws WDJNIException
	{
		nonDisponible("getConnexionString");
		return null;
	}

	public String getConnexionValue(long handleConnexion, int numChaine) throws WDJNIException
	{
		nonDisponible("getConnexionValue");
		return null;
	}

	public int computeRowIndex(int rang, long handle, long idRubrique, int numSegment) throws WDJNIException
	{
		nonDisponible("computeRowIndex");
		return -1;
	}

	public boolean setJaugeProperty(long handleConnexion, String uri, WDJaugeJNI jauge) throws WDJNIException
	{
		nonDisponible("setJaugeProperty");
		return false;
	}

	public boolean executeCommand(String nomSession) throws WDJNIException
	{
		nonDisponible("executeCommand");
		return false;
	}

	public boolean isTableOpen(long handle) throws WDJNIException
	{
		nonDisponible("isTableOpen");
		return false;
	}

	public boolean runNamedQuery(long handleConnexion, String uri, String statement) throws WDJNIException
	{
		nonDisponible("runNamedQuery");
		return false;
	}

	public boolean runNamedQueryLocal(String uri, String statement) throws WDJNIException
	{
		nonDisponible("runNamedQueryLocal");
		return false;
	}

	public String runWithFile(long handle, String chemin, String p2, int modeExecution) throws WDJNIException
	{
		nonDisponible("runWithFile");
		return null;
	}

	public boolean setCurrentRecord(long handle, long idRubrique, boolean p2) throws WDJNIException
	{
		nonDisponible("setCurrentRecord");
		return false;
	}

	public boolean hasSourceProperty(long handle, String paramLibelle) throws WDJNIException
	{
		nonDisponible("hasSourceProperty");
		return false;
	}

	public boolean setConnexionOption(long handleConnexion, String nomOption, String valeur, String serveur) throws WDJNIException
	{
		nonDisponible("setConnexionOption");
		return false;
	}

	public boolean setDatabaseParameter(long handleConnexion, String databaseParam, String valeur) throws WDJNIException
	{
		nonDisponible("setDatabaseParameter");
		return false;
	}

	public boolean setDatabaseParameterByName(String nomConnexion, String databaseParam) throws WDJNIException
	{
		nonDisponible("setDatabaseParameterByName");
		return false;
	}

	public String getFieldString(long handleConnexion, int numChaine) throws WDJNIException
	{
		nonDisponible("getFieldString");
		return null;
	}

	public String getRecordString(long handleConnexion, int numChampValeur, String separateur) throws WDJNIException
	{
		nonDisponible("getRecordString");
		return null;
	}

	public long getRecordOffset(long handle, long idRubrique) throws WDJNIException
	{
		nonDisponible("getRecordOffset");
		return -1;
	}

	public boolean clearRecord(long handleConnexion) throws WDJNIException
	{
		nonDisponible("clearRecord");
		return false;
	}

	public boolean clearAllRecords() throws WDJNIException
	{
		nonDisponible("clearAllRecords");
		return false;
	}

	public boolean removeConnexion(String nomConnexion) throws WDJNIException
	{
		nonDisponible("removeConnexion");
		return false;
	}

	public boolean seekPosition(long handle, long idRubrique, int position) throws WDJNIException
	{
		nonDisponible("seekPosition");
		return false;
	}

	public long findKeyPosition(long handle, long idRubrique, WDObjet[] debutPosition, WDObjet[] finPosition) throws WDJNIException
	{
		nonDisponible("findKeyPosition");
		return -1;
	}

	public boolean executeQuery(long handleConnexion, String nomTable, String dansFichier, String orderBy) throws WDJNIException
	{
		nonDisponible("executeQuery");
		return false;
	}

	public boolean removeIndex(long handleConnexion, String indexName) throws WDJNIException
	{
		nonDisponible("removeIndex");
		return false;
	}

	public boolean setGaugeProgress(long handleConnexion, String titre, String label, WDJaugeJNI jauge) throws WDJNIException
	{
		nonDisponible("setGaugeProgress");
		return false;
	}

	public int getConnectionState(long handleConnexion) throws WDJNIException
	{
		nonDisponible("getConnectionState");
		return -1;
	}

	public String readValue(long handleConnexion, String nomTable, String chemin, String champAffecter, String orderBy, int option) throws WDJNIException
	{
		nonDisponible("readValue");
		return null;
	}

	public boolean isTransactionActive() throws WDJNIException
	{
		nonDisponible("isTransactionActive");
		return false;
	}

	public boolean checkIndex(long handleConnexion, String fieldName) throws WDJNIException
	{
		nonDisponible("checkIndex");
		return false;
	}

	public boolean sourceExists(long handleConnexion, String sourceName) throws WDJNIException
	{
		nonDisponible("sourceExists");
		return false;
	}

	public WDObjet readObject(long handleConnexion, String chemin, WDObjet objetLu) throws WDJNIException
	{
		nonDisponible("readObject");
		return null;
	}

	public boolean writeRecord(long handleConnexion, String where, String chemin, String champAffecter, String valeur, String orderBy) throws WDJNIException
	{
		nonDisponible("writeRecord");
		return false;
	}

	public String getNameAt(long handleConnexion, int indice) throws WDJNIException
	{
		nonDisponible("getNameAt");
		return null;
	}

	public boolean isNull(long handleConnexion, String sourceName) throws WDJNIException
	{
		nonDisponible("isNull");
		return false;
	}

	public String getPathValue(String chemin, int options) throws WDJNIException
	{
		nonDisponible("getPathValue");
		return null;
	}

	public String getChainValue(long handle, long idRubrique, WDObjet[] options) throws WDJNIException
	{
		nonDisponible("getChainValue");
		return null;
	}

	public WDObjet getFieldValue(long handle, int typeExpression, int indice) throws WDJNIException
	{
		nonDisponible("getFieldValue");
		return null;
	}

	public WDObjet getFieldValueByName(long handle, int typeExpression, String nomRubrique) throws WDJNIException
	{
		nonDisponible("getFieldValueByName");
		return null;
	}

	public String exportToFile(long handle, String nomFichier, String chemin, String options) throws WDJNIException
	{
		nonDisponible("exportToFile");
		return null;
	}

	public boolean setColumn(long handle, int indice, WDObjet jauge) throws WDJNIException
	{
		nonDisponible("setColumn");
		return false;
	}

	public boolean setColumnByIndex(long handle, int indice, int valeur, WDObjet jauge) throws WDJNIException
	{
		nonDisponible("setColumnByIndex");
		return false;
	}

	public boolean setColumnByName(long handle, int indice, String valeur, WDObjet jauge) throws WDJNIException
	{
		nonDisponible("setColumnByName");
		return false;
	}

	public long findIndex(long handle, long idRubrique) throws WDJNIException
	{
		nonDisponible("findIndex");
		return -1;
	}

	public boolean execute(long handleConnexion, String statement) throws WDJNIException
	{
		nonDisponible("execute");
		return false;
	}

	public String readString(long handleConnexion, String p1) throws WDJNIException
	{
		nonDisponible("readString");
		return null;
	}

	public boolean setParameter(long handleConnexion, String p1, WDObjet parametreValue) throws WDJNIException
	{
		nonDisponible("setParameter");
		return false;
	}

	public String[] listNames(long handle, String typeProcOuTable) throws WDJNIException
	{
		nonDisponible("listNames");
		return null;
	}

	public boolean setAutoCommit(boolean autoCommit) throws WDJNIException
	{
		nonDisponible("setAutoCommit");
		return false;
	}

	public int getCount(long handle, int type) throws WDJNIException
	{
		nonDisponible("getCount");
		return -1;
	}

	public String queryString(long handleConnexion, String p1, String clause) throws WDJNIException
	{
		nonDisponible("queryString");
		return null;
	}

	public WDObjet callProcedure(long handleConnexion, String nom, WDObjet[] valeurs) throws WDJNIException
	{
		nonDisponible("callProcedure");
		return null;
	}

	public boolean closeCursor(long handleConnexion, int idContexte) throws WDJNIException
	{
		nonDisponible("closeCursor");
		return false;
	}

	public boolean bindParameterByIndex(long handleConnexion, int indice, WDJaugeJNI jauge) throws WDJNIException
	{
		nonDisponible("bindParameterByIndex");
		return false;
	}

	public boolean bindParameterValue(long handleConnexion, String nomParametre, String valeur, WDJaugeJNI jauge) throws WDJNIException
	{
		nonDisponible("bindParameterValue");
		return false;
	}

	public boolean bindParameterByName(long handleConnexion, String nomParametre, WDJaugeJNI jauge) throws WDJNIException
	{
		nonDisponible("bindParameterByName");
		return false;
	}

	public String readProperty(long handleConnexion, String nom, String descriptor) throws WDJNIException
	{
		nonDisponible("readProperty");
		return null;
	}

	public String readStringValue(long handleConnexion, String nomRubrique, String fichierRubriqueSource, String rubriqueSource, String fichierRubriqueDestination, int valeurIndice) throws WDJNIException
	{
		nonDisponible("readStringValue");
		return null;
	}

	public boolean setOption(long handleConnexion, String nom, boolean valeur) throws WDJNIException
	{
		nonDisponible("setOption");
		return false;
	}

	public String getConnectionInfo(long handle, long handleConnexion, int p2) throws WDJNIException
	{
		nonDisponible("getConnectionInfo");
		return null;
	}

	public String getFileInfo(long handle, String chemin, String p2, int p3) throws WDJNIException
	{
		nonDisponible("getFileInfo");
		return null;
	}

	public String getConnectionString(long handleConnexion, int p1) throws WDJNIException
	{
		nonDisponible("getConnectionString");
		return null;
	}

	public String getNamedConnectionString(String nomConnexion, int p1) throws WDJNIException
	{
		nonDisponible("getNamedConnectionString");
		return null;
	}

	public boolean openAll(int options, String source, String chemin) throws WDJNIException
	{
		nonDisponible("openAll");
		return false;
	}

	public int getConnectionInt(long handleConnexion, int p1) throws WDJNIException
	{
		nonDisponible("getConnectionInt");
		return -1;
	}

	public boolean isConnectionFlagSet(long handleConnexion, int p1) throws WDJNIException
	{
		nonDisponible("isConnectionFlagSet");
		return false;
	}

	public String getItemName(long handle, String nomRubrique) throws WDJNIException
	{
		nonDisponible("getItemName");
		return null;
	}

	public boolean checkConnectionStatus(long handleConnexion, int p1) throws WDJNIException
	{
		nonDisponible("checkConnectionStatus");
		return false;
	}

	public int readIntValue(int p0, int p1) throws WDJNIException
	{
		nonDisponible("readIntValue");
		return -1;
	}

	public boolean hasConnectionKey(long handleConnexion, String cle) throws WDJNIException
	{
		nonDisponible("hasConnectionKey");
		return false;
	}

	public boolean containsConnectionName(long handleConnexion, String nom) throws WDJNIException
	{
		nonDisponible("containsConnectionName");
		return false;
	}

	public int readBlock(long p0, int p1) throws WDJNIException
	{
		nonDisponible("readBlock");
		return -1;
	}

	public boolean setConnectionValue(long handleConnexion, String nom, String valeur) throws WDJNIException
	{
		nonDisponible("setConnectionValue");
		return false;
	}

	public boolean hasConnectionIndex(long handleConnexion, int p1) throws WDJNIException
	{
		nonDisponible("hasConnectionIndex");
		return false;
	}

	public boolean checkConnectionValue(long handleConnexion, String p1, int p2) throws WDJNIException
	{
		nonDisponible("checkConnectionValue");
		return false;
	}

	public String getConnectionValue(long handleConnexion) throws WDJNIException
	{
		nonDisponible("getConnectionValue");
		return null;
	}

	public boolean executeWithProgressById(long handleConnexion, int id, String p2, WDJaugeJNI jauge) throws WDJNIException
	{
		nonDisponible("executeWithProgressById");
		return false;
	}

	public boolean executeWithProgressByName(long handleConnexion, String nom, String p2, WDJaugeJNI jauge) throws WDJNIException
	{
		nonDisponible("executeWithProgressByName");
		return false;
	}

	public boolean addConnectionEntry(long handleConnexion, String p1, String p2, String p3, String p4) throws WDJNIException
	{
		nonDisponible("addConnectionEntry");
		return false;
	}

	public boolean applyOptionToAll(String option) throws WDJNIException
	{
		nonDisponible("applyOptionToAll");
		return false;
	}

	public boolean isPresentInConnection(long handleConnexion, String p1) throws WDJNIException
	{
		nonDisponible("isPresentInConnection");
		return false;
	}

	public boolean setConnectionFlag(long handleConnexion, String nom, boolean p2) throws WDJNIException
	{
		nonDisponible("setConnectionFlag");
		return false;
	}

	public String getStringValue(long handleConnexion, String cle) throws WDJNIException
	{
		nonDisponible("getStringValue");
		return null;
	}

	public boolean executeConnectionCommand(long handleConnexion, String p1, String p2, String p3, String p4) throws WDJNIException
	{
		nonDisponible("executeConnectionCommand");
		return false;
	}

	public String getConnectionName(long handleConnexion) throws WDJNIException
	{
		nonDisponible("getConnectionName");
		return null;
	}

	public boolean runGaugeCommandById(long handleConnexion, int id, String p2, String p3, WDJaugeJNI jauge) throws WDJNIException
	{
		nonDisponible("runGaugeCommandById");
		return false;
	}

	public boolean runGaugeCommandByName(long handleConnexion, String nom, String p2, String p3, WDJaugeJNI jauge) throws WDJNIException
	{
		nonDisponible("runGaugeCommandByName");
		return false;
	}

	public boolean querySessionFlag() throws WDJNIException
	{
		nonDisponible("querySessionFlag");
		return false;
	}


	public boolean setConnectionMode(long handleConnexion, int mode) throws WDJNIException
	{
		nonDisponible("setConnectionMode");
		return false;
	}

	public boolean querySessionState() throws WDJNIException
	{
		nonDisponible("querySessionState");
		return false;
	}

	public WDObjet getConnectionValue(long handleConnexion, String nom, int option) throws WDJNIException
	{
		nonDisponible("getConnectionValue");
		return null;
	}

	public boolean runSessionCommand() throws WDJNIException
	{
		nonDisponible("runSessionCommand");
		return false;
	}

	public int runConnectionGaugeCount(long handleConnexion, String p1, String p2, boolean p3, String p4, WDJaugeJNI jauge) throws WDJNIException
	{
		nonDisponible("runConnectionGaugeCount");
		return -1;
	}

	public boolean setConnectionOption(long handleConnexion, int option) throws WDJNIException
	{
		nonDisponible("setConnectionOption");
		return false;
	}

	public String getFileInfo(String chemin, String nom) throws WDJNIException
	{
		nonDisponible("getFileInfo");
		return null;
	}

	public boolean querySessionStatus() throws WDJNIException
	{
		nonDisponible("querySessionStatus");
		return false;
	}

	public String getCursorString(long handle, int option) throws WDJNIException
	{
		nonDisponible("getCursorString");
		return null;
	}

	public String runCursorFileCommand(long handle, String nom, String chemin, String option) throws WDJNIException
	{
		nonDisponible("runCursorFileCommand");
		return null;
	}

	public boolean d(long handle, int p1, int operation) throws WDJNIException
	{
		nonDisponible("d");
		return false;
	}

	public boolean h(long handle, long p1) throws WDJNIException
	{
		return nonDisponible("h");
	}

	public String comparer(long handle, long idRubrique, byte[] min, String max, String condition) throws WDJNIException
	{
		nonDisponible("comparer");
		return null;
	}

	public String comparer(long handle, long idRubrique, String min, byte[] max, String condition) throws WDJNIException
	{
		nonDisponible("comparer");
		return null;
	}

	/**
	 * hFiltre on a key: the next reads see the records whose key is between the two values (and that meet the
	 * condition, when there is one). Returns the name of the key.
	 */
	public String comparer(long handle, long idRubrique, String min, String max, String condition) throws WDJNIException
	{
		try
		{
			HFMoteur.Curseur c = curseur(handle);
			HFMoteur.Rubrique r = rubrique(c, idRubrique);
			HFMoteur m = moteur(sources.get(handle));
			if (min.equals(max))
				m.filtrer(c, r, min, null);
			else
			{
				m.filtrer(c, r, min, null);
				c.filtre = '"' + r.nom + "\" BETWEEN ? AND ?";
				c.filtreArgs = new Object[] { r.convertir(min), r.convertir(max) };
			}
			if (condition != null && !condition.isEmpty())
				c.filtre = "(" + c.filtre + ") AND (" + HFMoteur.traduire(condition) + ")";
			ok();
			return r.nom;
		}
		catch (HFMoteur.HFErreur e)
		{
			erreur(e);
			return null;
		}
	}

	public long findKeyPosition(long handle, long idRubrique, WDObjet debutPosition, WDObjet finPosition) throws WDJNIException
	{
		nonDisponible("findKeyPosition");
		return -1;
	}

	public boolean setStringParams(long handleConnexion, String databaseParam, String valeur, int p3, String p4, String p5) throws WDJNIException
	{
		nonDisponible("setStringParams");
		return false;
	}

	public boolean setAttribute(long handleConnexion, String sourceName, int mode) throws WDJNIException
	{
		return nonDisponible("setAttribute");
	}

	// ---- the HF variables (H.*) of the session ----

	private final Map<Integer, WDObjet> variables = new HashMap<Integer, WDObjet>();

	/** The value of an HF variable of the session (an empty string until it is set). */
	public WDObjet getValeurVariable(int variable) throws WDJNIException
	{
		WDObjet v = variables.get(variable);
		return v != null ? v : new WDChaine();
	}

	public void setValeurVariable(int variable, WDObjet valeur) throws WDJNIException
	{
		variables.put(variable, valeur.getClone());
	}
}
