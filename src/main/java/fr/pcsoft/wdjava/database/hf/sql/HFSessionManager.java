package fr.pcsoft.wdjava.database.hf.sql;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.database.hf.HFField;
import fr.pcsoft.wdjava.database.hf.HFSession;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.requete.RequeteDataSource;
import fr.pcsoft.wdjava.database.hf.sql.ws.HFWsConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The connection of the SQL functions: the HF engine of the current HF context (connection 1). It runs the SQL
 * text or the predefined queries under a name and keeps them until they are closed.
 */
public class HFSessionManager
{
	private static final HFSessionManager courant = new HFSessionManager();

	private final Map<String, HFRequest> requetes = new LinkedHashMap<String, HFRequest>();
	private HFRequest derniere = null;

	private HFSessionManager()
	{
	}

	/** The current connection (there is one: the HF engine's). */
	public static HFSessionManager getCurrent(boolean creer)
	{
		return courant;
	}

	private static int derniereConnexion = 1;

	/** sqlConnecteWS: a web service connection takes the next number (the HF engine's is 1). */
	public static void register(HFWsConnection connexion)
	{
		connexion.setConnectionId(++derniereConnexion);
	}

	/** Only the HF engine's connection (1) exists. */
	public static boolean changeConnexion(int connexion)
	{
		return connexion == 1;
	}

	/** The query of that name (null when there is none and creer is false; an empty one otherwise). */
	public static HFRequest getRequest(String nom, boolean creer)
	{
		HFRequest r = courant.requetes.get(nom.toLowerCase());
		if (r == null && creer)
		{
			r = new HFRequest(nom, new RequeteDataSource(nom));
			courant.requetes.put(nom.toLowerCase(), r);
		}
		return r;
	}

	/** SQLExec: runs the SQL text under the name. */
	public static boolean execute(HFSessionManager connexion, String nom, String sql)
	{
		HFRequest r = getRequest(nom, true);
		r.getRequete().setQueryText(sql);
		connexion.derniere = r;
		return r.getRequete().execute("", 0, (Map<String, WDObjet>) null, false);
	}

	/** SQLExecWDR: runs the predefined query of that name with its parameters. */
	public static boolean execute(HFSessionManager connexion, String nomRequete, WDObjet[] parametres)
	{
		RequeteDataSource requete = WDHF_Contexte.getContexteCourantPrincipal().getOuCreerRequete(nomRequete);
		if (requete == null)
			return false;
		HFRequest r = new HFRequest(nomRequete, requete);
		connexion.requetes.put(nomRequete.toLowerCase(), r);
		connexion.derniere = r;
		r.setParams(parametres);
		return requete.execute("", 0, (Map<String, WDObjet>) null, false);
	}

	/** The column of that number (from 1) of the last query run. */
	public static HFColumn getColumn(int numero)
	{
		if (courant.derniere == null)
			return null;
		ArrayList<HFField> c = new ArrayList<HFField>(courant.derniere.getRequete().getRubriques().values());
		return numero >= 1 && numero <= c.size() ? new HFColumn(c.get(numero - 1)) : null;
	}

	public static void close(String nom)
	{
		HFRequest r = courant.requetes.remove(nom.toLowerCase());
		if (r != null)
			r.close();
	}

	/** SQLDéconnecte: every query of the connection is closed. */
	public static void disconnect()
	{
		for (HFRequest r : courant.requetes.values())
			r.close();
		courant.requetes.clear();
		courant.derniere = null;
	}

	/** The format of the columns' values (the engine gives them as they are). */
	public String getColumnFormat()
	{
		return "";
	}

	public boolean isAtEnd()
	{
		return derniere == null || derniere.isAtEnd();
	}

	/** SQLInfoGene without a name: the last query run. */
	public void infoGene()
	{
		if (derniere != null)
			derniere.infoGene();
	}

	/** The files of the data description, one a line (views and system tables: none here). */
	public String listTables(boolean avecVues, boolean avecSysteme)
	{
		ArrayList<String> noms = new ArrayList<String>();
		for (Iterator it = WDHF_Contexte.getContexteCourantPrincipal().iterateurContextes(); it.hasNext();)
		{
			HFSession f = (HFSession) it.next();
			if (!f.isRequete())
				noms.add(f.getNom());
		}
		Collections.sort(noms);
		return String.join("\r\n", noms);
	}
}
