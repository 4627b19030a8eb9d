package fr.pcsoft.wdjava.core.types.database;

import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.requete.RequeteDataSource;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDRequeteSource;

/**
 * Requête SQL.
 */
public class WDRequeteSQL extends RequeteDataSource 
{
	/**
	 * Constructeur de la requête associée à une source de données.
	 * @param p_source Source de données associée à la requête.
	 */
	public WDRequeteSQL(WDRequeteSource p_source)
	{
		super(p_source);
		
		// Ajout de la requête au contexte
		WDHF_Contexte.getContexteCourantPrincipal().ajouterRequete(this);
	}
}
