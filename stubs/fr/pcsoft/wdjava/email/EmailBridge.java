// Stand-in for the runtime's bridge to its native mail engine (POP3/SMTP/IMAP through JNI; the engine can't be had
// here and is not rebuilt). Launching the mail application is done for real with an Android Intent; the session and
// message functions report that the engine is missing.
package fr.pcsoft.wdjava.email;

import android.content.Intent;
import android.net.Uri;

import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.exception.WDBaseException;
import fr.pcsoft.wdjava.core.exception.WDException2;

import java.util.ArrayList;
import java.util.List;

public class EmailBridge
{
	private static int delai = 30;

	private static WDException2 moteurAbsent()
	{
		return new WDException2("Le moteur de messagerie natif (POP3, SMTP, IMAP) n'est pas disponible.");
	}

	/** Ouvre l'application de messagerie sur un message préparé depuis la variable Email (destinataires, copies, sujet, texte). */
	public static void launchApplication(String[] pieces) throws WDException2
	{
		Intent intent = intentMessage(elements(WDVariableEmail.getDestinataire(), WDVariableEmail.getNbDestinataire()),
			WDVariableEmail.getSujet().getString(), WDVariableEmail.getMessage().getString());
		String[] cc = elements(WDVariableEmail.getCc(), WDVariableEmail.getNbCc());
		String[] cci = elements(WDVariableEmail.getCci(), WDVariableEmail.getNbCci());
		if (cc.length > 0) intent.putExtra(Intent.EXTRA_CC, cc);
		if (cci.length > 0) intent.putExtra(Intent.EXTRA_BCC, cci);
		demarrer(intent);
	}

	public static void openMailClient(String destinataire, String sujet, String message) throws WDException2
	{
		demarrer(intentMessage(destinataire.isEmpty() ? new String[0] : new String[] { destinataire }, sujet, message));
	}

	private static String[] elements(WDObjet tableau, WDObjet nombre)
	{
		List<String> liste = new ArrayList<>();
		for (int i = 1; i <= nombre.getInt(); i++)
		{
			String s = tableau.get(i).getString().trim();
			if (!s.isEmpty()) liste.add(s);
		}
		return liste.toArray(new String[0]);
	}

	private static Intent intentMessage(String[] destinataires, String sujet, String message)
	{
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(String.join(",", destinataires), "@,")));
		intent.putExtra(Intent.EXTRA_EMAIL, destinataires);
		if (!sujet.isEmpty()) intent.putExtra(Intent.EXTRA_SUBJECT, sujet);
		if (!message.isEmpty()) intent.putExtra(Intent.EXTRA_TEXT, message);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	private static void demarrer(Intent intent) throws WDException2
	{
		try
		{
			ApplicationRuntime2.getInstance().getContext().startActivity(intent);
		}
		catch (android.content.ActivityNotFoundException e)
		{
			throw new WDException2("Aucune application de messagerie n'est installée.");
		}
	}

	public static void setTimeOut(int secondes) throws WDBaseException
	{
		delai = secondes;
	}

	public static int getTimeOut() throws WDBaseException
	{
		return delai;
	}

	public static String getErrorMessage(int code) throws WDBaseException
	{
		return code == 0 ? "" : "Erreur de messagerie " + code + ".";
	}

	public static void resetEmail(WDEmail email) throws WDBaseException { throw moteurAbsent(); }

	public static boolean readMessage(WDObjet session, WDEmail email, String filtre, int sens) throws WDBaseException { throw moteurAbsent(); }

	public static boolean readMessageAt(WDObjet session, WDEmail email, int indice) throws WDBaseException { throw moteurAbsent(); }

	public static boolean readHeader(WDObjet session, WDEmail email, String filtre, int sens) throws WDBaseException { throw moteurAbsent(); }

	public static boolean readHeaderAt(WDObjet session, WDEmail email, int indice) throws WDBaseException { throw moteurAbsent(); }

	public static long[] fetchAllMessages(WDObjet session, int option) throws WDBaseException { throw moteurAbsent(); }

	public static boolean buildSource(WDEmail email, int option) throws WDBaseException { throw moteurAbsent(); }

	public static boolean importSource(WDEmail email) throws WDBaseException { throw moteurAbsent(); }

	public static void importHTML(WDEmail email, String html, String dossier, int option) throws WDBaseException { throw moteurAbsent(); }

	public static String getCurrentFolder(WDObjet session) throws WDBaseException { throw moteurAbsent(); }

	public static boolean destroy(WDEmailSessionIMAP session) throws WDBaseException { throw moteurAbsent(); }

	public static boolean openSession(String utilisateur, String motDePasse, String serveurPOP3, String serveurSMTP, int portPOP3, int portSMTP) throws WDBaseException { throw moteurAbsent(); }

	public static boolean openSessionPOP3(String utilisateur, String motDePasse, String serveur, int port, int option) throws WDBaseException { throw moteurAbsent(); }

	public static boolean openSessionSMTP(String utilisateur, String motDePasse, String serveur, int port, boolean securise, int option) throws WDBaseException { throw moteurAbsent(); }

	public static boolean openSessionIMAP(String utilisateur, String motDePasse, String serveur, int port, int option) throws WDBaseException { throw moteurAbsent(); }

	public static boolean openSessionWith(WDObjet session) throws WDBaseException { throw moteurAbsent(); }

	public static void closeSession(WDObjet session) throws WDBaseException { throw moteurAbsent(); }

	public static int verifyAddress(String adresse, int option) throws WDBaseException { throw moteurAbsent(); }

	public static boolean changeState(WDEmailSessionIMAP session, WDEmail email, int etat) throws WDBaseException { throw moteurAbsent(); }

	public static String[] getFlags(WDEmailSessionIMAP session, WDEmail email) throws WDBaseException { throw moteurAbsent(); }

	public static void setGauge(WDCallback2 procedure, int intervalle) throws WDBaseException { throw moteurAbsent(); }

	public static boolean deleteMessage(WDObjet session, WDObjet email) throws WDBaseException { throw moteurAbsent(); }

	public static boolean findFirst(WDObjet session, WDEmail email, int critere, String valeur, String option) throws WDBaseException { throw moteurAbsent(); }

	public static boolean copyMessage(WDEmailSessionIMAP session, WDEmail email, String dossier) throws WDBaseException { throw moteurAbsent(); }

	public static int loadAttachment(WDEmail email, String chemin) throws WDBaseException { throw moteurAbsent(); }

	public static boolean saveAttachment(WDObjet attache, String chemin) throws WDBaseException { throw moteurAbsent(); }

	public static boolean sendMessage(WDObjet session, WDEmail email, int option) throws WDBaseException { throw moteurAbsent(); }

	public static boolean send(String nom, String contenu) throws WDBaseException { throw moteurAbsent(); }

	public static boolean changeFolder(WDObjet session, String dossier) throws WDBaseException { throw moteurAbsent(); }

	public static boolean addFolder(WDObjet session, String dossier) throws WDBaseException { throw moteurAbsent(); }

	public static boolean deleteFolder(WDObjet session, String dossier) throws WDBaseException { throw moteurAbsent(); }

	public static String listFolders(WDObjet session, int option) throws WDBaseException { throw moteurAbsent(); }

	public static int getMessageSize(WDObjet session, int indice) throws WDBaseException { throw moteurAbsent(); }

	public static int countMessages(WDObjet session) throws WDBaseException { throw moteurAbsent(); }
}
