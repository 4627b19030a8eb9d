package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.database.hf.HFRequest;
import fr.pcsoft.wdjava.database.hf.HFSession;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.requete.RequeteDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * The HF functions of WLanguage (hLit, hLitRecherche, hFiltre, hAjoute...): each one runs in its call context and
 * goes through WDHF_Manager, the HF layer's entry points, to the HF engine.
 */
public class WDAPIHF
{
	private static final int unitValue = 1;

	/** Option of hLitRecherche: an identical search (not generic). */
	private static final long HIDENTIQUE = 0x4000;

	/** hFerme / hOuvre / hVerifieStructure of every file; for hModifie, no field (the whole record). */
	private static final String TOUS = "*";

	// ---- names of files and fields ----

	/** The file (or query) of that name, whatever its case and accents. */
	public static HFSession getFichierSansCasseNiAccent(String nom)
	{
		return WDHF_Contexte.getContexteCourantPrincipal().trouverContexte(nom, false);
	}

	/** The name of a field, resolved in the file the function works on. */
	public static WDObjet getRubriqueSansCasseNiAccent(String nom)
	{
		return new WDChaine(nom);
	}

	// ---- reads ----

	/** hLit: reads the record of that number. */
	public static WDBooleen hLit(WDObjet fichier, long numero)
	{
		final WDContexte contexte = WDContexteManager.openContexte("HLit", unitValue);
		try
		{
			return new WDBooleen(WDHF_Manager.readRecord(fichier, numero));
		}
		finally
		{
			contexte.release();
		}
	}

	/** hLitRecherche: the first record whose key is the value (generic on a text key). */
	public static WDBooleen hLitRecherche(WDObjet fichier, WDObjet cle, WDObjet valeur)
	{
		return hLitRecherche(fichier, cle, valeur, 0L);
	}

	public static WDBooleen hLitRecherche(WDObjet fichier, WDObjet cle, WDObjet valeur, long options)
	{
		final WDContexte contexte = WDContexteManager.openContexte("HLitRecherche", unitValue);
		try
		{
			return new WDBooleen(WDHF_Manager.searchRecord(fichier, cle, valeur, false, options));
		}
		finally
		{
			contexte.release();
		}
	}

	/** hLitRecherchePremier: the first record whose key is exactly the value. */
	public static WDBooleen hLitRecherchePremier(WDObjet fichier, WDObjet cle, WDObjet valeur)
	{
		final WDContexte contexte = WDContexteManager.openContexte("HLitRecherchePremier", unitValue);
		try
		{
			return new WDBooleen(WDHF_Manager.searchRecord(fichier, cle, valeur, false, HIDENTIQUE));
		}
		finally
		{
			contexte.release();
		}
	}

	/** hNbEnr: the number of records of a file (rows of a query). */
	public static WDEntier8 hNbEnr(WDObjet fichier)
	{
		final WDContexte contexte = WDContexteManager.openContexte("HNbEnr", unitValue);
		try
		{
			return new WDEntier8(WDHF_Manager.getRecordCount(fichier));
		}
		finally
		{
			contexte.release();
		}
	}

	// ---- writes ----

	/** hRaz: no current record; the fields take their default values. */
	public static WDBooleen hRaz(WDObjet fichier)
	{
		final WDContexte contexte = WDContexteManager.openContexte("HRaz", unitValue);
		try
		{
			return new WDBooleen(WDHF_Manager.readRecord(fichier, -1L));
		}
		finally
		{
			contexte.release();
		}
	}

	/** hEnregistre: modifies the current record, or adds one when there is none. */
	public static WDBooleen hEnregistre(WDObjet fichier)
	{
		final WDContexte contexte = WDContexteManager.openContexte("HEnregistre", unitValue);
		try
		{
			return new WDBooleen(WDHF_Manager.saveRecord(fichier, 0L));
		}
		finally
		{
			contexte.release();
		}
	}

	/** hAjoute: adds the fields' values as a new record. */
	public static WDBooleen hAjoute(WDObjet fichier)
	{
		final WDContexte contexte = WDContexteManager.openContexte("HAjoute", unitValue);
		try
		{
			return new WDBooleen(WDHF_Manager.insertRecord(fichier, null, 0L));
		}
		finally
		{
			contexte.release();
		}
	}

	/** hModifie: writes the fields over the current record. */
	public static WDBooleen hModifie(WDObjet fichier)
	{
		final WDContexte contexte = WDContexteManager.openContexte("HModifie", unitValue);
		try
		{
			return new WDBooleen(WDHF_Manager.modifyRecord(fichier, new WDChaine(TOUS)));
		}
		finally
		{
			contexte.release();
		}
	}

