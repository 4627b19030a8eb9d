package fr.pcsoft.wdjava.net2;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.HashMap;

public class ConnectionManager {
	
	private static final String[] _tcVar = {
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
	};
	/**
	 * Collections des connexions.
	 */
	private static HashMap	connections	= null;

	public static boolean		keepAlive	= true;
	
	public static boolean		debugMode	= true;

	static {
		ApplicationRuntime2.getInstance().addListener(new ShutdownHook());
	}

	/**
	 * Envoie un tableau d'octets dans une connexion déjà ouverte.
	 * 
	 * @param idConnexion
	 *            : identifiant de la connexion dans laquelle envoyer les octets.
	 * @param data
	 *            : données à envoyer.
	 * @throws ConnectionException
	 *             : en cas d'erreur de connexion.
	 */
	public static final void send(String idConnexion, byte[] data) throws ConnectionException {
		Connection conn = getConnection(idConnexion,true);
		try {
			conn.write(data);
		} catch (IOException e) {
			throw new ConnectionException(MessageFormatter.format(_tcVar[5]), e
					.getMessage());
		}
	}

	/**
	 * Modifie le mode (0 à 3) d'une connexion et les données associées.
	 */
	public static final void setMode(String idConnexion, int iMode,
		String iUserData) {
		final Connection conn = getConnection(idConnexion,true);
		if (iMode < 0 || iMode > 3) {
			WDErreurManager.raiseError(MessageFormatter.format(_tcVar[2]));
		}
		synchronized (conn) {
			conn.setMode(iMode);
			conn.setUserData(iUserData);
		}
	}

	/**
	 * Envoie un fichier dans la connexion.
	 * 
	 * @param idConnexion
	 *            : identifiant de la connexion dans laquelle envoyer les octets.
	 * @param data
	 *            : données associées au fichier.
	 * @param filePath
	 *            : chemin de fichier sur la machine.
	 * @param position
	 *            : position à partir de laquelle lire le fichier.
	 * @throws ConnectionException
	 *             : en cas d'erreur de connexion.
	 */
	public static final void sendFile(String idConnexion, byte[] data, String filePath, int position)
			throws ConnectionException {
		Connection oConnection = getConnection(idConnexion,true);
		try {
			oConnection.sendFile(data, filePath, position);
		} catch (IOException e) {
			throw new ConnectionException(MessageFormatter.format(_tcVar[5], idConnexion),
					e.getMessage());
		}
	}

	/**
	 * Lit une structure dans une connexion déjà ouverte.
	 * 
	 * @param idConnexion
	 *            : identifiant de la connexion dans laquelle lire la structure.
	 * @return : l'identifiant à utiliser pour accéder à la structure lue.
	 * @throws ConnectionException
	 *             : en cas d'erreur de connexion.
	 */
	public static final String readPayload(String idConnexion) throws ConnectionException {
		Connection connection = getConnection(idConnexion,true);
		try {
			TimedConnection tcon = connection.receiveConnection();
			if (tcon == null) {
				throw new ConnectionException(MessageFormatter.format(_tcVar[11], idConnexion));
			}

			String id = StringUtils.randomString(16);
			register( id, tcon);
			return id;
		} catch (IOException e) {
			throw new ConnectionException(MessageFormatter.format(_tcVar[1], idConnexion),
					e.getMessage());
		}
	}

	/**
	 * Enregistre une connexion dans la liste de connexion.
	 * 
	 * @param idConnexion
	 *            : identifiant de la connexion à enregistrer.
	 * @param connection
	 *            : connexion à enregistrer.
	 */
	public static final synchronized void register(String idConnexion, Connection connection) {
		if (connections == null) {
			connections = new HashMap();
		}
		connections.put(idConnexion, connection);
	}

	/**
	 * Saute un certain nombre d'octets dans le flux d'entré d'une connexion déjà
	 * ouverte.
	 * 
	 * @param idConnexion
	 *            : identifiant de la connexion.
	 * @param nbBytes
	 *            : nombre d'octets à sauter.
	 * @return boolean
	 * @throws ConnectionException
	 *             : en cas d'erreur de connexion.
	 */
	public static final boolean skipBytes(String idConnexion, int nbBytes) throws ConnectionException {
		Connection connection = getConnection(idConnexion,true);
		try {
			return connection.skip(Math.max(0, nbBytes));
		} catch (IOException e) {
			throw new ConnectionException(MessageFormatter.format(_tcVar[1], idConnexion),
					e.getMessage());
		}
	}

