package fr.pcsoft.wdjava.ui.champs.carte;

import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;

/**
 * Interface de gestion d'une liste de marqueurs
 *
 */
public interface MarkerCollection 
{
	/**
	 * Nettoie la liste des marqueurs
	 */
	public void clear2();

	/**
	 * Ajoute un nouveau marqueur
	 * 
	 * @param p_objMarqueur Marqueur à ajouter
	 * @throws GeoException 
	 */
	public void addMarker(WDMarqueur p_objMarqueur) throws GeoException;

	/**
	 * Supprime un marqueur par son titre (lève une exception si le marqueur n'existe pas)
	 * 
	 * @param titreMarqueur Le titre du marqueur à supprimer
	 * @throws GeoException
	 */
	public void removeByTitle(String titreMarqueur) throws GeoException;

	/**
	 * Le nombre de marqueurs présents
	 * 
	 * @return Le nombre de marqueurs présents
	 */
	public int count();

	/**
	 * Remplace un marqueur par un autre
	 * 
	 * @param p_objMarqueur Marqueur qui remplacera celui du mème titre
	 * @throws GeoException
	 */
	public void replace(WDMarqueur p_objMarqueur) throws GeoException;

	/**
	 * Supprime tous les marqueurs et désalloue les ressources associées
	 */
	public void releaseAll();
}