	/** hSupprime: deletes the current record. */
	public static WDBooleen hSupprime(WDObjet fichier)
	{
		final WDContexte contexte = WDContexteManager.openContexte("HSupprime", unitValue);
		try
		{
			return new WDBooleen(WDHF_Manager.deleteRecord(fichier, 0L));
		}
		finally
		{
			contexte.release();
		}
	}

	// ---- filters ----

	/** hFiltre on a key: the next reads see the records whose key is the value. */
	public static WDChaine hFiltre(WDObjet fichier, WDObjet cle, WDObjet valeur)
	{
		final WDContexte contexte = WDContexteManager.openContexte("HFiltre", unitValue);
		try
		{
			return new WDChaine(WDHF_Manager.setFilter(fichier, cle, valeur, null, ""));
		}
		finally
		{
			contexte.release();
		}
	}

	/** hDésactiveFiltre. */
	public static WDBooleen hDesactiveFiltre(WDObjet fichier)
	{
		final WDContexte contexte = WDContexteManager.openContexte("HDesactiveFiltre", unitValue);
		try
		{
			return new WDBooleen(WDHF_Manager.resolveSource(WDHF_Contexte.getContexteCourantPrincipal(), fichier, true).release2());
		}
		finally
		{
			contexte.release();
		}
	}

	// ---- queries ----

	/** hExécuteRequêteSQL: runs the SQL text; the data source then reads its rows. */
	public static WDBooleen hExecuteRequeteSQL(WDObjet source, WDObjet mode, WDObjet sql)
	{
		final WDContexte contexte = WDContexteManager.openContexte("HExecuteRequeteSQL", unitValue);
		try
		{
			return new WDBooleen(WDHF_Manager.prepareRequest(source, "", mode.getInt(), sql.getString()));
		}
		finally
		{
			contexte.release();
		}
	}

	/** hExécuteRequête: runs a predefined query of the project with its parameters (in the order of their numbers). */
	public static WDBooleen hExecuteRequete(WDObjet requete, WDObjet mode, WDObjet... parametres)
	{
		final WDContexte contexte = WDContexteManager.openContexte("HExecuteRequete", unitValue);
		try
		{
			HFRequest source = WDHF_Manager.resolveSource(WDHF_Contexte.getContexteCourantPrincipal(), requete, false);
			if (!source.isRequete())
				return new WDBooleen(false);
			RequeteDataSource r = (RequeteDataSource) source;
			r.close(false);
			r.setParametres(parametres);
			return new WDBooleen(r.execute(r.getTemplate(), mode.getInt(), (java.util.Map<String, WDObjet>) null, false));
		}
		finally
		{
			contexte.release();
		}
	}

	// ---- files ----

	/** hOuvre: opens a file (every file of the data description with "*"). */
	public static WDBooleen hOuvre(WDObjet fichier)
	{
		final WDContexte contexte = WDContexteManager.openContexte("HOuvre", unitValue);
		try
		{
			boolean ok = true;
			for (WDObjet f : fichiers(fichier))
				ok &= WDHF_Manager.resolveSource(WDHF_Contexte.getContexteCourantPrincipal(), f, true).openOrCreate(null, 0);
			return new WDBooleen(ok);
		}
		finally
		{
			contexte.release();
		}
	}

	/** hFerme: closes a file (every file with "*"). */
	public static WDBooleen hFerme(WDObjet fichier)
	{
		final WDContexte contexte = WDContexteManager.openContexte("HFerme", unitValue);
		try
		{
			if (TOUS.equals(fichier.getString()))
			{
				WDHF_Manager.resetTable(fichier);
				return new WDBooleen(true);
			}
			return new WDBooleen(WDHF_Manager.closeFile(fichier));
		}
		finally
		{
			contexte.release();
		}
	}

	/** hCréationSiInexistant: creates the file when it doesn't exist (error 70016 when its structure differs). */
	public static WDBooleen hCreationSiInexistant(WDObjet fichier)
	{
		final WDContexte contexte = WDContexteManager.openContexte("HCreationSiInexistant", unitValue);
		try
		{
			return new WDBooleen(WDHF_Manager.createFile(fichier, "", "", "", 0, null));
		}
		finally
		{
			contexte.release();
		}
	}

	/** hVérifieStructure: the files (every file with "*") have the structure of the data description. */
	public static WDBooleen hVerifieStructure(WDObjet fichier, int options)
	{
		final WDContexte contexte = WDContexteManager.openContexte("HVerifieStructure", unitValue);
		try
		{
			return new WDBooleen(WDHF_Manager.checkStructure(fichier, String.valueOf(options)));
		}
		finally
		{
			contexte.release();
		}
	}

	/** hModifieStructure: rewrites the file with the structure of the data description. */
	public static WDBooleen hModifieStructure(WDObjet fichier)
	{
		final WDContexte contexte = WDContexteManager.openContexte("HModifieStructure", unitValue);
		try
		{
			return new WDBooleen(WDHF_Manager.runFileOperation(fichier, "", "", 0, null));
		}
		finally
		{
			contexte.release();
		}
	}

