/*
 * Stands in for the storage and query part of the native HF engine that the runtime reaches through
 * WDHF (JNI in the original build; that library can't be had). Java over Android's SQLite:
 * - the data description (the "analysis") is a plain XML resource: <analyse><fichier nom physique>
 *   <rubrique nom type taille cle defaut/>...</fichier></analyse>; type is texte, entier, reel, booleen, date, heure
 *   or memo; cle is "unique" or "doublons"; defaut is the value of the field in a new record.
 * - each HF data file is a plain text file <data dir>/<physical name>.fic: a first line with "#" and the field
 *   names, then one line per record: the record number and the values, separated by tabs (\\, \t, \n, \r
 *   escaped; \N is a null value; dates YYYYMMDD, booleans 0/1).
 * - an open file is a table of one in-memory SQLite database per data directory, the HF record number as
 *   rowid; every change is written back to the .fic file.
 * - a cursor holds the current record, the browse key, the search range and the filter; it moves relative to
 *   the (key, record number) of its record, so a loop that deletes records goes on from where it was.
 * - SQL text and predefined queries run on those tables (SPACE(n) and {Parameter} markers translated); a query's
 *   rows become a temporary table browsed like a file.
 */
package fr.pcsoft.wdjava.database.hf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

final class HFMoteur
{
	/** Error codes of this engine (the app tests 70016). */
	static final int ERR_FICHIER_INEXISTANT = 70002;
	static final int ERR_STRUCTURE = 70016;
	static final int ERR_INCONNU = 70018;
	static final int ERR_PAS_D_ENREGISTREMENT = 70035;
	static final int ERR_DOUBLON = 70040;
	static final int ERR_SQL = 70050;
	static final int ERR_ACCES = 70060;
	static final int ERR_NON_DISPONIBLE = 73001;

	static final class HFErreur extends Exception
	{
		final int code;

		HFErreur(int code, String message)
		{
			super(message);
			this.code = code;
		}
	}

	/** A field of the data description. */
	static final class Rubrique
	{
		final String nom;
		final String type;
		final int taille;
		final int cle; // 0 none, 1 key with duplicates, 2 unique key
		final int id;
		/** The description's default value of the field (its attribute "defaut"), "" for the type's own. */
		String valeurDefaut = "";

		Rubrique(String nom, String type, int taille, int cle, int id)
		{
			this.nom = nom;
			this.type = type;
			this.taille = taille;
			this.cle = cle;
			this.id = id;
		}

		Object defaut()
		{
			if (!valeurDefaut.isEmpty())
				return convertir(valeurDefaut);
			switch (type)
			{
				case "entier":
				case "booleen":
					return 0L;
				case "reel":
					return 0.0;
				default:
					return "";
			}
		}

		String typeSQL()
		{
			switch (type)
			{
				case "entier":
				case "booleen":
					return "INTEGER";
				case "reel":
					return "REAL";
				default:
					return "TEXT COLLATE NOCASE";
			}
		}

