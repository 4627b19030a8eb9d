package fr.pcsoft.wdjava.net.oauth2;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

/** Erreur d'une authentification OAuth2 (autorisation refusée, jeton illisible...). */
public class OAuth2Exception extends WDBaseException
{
	public OAuth2Exception(String message)
	{
		super(message);
	}
}