	/** hListeFichier: the files of the data description, one a line (CR LF). */
	public static WDChaine hListeFichier()
	{
		final WDContexte contexte = WDContexteManager.openContexte("HListeFichier", unitValue);
		try
		{
			ArrayList<String> noms = new ArrayList<String>();
			for (Iterator it = WDHF_Contexte.getContexteCourantPrincipal().iterateurContextes(); it.hasNext();)
			{
				HFSession f = (HFSession) it.next();
				if (!f.isRequete())
					noms.add(f.getNom());
			}
			Collections.sort(noms);
			return new WDChaine(String.join("\r\n", noms));
		}
		finally
		{
			contexte.release();
		}
	}

	/** hDéclareExterne: declares the data file at that path under the data source's name. */
	public static WDBooleen hDeclareExterne(String chemin, WDObjet source)
	{
		final WDContexte contexte = WDContexteManager.openContexte("HDeclareExterne", unitValue);
		try
		{
			return new WDBooleen(WDHF_Manager.loadSource(chemin, source, ""));
		}
		finally
		{
			contexte.release();
		}
	}

	/** hAnnuleDéclaration: the declared file or query is forgotten. */
	public static WDBooleen hAnnuleDeclaration(WDObjet source)
	{
		final WDContexte contexte = WDContexteManager.openContexte("HAnnuleDeclaration", unitValue);
		try
		{
			return new WDBooleen(WDHF_Manager.cancelDeclaration(source));
		}
		finally
		{
			contexte.release();
		}
	}

	// ---- connections ----

	/** hDécritConnexion: describes a connection (opened later by hOuvreConnexion or a file's use). */
	public static WDBooleen hDecritConnexion(WDObjet connexion, String utilisateur, String motDePasse, String serveur, String base,
			String provider, int acces, String infosEtendues)
	{
		final WDContexte contexte = WDContexteManager.openContexte("HDecritConnexion", unitValue);
		try
		{
			return new WDBooleen(WDHF_Manager.createConnection(connexion, utilisateur, motDePasse, base, serveur, provider, acces, infosEtendues, 0));
		}
		finally
		{
			contexte.release();
		}
	}

	/** hOuvreConnexion: opens a connection described by a Connexion variable. */
	public static WDBooleen hOuvreConnexion(WDObjet connexion)
	{
		WDHF_Connexion c = connexion.checkType(WDHF_Connexion.class);
		if (c == null)
			c = WDHF_Contexte.getContexteCourantPrincipal().getConnexion(connexion.getString());
		if (c == null)
			return new WDBooleen(false);
		return hDecritConnexion(c, c.getUser(), c.getPassword(), c.getSource(), c.getDatabase(), c.getProvider(), c.getTypeAcces(), c.getPath());
	}

	/** hFermeConnexion. */
	public static WDBooleen hFermeConnexion(WDObjet connexion)
	{
		final WDContexte contexte = WDContexteManager.openContexte("HFermeConnexion", unitValue);
		try
		{
			return new WDBooleen(WDHF_Manager.closeConnection(connexion.getString()));
		}
		finally
		{
			contexte.release();
		}
	}

	/** hChangeConnexion: the file (every file with "") uses that connection ("" its own again). */
	public static WDBooleen hChangeConnexion(WDObjet fichier, WDObjet connexion)
	{
		final WDContexte contexte = WDContexteManager.openContexte("HChangeConnexion", unitValue);
		try
		{
			return new WDBooleen(WDHF_Manager.setConnexion(fichier, connexion));
		}
		finally
		{
			contexte.release();
		}
	}

	// ---- errors ----

	/** hErreur: the code of the last HF error (the information asked). */
	public static WDEntier4 hErreur(int info)
	{
		return new WDEntier4(WDHF_Manager.getErrorCode(info));
	}

	/** hErreurInfo: the text of the last HF error. */
	public static WDChaine hErreurInfo()
	{
		return new WDChaine(WDHF_Contexte.getContexteCourantPrincipal().getInfo(1070));
	}

	/** The files of a file argument: the one named, or every file of the data description for "*". */
	private static ArrayList<WDObjet> fichiers(WDObjet fichier)
	{
		ArrayList<WDObjet> liste = new ArrayList<WDObjet>();
		if (!TOUS.equals(fichier.getString()))
		{
			liste.add(fichier);
			return liste;
		}
		for (Iterator it = WDHF_Contexte.getContexteCourantPrincipal().iterateurContextes(); it.hasNext();)
		{
			HFSession f = (HFSession) it.next();
			if (!f.isRequete())
				liste.add(f);
		}
		return liste;
	}
}