		/** Converts a value to the stored form of this field (numbers for numeric fields, text otherwise). */
		Object convertir(Object v)
		{
			if (v == null)
				return null;
			switch (type)
			{
				case "entier":
				case "booleen":
					if (v instanceof Boolean)
						return ((Boolean) v) ? 1L : 0L;
					if (v instanceof Number)
						return ((Number) v).longValue();
					String s = v.toString().trim();
					if (s.isEmpty())
						return 0L;
					if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("vrai"))
						return 1L;
					if (s.equalsIgnoreCase("false") || s.equalsIgnoreCase("faux"))
						return 0L;
					try
					{
						return Long.parseLong(s);
					}
					catch (NumberFormatException e)
					{
						return (long) Double.parseDouble(s.replace(',', '.'));
					}
				case "reel":
					if (v instanceof Number)
						return ((Number) v).doubleValue();
					String r = v.toString().trim();
					return r.isEmpty() ? 0.0 : Double.parseDouble(r.replace(',', '.'));
				default:
					if (v instanceof Double && ((Double) v) == Math.rint((Double) v))
						return String.valueOf(((Double) v).longValue());
					return v.toString();
			}
		}
	}

	/** A file of the data description. */
	static final class Fichier
	{
		final String nom;
		final String physique;
		final List<Rubrique> rubriques = new ArrayList<Rubrique>();

		Fichier(String nom, String physique)
		{
			this.nom = nom;
			this.physique = physique;
		}

		Rubrique rubrique(String nom)
		{
			for (Rubrique r : rubriques)
				if (r.nom.equalsIgnoreCase(nom))
					return r;
			return null;
		}

		/** The same description under another logical name (external declaration). */
		Fichier copie(String nom)
		{
			Fichier f = new Fichier(nom, physique);
			f.rubriques.addAll(rubriques);
			return f;
		}
	}

	/** Reads the data description. Files are indexed by their lower-case logical name. */
	static Map<String, Fichier> lireAnalyse(byte[] xml) throws HFErreur
	{
		Map<String, Fichier> fichiers = new LinkedHashMap<String, Fichier>();
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setExpandEntityReferences(false);
			Element racine = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
			NodeList lf = racine.getElementsByTagName("fichier");
			for (int i = 0; i < lf.getLength(); i++)
			{
				Element ef = (Element) lf.item(i);
				String nom = ef.getAttribute("nom");
				String physique = ef.getAttribute("physique");
				Fichier f = new Fichier(nom, physique.isEmpty() ? nom.toLowerCase(Locale.ROOT) : physique);
				NodeList lr = ef.getElementsByTagName("rubrique");
				for (int j = 0; j < lr.getLength(); j++)
				{
					Element er = (Element) lr.item(j);
					String taille = er.getAttribute("taille");
					String cle = er.getAttribute("cle");
					Rubrique r = new Rubrique(er.getAttribute("nom"), er.getAttribute("type"),
							taille.isEmpty() ? 0 : Integer.parseInt(taille),
							cle.equals("unique") ? 2 : cle.equals("doublons") ? 1 : 0, j + 1);
					r.valeurDefaut = er.getAttribute("defaut");
					f.rubriques.add(r);
				}
				fichiers.put(nom.toLowerCase(Locale.ROOT), f);
			}
		}
		catch (Exception e)
		{
			throw new HFErreur(ERR_STRUCTURE, "Invalid data description: " + e.getMessage());
		}
		return fichiers;
	}

	/** An open file or a query result: a table of the SQLite database. */
	static final class Table
	{
		final String nom;
		final Fichier desc;
		final File fic;

		Table(String nom, Fichier desc, File fic)
		{
			this.nom = nom;
			this.desc = desc;
			this.fic = fic;
		}

		String sql()
		{
			return '"' + nom + '"';
		}
	}

	/** Position and buffer of a file or query for one session. */
	static final class Curseur
	{
		final Table table;
		long numero;
		Object[] valeurs;
		boolean trouve;
		boolean enDehors = true;
		boolean nouveau = true;
		Rubrique cle;
		String plage;
		Object[] plageArgs = new Object[0];
		String filtre;
		Object[] filtreArgs = new Object[0];
		boolean filtreParcours;
		String filtreAvant;
		Object[] filtreAvantArgs;

		Curseur(Table table)
		{
			this.table = table;
			valeurs = new Object[table.desc.rubriques.size()];
			raz();
		}

		void raz()
		{
			for (int i = 0; i < valeurs.length; i++)
				valeurs[i] = table.desc.rubriques.get(i).defaut();
			numero = 0;
			nouveau = true;
		}

		Object valeur(Rubrique r)
		{
			return valeurs[table.desc.rubriques.indexOf(r)];
		}

		void setValeur(Rubrique r, Object v)
		{
			valeurs[table.desc.rubriques.indexOf(r)] = r.convertir(v);
		}
	}

	private static final Map<String, HFMoteur> moteurs = new HashMap<String, HFMoteur>();

	final File repertoire;
	final SQLiteDatabase db;
	private final Map<String, Table> tables = new HashMap<String, Table>();
	private int compteurRequetes;

	private HFMoteur(File repertoire)
	{
		this.repertoire = repertoire;
		db = SQLiteDatabase.create(null);
	}

	/** The engine of a data directory; every session on that directory shares it. */
	static synchronized HFMoteur pour(File repertoire)
	{
		String cle = repertoire.getAbsolutePath();
		HFMoteur m = moteurs.get(cle);
		if (m == null || !m.db.isOpen())
		{
			m = new HFMoteur(repertoire);
			moteurs.put(cle, m);
		}
		return m;
	}

	static File fichierDonnees(File repertoire, Fichier f)
	{
		return new File(repertoire, f.physique.toLowerCase(Locale.ROOT) + ".fic");
	}

	Table getTable(String nom)
	{
		return tables.get(nom.toLowerCase(Locale.ROOT));
	}

	/**
	 * Opens the file: loads its .fic into a table (once). A missing file is created empty when creer is set,
	 * else the error 70002 is raised; a file whose fields differ from the description raises 70016.
	 */
	synchronized Table ouvrir(Fichier f, File fic, boolean creer) throws HFErreur
	{
		String cle = f.nom.toLowerCase(Locale.ROOT);
		Table t = tables.get(cle);
		if (t != null)
			return t;
		if (!fic.exists())
		{
			if (!creer)
				throw new HFErreur(ERR_FICHIER_INEXISTANT, "The data file " + fic.getPath() + " does not exist.");
			ecrire(fic, f, new ArrayList<Object[]>());
		}
		List<Object[]> lignes = new ArrayList<Object[]>();
		String[] entete = lire(fic, lignes);
		if (!memeStructure(f, entete))
			throw new HFErreur(ERR_STRUCTURE, "The structure of " + fic.getPath() + " differs from its description ("
					+ f.nom + ").");
		t = new Table(cle, f, fic);
		creerTable(t);
		for (Object[] ligne : lignes)
		{
			Object[] valeurs = new Object[f.rubriques.size()];
			for (int i = 0; i < valeurs.length; i++)
				valeurs[i] = f.rubriques.get(i).convertir(ligne[i + 1]);
			inserer(t, (Long) ligne[0], valeurs);
		}
		tables.put(cle, t);
		return t;
	}

	/** Closes the file: drops its table (its data stays in the .fic). */
	synchronized void fermer(String nom)
	{
		Table t = tables.remove(nom.toLowerCase(Locale.ROOT));
		if (t != null)
			db.execSQL("DROP TABLE IF EXISTS " + t.sql());
	}

	/** Rewrites the file with the fields of its description, keeping the values of the fields that remain. */
	synchronized void modifierStructure(Fichier f, File fic) throws HFErreur
	{
		fermer(f.nom);
		if (!fic.exists())
		{
			ecrire(fic, f, new ArrayList<Object[]>());
			return;
		}
		List<Object[]> lignes = new ArrayList<Object[]>();
		String[] entete = lire(fic, lignes);
		List<Object[]> nouvelles = new ArrayList<Object[]>();
		for (Object[] ligne : lignes)
		{
			Object[] n = new Object[f.rubriques.size() + 1];
			n[0] = ligne[0];
			for (int i = 0; i < f.rubriques.size(); i++)
			{
				Rubrique r = f.rubriques.get(i);
				n[i + 1] = r.defaut();
				for (int j = 1; j < entete.length; j++)
					if (entete[j].equalsIgnoreCase(r.nom) && j < ligne.length)
						n[i + 1] = r.convertir(ligne[j]);
			}
			nouvelles.add(n);
		}
		ecrire(fic, f, nouvelles);
	}

	static boolean memeStructure(Fichier f, String[] entete)
	{
		if (entete.length != f.rubriques.size() + 1)
			return false;
		for (int i = 0; i < f.rubriques.size(); i++)
			if (!f.rubriques.get(i).nom.equalsIgnoreCase(entete[i + 1]))
				return false;
		return true;
	}

	private void creerTable(Table t)
	{
		StringBuilder sb = new StringBuilder("CREATE TABLE ").append(t.sql()).append(" (");
		for (int i = 0; i < t.desc.rubriques.size(); i++)
		{
			Rubrique r = t.desc.rubriques.get(i);
			sb.append(i > 0 ? ", " : "").append('"').append(r.nom).append("\" ").append(r.typeSQL());
		}
		db.execSQL("DROP TABLE IF EXISTS " + t.sql());
		db.execSQL(sb.append(')').toString());
		for (Rubrique r : t.desc.rubriques)
			if (r.cle != 0)
				db.execSQL("CREATE INDEX \"" + t.nom + "_" + r.nom + "\" ON " + t.sql() + " (\"" + r.nom + "\")");
	}

	private void inserer(Table t, long numero, Object[] valeurs)
	{
		StringBuilder sb = new StringBuilder("INSERT INTO ").append(t.sql()).append(" (rowid");
		StringBuilder marques = new StringBuilder("?");
		Object[] args = new Object[valeurs.length + 1];
		args[0] = numero;
		for (int i = 0; i < valeurs.length; i++)
		{
			sb.append(", \"").append(t.desc.rubriques.get(i).nom).append('"');
			marques.append(", ?");
			args[i + 1] = valeurs[i];
		}
		db.execSQL(sb.append(") VALUES (").append(marques).append(')').toString(), args);
	}

	// ---- the plain text format ----

	/** Reads a .fic file: returns its header, fills lignes with {record number, values...}. */
	static String[] lire(File fic, List<Object[]> lignes) throws HFErreur
	{
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(fic), StandardCharsets.UTF_8)))
		{
			String l = in.readLine();
			if (l == null || !l.startsWith("#"))
				throw new HFErreur(ERR_STRUCTURE, "The file " + fic.getPath() + " is not a data file of this engine.");
			String[] entete = l.split("\t", -1);
			while ((l = in.readLine()) != null)
			{
				if (l.isEmpty())
					continue;
				String[] champs = l.split("\t", -1);
				Object[] ligne = new Object[entete.length];
				ligne[0] = Long.parseLong(champs[0]);
				for (int i = 1; i < entete.length; i++)
					ligne[i] = i < champs.length ? decoder(champs[i]) : "";
				lignes.add(ligne);
			}
			return entete;
		}
		catch (IOException | NumberFormatException e)
		{
			throw new HFErreur(ERR_ACCES, "The file " + fic.getPath() + " cannot be read: " + e.getMessage());
		}
	}

	static void ecrire(File fic, Fichier f, List<Object[]> lignes) throws HFErreur
	{
		File tmp = new File(fic.getPath() + ".tmp");
		tmp.getParentFile().mkdirs();
		try (Writer out = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8))
		{
			out.write("#");
			for (Rubrique r : f.rubriques)
				out.write("\t" + r.nom);
			out.write("\n");
			for (Object[] ligne : lignes)
			{
				out.write(String.valueOf(ligne[0]));
				for (int i = 1; i < ligne.length; i++)
					out.write("\t" + coder(ligne[i]));
				out.write("\n");
			}
		}
		catch (IOException e)
		{
			throw new HFErreur(ERR_ACCES, "The file " + fic.getPath() + " cannot be written: " + e.getMessage());
		}
		if (!tmp.renameTo(fic))
			throw new HFErreur(ERR_ACCES, "The file " + fic.getPath() + " cannot be written.");
	}

	/** Writes the table back to its .fic file. */
	synchronized void sauver(Table t) throws HFErreur
	{
		if (t.fic == null)
			return;
		List<Object[]> lignes = new ArrayList<Object[]>();
		try (Cursor c = db.rawQuery("SELECT rowid, * FROM " + t.sql() + " ORDER BY rowid", null))
		{
			while (c.moveToNext())
				lignes.add(ligne(c));
		}
		ecrire(t.fic, t.desc, lignes);
	}

	static String coder(Object v)
	{
		if (v == null)
			return "\\N";
		String s = (v instanceof Double && ((Double) v) == Math.rint((Double) v) && !Double.isInfinite((Double) v))
				? String.valueOf(((Double) v).longValue()) : v.toString();
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray())
		{
			switch (c)
			{
				case '\\': sb.append("\\\\"); break;
				case '\t': sb.append("\\t"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	static Object decoder(String s)
	{
		if (s.equals("\\N"))
			return null;
		if (s.indexOf('\\') < 0)
			return s;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length())
			{
				char n = s.charAt(++i);
				sb.append(n == 't' ? '\t' : n == 'n' ? '\n' : n == 'r' ? '\r' : n);
			}
			else
				sb.append(c);
		}
		return sb.toString();
	}

	private static Object[] ligne(Cursor c)
	{
		Object[] l = new Object[c.getColumnCount()];
		for (int i = 0; i < l.length; i++)
			l[i] = valeur(c, i);
		return l;
	}

	static Object valeur(Cursor c, int i)
	{
		switch (c.getType(i))
		{
			case Cursor.FIELD_TYPE_NULL:
				return null;
			case Cursor.FIELD_TYPE_INTEGER:
				return c.getLong(i);
			case Cursor.FIELD_TYPE_FLOAT:
				return c.getDouble(i);
			default:
				return c.getString(i);
		}
	}

	// ---- records ----

	private static String[] texte(Object[] args)
	{
		String[] s = new String[args.length];
		for (int i = 0; i < args.length; i++)
			s[i] = args[i] == null ? null : args[i] instanceof Double ? String.valueOf(args[i]) : args[i].toString();
		return s;
	}

	/** Loads the record numero into the cursor; false (and no current record) if it doesn't exist. */
	synchronized boolean charger(Curseur c, long numero)
	{
		try (Cursor r = db.rawQuery("SELECT rowid, * FROM " + c.table.sql() + " WHERE rowid = ?",
				new String[] { String.valueOf(numero) }))
		{
			if (!r.moveToFirst())
				return false;
			c.numero = r.getLong(0);
			for (int i = 0; i < c.valeurs.length; i++)
				c.valeurs[i] = valeur(r, i + 1);
			c.nouveau = false;
			return true;
		}
	}

	/** hLit: reads the record of that number. */
	boolean lire(Curseur c, long numero) throws HFErreur
	{
		c.trouve = charger(c, numero);
		c.enDehors = !c.trouve;
		// A record number that holds no record is not an error: nothing is read (hTrouve and hEnDehors tell it)
		if (!c.trouve)
			c.raz();
		return true;
	}

	private String conditions(Curseur c, List<Object> args, boolean avecPlage)
	{
		StringBuilder w = new StringBuilder("1");
		if (c.filtre != null)
		{
			w.append(" AND (").append(c.filtre).append(')');
			java.util.Collections.addAll(args, c.filtreArgs);
		}
		if (avecPlage && c.plage != null)
		{
			w.append(" AND (").append(c.plage).append(')');
			java.util.Collections.addAll(args, c.plageArgs);
		}
		return w.toString();
	}

	/**
	 * Moves the cursor: sens 1 first, 2 last, 3 next, 4 previous, in the order of its key (then the record
	 * number), within its filter and search range. Returns false when it goes out of the file.
	 */
	synchronized boolean deplacer(Curseur c, int sens)
	{
		List<Object> args = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder("SELECT rowid FROM ").append(c.table.sql()).append(" WHERE ")
				.append(conditions(c, args, true));
		boolean avant = sens == 1 || sens == 3;
		String k = c.cle != null ? '"' + c.cle.nom + '"' : null;
		if ((sens == 3 || sens == 4) && c.numero > 0)
		{
			String op = avant ? ">" : "<";
			if (k != null)
			{
				Object v = c.valeur(c.cle);
				sql.append(" AND (").append(k).append(' ').append(op).append(" ? OR (").append(k).append(" = ? AND rowid ")
						.append(op).append(" ?))");
				args.add(v);
				args.add(v);
			}
			else
				sql.append(" AND rowid ").append(op).append(" ?");
			args.add(c.numero);
		}
		String dir = avant ? " ASC" : " DESC";
		sql.append(" ORDER BY ").append(k != null ? k + dir + ", " : "").append("rowid").append(dir).append(" LIMIT 1");
		long numero = 0;
		try (Cursor r = db.rawQuery(sql.toString(), texte(args.toArray())))
		{
			if (r.moveToFirst())
				numero = r.getLong(0);
		}
		c.trouve = numero > 0 && charger(c, numero);
		c.enDehors = !c.trouve;
		if (!c.trouve && (sens == 1 || sens == 2))
			c.raz();
		return c.trouve;
	}

	/**
	 * hLitRecherche: sets the browse key and the search range (key = value, or key starting with value for a
	 * generic search) and reads the first matching record.
	 */
	boolean rechercher(Curseur c, Rubrique cle, Object valeur, boolean generique)
	{
		c.cle = cle;
		Object v = cle.convertir(valeur);
		if (generique && v instanceof String)
		{
			c.plage = '"' + cle.nom + "\" LIKE ? ESCAPE '\\'";
			c.plageArgs = new Object[] { ((String) v).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%" };
		}
		else
		{
			c.plage = '"' + cle.nom + "\" = ?";
			c.plageArgs = new Object[] { v };
		}
		c.numero = 0;
		if (!deplacer(c, 1))
		{
			c.plage = null;
			return false;
		}
		return true;
	}

	/** Browses by this key over every record (or within a range: from the value when aPartirDe, else equal to it). */
	void parcourir(Curseur c, Rubrique cle, Object valeur, boolean aPartirDe)
	{
		c.cle = cle;
		c.plage = null;
		c.plageArgs = new Object[0];
		if (cle != null && valeur != null)
		{
			c.plage = '"' + cle.nom + (aPartirDe ? "\" >= ?" : "\" = ?");
			c.plageArgs = new Object[] { cle.convertir(valeur) };
		}
		c.numero = 0;
	}

	/** hFiltre: a condition on one field (equal to the value), or a condition text in the engine's SQL. */
	void filtrer(Curseur c, Rubrique cle, Object valeur, String condition)
	{
		if (cle != null)
		{
			c.cle = cle;
			c.filtre = '"' + cle.nom + "\" = ?";
			c.filtreArgs = new Object[] { cle.convertir(valeur) };
		}
		else
		{
			c.filtre = traduire(condition);
			c.filtreArgs = new Object[0];
		}
		c.plage = null;
		c.numero = 0;
	}

	/** hAjoute: writes the buffer as a new record (next record number). */
	synchronized long ajouter(Curseur c) throws HFErreur
	{
		verifierUnicite(c, 0);
		long numero;
		try (Cursor r = db.rawQuery("SELECT COALESCE(MAX(rowid), 0) + 1 FROM " + c.table.sql(), null))
		{
			r.moveToFirst();
			numero = r.getLong(0);
		}
		inserer(c.table, numero, c.valeurs);
		c.numero = numero;
		c.nouveau = false;
		c.trouve = true;
		c.enDehors = false;
		sauver(c.table);
		return numero;
	}

	/** hModifie: writes the buffer over the current record. */
	synchronized boolean modifier(Curseur c) throws HFErreur
	{
		exigerCourant(c);
		verifierUnicite(c, c.numero);
		StringBuilder sb = new StringBuilder("UPDATE ").append(c.table.sql()).append(" SET ");
		Object[] args = new Object[c.valeurs.length + 1];
		for (int i = 0; i < c.valeurs.length; i++)
		{
			sb.append(i > 0 ? ", \"" : "\"").append(c.table.desc.rubriques.get(i).nom).append("\" = ?");
			args[i] = c.valeurs[i];
		}
		args[c.valeurs.length] = c.numero;
		db.execSQL(sb.append(" WHERE rowid = ?").toString(), args);
		sauver(c.table);
		return true;
	}

	/** hSupprime: deletes the current record; the cursor keeps its place so that the next read goes on. */
	synchronized boolean supprimer(Curseur c, long numero) throws HFErreur
	{
		long n = numero > 0 ? numero : c.numero;
		if (n <= 0 || !existe(c.table, n))
			throw new HFErreur(ERR_PAS_D_ENREGISTREMENT, "No current record in " + c.table.desc.nom + ".");
		db.execSQL("DELETE FROM " + c.table.sql() + " WHERE rowid = ?", new Object[] { n });
		sauver(c.table);
		return true;
	}

	private boolean existe(Table t, long numero)
	{
		try (Cursor r = db.rawQuery("SELECT 1 FROM " + t.sql() + " WHERE rowid = ?", new String[] { String.valueOf(numero) }))
		{
			return r.moveToFirst();
		}
	}

	private void exigerCourant(Curseur c) throws HFErreur
	{
		if (c.numero <= 0 || !existe(c.table, c.numero))
			throw new HFErreur(ERR_PAS_D_ENREGISTREMENT, "No current record in " + c.table.desc.nom + ".");
	}

	private void verifierUnicite(Curseur c, long numero) throws HFErreur
	{
		for (Rubrique r : c.table.desc.rubriques)
		{
			if (r.cle != 2)
				continue;
			try (Cursor x = db.rawQuery("SELECT 1 FROM " + c.table.sql() + " WHERE \"" + r.nom + "\" = ? AND rowid <> ?",
					texte(new Object[] { c.valeur(r), numero })))
			{
				if (x.moveToFirst())
					throw new HFErreur(ERR_DOUBLON, "Duplicate value of the unique key " + r.nom + " in " + c.table.desc.nom + ".");
			}
		}
	}

	/** hNbEnr: the records of the file (or the rows of a query). */
	synchronized long compter(Curseur c)
	{
		try (Cursor r = db.rawQuery("SELECT COUNT(*) FROM " + c.table.sql(), null))
		{
			r.moveToFirst();
			return r.getLong(0);
		}
	}

	// ---- SQL ----

	private static final Pattern SPACE = Pattern.compile("\\bSPACE\\s*\\(\\s*(\\d+)\\s*\\)", Pattern.CASE_INSENSITIVE);
	private static final Pattern PARAM = Pattern.compile("\\{\\s*([\\w]+)(?:#\\d+)?\\s*\\}");
	private static final Pattern CONDITION = Pattern.compile(
			"([\\w.\"]+)\\s*(=|<>|!=|<=|>=|<|>|\\bLIKE\\b)\\s*\\{\\s*([\\w]+)(?:#\\d+)?\\s*\\}", Pattern.CASE_INSENSITIVE);

	/** The engine's SQL differs from SQLite's only by SPACE(n). */
	static String traduire(String sql)
	{
		Matcher m = SPACE.matcher(sql);
		StringBuffer sb = new StringBuffer();
		while (m.find())
			m.appendReplacement(sb, "printf('%" + m.group(1) + "s', '')");
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Runs a SELECT and keeps its rows as a temporary table (record numbers 1..n in the order of the result), which
	 * the SQL of the next queries reads under the query's name.
	 * A condition whose {Parameter} has no value (absent or null) is left out; the others take their value.
	 */
	synchronized Table executer(String nom, String sql, Map<String, Object> parametres) throws HFErreur
	{
		List<Object> args = new ArrayList<Object>();
		Matcher m = CONDITION.matcher(sql);
		StringBuffer sb = new StringBuffer();
		while (m.find())
		{
			Object v = parametre(parametres, m.group(3));
			if (v == null)
				m.appendReplacement(sb, "1 = 1");
			else
			{
				m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + " " + m.group(2) + " ?"));
				args.add(v);
			}
		}
		m.appendTail(sb);
		m = PARAM.matcher(sb.toString());
		sb = new StringBuffer();
		while (m.find())
		{
			m.appendReplacement(sb, "?");
			args.add(parametre(parametres, m.group(1)));
		}
		m.appendTail(sb);
		String requete = traduire(sb.toString());
		String table = "q" + (++compteurRequetes) + "_" + nom.replaceAll("\\W", "_").toLowerCase(Locale.ROOT);
		try
		{
			db.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
			db.execSQL("CREATE TEMP TABLE \"" + table + "\" AS " + requete, args.toArray());
			// Another query's SQL reads this result under the query's name
			db.execSQL("DROP VIEW IF EXISTS \"" + nom + "\"");
			db.execSQL("CREATE TEMP VIEW \"" + nom + "\" AS SELECT * FROM \"" + table + "\"");
		}
		catch (RuntimeException e)
		{
			throw new HFErreur(ERR_SQL, "SQL error in the query " + nom + ": " + e.getMessage());
		}
		Fichier f = new Fichier(nom, table);
		try (Cursor c = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 1", null))
		{
			boolean ligne = c.moveToFirst();
			for (int i = 0; i < c.getColumnCount(); i++)
			{
				int type = ligne ? c.getType(i) : Cursor.FIELD_TYPE_STRING;
				f.rubriques.add(new Rubrique(c.getColumnName(i), type == Cursor.FIELD_TYPE_INTEGER ? "entier"
						: type == Cursor.FIELD_TYPE_FLOAT ? "reel" : "texte", 0, 0, i + 1));
			}
		}
		Table t = new Table(table, f, null);
		tables.put(table, t);
		return t;
	}

	private static Object parametre(Map<String, Object> parametres, String nom)
	{
		if (parametres == null)
			return null;
		for (Map.Entry<String, Object> e : parametres.entrySet())
			if (e.getKey().equalsIgnoreCase(nom))
				return e.getValue();
		return null;
	}

	/** The names of the data files that a SQL text reads (so that they are opened first). */
	static List<String> fichiersCites(String sql, Map<String, Fichier> analyse)
	{
		List<String> noms = new ArrayList<String>();
		String s = sql.toLowerCase(Locale.ROOT);
		for (String nom : analyse.keySet())
			if (Pattern.compile("\\b" + Pattern.quote(nom) + "\\b").matcher(s).find())
				noms.add(nom);
		return noms;
	}
}