	/**
	 * Ouvre une connexion.
	 * 
	 * @param idConnexion
	 *            : identifiant de la connexion à ouvrir.
	 * @param host
	 *            : host du serveur.
	 * @param port
	 *            : port du serveur côté host.
	 * @param encoded
	 *            : utilisation du SSL.
	 */
	public static final synchronized boolean open(String idConnexion, String host, int port, boolean encoded)
			throws ConnectionException {
		if (idConnexion == null || idConnexion.equals("")) {
			WDErreurManager.raiseError(MessageFormatter.format(_tcVar[10]));
		}

		if (port < 1 || port > 65535)
			WDErreurManager.raiseError(MessageFormatter.format(_tcVar[7], String.valueOf(port)));
		if ( exists(idConnexion))
			WDErreurManager.raiseError(MessageFormatter.format(_tcVar[6], idConnexion));
		try {
			register(idConnexion, encoded ? new SecureConnection(port, host)
				: new PlainConnection(port, host));
			return true;
		} catch (IOException exception) {
			String message = MessageFormatter.format(_tcVar[12], idConnexion);
			if (exception instanceof UnknownHostException) {
				message += '\n'
					+ MessageFormatter.format(_tcVar[13], String.valueOf(port), host);
			}
			throw new ConnectionException(message, exception.getMessage());
		}
	}

