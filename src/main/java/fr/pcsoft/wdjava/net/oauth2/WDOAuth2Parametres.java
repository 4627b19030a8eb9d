/*
 * Exposes OAuth2 client settings to WLangage as seven string properties. Six of them are read and
 * written straight through to one WDOAuth2Manager.OAuth2Parameters object, and getParameters hands
 * that object to the authorization code. The additional parameters are kept in a separate string
 * field. Reads turn null into an empty string.
 */
package fr.pcsoft.wdjava.net.oauth2;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.types.WDChaine;

/** Le type OAuth2Paramètres : identifiant et secret du client, adresses d'autorisation, de jeton et de redirection, permissions. */
@WDComponentName(name = "OAuth2Parametres")
public class WDOAuth2Parametres extends WDObjectBase
{
	/**
	 * These are the properties getSupportedProperties returns. Each one must also have a case
	 * number from 1 to 7 in PropertyOrdinalMap.PROPRIETE_INDEX for getProp and setProp to handle
	 * it here.
	 */
	private static final EWDPropriete[] PROPRIETES = {EWDPropriete.PROP_CLIENTID, EWDPropriete.PROP_CLIENTSECRET,
		EWDPropriete.PROP_PARAMETRESSUPPLEMENTAIRES, EWDPropriete.PROP_SCOPE, EWDPropriete.PROP_URLAUTH,
		EWDPropriete.PROP_URLTOKEN, EWDPropriete.PROP_URLREDIRECTION};

	/**
	 * This object is created with the variable and never replaced. getParameters returns this same
	 * instance, so later setProp calls show through to anyone already holding it.
	 */
	private final WDOAuth2Manager.OAuth2Parameters parameters = new WDOAuth2Manager.OAuth2Parameters();
	/**
	 * This is stored in this object's own field, not in the shared OAuth2Parameters.
	 */
	private String parametresSupplementaires = "";

	public final WDOAuth2Manager.OAuth2Parameters getParameters()
	{
		return parameters;
	}

	@Override
	public EWDPropriete[] getSupportedProperties()
	{
		return PROPRIETES;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		String valeur;
		// The property's ordinal is mapped to a case number. Any number outside 1 to 7 is left to
		// the base class.
		switch (PropertyOrdinalMap.PROPRIETE_INDEX[propriete.ordinal()])
		{
			case 1: valeur = parameters.getClientId(); break;
			case 2: valeur = parameters.getClientSecret(); break;
			case 3: valeur = parametresSupplementaires; break;
			case 4: valeur = parameters.getScope(); break;
			case 5: valeur = parameters.getAuthorizeUrl(); break;
			case 6: valeur = parameters.getTokenUrl(); break;
			case 7: valeur = parameters.getRedirectUri(); break;
			default: return super.getProp(propriete);
		}
		// A null value, for example a client secret never set, reads as an empty string.
		return new WDChaine(valeur != null ? valeur : "");
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		// The string is read before the switch, so it is taken even for properties that go to the
		// base class.
		String s = valeur.getString();
		switch (PropertyOrdinalMap.PROPRIETE_INDEX[propriete.ordinal()])
		{
			case 1: parameters.setClientId(s); break;
			case 2: parameters.setClientSecret(s); break;
			case 3: parametresSupplementaires = s; break;
			case 4: parameters.setScope(s); break;
			case 5: parameters.setAuthorizeUrl(s); break;
			case 6: parameters.setTokenUrl(s); break;
			case 7: parameters.setRedirectUri(s); break;
			default: super.setProp(propriete, valeur);
		}
	}

	@Override
	public void release()
	{
		// The parameters are cleared in place. Because the field is final, a caller that kept
		// getParameters() sees the cleared object.
		parameters.clear();
		super.release();
	}
}
