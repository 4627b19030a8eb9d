/*
 * HTTP response type backed by a native handle. Each property is read from the native object by
 * its position in PROPRIETES, except the header collection, which is built once and cached. Native
 * read failures are reported through the WL error manager.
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
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/** Le type httpRéponse : la réponse native d'une requête HTTP (code d'état, en-têtes, contenu). */
@WDComponentName(name = "httpReponse")
public class WDHTTPReponse extends JniClassHandle
{
	public static final Allocator<WDHTTPReponse> CREATOR = new ResponseAllocator();
	/**
	 * The order gives the native property index: PROP_ENTETE is 0, PROP_CONTENU 1,
	 * PROP_CONTENTTYPE 2 and PROP_ETAT 3. Reordering the array changes which native property each
	 * entry reads.
	 */
	private static final EWDPropriete[] PROPRIETES = {EWDPropriete.PROP_ENTETE, EWDPropriete.PROP_CONTENU,
		EWDPropriete.PROP_CONTENTTYPE, EWDPropriete.PROP_ETAT};

	private WDHTTPResponseHeaders headers = null;

	public WDHTTPReponse()
	{
		super();
	}

	public WDHTTPReponse(long handle)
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
		return 31;
	}

	@Override
	protected int getClassCode()
	{
		return 2071;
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

	public final int getStatusCode()
	{
		try
		{
			return WDJNIHelper.getIntProperty(handle, getPropertyIndex(EWDPropriete.PROP_ETAT));
		}
		catch (WDJNIException e)
		{
			// A native failure gives -1 here, so reading PROP_ETAT never raises an error.
			return -1;
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		try
		{
			switch (propriete)
			{
				case PROP_ENTETE:
					// Created on first access and then reused, so every read of the headers
					// returns the same object.
					if (headers == null) headers = new WDHTTPResponseHeaders(this);
					return headers;
				case PROP_CONTENU:
					// Each read copies the native body into a new buffer.
					return new WDBuffer(WDJNIHelper.getByteArrayProperty(handle, getPropertyIndex(propriete)));
				case PROP_CONTENTTYPE:
					return new WDChaine(WDJNIHelper.getStringProperty(handle, getPropertyIndex(propriete)));
				case PROP_ETAT:
					return new WDEntier4(getStatusCode());
				default:
					return super.getProp(propriete);
			}
		}
		catch (WDJNIException e)
		{
			// After the error is raised, null is returned to the caller.
			WDErreurManager.raiseException(e);
			return null;
		}
	}
}
