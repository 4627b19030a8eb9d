package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;

import java.util.Iterator;

/**
 * Classe utilisée pour gérer l'énumération des noms des fenêtres ou requêtes du projet.
 * <br>Les méthodes sont synchronisées car l'état du parcours est conservé dans des attributs de classe.
 */
public class ChampNameIterator
{
	private static Iterator iterateur = null;
	private static int etat = -130;

	/**
	 * Indique le type de la collection d'éléments à parcourir.
	 * <br>Ainsi que de récupérer le premier élément.
	 * @param typeCollection -130 : fenêtres puis requêtes, 2 : fenêtres, 8 : requêtes.
	 * @return Le premier nom de la collection ou une chaîne vide si elle est vide.
	 */
	public final static synchronized String premierNom(int typeCollection)
	{
		etat = typeCollection;
		WDProjet _projetCourant = WDAppelContexte.getContexte().getProjet();
		switch(etat)
		{
			case -130:
			case EtatChamp.ETAT_CODE_2:
				iterateur = _projetCourant.getLstFenetre();
				if(iterateur != null)
				{
					if(iterateur.hasNext())
					{
						return ((WindowInfo) iterateur.next()).getNomFenetre();
					}
					iterateur = null;
				}
				break;
			case 8:
				iterateur = _projetCourant.getLstRequete();
				if(iterateur.hasNext())
					return iterateur.next().toString();
				else
					iterateur = null;
				break;
		}
		return "";
	}

	/**
	 * Assure le parcours de l'information demandée par {@link #premierNom(int)}.
	 * @return Un nom suivant ou une chaîne vide si la collection est terminée.
	 */
	public final static synchronized String suivantNom()
	{
		if(iterateur == null)
			return "";

		switch(etat)
		{
			case -130:
				if(iterateur.hasNext())
				{
					return ((WindowInfo) iterateur.next()).getNomFenetre();
				}
				else if(etat == -130)
				{
					// Si l'on arrive ici, alors c'est que l'on vient de s'occuper des champs,
					// on doit maintenant s'occuper des requêtes.
					etat = 8;
					iterateur = WDAppelContexte.getContexte().getProjet().getLstRequete();
					if(iterateur != null && iterateur.hasNext())
						return iterateur.next().toString();
				}
				iterateur = null;
				break;
			case EtatChamp.ETAT_CODE_2:
			case 8:
				if(iterateur.hasNext())
				{
					if(etat == 8)
						return iterateur.next().toString();
					else
						return ((WindowInfo) iterateur.next()).getNomFenetre();
				}
				else
					iterateur = null;
				break;
		}
		return "";
	}

}
