/*
 * Exposes an OAuth2 token to WLangage through four properties: value, type, scope and delay.
 * getProp reads each one from the wrapped WDOAuth2Manager.OAuth2Token and falls back to an empty
 * string or 0 when the token or the field is null. The token can be given at construction or later
 * through setToken, and release drops it.
 */
package fr.pcsoft.wdjava.net.oauth2;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/** Le type AuthToken : le jeton d'accès d'une authentification OAuth2, son type, ses permissions, sa durée, son rafraîchissement. */
@WDComponentName(name = "AuthToken")
public class WDAuthToken extends WDObjectBase
{
	public static final ObjectCreator<WDAuthToken> CREATOR = new WDAuthTokenAllocator();
	/**
	 * This is the list getSupportedProperties returns. getProp answers these four and sends any
	 * other property to the base class.
	 */
	private static final EWDPropriete[] PROPRIETES = {EWDPropriete.PROP_VALEUR, EWDPropriete.PROP_TYPE,
		EWDPropriete.PROP_SCOPE, EWDPropriete.PROP_DELAI};

	private WDOAuth2Manager.OAuth2Token token;

	/**
	 * An empty variable: every property reads as an empty string or 0 until setToken is called.
	 */
	public WDAuthToken()
	{
		this(null);
	}

	public WDAuthToken(WDOAuth2Manager.OAuth2Token token)
	{
		this.token = token;
	}

	public final void setToken(WDOAuth2Manager.OAuth2Token token)
	{
		this.token = token;
	}

	/** Le jeton, qui porte de quoi se rafraîchir. */
	public final WDOAuth2Manager.OAuth2Token getRefreshToken()
	{
		return token;
	}

	public final boolean isRefreshable()
	{
		// Refreshing needs both the refresh token and the parameters it was obtained with. A token
		// that has a refresh token but no parameters is not refreshable.
		return token != null && token.getRefreshToken() != null && token.getParameters() != null;
	}

	@Override
	public EWDPropriete[] getSupportedProperties()
	{
		return PROPRIETES;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_VALEUR: return new WDChaine(token != null && token.getAccessToken() != null ? token.getAccessToken() : "");
			case PROP_TYPE: return new WDChaine(token != null && token.getTokenType() != null ? token.getTokenType() : "");
			case PROP_SCOPE: return new WDChaine(token != null && token.getScope() != null ? token.getScope() : "");
			// Without a token the delay reads 0. Otherwise it is the token's expiresIn value as a
			// 4-byte integer.
			case PROP_DELAI: return new WDEntier4(token != null ? token.getExpiresIn() : 0);
			default: return super.getProp(propriete);
		}
	}

	@Override
	public void release()
	{
		// The reference is cleared before the base release, so any later getProp call returns
		// blanks and isRefreshable returns false.
		token = null;
		super.release();
	}
}
