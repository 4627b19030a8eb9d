/*
 * Declares the operations an FTP session offers to FtpSessions. Each implementation supplies the
 * abstract core methods, and each default method only forwards, under another name, to a single
 * core method with the same arguments. The default names do not always match what they reach:
 * sendFile reaches download, and the mask form of download reaches countEntries. Changing a core
 * method therefore also changes every alias that forwards to it.
 */
package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.WDBaseException;

/**
 * Une session FTP (FtpClient, ou SecureFtpSession pour FTPS/SFTP). Les noms sous lesquels FtpSessions appelle
 * les opérations sont des délégués vers ceux des sessions.
 */
interface FtpProtocol
{
	void reset();

	String getHost();

	String getLogin();

	boolean isConnected();

	void disconnect() throws WDBaseException;

	/**
	 * The local file comes first and the remote one second; download takes them in the reverse
	 * order.
	 */
	void upload(String fichierLocal, String fichierDistant, WDCallback2 callback, int mode) throws WDBaseException;

	void download(String fichierDistant, String fichierLocal, WDCallback2 callback, int mode) throws WDBaseException;

	void makeDirectory(String repertoire) throws WDBaseException;

	void changeDirectory(String repertoire) throws WDBaseException;

	void removeDirectory(String repertoire) throws WDBaseException;

	void deleteFile(String fichier) throws WDBaseException;

	void rename(String source, String cible) throws WDBaseException;

	boolean exists(String chemin) throws WDBaseException;

	/**
	 * Its int result is also what the mask-taking download overload returns.
	 */
	int countEntries(String masque, WDCallback2 callback, int option, WDObjet parametre) throws WDBaseException;

	void sendCommandReply(String commande, WDObjet reponse) throws WDBaseException;

	void sendCommandWithData(String commande, WDObjet reponse, WDObjet donnees, int mode, byte[] aEnvoyer) throws WDBaseException;

	String getEntryAttribute(int option, boolean dateSeule) throws WDBaseException;

	String getEntryDetail(int option) throws WDBaseException;

	String getEntryInfo(String nom) throws WDBaseException;

	String getEntryField(String nom, int option, boolean dateSeule) throws WDBaseException;

	String getFileDetail(String nom, int option) throws WDBaseException;

	long getFileSize(String nom) throws WDBaseException;

	long getEntrySize() throws WDBaseException;

	String getCurrentDirectory() throws WDBaseException;

	String getCurrentEntryName();

	String getCurrentEntryInfo() throws WDBaseException;

	/**
	 * close ends the connection, while release only resets the session.
	 */
	default void close() throws WDBaseException { disconnect(); }

	default void release() { reset(); }

	default String getInfo(int option, boolean dateSeule) throws WDBaseException { return getEntryAttribute(option, dateSeule); }

	default String getLastError(int option) throws WDBaseException { return getEntryDetail(option); }

	default long getTransferredBytes() throws WDBaseException { return getEntrySize(); }

	default String read(String nom, int option, boolean dateSeule) throws WDBaseException { return getEntryField(nom, option, dateSeule); }

	/**
	 * sendFile moves data from the server to the local file, since it forwards to download with
	 * the remote path first.
	 */
	default void sendFile(String fichierDistant, String fichierLocal, WDCallback2 callback, int mode) throws WDBaseException { download(fichierDistant, fichierLocal, callback, mode); }

	/**
	 * An overload of download, chosen by its parameter types; it forwards to countEntries, not to
	 * the file-transfer download above.
	 */
	default int download(String masque, WDCallback2 callback, int option, WDObjet parametre) throws WDBaseException { return countEntries(masque, callback, option, parametre); }

	default void removeEntry(String repertoire) throws WDBaseException { removeDirectory(repertoire); }

	/**
	 * Likewise an upload overload taking a command and a reply object: it sends a command, not a
	 * file.
	 */
	default void upload(String commande, WDObjet reponse) throws WDBaseException { sendCommandReply(commande, reponse); }

	/**
	 * uploadFile is the file-transfer upload under another name.
	 */
	default void uploadFile(String fichierLocal, String fichierDistant, WDCallback2 callback, int mode) throws WDBaseException { upload(fichierLocal, fichierDistant, callback, mode); }

	default String getProperty(String nom, int option) throws WDBaseException { return getFileDetail(nom, option); }

	/**
	 * transfer sends a command with data through sendCommandWithData.
	 */
	default void transfer(String commande, WDObjet reponse, WDObjet donnees, int mode, byte[] aEnvoyer) throws WDBaseException { sendCommandWithData(commande, reponse, donnees, mode, aEnvoyer); }

	default String getFileInfo(String nom) throws WDBaseException { return getEntryInfo(nom); }

	default String getWorkingDirectory() throws WDBaseException { return getCurrentDirectory(); }
}
