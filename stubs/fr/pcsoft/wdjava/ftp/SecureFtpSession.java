// Stand-in for the runtime's native FTPS/SFTP engine (reached through JNI, not in this repository and not rebuilt):
// a secure FTP session cannot be opened here; connect reports it, so no other member is reached.
package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.WDBaseException;

class SecureFtpSession implements FtpProtocol
{
	private static FtpException indisponible()
	{
		return new FtpException("Le moteur FTPS/SFTP natif n'est pas disponible.");
	}

	/**
	 * All arguments are ignored and the call always throws, so no session is ever stored.
	 */
	void connect(String hote, String login, String motDePasse, int port, int typeTransfert, int delai, String clePrivee,
		String motDePasseCle) throws FtpException
	{
		throw indisponible();
	}

	@Override public void reset() {}

	/**
	 * Fixed values here: host and login read as empty and isConnected as false, and reset and
	 * disconnect do nothing, as no session exists to report or close.
	 */
	@Override public String getHost() { return ""; }

	@Override public String getLogin() { return ""; }

	@Override public boolean isConnected() { return false; }

	@Override public void disconnect() {}

	@Override public void upload(String l, String d, WDCallback2 c, int m) throws WDBaseException { throw indisponible(); }

	@Override public void download(String d, String l, WDCallback2 c, int m) throws WDBaseException { throw indisponible(); }

	@Override public void makeDirectory(String r) throws WDBaseException { throw indisponible(); }

	@Override public void changeDirectory(String r) throws WDBaseException { throw indisponible(); }

	@Override public void removeDirectory(String r) throws WDBaseException { throw indisponible(); }

	@Override public void deleteFile(String f) throws WDBaseException { throw indisponible(); }

	@Override public void rename(String s, String c) throws WDBaseException { throw indisponible(); }

	@Override public boolean exists(String c) throws WDBaseException { throw indisponible(); }

	@Override public int countEntries(String m, WDCallback2 c, int o, WDObjet p) throws WDBaseException { throw indisponible(); }

	@Override public void sendCommandReply(String c, WDObjet r) throws WDBaseException { throw indisponible(); }

	@Override public void sendCommandWithData(String c, WDObjet r, WDObjet d, int m, byte[] e) throws WDBaseException { throw indisponible(); }

	@Override public String getEntryAttribute(int o, boolean d) throws WDBaseException { throw indisponible(); }

	@Override public String getEntryDetail(int o) throws WDBaseException { throw indisponible(); }

	@Override public String getEntryInfo(String n) throws WDBaseException { throw indisponible(); }

	@Override public String getEntryField(String n, int o, boolean d) throws WDBaseException { throw indisponible(); }

	@Override public String getFileDetail(String n, int o) throws WDBaseException { throw indisponible(); }

	@Override public long getFileSize(String n) throws WDBaseException { throw indisponible(); }

	@Override public long getEntrySize() throws WDBaseException { throw indisponible(); }

	@Override public String getCurrentDirectory() throws WDBaseException { throw indisponible(); }

	@Override public String getCurrentEntryName() { return ""; }

	@Override public String getCurrentEntryInfo() throws WDBaseException { throw indisponible(); }
}
