/*
 * Gives the WL SSH functions access to a session through SSHJniHelper. Each call opens a context
 * named after its function, checks that the argument is a WDSSHSession, and makes the native call.
 * A WDJNIException is reported against that context, and the function then returns an empty or
 * false result instead of throwing. The context is released in finally whether the call succeeds
 * or fails. A shell is used in order: connect, write and read any number of times, then
 * disconnect.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.net.ssh.SSHJniHelper;
import fr.pcsoft.wdjava.net.ssh.WDSSHSession;

/**
 * Fonctions SSH : une commande sur le serveur de la session, ou un shell où l'on écrit et d'où l'on lit.
 */
public class WDAPISSH
{
	private static WDSSHSession toSession(WDObjet session)
	{
		return session.checkType(WDSSHSession.class);
	}

	/** Exécute la commande : son code de retour, sa sortie et sa sortie d'erreur. */
	public static WDObjet[] sshCommande(WDObjet session, String commande, WDObjet entree)
	{
		WDContexte contexte = WDContexteManager.openContexte("SSHCommande");
		try
		{
			// With no input object, null goes to the native command instead of input bytes.
			return SSHJniHelper.sendCommand(toSession(session), commande, entree != null ? entree.getDonneeBinaire() : null);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleError(contexte, e.getMessage(), e.getDetail());
			// On a reported error the caller gets an empty array, not the return code and outputs.
			return new WDObjet[0];
		}
		finally
		{
			contexte.release();
		}
	}

	public static WDObjet[] sshCommande(WDObjet session, String commande)
	{
		return sshCommande(session, commande, null);
	}

	public static WDBooleen sshConnecteShell(WDObjet session)
	{
		// Opening the shell is a write of zero bytes, so it shares sshEcrit's error handling and
		// returns its result.
		return sshEcrit(session, new WDBuffer(new byte[0]));
	}

	public static WDBooleen sshEcrit(WDObjet session, WDObjet donnees)
	{
		WDContexte contexte = WDContexteManager.openContexte("SSHEcrit");
		try
		{
			return new WDBooleen(SSHJniHelper.writeData(toSession(session), donnees.getDonneeBinaire()));
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleError(contexte, e.getMessage(), e.getDetail());
			return new WDBooleen(false);
		}
		finally
		{
			contexte.release();
		}
	}

	public static WDBuffer sshLit(WDObjet session, int taille, int timeout)
	{
		WDContexte contexte = WDContexteManager.openContexte("SSHLit");
		try
		{
			return new WDBuffer(SSHJniHelper.readData(toSession(session), taille, timeout));
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleError(contexte, e.getMessage(), e.getDetail());
			return new WDBuffer(new byte[0]);
		}
		finally
		{
			contexte.release();
		}
	}

	public static WDBuffer sshLit(WDObjet session)
	{
		// Passes zero for both the size and the timeout, and leaves their meaning to readData.
		return sshLit(session, 0, 0);
	}

	public static void sshDeconnecteShell(WDObjet session)
	{
		WDContexte contexte = WDContexteManager.openContexte("SSHDeconnecteShell");
		try
		{
			// The disconnect runs only when the session reports it is connected, so disconnecting
			// an already closed shell reports nothing.
			if (SSHJniHelper.isConnected(toSession(session)))
			{
				SSHJniHelper.disconnect(toSession(session));
			}
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleError(contexte, e.getMessage(), e.getDetail());
		}
		finally
		{
			contexte.release();
		}
	}
}
