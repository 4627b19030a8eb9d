/*
 * HTTP request type backed by a native handle. The headers are a cached collection. The body,
 * content type, user and password are read and written on the native object by their position in
 * PROPRIETES. The OAuth token is held only on the Java side, and prepare copies its value into the
 * native request, so prepare has to run after the token is set and before the request is sent.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.Allocator;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.JniClassHandle;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.net.oauth2.WDAuthToken;

/** Le type httpRequête : une requête HTTP de la bibliothèque native (en-têtes, contenu, identifiants, jeton OAuth). */
@WDComponentName(name = "httpRequete")
public class WDHTTPRequete extends JniClassHandle
{
	public static final Allocator<WDHTTPRequete> CREATOR = new RequestAllocator();
	/**
	 * Position gives the native index: PROP_ENTETE is 0, PROP_CONTENU 1, PROP_CONTENTTYPE 2,
	 * PROP_UTILISATEUR 3, PROP_MOTDEPASSE 4 and PROP_JETON 5.
	 */
	private static final EWDPropriete[] PROPRIETES = {EWDPropriete.PROP_ENTETE, EWDPropriete.PROP_CONTENU,
		EWDPropriete.PROP_CONTENTTYPE, EWDPropriete.PROP_UTILISATEUR, EWDPropriete.PROP_MOTDEPASSE, EWDPropriete.PROP_JETON};

	/**
	 * Kept in Java only; the native object sees the token only when prepare runs.
	 */
	private WDAuthToken authToken = null;
	private WDHTTPRequestHeaders headers = null;

	public WDHTTPRequete()
	{
		super();
	}

	public WDHTTPRequete(long handle)
	{
		super(handle);
	}

	@Override
	protected int getKindCode()
	{
		return 10;
	}

	@Override
	protected int getSubKind()
	{
		return 30;
	}

	@Override
	protected int getClassCode()
	{
		return 2070;
	}

	@Override
	public EWDPropriete[] getSupportedProperties()
	{
		return PROPRIETES;
	}

	@Override
	protected int getPropertyIndex(EWDPropriete propriete)
	{
		for (int i = 0; i < PROPRIETES.length; i++)
		{
			if (PROPRIETES[i] == propriete) return i;
		}
		return -1;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		try
		{
			switch (propriete)
			{
				case PROP_ENTETE:
					if (headers == null) headers = new WDHTTPRequestHeaders(this);
					return headers;
				case PROP_CONTENU:
					return new WDBuffer(WDJNIHelper.getByteArrayProperty(handle, getPropertyIndex(propriete)));
				case PROP_CONTENTTYPE:
				case PROP_UTILISATEUR:
				case PROP_MOTDEPASSE:
					return new WDChaine(WDJNIHelper.getStringProperty(handle, getPropertyIndex(propriete)));
				case PROP_JETON:
					// Without a token, a fresh empty one is returned and not stored, so
					// hasAuthToken stays false.
					return authToken != null ? authToken : new WDAuthToken();
				default:
					return super.getProp(propriete);
			}
		}
		catch (WDJNIException e)
		{
			WDErreurManager.raiseException(e);
			return null;
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch (propriete)
		{
			case PROP_CONTENU:
				// The value's binary data replaces the native body.
				setPropByteArray(propriete, valeur.getDonneeBinaire());
				break;
			case PROP_CONTENTTYPE:
			case PROP_UTILISATEUR:
			case PROP_MOTDEPASSE:
				setPropString(propriete, valeur.getString());
				break;
			case PROP_JETON:
				// The stored token is whatever checkType gives back for the assigned value.
				authToken = valeur.checkType(WDAuthToken.class);
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	public final boolean hasAuthToken()
	{
		return authToken != null;
	}

	public final WDAuthToken getAuthToken()
	{
		return authToken;
	}

	/** Avant l'envoi : le jeton d'accès est donné à la requête native. */
	final void prepare()
	{
		if (authToken != null)
		{
			// Only the token's PROP_VALEUR string is sent, under index 5. With no token, the
			// native property is left as it was.
			setPropString(EWDPropriete.PROP_JETON, authToken.getProp(EWDPropriete.PROP_VALEUR).getString());
		}
	}
}
