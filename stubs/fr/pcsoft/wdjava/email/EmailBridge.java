// Stand-in for the runtime's bridge to its native mail engine (POP3/SMTP/IMAP through JNI; the engine can't be had
// here): the mail application is launched with an Android Intent; the sessions hand on to Jakarta Mail (Angus Mail):
// an SMTP session sends the Email variable or an Email, a POP3 or IMAP session reads its inbox (first, next, previous,
// last or by number: sender, recipients, subject, text, HTML, date, message id), counts, sizes and deletes messages.
// Attachments, sources, folders, flags, searches and the progress gauge are not served and say so.
package fr.pcsoft.wdjava.email;

import android.content.Intent;
import android.net.Uri;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.exception.WDBaseException;
import fr.pcsoft.wdjava.core.exception.WDException2;
import fr.pcsoft.wdjava.core.poo.JniClassHandle;
import fr.pcsoft.wdjava.core.poo.JniPropertyCollection;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

import jakarta.mail.Address;
import jakarta.mail.Flags;
import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.Store;
import jakarta.mail.Transport;
import jakarta.mail.internet.AddressException;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves the mail functions without the native engine. launchApplication and openMailClient start
 * the device's mail application through an Android Intent. Sessions are opened on Jakarta Mail and
 * kept in a static map, keyed by the session object or by the user name, and sending, counting and
 * reading look them up there. Every method that throws moteurAbsent does nothing else. Reading
 * writes into the given Email or, when it is null, into the Email variable.
 */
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





	public static long[] fetchAllMessages(WDObjet session, int option) throws WDBaseException { throw moteurAbsent(); }

	public static boolean buildSource(WDEmail email, int option) throws WDBaseException { throw moteurAbsent(); }

	public static boolean importSource(WDEmail email) throws WDBaseException { throw moteurAbsent(); }

	public static void importHTML(WDEmail email, String html, String dossier, int option) throws WDBaseException { throw moteurAbsent(); }

	public static String getCurrentFolder(WDObjet session) throws WDBaseException { throw moteurAbsent(); }

	public static boolean destroy(WDEmailSessionIMAP session) throws WDBaseException { throw moteurAbsent(); }







	public static int verifyAddress(String adresse, int option) throws WDBaseException { throw moteurAbsent(); }

	public static boolean changeState(WDEmailSessionIMAP session, WDEmail email, int etat) throws WDBaseException { throw moteurAbsent(); }

	public static String[] getFlags(WDEmailSessionIMAP session, WDEmail email) throws WDBaseException { throw moteurAbsent(); }

	public static void setGauge(WDCallback2 procedure, int intervalle) throws WDBaseException { throw moteurAbsent(); }


	public static boolean findFirst(WDObjet session, WDEmail email, int critere, String valeur, String option) throws WDBaseException { throw moteurAbsent(); }

	public static boolean copyMessage(WDEmailSessionIMAP session, WDEmail email, String dossier) throws WDBaseException { throw moteurAbsent(); }

	public static int loadAttachment(WDEmail email, String chemin) throws WDBaseException { throw moteurAbsent(); }

	public static boolean saveAttachment(WDObjet attache, String chemin) throws WDBaseException { throw moteurAbsent(); }


	public static boolean send(String nom, String contenu) throws WDBaseException { throw moteurAbsent(); }

	public static boolean changeFolder(WDObjet session, String dossier) throws WDBaseException { throw moteurAbsent(); }

	public static boolean addFolder(WDObjet session, String dossier) throws WDBaseException { throw moteurAbsent(); }

	public static boolean deleteFolder(WDObjet session, String dossier) throws WDBaseException { throw moteurAbsent(); }

	public static String listFolders(WDObjet session, int option) throws WDBaseException { throw moteurAbsent(); }



	// ---------------------------------------------------------------- sessions, on Jakarta Mail

	/** An open session: its mail session, and the SMTP transport or the inbox with the number of the message last read. */
	private static final class Ouverte
	{
		Session courrier;
		Transport transport;
		Store store;
		Folder boite;
		int courant;
	}

	// by session object, or by user name for the sessions opened with the user name
	private static final Map<Object, Ouverte> sessions = new ConcurrentHashMap<>();

	private static Object cle(WDObjet session)
	{
		JniClassHandle objet = session.checkType(JniClassHandle.class);
		return objet != null ? objet : session.getString();
	}

	private static Ouverte ouverte(WDObjet session) throws WDBaseException
	{
		Ouverte o = sessions.get(cle(session));
		if (o == null)
		{
			throw new WDException2("La session de messagerie " + session.getString() + " n'est pas ouverte.");
		}
		return o;
	}

	private static WDException2 erreur(Exception e)
	{
		return new WDException2("Erreur de messagerie : " + e.getMessage());
	}

	/** Opens a session of the protocol (smtp, pop3 or imap) under the key; a port of 0 or less is the protocol's own. */
	private static boolean ouvrir(Object cle, String protocole, String utilisateur, String motDePasse, String serveur, int port, boolean securise) throws WDBaseException
	{
		Properties proprietes = new Properties();
		String prefixe = "mail." + protocole + ".";
		proprietes.put(prefixe + "host", serveur);
		if (port > 0) proprietes.put(prefixe + "port", String.valueOf(port));
		// The delay is held in seconds and Jakarta Mail takes milliseconds, so the default of 30
		// becomes "30000" for both the connect and the read timeout.
		proprietes.put(prefixe + "connectiontimeout", String.valueOf(delai * 1000));
		proprietes.put(prefixe + "timeout", String.valueOf(delai * 1000));
		if (securise) proprietes.put(prefixe + "ssl.enable", "true");
		Ouverte o = new Ouverte();
		o.courrier = Session.getInstance(proprietes);
		try
		{
			if (protocole.equals("smtp"))
			{
				proprietes.put(prefixe + "auth", String.valueOf(!utilisateur.isEmpty()));
				o.transport = o.courrier.getTransport(protocole);
				o.transport.connect(serveur, port, utilisateur, motDePasse);
			}
			else
			{
				o.store = o.courrier.getStore(protocole);
				o.store.connect(serveur, port, utilisateur, motDePasse);
				o.boite = o.store.getFolder("INBOX");
				o.boite.open(Folder.READ_WRITE);
			}
		}
		catch (MessagingException e)
		{
			throw erreur(e);
		}
		// a user's SMTP and POP3 sessions opened by name are one session: it keeps the other side
		Ouverte ancienne = sessions.put(cle, o);
		// A new session under an existing key takes over the other protocol's half from the old
		// one before the old one is closed. For example, openSession first stores a POP3 entry
		// under the user name. Its SMTP call then finds that entry, moves its store and inbox into
		// the new entry and closes what is left, which is nothing. Reopening the same protocol
		// instead closes the old connection of that protocol.
		if (ancienne != null)
		{
			if (o.transport == null)
			{
				o.transport = ancienne.transport;
				ancienne.transport = null;
			}
			else if (ancienne.boite != null)
			{
				o.store = ancienne.store;
				o.boite = ancienne.boite;
				ancienne.store = null;
				ancienne.boite = null;
			}
			fermer(ancienne);
		}
		return true;
	}

	private static void fermer(Ouverte o)
	{
		try
		{
			if (o.transport != null) o.transport.close();
			// Closing the folder with true expunges the messages flagged DELETED by deleteMessage.
			if (o.boite != null) o.boite.close(true);
			if (o.store != null) o.store.close();
		}
		catch (MessagingException e)
		{
			// the session is forgotten all the same
		}
	}

	public static boolean openSessionSMTP(String utilisateur, String motDePasse, String serveur, int port, boolean securise, int option) throws WDBaseException
	{
		return ouvrir(utilisateur, "smtp", utilisateur, motDePasse, serveur, port, securise);
	}

	public static boolean openSessionPOP3(String utilisateur, String motDePasse, String serveur, int port, int option) throws WDBaseException
	{
		return ouvrir(utilisateur, "pop3", utilisateur, motDePasse, serveur, port, false);
	}

	public static boolean openSessionIMAP(String utilisateur, String motDePasse, String serveur, int port, int option) throws WDBaseException
	{
		return ouvrir(utilisateur, "imap", utilisateur, motDePasse, serveur, port, false);
	}

	/** A session opened with the user name on both servers: it reads from POP3 and sends through SMTP. */
	public static boolean openSession(String utilisateur, String motDePasse, String serveurPOP3, String serveurSMTP, int portPOP3, int portSMTP) throws WDBaseException
	{
		return ouvrir(utilisateur, "pop3", utilisateur, motDePasse, serveurPOP3, portPOP3, false)
			&& ouvrir(utilisateur, "smtp", utilisateur, motDePasse, serveurSMTP, portSMTP, false);
	}

	/** Opens an emailSessionSMTP, emailSessionPOP3 or emailSessionIMAP from its properties. */
	public static boolean openSessionWith(WDObjet session) throws WDBaseException
	{
		JniClassHandle objet = session.checkType(JniClassHandle.class);
		String protocole = objet instanceof WDEmailSessionSMTP ? "smtp" : objet instanceof WDEmailSessionIMAP ? "imap" : "pop3";
		return ouvrir(objet, protocole, objet.getProp(EWDPropriete.PROP_NOM).getString(), objet.getProp(EWDPropriete.PROP_MOTDEPASSE).getString(),
			objet.getProp(EWDPropriete.PROP_ADRESSESERVEUR).getString(), objet.getProp(EWDPropriete.PROP_PORT).getInt(), false);
	}

	public static void closeSession(WDObjet session) throws WDBaseException
	{
		Ouverte o = sessions.remove(cle(session));
		if (o != null) fermer(o);
	}

	private static String texte(WDEmail email, EWDPropriete propriete, WDObjet variable)
	{
		return (email != null ? email.getProp(propriete) : variable).getString();
	}

	private static InternetAddress[] adresses(WDEmail email, EWDPropriete propriete, WDObjet variable, WDObjet nombre) throws AddressException
	{
		List<InternetAddress> liste = new ArrayList<>();
		if (email != null)
		{
			JniPropertyCollection collection = (JniPropertyCollection) email.getProp(propriete);
			for (int i = 0; i < collection.getSize(); i++) liste.add(new InternetAddress(collection.getItem(i).getString()));
		}
		else
		{
			for (String s : elements(variable, nombre)) liste.add(new InternetAddress(s));
		}
		return liste.toArray(new InternetAddress[0]);
	}

	/** Sends the Email (or the Email variable) through the session's SMTP server. */
	public static boolean sendMessage(WDObjet session, WDEmail email, int option) throws WDBaseException
	{
		Ouverte o = ouverte(session);
		if (o.transport == null)
		{
			throw new WDException2("La session " + session.getString() + " n'envoie pas de message (SMTP).");
		}
		try
		{
			MimeMessage message = new MimeMessage(o.courrier);
			String expediteur = texte(email, EWDPropriete.PROP_EXPEDITEUR, WDVariableEmail.getExpediteur());
			message.setFrom(new InternetAddress(expediteur.isEmpty() ? texte(email, EWDPropriete.PROP_ADRESSEEXPEDITEUR, WDVariableEmail.getAdresseExpediteur()) : expediteur));
			message.setRecipients(Message.RecipientType.TO, adresses(email, EWDPropriete.PROP_DESTINATAIRE, WDVariableEmail.getDestinataire(), WDVariableEmail.getNbDestinataire()));
			message.setRecipients(Message.RecipientType.CC, adresses(email, EWDPropriete.PROP_CC, WDVariableEmail.getCc(), WDVariableEmail.getNbCc()));
			message.setRecipients(Message.RecipientType.BCC, adresses(email, EWDPropriete.PROP_CCI, WDVariableEmail.getCci(), WDVariableEmail.getNbCci()));
			message.setSubject(texte(email, EWDPropriete.PROP_SUJET, WDVariableEmail.getSujet()), "UTF-8");
			String corps = texte(email, EWDPropriete.PROP_MESSAGE, WDVariableEmail.getMessage());
			String html = texte(email, EWDPropriete.PROP_HTML, WDVariableEmail.getHTML());
			if (html.isEmpty())
			{
				message.setText(corps, "UTF-8");
			}
			else
			{
				MimeMultipart alternatives = new MimeMultipart("alternative");
				MimeBodyPart brut = new MimeBodyPart();
				brut.setText(corps, "UTF-8");
				MimeBodyPart riche = new MimeBodyPart();
				riche.setText(html, "UTF-8", "html");
				alternatives.addBodyPart(brut);
				alternatives.addBodyPart(riche);
				message.setContent(alternatives);
			}
			message.setSentDate(new Date());
			o.transport.sendMessage(message, message.getAllRecipients());
			return true;
		}
		catch (MessagingException e)
		{
			throw erreur(e);
		}
	}

	private static Folder boite(WDObjet session) throws WDBaseException
	{
		Ouverte o = ouverte(session);
		if (o.boite == null)
		{
			throw new WDException2("La session " + session.getString() + " ne lit pas de message (POP3, IMAP).");
		}
		return o.boite;
	}

	public static int countMessages(WDObjet session) throws WDBaseException
	{
		try
		{
			return boite(session).getMessageCount();
		}
		catch (MessagingException e)
		{
			throw erreur(e);
		}
	}

	public static int getMessageSize(WDObjet session, int indice) throws WDBaseException
	{
		try
		{
			return boite(session).getMessage(indice).getSize();
		}
		catch (MessagingException e)
		{
			throw erreur(e);
		}
	}

	/** Reads the first (1), next (2), previous (3) or last (4) message; past either end, EnDehors is true. */
	public static boolean readMessage(WDObjet session, WDEmail email, String filtre, int sens) throws WDBaseException
	{
		Ouverte o = ouverte(session);
		// courant starts at 0, so "next" on a fresh session reads message 1. "Previous" from
		// message 1 asks for 0, which is out of range. Any sens other than 1, 2 or 3 reads the
		// last message.
		int indice = sens == 1 ? 1 : sens == 2 ? o.courant + 1 : sens == 3 ? o.courant - 1 : countMessages(session);
		return readMessageAt(session, email, indice);
	}

	public static boolean readMessageAt(WDObjet session, WDEmail email, int indice) throws WDBaseException
	{
		Folder boite = boite(session);
		try
		{
			boolean dedans = indice >= 1 && indice <= boite.getMessageCount();
			ecrire(email, EWDPropriete.PROP_ENDEHORS, WDVariableEmail.getEnDehors(), new WDBooleen(!dedans));
			if (!dedans)
			{
				return false;
			}
			// courant moves only for an index in range, so after running past either end, next or
			// previous still counts from the last message actually read.
			ouverte(session).courant = indice;
			MimeMessage message = (MimeMessage) boite.getMessage(indice);
			Address[] de = message.getFrom();
			InternetAddress expediteur = de != null && de.length > 0 ? (InternetAddress) de[0] : new InternetAddress();
			ecrire(email, EWDPropriete.PROP_EXPEDITEUR, WDVariableEmail.getExpediteur(), new WDChaine(expediteur.toUnicodeString()));
			ecrire(email, EWDPropriete.PROP_ADRESSEEXPEDITEUR, WDVariableEmail.getAdresseExpediteur(), new WDChaine(expediteur.getAddress()));
			ecrire(email, EWDPropriete.PROP_SUJET, WDVariableEmail.getSujet(), new WDChaine(message.getSubject() != null ? message.getSubject() : ""));
			ecrire(email, EWDPropriete.PROP_MESSAGE, WDVariableEmail.getMessage(), new WDChaine(partie(message, "text/plain")));
			ecrire(email, EWDPropriete.PROP_HTML, WDVariableEmail.getHTML(), new WDChaine(partie(message, "text/html")));
			Date date = message.getSentDate() != null ? message.getSentDate() : message.getReceivedDate();
			ecrire(email, EWDPropriete.PROP_DATERECEPTION, WDVariableEmail.getDateReception(),
				new WDChaine(date != null ? new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date) : ""));
			ecrire(email, EWDPropriete.PROP_MESSAGEID, WDVariableEmail.getMessageID(), new WDChaine(message.getMessageID() != null ? message.getMessageID() : ""));
			// With no Email variable to write to, only an Email object keeps the message number.
			// deleteMessage reads that number back.
			ecrire(email, EWDPropriete.PROP_ID, null, new WDChaine(String.valueOf(indice)));
			Address[] a = message.getRecipients(Message.RecipientType.TO);
			if (email != null)
			{
				long handle = email.getIdentifiantJNI();
				int champ = email.getPropertyIndex(EWDPropriete.PROP_DESTINATAIRE);
				WDJNIHelper.clearArray(handle, champ, true);
				for (int i = 0; a != null && i < a.length; i++) WDJNIHelper.addString(handle, champ, true, ((InternetAddress) a[i]).toUnicodeString());
			}
			else
			{
				WDVariableEmail.getDestinataire().razVariable();
				for (int i = 0; a != null && i < a.length; i++) WDVariableEmail.getDestinataire().get(i + 1).setValeur(((InternetAddress) a[i]).toUnicodeString());
				WDVariableEmail.getNbDestinataire().setValeur(a != null ? a.length : 0);
			}
			return true;
		}
		catch (MessagingException | IOException e)
		{
			throw erreur(e);
		}
	}

	private static void ecrire(WDEmail email, EWDPropriete propriete, WDObjet variable, WDObjet valeur)
	{
		if (email != null) email.setProp(propriete, valeur);
		else if (variable != null) variable.setValeur(valeur);
	}

	/** The text of the first part of that type (a message may hold its text and its HTML as alternatives). */
	private static String partie(Part part, String type) throws MessagingException, IOException
	{
		if (part.isMimeType(type) && !Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition()))
		{
			return String.valueOf(part.getContent());
		}
		if (part.isMimeType("multipart/*"))
		{
			Multipart parties = (Multipart) part.getContent();
			for (int i = 0; i < parties.getCount(); i++)
			{
				String texte = partie(parties.getBodyPart(i), type);
				// The first non-empty match wins. So in a multipart/alternative message, the text
				// comes from its text/plain part and the HTML from its text/html part.
				if (!texte.isEmpty()) return texte;
			}
		}
		return "";
	}

	public static boolean readHeader(WDObjet session, WDEmail email, String filtre, int sens) throws WDBaseException
	{
		return readMessage(session, email, filtre, sens);
	}

	public static boolean readHeaderAt(WDObjet session, WDEmail email, int indice) throws WDBaseException
	{
		return readMessageAt(session, email, indice);
	}

	/** Marks the message read last (or the Email's) deleted: the server removes it when the session closes. */
	public static boolean deleteMessage(WDObjet session, WDObjet email) throws WDBaseException
	{
		WDEmail objet = email != null ? email.checkType(WDEmail.class) : null;
		int indice = objet != null ? objet.getProp(EWDPropriete.PROP_ID).getInt() : ouverte(session).courant;
		try
		{
			boite(session).getMessage(indice).setFlag(Flags.Flag.DELETED, true);
			return true;
		}
		catch (MessagingException e)
		{
			throw erreur(e);
		}
	}
}
