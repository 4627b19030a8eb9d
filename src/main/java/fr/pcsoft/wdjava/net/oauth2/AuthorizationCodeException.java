package fr.pcsoft.wdjava.net.oauth2;

/** Fin de l'autorisation quand seul le code d'autorisation est demandé : elle porte ce code. */
class AuthorizationCodeException extends OAuth2Exception
{
	private final String authorizationCode;

	AuthorizationCodeException(String code)
	{
		super(code);
		authorizationCode = code;
	}

	final String getAuthorizationCode()
	{
		return authorizationCode;
	}
}