	/**
	 * Ferme toutes les connexions.<br>
	 * <br>
	 * Cette méthode se greffe sur {@link fr.pcsoft.wdjava.core.application.ApplicationRuntime2}
	 * pour réaliser cette action au moment opportun.
	 */
	static final synchronized void closeAll() {
		if (connections == null) {
			return;
		}
		final Collection values = connections.values();
		for (Object connection : values) {
			try {
				((Connection) connection).disconnect();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Ouvre une connexion en précisant un timeout pour la connexion.
	 * 
	 * @param idConnexion
	 *            : identifiant de la connexion à ouvrir.
	 * @param port
	 *            : port du serveur côté host.
	 * @param iHost
	 *            : host du serveur.
	 * @param timeout
	 *            : timeout
	 * @throws ConnectionException
	 * @return true si la connexion a été ouverte.
	 */
	public static final boolean openTimed(String idConnexion, int port, String iHost,
			int timeout) throws ConnectionException {
		if (idConnexion == null || idConnexion.equals("")) {
			WDErreurManager.raiseError(MessageFormatter.format(_tcVar[10]));
		}

		if (port < 1 || port > 65535)
			WDErreurManager.raiseError(MessageFormatter.format(_tcVar[7], String.valueOf(port)));
		if ( exists(idConnexion))
			WDErreurManager.raiseError(MessageFormatter.format(_tcVar[6], idConnexion));

		try {
			register(idConnexion, new TimedConnection(port, iHost, timeout));
			return true;
		} catch (IOException exception) {
			String message = (exception instanceof UnknownHostException) ? 
				MessageFormatter.format(_tcVar[8]):
				MessageFormatter.format(_tcVar[9]);
					throw new ConnectionException(message, exception.getMessage());
		}
	}

	/**
	 * Vérifie si on peut lire dans une connexion déjà ouverte sans blocage.
	 * 
	 * @param idConnexion
	 *            : identifiant de la connexion.
	 * @return boolean
	 * @throws ConnectionException
	 */
	public static final boolean isReady(String idConnexion) throws ConnectionException {

		Connection connection = getConnection(idConnexion,true);
		try {
			return connection.isReady();
		} catch (IOException e) {
			throw new ConnectionException(MessageFormatter.format(_tcVar[1], idConnexion),
					e.getMessage());
		}
	}

	private static final synchronized Connection getConnection(String idConnexion, boolean error) {
		Connection connection = null;
		if (connections == null || (connection = (Connection) connections.get(idConnexion)) == null) {
			if (error) {
				WDErreurManager.raiseError(MessageFormatter.format(_tcVar[0], idConnexion));
			}
		}
		return connection;
	}

	/**
	 * Retire une connexion de la liste et la libère.
	 */
	public static final synchronized void close(String idConnexion) {
		if (connections != null) {
			Connection socket = (Connection) connections.remove(idConnexion);
			if (socket != null) {
				socket.release();
			}
		}
	}

	/**
	 * Ferme une connexion déjà ouverte.
	 */
	public static final void disconnect(String idConnexion) throws ConnectionException {
		Connection connection = getConnection(idConnexion,true);
		try {
			connection.disconnect();
			close(idConnexion);
		} catch (IOException e) {
			throw new ConnectionException(MessageFormatter.format(_tcVar[1], idConnexion),
					e.getMessage());
		}
	}

	/**
	 * Teste l'existence d'une connexion.
	 * 
	 * @param idConnexion
	 *            : identifiant de la connexion à tester.
	 */
	public static final synchronized boolean exists(String idConnexion) {
		return (connections == null) ? false : connections.containsKey(idConnexion);
	}

	/**
	 * Reçoit des octets dans une connexion ouverte.
	 * 
	 * @param idConnexion
	 *            : identifiant de la connexion dans laquelle lire les octets.
	 * @param infini
	 *            : attend de recevoir la quantité de données demandées (bloquant).
	 * @param timeout
	 *            : utilisé si infini==false, si timeout==0
	 *            attends sans limite de temps.
	 * @param quantite
	 *            : taille totale du message à recevoir, 0 si non connu.
	 * @return byte[]
	 * @throws ConnectionException
	 *             : en cas d'erreur de connexion.
	 */
	public static final byte[] receive(String idConnexion, boolean infini, int timeout,
			int quantite) throws ConnectionException {

		int tp2 = infini ? 0 : Math.abs(timeout);
		Connection conn = getConnection(idConnexion,true);
		try {
			return conn.read(tp2, quantite);
		} catch (SocketTimeoutException e) {
		} catch (IOException e) {
			throw new ConnectionException(MessageFormatter.format(_tcVar[3]), e
					.getMessage());
		}
		return null;
	}

	/**
	 * Renvoie une information sur la connexion selon le type demandé (1 : texte, 2 : entier).
	 */
	public static final String getValue(String idConnexion, int iType) {
		final Connection connection = getConnection(idConnexion,true);
		synchronized (connection) {
			switch (iType) {
			case 1:
				return connection.getTextInfo();
			case 2: {
				int iTmpVar = connection.getNumericInfo();
				if (iTmpVar >= 0) {
					return String.valueOf(iTmpVar);
				}
				break;
			}
			default:
				WDErreurManager.raiseError(MessageFormatter.format(_tcVar[4]));
			}
		}
		return "";
	}

	/**
	 * Ouvre une connexion serveur qui attend les connexions entrantes sur le port.
	 * 
	 * @return false si le port est déjà pris.
	 */
	public static final synchronized boolean listen(String idConnexion, String host, int port, boolean encoded)
			throws ConnectionException {
		if (idConnexion == null || idConnexion.equals("")) {
			WDErreurManager.raiseError(MessageFormatter.format(_tcVar[10]));
		}
		if (port < 1 || port > 65535)
			WDErreurManager.raiseError(MessageFormatter.format(_tcVar[7], String.valueOf(port)));
		if ( exists(idConnexion))
			WDErreurManager.raiseError(MessageFormatter.format(_tcVar[6], idConnexion));
		try {
			register(idConnexion, new ServerConnection(port, host, encoded));
			return true;
		} catch (java.net.BindException exception) {
			return false;
		} catch (IOException exception) {
			throw new ConnectionException(MessageFormatter.format(_tcVar[12], idConnexion), exception.getMessage());
		}
	}

	/** Indique si la connexion est toujours ouverte (enregistrée). */
	public static final boolean open(String idConnexion) {
		return exists(idConnexion);
	}

	/** Attend une connexion entrante sur une connexion serveur pendant le délai (ms). */
	public static final boolean waitForConnection(String idConnexion, int timeout) throws ConnectionException {
		Connection connection = getConnection(idConnexion,true);
		try {
			return connection instanceof ServerConnection && ((ServerConnection) connection).waitForConnection(timeout);
		} catch (IOException e) {
			throw new ConnectionException(MessageFormatter.format(_tcVar[1], idConnexion), e.getMessage());
		}
	}

	public static final String accept(String idConnexion) throws ConnectionException { return readPayload(idConnexion); }

	public static final byte[] read(String idConnexion, boolean infini, int timeout, int quantite) throws ConnectionException { return receive(idConnexion, infini, timeout, quantite); }

	public static final void write(String idConnexion, byte[] data) throws ConnectionException { send(idConnexion, data); }

	private static String decrypt(final char[] chars){
		final int iNbChars = chars.length;
		for (int i = 0; iNbChars>i; i++) {
			chars[i] ^= (char) (i%5==0 ? 0x04 : i%5==1 ? 0x27 : i%5==2 ? 0x6f : i%5==3 ? 0x6a : 0x73);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String iString){
		final char[] chars = iString.toCharArray();
		if (chars.length==1){
			chars[0] ^= 0x73;
		}
		return chars;
	}

}
