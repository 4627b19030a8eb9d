/*
 * Static registry that maps integer descriptors to open FTP sessions and forwards each public call
 * to the session for its descriptor. openSession builds a native secure session when the
 * lowercased host starts with one of the protocol prefixes, and a plain FtpClient otherwise. It
 * connects the session, makes it the current one and stores it in the first free slot of the list.
 * Most calls find their session by descriptor through getSession, which throws for an empty or
 * disconnected slot. getHost, getLogin, getPath, getTransferredBytes, getLastError,
 * getDirectoryListing(int) and getDate read the current session instead and fall back to a default
 * when there is none.
 */
package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.exception.WDBaseException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

import java.util.ArrayList;

public class FtpSessions {
	/**
	 * Default prefix
	 */
	public static final String DEFAULT_PREFIX;
	/**
	 * Secure FTP prefix
	 */
	public static final String FTPS_PREFIX;
	/**
	 * SSH prefix for FTP
	 */
	public static final String SFTP_PREFIX;
	public static final String FTP_PREFIX;
	private static final String[] MESSAGES;
	/**
	 * This block runs before the listener block below because static initializers run in textual
	 * order.
	 */
	static
	{
		DEFAULT_PREFIX = decode(toChars(""));
		FTPS_PREFIX = decode(toChars(""));
		SFTP_PREFIX = decode(toChars(""));
		FTP_PREFIX = decode(toChars(""));
		MESSAGES = new String[] {decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars(""))};
	}
	static
	{
		// Registers an FtpApplicationListener with the application runtime once, when the class
		// loads.
		ApplicationRuntime2.getInstance().addListener(new FtpApplicationListener());
	}

	/**
	 * The list index is the descriptor handed to callers, and a null slot is free for reuse; the
	 * list is created lazily by registerSession and accessed in the synchronized methods
	 * registerSession, releaseSession and getSession.
	 */
	private static ArrayList<FtpProtocol> sessions = null;

	/**
	 * @return descripteur de la connexion
	 */
	public static int openSession(String hote, String login, String motpasse, int numeroport, int typetransfert, int absolument, String clepriveee, String motpassecle) throws WDBaseException
	{
		FtpProtocol session = null;
		String lowerHost = hote.toLowerCase();
		boolean ftpNonSecu = lowerHost.startsWith(FTP_PREFIX);
		boolean ftps = lowerHost.startsWith(FTPS_PREFIX);
		boolean sftp = lowerHost.startsWith(SFTP_PREFIX);
		// The prefix checks use the lowercased host, so the case of the scheme does not matter.
		if (ftpNonSecu || ftps || sftp) { // Host with a protocol prefix: native session
			WDJNIHelper.initialize(true);
			SecureFtpSession secureFtpSession = new SecureFtpSession();
			// A port of -1 selects the default: 990 for the ftps prefix, 22 for sftp, 21
			// otherwise.
			if (numeroport == -1) {
				numeroport = (ftps?990:sftp ? 22 : 
					21);
			}
			secureFtpSession.connect(hote, login, motpasse, numeroport, typetransfert, absolument, clepriveee, motpassecle);
			session = secureFtpSession;
		}
		else // Plain FTP client
		{
			// Any positive transfer type reaches the client as true.
			FtpClient client = new FtpClient(typetransfert>0, absolument);
			if (numeroport == -1) {
				numeroport = 21;
			}
			// If connect throws, the session is neither made current nor registered, so no
			// descriptor is spent.
			client.connect(hote, login, motpasse, numeroport);
			session = client;
		}

		// The last opened session becomes the target of the getters that take no descriptor
		// lookup, such as getHost.
		currentSession = session;
		return registerSession(session);
	}

	/**
	 * Set by openSession and getFileSize, and cleared by closeSession only when the closed session
	 * is this one.
	 */
	private static FtpProtocol currentSession = null;

	public static final void closeSession(int descriptionsession) throws WDBaseException
	{
		// getSession throws for an unknown or disconnected descriptor, so such a descriptor is
		// neither closed nor released here.
		FtpProtocol session = getSession(descriptionsession);
		session.close();
		if (session==currentSession) 
			currentSession=null;
		// Releasing after close frees the slot so registerSession can reuse the descriptor.
		releaseSession(descriptionsession);
	}

	private static synchronized final void releaseSession(int descriptionsession)
	{
		//The session should already have been closed by now
		if (sessions!=null && descriptionsession>=0 && descriptionsession<sessions.size())
		{
			FtpProtocol session = sessions.get(descriptionsession);
			if (session!=null) {
				session.release();
				sessions.set(descriptionsession, null);
			}
		}
	}

	private static synchronized int registerSession(FtpProtocol session)
	{
		// On the first call the list is created and the session is appended below, getting
		// descriptor 0.
		if (sessions==null) {
			sessions = new ArrayList<FtpProtocol>();
		} else {
			// Reuse the first free slot
			int count=0;
			// Takes the first null slot; with slots [s0, null, s2] the new session gets descriptor
			// 1, and with no free slot it is appended and gets size minus one.
			for(FtpProtocol p:sessions) {
				if (p==null) {
					sessions.set(count,session);
					return count;
				}
				++count;
			}
		}
		sessions.add(session);
		return sessions.size()-1;
	}

	/**
	 * Closes each live session, logging a failure and going on to the rest; the slots are left in
	 * place.
	 */
	static void closeAllSessions()
	{
		if (sessions!=null)
		{
			for(FtpProtocol f:sessions)
			{
				if (f!=null)
					try {
						f.close();
					} catch (Exception e) {
						DebugLog.log(MESSAGES[1], e);
					}
			}
		}
	}
	public static final String getHost() throws WDBaseException
	{
		return currentSession!=null?currentSession.getHost():"";
	}

	public static final String getLogin() throws WDBaseException
	{
		return currentSession!=null?currentSession.getLogin():"";
	}

	public static final String getPath(int descriptionsession) throws WDBaseException
	{
		// Looks up no session by descriptor: the current session's getInfo receives the descriptor
		// with false, and MESSAGES[3] is returned when there is none.
		return currentSession!=null?currentSession.getInfo(descriptionsession, false):MESSAGES[3];
	}

	public static final long getTransferredBytes() throws WDBaseException
	{
		return currentSession != null ? currentSession.getTransferredBytes() : 0;
	}

	public static final String readLine(int descriptionsession, String repertoire, int mode) throws WDBaseException
	{
		// readLine and readText differ only in the last flag passed to read: true here, false in
		// readText.
		return getSession(descriptionsession).read(repertoire,mode, true);
	}

	public static final String readText(int descriptionsession, String repertoire, int mode) throws WDBaseException
	{
		return getSession(descriptionsession).read(repertoire,mode, false);
	}

	public static final String getLastError(int descriptionsession) throws WDBaseException
	{
		return currentSession!=null?currentSession.getLastError(descriptionsession):MESSAGES[2];
	}

	public static final String getDirectoryListing(int descriptionsession)  throws WDBaseException
	{
		// Same as getPath but passes true to getInfo, with MESSAGES[0] as the fallback.
		return currentSession!=null?currentSession.getInfo(descriptionsession,true):MESSAGES[0];
	}

	public static final void sendFile(int descriptionsession, String fichierlocal, String fichierdistant, WDCallback2 rc, int typetransfert) throws WDBaseException
	{
		getSession(descriptionsession).sendFile(fichierlocal, fichierdistant, rc, typetransfert);
	}

	public static final long getFileSize(int descriptionsession, String repertoire) throws WDBaseException
	{
		// Also makes this session current, so later descriptor-less getters such as getHost refer
		// to it.
		currentSession = getSession(descriptionsession);
		return currentSession.getFileSize(repertoire);
	}

	public static final int download(int descriptionsession, String fichierdistant, WDCallback2 rc, int typetransfert, WDObjet donnee) throws WDBaseException
	{
		return getSession(descriptionsession).download(fichierdistant, rc, typetransfert, donnee);
	}

	public static final void rename(int descriptionsession, String cheminrenommer, String nouveaunom) throws WDBaseException
	{
		getSession(descriptionsession).rename(cheminrenommer, nouveaunom);
	}

	public static final void makeDirectory(int descriptionsession, String repertoire) throws WDBaseException
	{
		getSession(descriptionsession).makeDirectory(repertoire);
	}

	public static final void removeEntry(int descriptionsession, String repertoire) throws WDBaseException
	{
		getSession(descriptionsession).removeEntry(repertoire);
	}

	public static final void deleteFile(int descriptionsession, String repertoire) throws WDBaseException
	{
		getSession(descriptionsession).deleteFile(repertoire);
	}

	public static final boolean exists(int descriptionsession, String repertoire) throws WDBaseException
	{
		return getSession(descriptionsession).exists(repertoire);
	}

	public static final void upload(int descriptionsession, String texte, WDObjet nomfichier) throws WDBaseException
	{
		getSession(descriptionsession).upload(texte, nomfichier);
	}

	public static final void uploadFile(int descriptionsession, String repertoirearchivelocal, String repertoirearchivedistant, WDCallback2 indicateurprogression, int typetransfert) throws WDBaseException
	{
		getSession(descriptionsession).uploadFile(repertoirearchivelocal, repertoirearchivedistant, indicateurprogression, typetransfert);
	}

	public static final String getProperty(int descriptionsession, String repertoire, int propriete) throws WDBaseException
	{
		return getSession(descriptionsession).getProperty(repertoire, propriete);
	}

	public static final void transfer(int descriptionsession, String directiontrans, WDObjet sessiontrans, WDObjet extension, int absolument, byte[] cheminfichier) throws WDBaseException
	{
		getSession(descriptionsession).transfer(directiontrans, sessiontrans, extension, absolument, cheminfichier);
	}

	public static final void changeDirectory(int descriptionsession, String repertoire) throws WDBaseException
	{
		getSession(descriptionsession).changeDirectory(repertoire);
	}

	public static final String getFileInfo(int descriptionsession, String repertoire) throws WDBaseException
	{
		return getSession(descriptionsession).getFileInfo(repertoire);
	}

	private static final synchronized FtpProtocol getSession(int descriptionsession) throws FtpException {
		// A descriptor is valid only if it is in range, its slot is filled and the session reports
		// it is connected.
		if (sessions!=null && descriptionsession >=0 && descriptionsession < sessions.size()) {
			FtpProtocol session = sessions.get(descriptionsession);
			if (session!=null && session.isConnected()) {
				return session;
			}
		}
		// The error message comes from MESSAGES[4], formatted with no arguments.
		throw new FtpException(MessageFormatter.getMessage(MESSAGES[4], new String[0]));
	}

	public static final String getWorkingDirectory(int descriptionsession) throws WDBaseException
	{
		return getSession(descriptionsession).getWorkingDirectory();
	}

	public static final String getDate(int option) throws WDBaseException
	{
		// The option goes to getInfo as its first argument, together with true.
		return currentSession!=null?currentSession.getInfo(option, true):"";
	}

	public static final String getFileDate(int descriptionsession, String fichier, int option) throws WDBaseException
	{
		return getSession(descriptionsession).read(fichier, option, true);
	}

	public static final String getFileDateTime(int descriptionsession, String fichier, int option) throws WDBaseException
	{
		// Concatenates the read with true and the read with false, looking the session up twice.
		return getSession(descriptionsession).read(fichier, option, true) + getSession(descriptionsession).read(fichier, option, false);
	}

	public static final String getDirectoryListing(int descriptionsession, String fichier, int option) throws WDBaseException
	{
		return getSession(descriptionsession).read(fichier, option, false);
	}

	public static final String readFile(int descriptionsession, String fichier) throws WDBaseException
	{
		// Reads property 0 of the given file.
		return getSession(descriptionsession).getProperty(fichier, 0);
	}

	private static String decode(char[] chars)
	{
		int length=chars.length;
		for (int i=0; length > i; i++)
		{
			char c=chars[i];
			int mod=i % 5;
			// XORs each char with a key picked by its index modulo 5, then interns the resulting
			// string.
			chars[i]=(char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 92 : 77 : 37 : 34 : 7));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s)
	{
		char[] chars=s.toCharArray();
		if (chars.length == 1)
		{
			// A one-char input is XORed with 0x5c here and with 7 in decode at index 0.
			chars[0] ^= 0x5c;
		}
		return chars;
	}
}
