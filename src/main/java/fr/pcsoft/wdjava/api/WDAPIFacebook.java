/*
 * WL Facebook functions on a WDFBSession value: the connection check, the status, disconnection,
 * Graph API requests and the connected user's fields. Each runs inside a call context named after
 * the WL function and released in a finally block. Where FacebookException is caught, the error
 * goes to WDErreurManager.handleError and a neutral value is returned: false, an empty buffer or
 * an empty string.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.facebook.FacebookException;
import fr.pcsoft.wdjava.facebook.FacebookGraph;
import fr.pcsoft.wdjava.facebook.WDFBSession;

/**
 * Fonctions Facebook : connexion de la session (fbSession), son état, sa déconnexion, les requêtes au Graph API et les
 * informations de l'utilisateur connecté.
 */
public class WDAPIFacebook
{
	private static WDFBSession toSession(WDObjet session)
	{
		// Every function gets its session from the WL value through this checkType call.
		return session.checkType(WDFBSession.class);
	}

	public static WDBooleen fbConnecte(WDObjet session)
	{
		WDContexte contexte = WDContexteManager.openContexte("FBConnecte");
		try
		{
			return new WDBooleen(FacebookGraph.isConnected(toSession(session)));
		}
		catch (FacebookException e)
		{
			WDErreurManager.handleError(contexte, e.getMessage(), e.getDetail());
			// After the error is handled, the connection check answers false.
			return new WDBooleen(false);
		}
		finally
		{
			contexte.release();
		}
	}

	public static WDEntier4 fbEtat(WDObjet session)
	{
		WDContexte contexte = WDContexteManager.openContexte("FBEtat");
		try
		{
			// Nothing is caught here; any exception leaves the function once the context is
			// released.
			return new WDEntier4(FacebookGraph.getStatus(toSession(session)));
		}
		finally
		{
			contexte.release();
		}
	}

	public static void fbDeconnecte(WDObjet session)
	{
		WDContexte contexte = WDContexteManager.openContexte("FBDeconnecte");
		try
		{
			// Nothing is caught; the context is released even when the disconnection throws.
			FacebookGraph.disconnect(toSession(session));
		}
		finally
		{
			contexte.release();
		}
	}

	/** Envoie une requête au Graph API (1 GET, 2 POST, 3 suppression par POST, 4 DELETE) : la réponse JSON. */
	public static WDBuffer fbEnvoieRequete(WDObjet session, String requete, int methode, WDObjet donnees)
	{
		WDContexte contexte = WDContexteManager.openContexte("FBEnvoieRequete");
		try
		{
			// methode is passed unchanged; without data, null goes to sendRequest in place of the
			// bytes.
			return new WDBuffer(FacebookGraph.sendRequest(toSession(session), requete, methode, donnees != null ? donnees.getDonneeBinaire() : null));
		}
		catch (FacebookException e)
		{
			WDErreurManager.handleError(contexte, e.getMessage(), e.getDetail());
			// A failed request gives an empty buffer after the error is handled.
			return new WDBuffer(new byte[0]);
		}
		finally
		{
			contexte.release();
		}
	}

	public static WDBuffer fbEnvoieRequete(WDObjet session, String requete, int methode)
	{
		// The form without a request body.
		return fbEnvoieRequete(session, requete, methode, null);
	}

	/** Une information de l'utilisateur connecté (un texte, ou l'image pour la photo). */
	public static WDObjet fbRecupereInfoUtilisateur(WDObjet session, String information)
	{
		WDContexte contexte = WDContexteManager.openContexte("FBRecupereInfoUtilisateur");
		try
		{
			return FacebookGraph.getUserField(toSession(session), information);
		}
		catch (FacebookException e)
		{
			WDErreurManager.handleError(contexte, e.getMessage(), e.getDetail());
			// An empty string is returned on error, even when the picture was asked for.
			return new WDChaine("");
		}
		finally
		{
			contexte.release();
		}
	}
}
