package fr.pcsoft.wdjava.memoire;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Les zones mémoire des fonctions Mem* : sous un nom, une liste d'éléments (une clé, une valeur) numérotés à partir
 * de 1, avec un élément en cours et le résultat de la dernière recherche. Les fonctions sans nom de zone travaillent
 * sur la dernière zone nommée, sinon sur la zone par défaut. Une zone inconnue lève une erreur.
 */
public class MemoryStore
{
	/** Nom de la zone par défaut. */
	public static final String ZONE_DEFAUT = "";
	/** Mode de comparaison de memModifie : 0 compare les clés, MODE_VALEUR compare les valeurs. */
	public static final int MODE_VALEUR = 1;

	private static final class Element
	{
		WDObjet cle, valeur;
	}

	private static final class Zone
	{
		final List<Element> elements = new ArrayList<Element>();
		int enCours;
		boolean trouve;
	}

	private static final Map<String, Zone> zones = new HashMap<String, Zone>();
	private static String courante;

	private static synchronized Zone zone(String id)
	{
		Zone zone = zones.get(id);
		if (zone == null)
		{
			WDErreurManager.raiseError("Zone mémoire inconnue : " + id);
		}
		courante = id;
		return zone;
	}

	/**
	 * La zone des fonctions sans nom : la dernière zone nommée, sinon (parDefaut) la zone par défaut, sinon null.
	 * @param creer crée la zone quand elle n'existe pas
	 */
	public static synchronized String getIdMemoireCourante(boolean parDefaut, boolean creer)
	{
		String id = courante != null ? courante : (parDefaut ? ZONE_DEFAUT : null);
		if (id != null && creer && !zones.containsKey(id))
		{
			zones.put(id, new Zone());
		}
		return id;
	}

	private static WDObjet copie(WDObjet valeur)
	{
		return valeur.getValeur().getClone();
	}

	/** La valeur de l'élément en cours, ou une chaîne vide hors de la zone. */
	private static WDObjet valeurEnCours(Zone zone)
	{
		return enDehors(zone) ? new WDChaine() : zone.elements.get(zone.enCours - 1).valeur;
	}

	private static boolean enDehors(Zone zone)
	{
		return zone.enCours < 1 || zone.enCours > zone.elements.size();
	}

	public static synchronized void cree(String id)
	{
		zones.put(id, new Zone());
		courante = id;
	}

	public static synchronized boolean existe(String id)
	{
		return id != null && zones.containsKey(id);
	}

	public static synchronized void ajoute(String id, WDObjet cle, WDObjet valeur)
	{
		Element e = new Element();
		e.cle = copie(cle);
		e.valeur = copie(valeur);
		zone(id).elements.add(e);
	}

	public static synchronized void modifie(String id, WDObjet cleOuValeur, WDObjet valeur, int mode)
	{
		Zone zone = zone(id);
		zone.trouve = false;
		for (Element e : zone.elements)
		{
			if (((mode & MODE_VALEUR) != 0 ? e.valeur : e.cle).opEgal(cleOuValeur))
			{
				e.valeur = copie(valeur);
				zone.trouve = true;
			}
		}
	}

	public static synchronized void supprime(String id, int position)
	{
		Zone zone = zone(id);
		if (position < 1 || position > zone.elements.size())
		{
			WDErreurManager.raiseError("Élément " + position + " hors de la zone mémoire " + id + ".");
		}
		zone.elements.remove(position - 1);
		if (zone.enCours > position)
		{
			zone.enCours--;
		}
	}

	public static synchronized void supprimeTout(String id)
	{
		Zone zone = zones.get(id);
		if (zone != null)
		{
			zone.elements.clear();
			zone.enCours = 0;
			zone.trouve = false;
		}
	}

	/** Cherche le premier élément dont la clé (parCle) ou la valeur égale cle ; il devient l'élément en cours. */
	public static synchronized WDObjet recherche(String id, WDObjet cle, boolean parCle)
	{
		Zone zone = zone(id);
		zone.trouve = false;
		for (int i = 0; i < zone.elements.size(); i++)
		{
			Element e = zone.elements.get(i);
			if ((parCle ? e.cle : e.valeur).opEgal(cle))
			{
				zone.trouve = true;
				zone.enCours = i + 1;
				return e.valeur;
			}
		}
		return new WDChaine();
	}

	public static synchronized boolean trouve(String id)
	{
		return zone(id).trouve;
	}

	/** Trie les éléments selon leur clé. */
	public static synchronized void trie(String id, boolean croissant)
	{
		Comparator<Element> ordre = new Comparator<Element>()
		{
			@Override
			public int compare(Element a, Element b)
			{
				return a.cle.opEgal(b.cle) ? 0 : (a.cle.opInf(b.cle) ? -1 : 1);
			}
		};
		Collections.sort(zone(id).elements, croissant ? ordre : Collections.reverseOrder(ordre));
	}

	public static synchronized WDObjet positionne(String id, int position)
	{
		Zone zone = zone(id);
		zone.enCours = position;
		return valeurEnCours(zone);
	}

	public static synchronized WDObjet premier(String id)
	{
		return positionne(id, 1);
	}

	public static synchronized WDObjet dernier(String id)
	{
		return positionne(id, zone(id).elements.size());
	}

	public static synchronized WDObjet suivant(String id)
	{
		Zone zone = zone(id);
		zone.enCours = Math.min(zone.enCours + 1, zone.elements.size() + 1);
		return valeurEnCours(zone);
	}

	public static synchronized WDObjet precedent(String id)
	{
		Zone zone = zone(id);
		zone.enCours = Math.max(zone.enCours - 1, 0);
		return valeurEnCours(zone);
	}

	/** La valeur d'un élément, sans changer l'élément en cours. */
	public static synchronized WDObjet recupere(String id, int position)
	{
		Zone zone = zone(id);
		if (position < 1 || position > zone.elements.size())
		{
			WDErreurManager.raiseError("Élément " + position + " hors de la zone mémoire " + id + ".");
		}
		return zone.elements.get(position - 1).valeur;
	}

	/** La clé de l'élément en cours (une chaîne vide hors de la zone ou sans zone). */
	public static synchronized WDObjet valeurCle(String id)
	{
		Zone zone = id != null ? zones.get(id) : null;
		return zone == null || enDehors(zone) ? new WDChaine() : zone.elements.get(zone.enCours - 1).cle;
	}

	public static synchronized int occurrence(String id)
	{
		return zone(id).elements.size();
	}

	/** Le numéro de l'élément en cours, 0 hors de la zone. */
	public static synchronized int enCours(String id)
	{
		Zone zone = zone(id);
		return enDehors(zone) ? 0 : zone.enCours;
	}

	public static synchronized boolean enDehors(String id)
	{
		return enDehors(zone(id));
	}
}
