/*
 * Implements an FTP client: one control socket carries text commands and replies, and a separate
 * data socket is opened for each listing or file transfer. Each command goes through sendCommand,
 * which clears the previous reply, writes one line and lets readReply collect the full, possibly
 * multi-line, reply; only the first digit is kept in replyCode, and callers compare it with reply
 * classes such as 2 or 3. Transfers and listings open a data connection in passive or active mode,
 * move the bytes with optional ASCII line-ending conversion and progress callbacks, then read the
 * completion reply on the control socket. The instance holds shared state: the socket and its
 * reader and writer, the last reply, the cached transfer type, the list parser, the cached system
 * reply and the last entry looked up (currentFile). connect must succeed before any other command,
 * and public methods turn socket, timeout and reply errors into an FtpException whose text comes
 * from buildErrorMessage.
 */
package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.WDBaseException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.RuptureLiaison;
import fr.pcsoft.wdjava.file.NumberedFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class FtpClient implements FtpProtocol
{

	private final static String	EMPTY_TEXT_ALT			= "";
	private final static String	EMPTY_TEXT				= "";
	/**
	 * Message and keyword texts, each built by passing its literal through prepareChars and then
	 * decodeChars. Callers use them only by index, both as protocol command words and as message
	 * templates for MessageFormatter.
	 */
	private final static String[]	MESSAGES				=
																	{
					decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
					decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
					decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
					decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
					decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
					decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
					decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
					decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
					decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
					decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
					decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
					decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
					decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
					decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
					decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
					decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
					decodeChars(prepareChars("")), decodeChars(prepareChars(""))
																	};

	/**
	 * Table of accepted reply classes, indexed by the code a caller hands to readReply; the row it
	 * selects lists the first digits that count as success for that command.
	 */
	private final static int[][]	VALID_REPLIES			= {};

	public final static int			STATE_FOUR			    = 4;

	private static final int		CODE_SEVEN	     		= 7;

	private static final int		CODE_TWELVE	     		= 12;

	private static final int		CODE_SIX   				= 6;

	private static final int		CODE_SIXTEEN            = 16;

	private static final int		CODE_FIFTEEN	     	= 15;

	private static final int		CODE_EIGHT	     		= 8;

	private static final int		CODE_NINE	    		= 9;

	private static final int		CODE_TEN	    		= 10;

	private static final int		CODE_ELEVEN	     		= 11;

	private static final int		CODE_THIRTEEN	     	= 13;

	private static final int		CODE_FOURTEEN	     	= 14;

	private static final int		CODE_FIVE	     		= 5;

	public final static byte		MODE_NONE		        = 0;

	public final static int         TYPE_FIVE               = 5;

	private static final int		CODE_FOUR				= 4;
	public static final int         NO_VALUE               	= -1;
	public static final int			CODE_THREE_ALT			= 3;
	private static final int		CODE_THREE				= 3;
	public static final int			STATE_NONE				= 0x00;
	private static final int		CODE_ZERO				= 0x00;

	private static final int		CODE_SEVEN_TYPE			= 0x07;

	public final static byte		BYTE_ONE	            = 0x01;
	public final static byte		BYTE_TWO		        = 0x02;

	public final static byte		BYTE_THREE		        = 0x03;
	private static final int		CODE_TWO	      		= 0x02;
	private static final int		CODE_ONE		        = 0x01;

	private static final byte		LF_BYTE		            = (byte)0x0A;
	private static final byte		CR_BYTE		            = (byte)0x0D;
	private static final byte		NUL_BYTE		        = (byte)0x00;

	public static final int			STATE_ONE 				= 0x01;
	public static final int			STATE_TWO 				= 0x02;

	private final static byte		MODE_BINARY		        = 0x02;

	private final static byte		MODE_ASCII		        = 0x01;

	/**
	 * True selects passive data connections, where the client connects to an address the server
	 * announces; false makes the client listen on a local port and wait for the server to connect.
	 */
	private boolean					isChangePassive		    = true;

	/**
	 * Control connection; it is null before connect, after closeConnection or reset, and when
	 * openSocket could not connect in time.
	 */
	private Socket					socketHandle			= null;

	private PrintWriter				out						= null;

	private java.io.BufferedReader	in						= null;

	/**
	 * First digit of the last reply, from 1 to 9, or -1 after clearReply; success checks compare
	 * it with CODE_TWO and CODE_THREE.
	 */
	private int						replyCode		        = NO_VALUE;

	/**
	 * Transfer type last sent to the server, so setTransferMode can skip the command when the
	 * requested type is already in effect.
	 */
	private int						transferType	        = NO_VALUE;

	private String					strHost					= EMPTY_TEXT;

	/**
	 * Full text of the last reply, each line followed by a newline; buildErrorMessage adds it to
	 * error texts.
	 */
	private String					lastReply		      	= EMPTY_TEXT;

	/**
	 * Timeout in seconds, used for the connect wait, the control socket read timeout and the
	 * active-mode accept.
	 */
	private int                		timerOut            	= 20;

	/**
	 * List parser created lazily by createListParser and possibly swapped by detectListFormat once
	 * the first listing line has been seen.
	 */
	private FtpListParser			listParser			  	= null;

	/**
	 * Cached text of a system-information reply, read once by queryCurrentDirectory and used only
	 * to pick the list parser.
	 */
	private String					sCurDir			      	= null;

	/**
	 * Bytes of a system property's value in the application charset, used by both transfer loops
	 * as the local line separator in ASCII mode.
	 */
	private static final byte[]		lineChars	 	        = ValueConverter.getBytesInAppCharset(System
																	.getProperty(decodeChars(prepareChars(""))));

	/**
	 * Bytes moved so far in the current transfer; beginTransfer resets it and both transfer loops
	 * add each block, so a folder transfer keeps counting across files.
	 */
	private long					partTransInOctet        = 0L;

	/**
	 * Total expected for the current transfer (a file length or a summed folder size, 0 when not
	 * computed), passed as the first progress callback parameter.
	 */
	private long					transInOctets           = 0L;
	
	/**
	 * Entry last looked up or being downloaded; getEntryAttribute, getEntryDetail,
	 * getCurrentEntryName, getCurrentEntryInfo and getEntrySize report from it without contacting
	 * the server.
	 */
	private	FtpFileEntry			currentFile				= null;
	
	/**
	 * Transfer block size, 64000 bytes; the progress callback runs once per block.
	 */
	private final static int		BUFFER_SIZE				= 0xFA00;

	// ********************************************************
	// Ouverture d'une socket : la connexion est faite dans un
	// thread attendu au plus timerOut secondes
	// ********************************************************
	private Socket openSocket(String _HostToOpen, int _Port)
	{
		// Runs the connect in a daemon thread and waits up to timerOut seconds; with the default
		// of 20 this is a 20000 ms join. The result is whatever ConnectThread stored in the
		// one-slot array by then, so it is null when nothing was stored in time, and callers must
		// check for null.
		Socket sock = null;
		Thread t;
		Socket[] s = new Socket[1];

		t = new ConnectThread(this, s, _HostToOpen, _Port);
		t.setDaemon(true);
		t.start();
		try
		{
			t.join(timerOut * 1000);
		}
		catch(InterruptedException e)
		{}
		// On platforms other than Android the helper thread is stopped after the wait, whether or
		// not it finished.
		if (DeviceInfo.getPlatform() != PlatformType.ANDROID)
		{
			t.stop();
		}

		sock = s[0];
		return sock;
	}

	// ********************************************************
	// Récupération du répertoire courant (mémorisé)
	// ********************************************************
	private String queryCurrentDirectory() throws IOException, FtpReplyException
	{
		// Sends the system-information command only once per session and caches the reply text
		// after the three-digit code and its separator (substring(4)); any reply class other than
		// 2 throws with the full reply.
		if (sCurDir == null)
		{
			sendCommand(FtpClient.CODE_THIRTEEN, MESSAGES[31], null);
			if (this.replyCode != FtpClient.CODE_TWO)
			{
				throw new FtpReplyException(lastReply);
			}
			sCurDir = lastReply.substring(4);
		}
		return this.sCurDir;
	}

	// ********************************************************
	// Test du format de liste à utiliser pour ce serveur
	// ********************************************************
	private boolean requiresUnixListParser() throws IOException, FtpReplyException
	{
		// Picks the Unix list parser when the cached system reply, upper-cased, starts with
		// MESSAGES[17].
		String sCurDir = queryCurrentDirectory();
		return (sCurDir.toUpperCase().startsWith(MESSAGES[17]));
	}

	/**
	 * Returns an empty string for null; otherwise trims the text after substituting EMPTY_TEXT_ALT
	 * by EMPTY_TEXT and drops one trailing EMPTY_TEXT_ALT when more than one character remains, so
	 * a lone EMPTY_TEXT_ALT is kept.
	 */
	private final String normalizePath(String strPath)
	{
		String item = EMPTY_TEXT;
		if (strPath != null)
		{
			item = StringUtils.replace(StringUtils.replace(strPath, EMPTY_TEXT_ALT, EMPTY_TEXT).trim(), EMPTY_TEXT_ALT, EMPTY_TEXT);
			if (item.endsWith(EMPTY_TEXT_ALT) && item.length() > 1)
			{
				item = item.substring(0, item.length() - 1);
			}
		}
		return item;
	}

	// ********************************************************
	// Réception d'un fichier : 0 si terminé (ou en erreur de
	// transfert), 1 si interrompu, 2 si écriture locale impossible
	// ********************************************************
	private int downloadFile(FtpFileEntry source, String strLocalName, WDCallback wdCallback) throws IOException, FtpReplyException
	{
		// Returns CODE_ZERO when the download finished or failed during transfer (the partial
		// local file is then deleted), CODE_ONE when the progress callback stopped it, and
		// CODE_TWO when the local file cannot be opened for writing.
		Socket dataSocket = null;
		File file = new File(strLocalName);
		try
		{
			FileOutputStream fileOut;
			try
			{
				if (file.exists())
				{
					if (!file.canWrite())
					{
						throw new IOException(MESSAGES[13] + strLocalName + MESSAGES[14]);
					}
				}
				// When the local target is a directory, the remote name is appended;
				// isLocalEntryName must accept it first, so empty names, dot names and names with
				// separators are refused with CODE_TWO.
				if (file.isDirectory())
				{
					if (!isLocalEntryName(source.getName()))
					{
						throw new IOException(MESSAGES[13] + source.getName() + MESSAGES[14]);
					}
					file = new File(file, source.getName());
				}
				fileOut = new FileOutputStream(file);
			}
			catch(IOException e)
			{
				return CODE_TWO;
			}
			boolean completed;
			try
			{
				// currentFile is set only once the data connection is open, so a failed retrieve
				// command leaves the previous current entry in place.
				dataSocket = openDataConnection(FtpClient.CODE_FIFTEEN, MESSAGES[15], source.getPath());
				currentFile = source;
				completed = receiveData(fileOut, dataSocket, source, wdCallback);
			}
			finally
			{
				// The completion reply is read on the control socket while the data socket is
				// still open; if it is not an accepted class the exception reaches the outer
				// catch, which deletes the file and returns CODE_ZERO.
				if (dataSocket != null)
				{
					readReply(FtpClient.CODE_FIFTEEN);
				}
			}
			return completed ? CODE_ZERO : CODE_ONE;
		}
		catch(Exception e)
		{
			file.delete();
			return CODE_ZERO;
		}
		finally
		{
			if (dataSocket != null)
			{
				dataSocket.close();
			}
		}
	}// download file

	// ********************************************************
	// Envoi d'un fichier : 0 si terminé, 1 si interrompu,
	// 2 si lecture locale impossible
	// ********************************************************
	private int uploadFile(File file, String _Remote, WDCallback wdCallback) throws IOException, FtpReplyException
	{
		// Opens the local file first and returns CODE_TWO if that fails, before anything is sent
		// to the server; otherwise returns CODE_ZERO when all bytes were sent and CODE_ONE when
		// the callback asked to stop.
		String remotePath = normalizePath(_Remote);
		Socket dataSocket = null;
		FileInputStream fileIn;
		boolean completed;

		try
		{
			fileIn = new FileInputStream(file);
		}
		catch(IOException e)
		{
			return CODE_TWO;
		}

		try
		{
			dataSocket = openDataConnection(FtpClient.CODE_SIXTEEN, MESSAGES[11], remotePath);
			completed = sendFileData(fileIn, dataSocket, wdCallback);
		}
		finally
		{
			// The data socket is closed before the completion reply is read, because closing it
			// marks the end of the uploaded data and the server replies only after that.
			if (dataSocket != null)
			{
				dataSocket.close();
				readReply(FtpClient.CODE_SIXTEEN);
			}
		}
		return completed ? CODE_ZERO : CODE_ONE;
	}// upload file

	/**
	 * Must run before each top-level transfer: it resets the progress counter, records the
	 * expected total for the callbacks and sets the transfer type, sending a command only when the
	 * type changes.
	 */
	private void beginTransfer(int transMode, long _Size) throws IOException, FtpReplyException
	{
		partTransInOctet = 0;
		transInOctets = _Size;
		setTransferMode(transMode);
	}

	/**
	 * Switches to the Unix list parser when the current parser does not handle partial listings
	 * and the first listing line has the Unix layout; otherwise the parser from createListParser
	 * stays.
	 */
	private void detectListFormat(String line) throws IOException, FtpReplyException
	{
		FtpListParser parse = createListParser();
		if (!parse.isPartialListing() && UnixListParser.detect(line))
		{
			listParser = new UnixListParser();
		}
	}

	/**
	 * Builds the list parser on first use from the cached system reply, which may cost one extra
	 * command round trip.
	 */
	private FtpListParser createListParser() throws IOException, FtpReplyException
	{
		if (listParser == null)
		{
			if (requiresUnixListParser())
			{
				listParser = new UnixListParser();
			}
			else
			{
				listParser = new DefaultFtpListParser();
			}
		}
		return listParser;
	}

	// ********************************************************
	// Lecture de la réponse serveur et contrôle du code reçu
	// (-1 : aucun contrôle)
	// ********************************************************
	private void readReply(int _Code) throws FtpReplyException, IOException
	{
		// Reads lines, skipping empty ones, until a line with three digits then a space ends the
		// reply; for example "150-a" then "150 b" gives lastReply "150-a\n150 b\n" and replyCode
		// 1. End of stream throws with an empty message.
		int nCode;
		boolean bOK = false;
		StringBuffer sb = new StringBuffer();
		String temp;
		do
		{
			temp = in.readLine();
			while(temp != null && temp.length() == CODE_ZERO)
			{
				temp = in.readLine();
			}
			if (temp == null)
			{
				throw new FtpReplyException(EMPTY_TEXT);
			}
			sb.append(temp).append("\n");
		}
		while(!isFinalReplyLine(temp));
		lastReply = sb.toString();
		replyCode = parseReplyCode(temp);
		// A code of -1 skips validation, so replyCode and lastReply are set and the caller decides
		// what counts as success.
		if (_Code == -1)
		{
			return;
		}
		int[] codeAttendus = FtpClient.VALID_REPLIES[_Code];
		nCode = codeAttendus.length;
		for(int i = 0; i < nCode; i++)
		{
			if (replyCode == codeAttendus[i])
			{
				bOK = true;
				break;
			}
		}
		if (bOK)
		{
			return;
		}
		throw new FtpReplyException(lastReply);
	}

	// ********************************************************
	// Construction d'un message d'erreur
	// ********************************************************
	private String buildErrorMessage(String title, String reply, boolean isTimeout)
	{
		// A timeout adds the fixed timeout message after MESSAGES[36]; otherwise a non-empty
		// server reply is formatted in; with neither, the title is returned unchanged.
		if (isTimeout)
		{
			title = title + MESSAGES[36] + MessageFormatter.format(MESSAGES[35], new String[0]);
		}
		else if (reply != null && !reply.equals(""))
		{
			title = title + MESSAGES[36] + MessageFormatter.format(MESSAGES[37], reply);
		}
		return title;
	}

	// ********************************************************
	// Fermeture de la connexion
	// ********************************************************
	private void closeConnection()
	{
		// Closes the reader, the writer and the socket, ignoring errors, and nulls each;
		// sendCommand then returns without sending because out is null.
		StreamUtils.closeQuietly(in);
		in = null;
		StreamUtils.closeQuietly(out);
		out = null;
		if (socketHandle != null)
		{
			try
			{
				socketHandle.close();
			}
			catch(java.io.IOException e)
			{
			}
			socketHandle = null;
		}
	}

	// ********************************************************
	// Nettoyage
	// ********************************************************
	@Override
	public void reset()
	{
		// Only drops references and the list parser state; unlike closeConnection it closes
		// nothing, so it is meant for use after closeConnection or when the streams are already
		// gone.
		strHost = null;
		socketHandle = null;
		out = null;
		in = null;
		lastReply = null;
		sCurDir = null;
		if (listParser != null)
		{
			listParser.reset();
			listParser = null;
		}
	}

	// ********************************************************
	// Constructeur
	// ********************************************************
	public FtpClient(boolean _changePassive, int iTimerOut)
	{
		// Stores the data connection mode and the timeout in seconds; no network activity happens
		// until connect.
		isChangePassive = _changePassive;
		timerOut = iTimerOut;
	}

	// ********************************************************
	// Changement du type de transfert
	// ********************************************************
	private void setTransferMode(int transMode) throws IOException, FtpReplyException
	{
		// Returns early when the requested type equals the cached one. Both branches send the same
		// MESSAGES[27] command with an empty argument and store MODE_ASCII or MODE_NONE as the
		// cached type.
		if (transMode == transferType) return;
		if (transMode == MODE_ASCII)
		{
			sendCommand(CODE_FOURTEEN, MESSAGES[27], EMPTY_TEXT);
			transferType = MODE_ASCII;
		}
		else
		{
			sendCommand(CODE_FOURTEEN, MESSAGES[27], EMPTY_TEXT);
			transferType = MODE_NONE;
		}
	}

	/**
	 * Text of the last reply, or an empty string after clearReply; sendCommandReply and
	 * sendCommandWithData hand it back to the caller.
	 */
	public String getReply()
	{
		return lastReply;
	}

	public final int getReplyCode()
	{
		return replyCode;
	}

	public String getHost()
	{
		return strHost;
	}

	// ********************************************************
	// UPLOAD (envoi d'un fichier ou d'un répertoire)
	// ********************************************************
	@Override
	public void upload(String strLocalFile, String remoteFilePath, WDCallback2 aCallback, int _Port)
															throws FtpException
	{
		// Sends one file or a whole local folder tree; a folder is recreated under the remote
		// path, and the callback receives the expected total and the bytes sent so far.
		boolean bOK = false;
		boolean bTimeout = false;
		WDCallback aCallBack = null;

		try
		{
			File file = RuptureLiaison.toFile(strLocalFile);
			if (!file.exists() || file.canRead() == false)
				throw new FtpException(MessageFormatter.format(MESSAGES[6], strLocalFile));
			FtpFileEntry remoteFileInfo = null;
			// A callback is used only when the argument is non-null and its text form is not
			// empty.
			if (aCallback != null && !aCallback.toString().equals(""))
			{
				aCallBack = WDCallback.getCallback2(aCallback, -1);
			}
			int result;
			if (file.isDirectory())
			{
				long size = 0;
				// The recursive local size is computed only when the callback takes at least one
				// parameter, since the total is needed only to fill that parameter; a failure to
				// compute it is logged and the total stays 0.
				if (aCallBack != null)
				{
					if (aCallBack.getParameterCount() >= 1)
					{
						try
						{
							size = RuptureLiaison.computeTotalSize(file.getPath(), true, false);
						}
						catch(NumberedFile e)
						{
							DebugLog.warn(MESSAGES[30] + "", e);
						}
					}
				}
				beginTransfer(_Port, size);
				// Failure to create the remote folder is ignored, so files are still sent into it.
				String newdir = normalizePath(remoteFilePath) + "" + file.getName();
				try
				{
					makeDirectory(newdir);
				}
				catch(Exception e)
				{}
				result = uploadFiles(file.listFiles(), newdir, aCallBack);
			}
			else
			{
				beginTransfer(_Port, file.length());
				if (remoteFilePath.equals("") || remoteFilePath.equals(""))
				{
					remoteFilePath += file.getName();
				}
				else
				{
					// When the remote target exists and is a directory, the local file name is
					// appended after the target's directory prefix; any lookup error is ignored
					// and the target path is used as given.
					try
					{
						remoteFileInfo = fetchEntry(remoteFilePath);
					}
					catch(Exception e)
					{}
					if (remoteFileInfo != null && remoteFileInfo.isDirectory())
					{
						remoteFilePath = RuptureLiaison.getDirPrefix(remoteFilePath) + file.getName();
					}
				}
				result = uploadFile(file, remoteFilePath, aCallBack);
			}
			// CODE_ONE means the callback stopped the transfer and is reported with its own
			// message; a CODE_TWO result from an unreadable local file is not turned into an
			// exception here.
			if (result == CODE_ONE)
			{
				throw new FtpException(MessageFormatter.format(MESSAGES[7], new String[0]));
			}
			bOK = true;
		}
		catch(SocketTimeoutException e)
		{
			bTimeout = true;
		}
		catch(IOException e)
		{
			bOK = false;
		}
		catch(FtpReplyException e)
		{
			bOK = false;
		}

		if (bOK == false)
		{
			String title = MessageFormatter.format(MESSAGES[5], strLocalFile);
			throw new FtpException(buildErrorMessage(title, getReply(), bTimeout));
		}
	}// upload

	/**
	 * Depth-first walk of the local tree; each subfolder is created remotely, with errors ignored,
	 * before its content is sent, and the first non-zero result stops the walk and is returned.
	 */
	private int uploadFiles(File localFiles[], String _Remote, WDCallback wdCallback)
															throws IOException, FtpReplyException
	{
		for(int i = 0; i < localFiles.length; i++)
		{
			File localFile = localFiles[i];
			if (localFile.isDirectory())
			{
				String newdir = normalizePath(_Remote) + "" + localFile.getName();
				try
				{
					makeDirectory(newdir);
				}
				catch(Exception e)
				{}
				int result = uploadFiles(localFile.listFiles(), newdir, wdCallback);
				if (result != CODE_ZERO)
				{
					return result;
				}
			}
			else
			{
				String strFile = normalizePath(_Remote) + "" + localFile.getName();
				int result = uploadFile(localFile, strFile, wdCallback);
				if (result != CODE_ZERO)
				{
					return result;
				}
			}
		}
		return CODE_ZERO;
	}

	// ********************************************************
	// CONNECT
	// ********************************************************
	public void connect(String strHostAndDirAndUnpars, String user, String password, int _Port) throws FtpException
	{
		// Accepts a host optionally prefixed by MESSAGES[42] and followed by a path, then
		// connects, reads the greeting, logs in and changes to that path. For "srv/pub/x" the host
		// is "srv" and the folder is "pub/x"; a slash at position 0 is not treated as a separator.
		boolean bOK = false;
		boolean bTimeout = false;

		String strDir = null;
		String host = strHostAndDirAndUnpars;

		try
		{
			// Suppression du préfixe éventuel
			if (host.toLowerCase().startsWith(MESSAGES[42]))
			{
				host = host.substring(MESSAGES[42].length());
			}

			// Suppression du chemin d'accès éventuellement joint,
			// récupéré pour s'y placer après la connexion
			int iPos = host.indexOf('/');
			if (iPos > 0)
			{
				strDir = host.substring(iPos + 1);
				host = host.substring(0, iPos);
			}
			strHost = host;
			// An empty or null user is replaced by MESSAGES[43] before login and before being
			// stored for getLogin.
			if (user == null || user.equals(""))
			{
				user = MESSAGES[43];
			}
			strLogin = user;
			socketHandle = openSocket(host, _Port);
			// A null socket leaves bOK false, so a connect that did not finish within timerOut
			// seconds gives the generic connect error without a timeout mention.
			if (socketHandle != null)
			{
				// Read timeout on the control socket, so every later readReply waits at most
				// timerOut seconds and then throws SocketTimeoutException.
				socketHandle.setSoTimeout(timerOut * 1000);
				in = new java.io.BufferedReader(new InputStreamReader(socketHandle
						.getInputStream()));
				out = new PrintWriter(new OutputStreamWriter(socketHandle.getOutputStream()),
						true);
				// Greeting must have the class accepted for CODE_TWO before login is attempted.
				readReply(CODE_TWO);
				login(user, password);
				if (!StringUtils.isEmpty(strDir)) changeDirectory(strDir);
				bOK = true;
			}
		}
		catch(SocketTimeoutException e)
		{
			bTimeout = true;
		}
		catch(IOException e)
		{
			bOK = false;
		}
		catch(FtpReplyException e)
		{
			bOK = false;
		}

		if (bOK == false)
		{
			String title = MessageFormatter.format(
							MESSAGES[41],
									host,
									String.valueOf(_Port),
									user);
			throw new FtpException(buildErrorMessage(title, getReply(), bTimeout));
		}
	}

	// ********************************************************
	// Création d'un répertoire
	// ********************************************************
	@Override
	public void makeDirectory(String directory) throws WDBaseException
	{
		// Creates one remote folder; success requires reply class 2, and any other reply, I/O
		// error or timeout becomes an FtpException naming the folder.
		boolean bOK = false;
		boolean bTimeout = false;

		try
		{
			directory = normalizePath(directory);
			sendCommand(FtpClient.CODE_FOUR, MESSAGES[45], directory);
			bOK = replyCode == FtpClient.CODE_TWO;
		}
		catch(SocketTimeoutException e)
		{
			bTimeout = true;
		}
		catch(IOException e)
		{
			bOK = false;
		}
		catch(FtpReplyException e)
		{
			bOK = false;
		}

		if (bOK == false)
		{
			String title = MessageFormatter.format(MESSAGES[44], directory);
			throw new FtpException(buildErrorMessage(title, getReply(), bTimeout));
		}
	}

	// ********************************************************
	// Change le répertoire courant
	// ********************************************************
	@Override
	public void changeDirectory(String directoryName) throws FtpException
	{
		// An empty name sends nothing and leaves bOK false, so it ends in an FtpException; only
		// reply class 2 counts as success.
		boolean bOK = false;
		boolean bTimeout = false;

		try
		{
			if (!directoryName.equals(""))
			{
				directoryName = normalizePath(directoryName);
				if (directoryName.equals(""))
				{
					directoryName = EMPTY_TEXT;
				}
				sendCommand(FtpClient.CODE_SIX, MESSAGES[9], directoryName);

				if (replyCode == FtpClient.CODE_TWO) bOK = true;
			}
		}
		catch(SocketTimeoutException e)
		{
			bTimeout = true;
		}
		catch(IOException e)
		{
			bOK = false;
		}
		catch(FtpReplyException e)
		{
			bOK = false;
		}

		if (bOK == false)
		{
			String title = MessageFormatter.format(
							MESSAGES[10], directoryName);
			throw new FtpException(buildErrorMessage(title, getReply(), bTimeout));
		}
	}

	// ********************************************************
	// Date ou heure de l'entrée courante
	// ********************************************************
	@Override
	public String getEntryAttribute(int flag, boolean isDateOnly) throws FtpException
	{
		// Any flag other than 0 raises an error first. Without a current entry the method returns
		// one of two fixed texts, MESSAGES[0] for time and MESSAGES[1] for date.
		String result = EMPTY_TEXT;
		if (flag != CODE_ZERO)
		{
			WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[2], String.valueOf(flag)));
		}
		if (currentFile != null)
		{
			if (isDateOnly)
			{
				result = currentFile.getDateString();
			}
			else
			{
				result = currentFile.getTimeString();
			}
		}
		else
		{
			if (!isDateOnly)
			{
				result = MESSAGES[0];
			}
			else
			{
				result = MESSAGES[1];
			}
		}
		return result;
	}

	// ********************************************************
	// Détail de l'entrée courante
	// ********************************************************
	@Override
	public String getEntryDetail(int flag) throws WDBaseException
	{
		// Returns the type marker of the current entry, or MESSAGES[18] when none has been looked
		// up yet.
		if (flag != CODE_ZERO)
		{
			WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[2], String.valueOf(flag)));
		}
		if (currentFile != null)
		{
			return currentFile.getTypeMarker();
		}
		else
		{
			return MESSAGES[18];
		}
	}

	// ********************************************************
	// Nom de l'entrée courante
	// ********************************************************
	@Override
	public String getCurrentEntryName()
	{
		// Empty string when no entry has been looked up.
		if (currentFile == null)
		{
			return EMPTY_TEXT;
		}
		return currentFile.getName();
	}

	// ********************************************************
	// ListFiles
	// ********************************************************
	private FtpFileEntry[] listEntries(String pathName, int iTagFile, WDCallback callBackListe, WDObjet flagDossier) throws IOException, FtpReplyException
	{
		// Lists a remote path, filtering entries with matchesFilter by name mask and by the
		// iTagFile bits (1 files, 2 directories), sets each kept entry's full path and returns
		// them in listing order. A callback may stop the listing early; the entries kept so far
		// are then returned.
		Socket socket = null;
		BufferedReader filesReader = null;
		ArrayList<FtpFileEntry> filesHolder = new ArrayList<FtpFileEntry>(500);
		String path = normalizePath(pathName);
		String mask = RuptureLiaison.extractPart(path, 12);

		Pattern maskP = null;
		if (mask.indexOf('*') != -1 || mask.indexOf('?') != -1)
		{
			maskP = Pattern.compile(StringUtils.globToRegex(mask, true), Pattern.CASE_INSENSITIVE);
			path = normalizePath(RuptureLiaison.extractPart(path, 2));
		}

		listParser = createListParser();
		try
		{
			socket = openDataConnection(CODE_TWELVE, MESSAGES[20], path);
			filesReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			String line = filesReader.readLine();
			if (line != null && line.length() > 0)
			{
				// Only the first line is used to detect the listing format; all later lines go
				// through the same parser.
				detectListFormat(line);
				// préfixe des chemins, calculé sur la première entrée lue
				String prefix = null;
				do
				{
					FtpFileEntry fileInfo = listParser.parseLine(null, line);

					DebugLog.debug(fileInfo, MESSAGES[19] + line);

					if (fileInfo != null)
					{
						// Prefix is fixed from the first parsed entry: when no wildcard was used
						// and that entry's name equals the mask, the path named a single entry and
						// its parent becomes the prefix; otherwise the listed path itself is.
						if (prefix == null)
						{
							if(!fileInfo.getName().equals("") 
							   && maskP==null 
							   && fileInfo.getName().equalsIgnoreCase(mask))
							{
								prefix = normalizePath(RuptureLiaison.extractPart(path, 2));
							}
							else
							{
								prefix = path;
							}
							if (!(prefix.equals("") || prefix.endsWith("")))
							{
								prefix += "";
							}
						}

						if (matchesFilter(maskP, mask, fileInfo, iTagFile))
						{
							fileInfo.setPath(prefix + fileInfo.getName());
							filesHolder.add(fileInfo);
							if (callBackListe != null)
							{
								if (!invokeCallback(callBackListe, fileInfo, flagDossier).getBoolean())
								{
									// arrêt demandé par la procédure de rappel
									return filesHolder.toArray(new FtpFileEntry[filesHolder.size()]);
								}
								// After each callback the control connection is checked, since the
								// callback may have disconnected; a lost connection aborts the
								// listing with MESSAGES[21].
								boolean connected = isConnected();
								if (!connected)
								{
									throw new FtpReplyException(MessageFormatter.format(MESSAGES[21], new String[0]));
								}
							}
						}
					}
					line = filesReader.readLine();
				}
				while(line != null);
			}
		}
		finally
		{
			if (filesReader != null)
			{
				filesReader.close();
			}
			if (socket != null)
			{
				socket.close();
				// The completion reply is read only while the control socket is still connected;
				// otherwise readReply would have nothing to read.
				if (isConnected())
				{
					readReply(CODE_TWELVE);
				}
			}
		}
		return filesHolder.toArray(new FtpFileEntry[filesHolder.size()]);
	}

	// ********************************************************
	// Appel de la procédure de rappel pour une entrée listée
	// ********************************************************
	private WDObjet invokeCallback(WDCallback callBackListe, FtpFileEntry fileInfo, WDObjet flagDossier)
	{
		// Builds at most six arguments, in order name, size, date, time, type marker and the
		// folder flag (0 when none was given), limited to the number the callback declares. A
		// callback declaring two parameters gets only name and size.
		int nParameters = Math.min(callBackListe.getParameterCount(), 6);
		WDObjet[] oParams = new WDObjet[nParameters];
		for(int i = 1; i <= nParameters; i++)
		{
			switch(i)
			{
				case 1:
					oParams[i - 1] = WDCallback.createStringObjet(fileInfo.getName());
					break;
				case 2:
					oParams[i - 1] = WDCallback.createLongObjet(fileInfo.getSize());
					break;
				case 3:
					oParams[i - 1] = WDCallback.createStringObjet(fileInfo.getDateString());
					break;
				case 4:
					oParams[i - 1] = WDCallback.createStringObjet(fileInfo.getTimeString());
					break;
				case 5:
					oParams[i - 1] = WDCallback.createStringObjet(fileInfo.getTypeMarker());
					break;
				case 6:
					if (flagDossier != null)
					{
						oParams[i - 1] = flagDossier;
					}
					else
					{
						oParams[i - 1] = WDCallback.createIntObjet(0);
					}
					break;
				default:
					break;
			}
		}
		WDObjet oResult = callBackListe.execute(oParams);
		// A missing or void result counts as true, so callbacks that return nothing never stop the
		// listing.
		if (oResult != null && !(oResult instanceof WDVoid))
		{
			return oResult;
		}
		return new WDBooleen(true);
	}

	// ********************************************************
	// Calcul de la taille d'un répertoire
	// ********************************************************
	private long computeSize(FtpFileEntry fileInfo) throws IOException, FtpReplyException
	{
		// Sums sizes recursively with tag 3, so both files and directories are listed at each
		// level; each folder costs one listing round trip.
		DebugLog.checkCondition(fileInfo.isDirectory(), MESSAGES[40]);
		FtpFileEntry aList[] = listEntries(fileInfo.getPath(), 3, null, null);
		int length = aList != null ? aList.length : 0;
		long size = 0L;
		for(int i = 0; i < length; i++)
		{
			FtpFileEntry aNode = aList[i];
			size += aNode.isDirectory() ? computeSize(aNode) : aNode.getSize();
		}
		return size;
	}

	// ********************************************************
	// ClearReply (Mise à 0 du code réponse FTP)
	// ********************************************************
	private void clearReply()
	{
		// Sets replyCode to -1, which matches no success class, so a command that is never sent is
		// seen as failed.
		replyCode = -1;
		lastReply = EMPTY_TEXT;
	}

	// ********************************************************
	// Récupération des informations sur une entrée
	// ********************************************************
	private FtpFileEntry fetchEntry(String arg) throws IOException, FtpReplyException
	{
		// Looks up one entry by listing its path and parsing the first data line, skipping one
		// leading line that starts with MESSAGES[34]. The completion reply is read before parsing
		// so the control channel is ready for the next command.
		Socket socket = null;
		BufferedReader filesReader = null;
		String line;

		String path = normalizePath(arg);
		try
		{
			socket = openDataConnection(CODE_TWELVE, MESSAGES[20], path);
			filesReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			line = filesReader.readLine();
			if (line != null && line.toLowerCase().startsWith(MESSAGES[34]))
			{
				line = filesReader.readLine();
			}
		}
		finally
		{
			if (filesReader != null)
			{
				filesReader.close();
			}
			if (socket != null)
			{
				socket.close();
				readReply(CODE_TWELVE);
			}
		}
		if (line != null && line.length() > 0)
		{
			detectListFormat(line);
			FtpFileEntry result = listParser.parseLine(null, line);
			String mask = RuptureLiaison.extractPart(path, 12);
			// A parsed line without a name takes the mask as its name; a name that differs from
			// the mask, such as the first entry of a folder listing, triggers findEntry in the
			// parent listing and its result is used when found.
			if (result.getName().equals(""))
			{
				result.setName(mask);
			}
			else
			{
				if (!result.getName().equalsIgnoreCase(mask))
				{
					FtpFileEntry result2 = findEntry(path);
					if (result2 != null)
					{
						return result2;
					}
				}
			}
			result.setPath(path);
			return result;
		}
		// An empty listing is valid only with reply class 2; the entry is then searched for in its
		// parent listing, and null means it was not found.
		if (replyCode != CODE_TWO)
		{
			throw new FtpReplyException(EMPTY_TEXT);
		}
		return findEntry(path);
	}

	// ********************************************************
	// Recherche une entrée
	// ********************************************************
	private FtpFileEntry findEntry(String strFile)
	{
		// Splits the path at its last separator, lists the parent with tag 2 and returns the first
		// entry whose name matches case-insensitively; with tag 2 only directory entries pass
		// matchesFilter. Every error yields null.
		FtpFileEntry result = null;
		String path = EMPTY_TEXT;
		try
		{
			int last = strFile.lastIndexOf("");
			if (last >= 0)
			{
				path = strFile.substring(0, last + 1);
				strFile = strFile.substring(last + 1, strFile.length());
			}
			FtpFileEntry[] entries = listEntries(path, 2, null, null);
			if (entries != null)
			{
				for(int i = 0; i < entries.length; i++)
				{
					FtpFileEntry entry = entries[i];
					if (entry.getName().equalsIgnoreCase(strFile))
					{
						return entry;
					}
				}
			}
		}
		catch(Exception e)
		{}
		return result;
	}

	// ********************************************************
	// Test existence entrée
	// ********************************************************
	@Override
	public boolean exists(String strTarget) throws WDBaseException
	{
		// Returns true when the entry is found and false when it is missing or the server rejects
		// the lookup; only I/O errors and timeouts raise an FtpException.
		boolean bOK = false;
		boolean bTimeout = false;
		try
		{
			if (fetchEntry(strTarget) != null)
			{
				return true;
			}
			bOK = true;
		}
		catch(SocketTimeoutException e)
		{
			bTimeout = true;
		}
		catch(IOException e)
		{}
		catch(FtpReplyException e)
		{
			return false;
		}

		if (bOK == false)
		{
			String title = MessageFormatter.format(MESSAGES[6], strTarget);
			throw new FtpException(buildErrorMessage(title, getReply(), bTimeout));
		}
		return false;
	}

	/**
	 * Sends the end-of-session command, then closes the connection in every case, so the client is
	 * unusable even when this call throws.
	 */
	@Override
	public void disconnect() throws FtpException
	{
		boolean bOK = false;
		boolean bTimeout = false;

		try
		{
			sendDisconnect();
			bOK = true;
		}
		catch(SocketTimeoutException e)
		{
			bTimeout = true;
		}
		catch(IOException e)
		{
			bOK = false;
		}
		catch(FtpReplyException e)
		{
			bOK = false;
		}
		finally
		{
			closeConnection();
		}

		if (bOK == false)
		{
			String title = MessageFormatter.format(MESSAGES[3], getHost());
			throw new FtpException(buildErrorMessage(title, getReply(), bTimeout));
		}
	}

	// ********************************************************
	// GET
	// ********************************************************
	@Override
	public void download(String remote, String _Local, WDCallback2 wdCallback, int _Port) throws FtpException
	{
		// Downloads a file or a whole remote folder tree; the folder is recreated under the local
		// path's directory prefix, and progress and interruption are reported through the
		// callback.
		boolean ok = false;
		boolean bTimeout = false;

		WDCallback wdCallback2 = null;

		try
		{
			FtpFileEntry fileInfo = null;
			try
			{
				// Lookup errors are swallowed here so that a missing entry and a failed lookup
				// give the same "not found" error.
				fileInfo = fetchEntry(remote);
			}
			catch(Exception e){}
			if (fileInfo == null)
			{
				String title = MessageFormatter.format(MESSAGES[6], remote);
				throw new FtpException(buildErrorMessage(title, getReply(), false));
			}
			if (wdCallback != null && !wdCallback.toString().equals(""))
			{
				wdCallback2 = WDCallback.getCallback2(wdCallback, -1);
			}

			int transResult;
			if (fileInfo.isDirectory())
			{
				long size = 0;
				if (wdCallback2 != null)
				{
					// The recursive remote size is computed only when the callback takes at least
					// one parameter, because it needs one listing per folder.
					if (wdCallback2.getParameterCount() >= 1)
					{
						size = computeSize(fileInfo);
					}
				}
				beginTransfer(_Port, size);
				// A folder whose name could not be used locally (empty, dot names or containing
				// separators) aborts the download.
				if (!isLocalEntryName(fileInfo.getName()))
				{
					throw new FtpReplyException(EMPTY_TEXT);
				}
				String fullPath = RuptureLiaison.getDirPrefix(_Local) + fileInfo.getName();
				RuptureLiaison.createDirectories(fullPath);
				FtpFileEntry[] listEntries = listEntries(fileInfo.getPath(), 3, null, null);
				transResult = downloadEntries(listEntries, fullPath, wdCallback2);
			}
			else
			{
				beginTransfer(_Port, fileInfo.getSize());
				transResult = downloadFile(fileInfo, _Local, wdCallback2);
			}
			if (transResult == CODE_ONE)
			{
				throw new FtpException(MessageFormatter.format(MESSAGES[7], new String[0]));
			}
			// CODE_TWO from downloadFile or downloadEntries means a local file could not be
			// written and is reported with the local path.
			if (transResult == CODE_TWO)
			{
				throw new FtpException(MessageFormatter.format(MESSAGES[4], _Local));
			}
			ok = true;
		}
		catch(SocketTimeoutException e)
		{
			bTimeout = true;
		}
		catch(NumberedFile e)
		{
			ok = false;
		}
		catch(IOException e)
		{
			ok = false;
		}
		catch(FtpReplyException e)
		{
			ok = false;
		}

		if (ok == false)
		{
			String title = MessageFormatter.format(MESSAGES[5],
							remote);
			throw new FtpException(buildErrorMessage(title, getReply(), bTimeout));
		}
	}
	
	/**
	 * Depth-first walk of remote entries; names rejected by isLocalEntryName are skipped, local
	 * folder creation errors are only logged, and the first non-zero result stops the walk and is
	 * returned.
	 */
	private int downloadEntries(FtpFileEntry files[], String _LocalFolder, WDCallback wdCallback)
		throws IOException, FtpReplyException
	{
		for(int i = 0; i < files.length; i++)
		{
			FtpFileEntry file = files[i];
			if (!isLocalEntryName(file.getName()))
			{
				continue;
			}
			if (file.isDirectory())
			{
				String path = RuptureLiaison.getDirPrefix(_LocalFolder) + file.getName();
				try
				{
					RuptureLiaison.createDirectories(path);
				}
				catch(NumberedFile e)
				{
					DebugLog.warn(MESSAGES[16], e);
				}
				FtpFileEntry folders[] = listEntries(file.getPath(), 3, null, null);
				int result = downloadEntries(folders, path, wdCallback);
				if (result != CODE_ZERO)
				{
					return result;
				}
			}
			else
			{
				int result = downloadFile(file, RuptureLiaison.getDirPrefix(_LocalFolder) + file.getName(), wdCallback);
				if (result != CODE_ZERO)
				{
					return result;
				}
			}
		}
		return CODE_ZERO;
	}// download when multiple files

	// ********************************************************
	// Nom d'entrée utilisable comme simple nom de fichier local
	// ********************************************************
	private static boolean isLocalEntryName(String name)
	{
		// Accepts only names usable as a single local file name: non-empty, not "." or "..", and
		// free of slash, backslash and the platform separator. "a/b" and ".." are rejected,
		// "a.txt" is accepted.
		return name != null && name.length() > 0
				&& !name.equals(".") && !name.equals("..")
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& name.indexOf(File.separatorChar) < 0;
	}

	// ********************************************************
	// Envoi d'un fichier au serveur
	// ********************************************************
	private boolean sendFileData(FileInputStream fileStream, Socket connection, WDCallback wdCallback) throws IOException, FtpReplyException
	{
		// Copies the file to the data socket block by block; in ASCII mode each occurrence of the
		// local separator is written as CR LF, and a separator split by the end of a block is kept
		// in bPendCR. Returns false when the callback returned false.
		int nBloc = 0;
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		boolean isExecuted = false;
		try
		{
			in = new BufferedInputStream(fileStream);
			out = new BufferedOutputStream(new DataOutputStream(connection.getOutputStream()));
			byte[] buffer = new byte[BUFFER_SIZE];
			byte[] bPendCR = null;
			int reader;
			// The callback result is checked before the next read, so a stop request ends the loop
			// after the current block.
			while((reader = in.read(buffer)) > 0 && !isExecuted)
			{
				if(transferType==MODE_ASCII)
				{
					// Le séparateur de lignes local est remplacé par CR LF
					for(int i=CODE_ZERO; i<reader; i++)
					{
						int counterLine = CODE_ZERO;
						boolean foundLineSeparator = true;
						// Compares bytes from position i with lineChars. With a one-byte
						// separator, LF, the bytes "a LF b" are sent as "a CR LF b".
						while(nBloc < lineChars.length && i + nBloc < reader)
						{
							if (buffer[i+nBloc] != lineChars[nBloc])
							{
								foundLineSeparator = false;
								break;
							}
							counterLine++;
							nBloc++;
						}
						if (foundLineSeparator)
						{
							if (nBloc != lineChars.length)
							{
								// Séparateur incomplet en fin de bloc : mis en attente
								bPendCR = new byte[counterLine];
								for(int j = 0; j < counterLine; j++)
								{
									bPendCR[j] = buffer[i + j];
								}
								continue;
							}
							out.write(CR_BYTE);
							out.write(LF_BYTE);
							// Skips the rest of the matched separator; the loop's own increment
							// then moves past its last byte.
							i += counterLine - 1;
							bPendCR = null;
						}
						else
						{
							if ( null != bPendCR )
							{
								out.write(bPendCR);
								bPendCR=null;
							}
							out.write(buffer[i]);
						}
						nBloc = CODE_ZERO;
					}
				}
				else
				{
					out.write(buffer, 0, reader);
				}
				if ( null != bPendCR )
				{
					out.write(bPendCR);
				}
				// Progress counts bytes read from the local file, not bytes written, so ASCII
				// conversion does not change the reported figures.
				partTransInOctet += reader;
				if (wdCallback != null )
				{
					int nParameters = Math.min(wdCallback.getParameterCount(), 2);
					WDObjet[] oParams = new WDObjet[nParameters];
					switch( nParameters )
					{
						case 2:
							oParams[0] = WDCallback.createLongObjet(transInOctets);
							oParams[1] = WDCallback.createLongObjet(partTransInOctet);
							break;
						case 1:
							oParams[0] = WDCallback.createLongObjet(transInOctets);
							break;
					}
					WDObjet oResult = wdCallback.execute(oParams);
					if (oResult == null)
					{
						// A null callback result skips the stop test and the transfer goes on.
						continue;
					}
					isExecuted = !oResult.getBoolean();
				}
			}// while
		}// try
		finally
		{
			if (in != null)
			{
				in.close();
			}
			if (out != null)
			{
				out.flush();
				out.close();
			}
		}
		return !isExecuted;
	}

	/**
	 * Writes the data socket content to the local file, filling each 64000-byte block before
	 * processing unless the stream ends. In ASCII mode CR LF becomes the local separator, a lone
	 * CR is kept and a lone LF is dropped, so "a CR LF b LF c" becomes "a", separator, "bc".
	 */
	private boolean receiveData(FileOutputStream fileStream, Socket connection, FtpFileEntry source, WDCallback wdCallback) throws IOException
	{
		int reader;
		int nRead;
		boolean bCR = false;
		boolean executed = false;
		BufferedInputStream in = null;
		int blockSize = BUFFER_SIZE;
		BufferedOutputStream out = new BufferedOutputStream(fileStream);
		try
		{
			in = new BufferedInputStream(new DataInputStream(connection.getInputStream()));
			byte[] buffer = new byte[blockSize];
			while((reader = in.read(buffer, 0, blockSize)) >= 0 && !executed)
			{
				nRead = reader;
				// Keeps reading until the block is full or the stream ends; a -1 read adds nothing
				// to nRead and ends this loop.
				while(((reader) >= 0) && (nRead < blockSize))
				{
					reader = in.read(buffer, nRead, blockSize - nRead);
					nRead += Math.max(0, reader);
				}
				partTransInOctet += nRead;
				if(transferType==MODE_ASCII)
				{
					// CR LF est remplacé par le séparateur de lignes local,
					// CR seul est conservé, LF seul est ignoré.
					// bCR reste valable d'un bloc à l'autre.
					for ( int nBytePos = 0; nBytePos < nRead; nBytePos++ )
					{
						// check if current buffer is LF character 
						boolean bLfByte = buffer[nBytePos] == LF_BYTE;
						// check if last character read was CR
						if( bCR )
						{ 
							if( bLfByte )
							{
								// current character is LF, write local line separator
								out.write(lineChars, 0, lineChars.length);
							}
							else
							{
								// Current character is not LF, write CR
								out.write(CR_BYTE);
							}
						} 
						// CR is written on next iteration
						bCR = (buffer[nBytePos] == CR_BYTE);
						if( !bCR && bLfByte == false )
						{
							out.write(buffer[nBytePos]);
						}
					}// for
				}
				else
				{
					out.write(buffer, 0, nRead);
				}
				if (wdCallback!=null)
				{
					int nParameters = Math.min(wdCallback.getParameterCount(), 2);
					WDObjet[] oParams = new WDObjet[nParameters];
					switch( nParameters )
					{
						case 2:
							oParams[0] = WDCallback.createLongObjet(transInOctets);
							oParams[1] = WDCallback.createLongObjet(partTransInOctet);
							break;
						case 1:
							oParams[0] = WDCallback.createLongObjet(transInOctets);
							break;
					}
					WDObjet oResult = wdCallback.execute(oParams);
					if (oResult == null)
					{
						continue;
					}
					executed = !oResult.getBoolean();
				}
			}// main While //
			// A CR that was the very last byte had no following byte to trigger its write, so it
			// is written here.
			if(MODE_ASCII==transferType && bCR)
			{
				out.write(CR_BYTE);
			}
		}
		finally
		{
			if (in != null)
			{
				in.close();
			}
			out.flush();
			out.close();
		}
		return !executed;
	}

	// ********************************************************
	// Ouverture de la connexion de données
	// ********************************************************
	private Socket openDataConnection(int retCode, String command, String arg) throws IOException, FtpReplyException
	{
		// In passive mode the data socket is opened before the command is sent; in active mode a
		// listener is opened and announced first, the command is sent, then the server's
		// connection is accepted within timerOut seconds. The listener is closed in every case;
		// the accepted socket is returned open.
		Socket socket = null;
		ServerSocket server = null;
		try
		{
			if (isChangePassive)
			{
				socket = openPassiveDataConnection();
			}
			else
			{
				server = openPassiveServer();
				server.setSoTimeout(timerOut * 1000);
			}
			// Reply to the transfer command is checked with retCode, so a rejected command throws
			// before any accept is attempted.
			sendCommand(retCode, command, arg);
			if (!isChangePassive)
			{
				socket = server.accept();
			}
		}
		finally
		{
			if (server != null)
			{
				server.close();
			}
		}
		return socket;
	}

	// ********************************************************
	// Ouverture d'un port local d'écoute et envoi de son
	// adresse au serveur
	// ********************************************************
	private ServerSocket openPassiveServer() throws IOException, FtpReplyException
	{
		// Announces a local listener in the six-number address form: the four parts of the control
		// socket's local address, then the port's high and low bytes. Port 51234 is sent as 200
		// and 34, since 200 × 256 + 34 = 51234.
		int[] values = new int[6];
		String hostAddress = socketHandle.getLocalAddress().getHostAddress();
		StringTokenizer st = new StringTokenizer(hostAddress, "");
		for(int i = 0; i < 4; i++)
		{
			values[i] = Integer.parseInt(st.nextToken());
		}
		// Port 0 lets the system choose a free port.
		ServerSocket server = new ServerSocket(0);
		int localPort = server.getLocalPort();
		values[4] = (0xff00 & localPort) >> 8;
		values[5] = localPort & 0xff;
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < values.length; i++)
		{
			sb.append(values[i]);
			if (i < values.length - 1)
			{
				sb.append("");
			}
		}
		sendCommand(CODE_ELEVEN, MESSAGES[8], sb.toString());
		return server;
	}

	/**
	 * Final line of a reply: at least four characters, three digits, then a space; lines with a
	 * hyphen in fourth place continue a multi-line reply.
	 */
	private boolean isFinalReplyLine(String line)
	{
		return (line != null && (line.length() >= 4)
				&& (' ' == line.charAt(3))
				&& Character.isDigit(line.charAt(0))
				&& Character.isDigit(line.charAt(1))
				&& Character.isDigit(line.charAt(2)));
	}

	/**
	 * User command must reply with class 3 (password needed) or 2; the password command is sent in
	 * both cases and must reply with class 2.
	 */
	private void login(String user, String password) throws FtpReplyException, IOException
	{
		sendCommand(CODE_ZERO, MESSAGES[25], user);
		int code = replyCode;
		if (code != FtpClient.CODE_THREE && replyCode != FtpClient.CODE_TWO)
		{
			throw new FtpReplyException(lastReply);
		}
		sendCommand(CODE_ONE, MESSAGES[26], password);
		if (replyCode != FtpClient.CODE_TWO)
		{
			throw new FtpReplyException(lastReply);
		}
	}

	// ********************************************************
	// Suppression d'un répertoire et de son contenu
	// ********************************************************
	@Override
	public void removeDirectory(String strTarget) throws FtpException
	{
		// Deletes the folder's content first, recursing into subfolders and deleting files,
		// skipping entries with an empty name or MESSAGES[22], then sends the remove command. Only
		// class 2 counts as success.
		boolean bOK = false;
		boolean bTimeout = false;
		FtpFileEntry files[] = null;
		try
		{
			files = listEntries(strTarget, 0x03, null, null);
			if (files != null && files.length > 0)
			{
				int n = files.length;
				for(int i = 0; i < n; i++)
				{
					FtpFileEntry file = files[i];
					String path = file.getName();
					if (!path.equals(""))
					{
						if (!path.equals(MESSAGES[22]))
						{
							if (file.isDirectory())
							{
								removeDirectory(file.getPath());
							}
							else
							{
								deleteFile(file.getPath());
							}
						}
					}
				}
			}
			sendCommand(CODE_SEVEN, MESSAGES[23], normalizePath(strTarget));
			bOK = replyCode == FtpClient.CODE_TWO ;
		}
		catch(SocketTimeoutException e)
		{
			bTimeout = true;
		}
		catch(IOException e)
		{
			bOK = false;
		}
		catch(FtpReplyException e)
		{
			bOK = false;
		}

		if (bOK == false)
		{
			String title = MessageFormatter.format(MESSAGES[24], strTarget);
			throw new FtpException(buildErrorMessage(title, getReply(), bTimeout));
		}
	}

	// ********************************************************
	// Suppression d'un fichier
	// ********************************************************
	@Override
	public void deleteFile(String strTarget) throws FtpException
	{
		// Deletes one remote file after normalizing its path; only reply class 2 counts as
		// success.
		boolean bOK = false;
		boolean bTimeout = false;

		try
		{
			strTarget = normalizePath(strTarget);
			sendCommand(CODE_SEVEN, MESSAGES[33], strTarget);
			bOK = replyCode == FtpClient.CODE_TWO;
		}
		catch(SocketTimeoutException e)
		{
			bTimeout = true;
		}
		catch(IOException e)
		{
			bOK = false;
		}
		catch(FtpReplyException e)
		{
			bOK = false;
		}

		if (bOK == false)
		{
			String title = MessageFormatter.format(MESSAGES[32], strTarget);
			throw new FtpException(buildErrorMessage(title, getReply(), bTimeout));
		}
	}

	// ********************************************************
	// Renommage
	// ********************************************************
	@Override
	public void rename(String strSource, String strTarget) throws FtpException
	{
		// Two-step rename: the first command must reply with class 3 before the target is sent,
		// and the second must reply with class 2.
		boolean bOK = false;
		boolean bTimeout = false;

		try
		{
			strSource = normalizePath(strSource);
			strTarget = normalizePath(strTarget);
			sendCommand(FtpClient.CODE_EIGHT, MESSAGES[47], strSource);
			if (replyCode != FtpClient.CODE_THREE) throw new FtpReplyException(lastReply);

			sendCommand(FtpClient.CODE_NINE, MESSAGES[49], strTarget);
			if (replyCode == FtpClient.CODE_TWO)
			{
				bOK = true;
			}
		}
		catch(SocketTimeoutException e)
		{
			bTimeout = true;
		}
		catch(IOException e)
		{
			bOK = false;
		}
		catch(FtpReplyException e)
		{
			bOK = false;
		}

		if (bOK == false)
		{
			String title = MessageFormatter.format(MESSAGES[48], strSource, strTarget);
			throw new FtpException(buildErrorMessage(title, getReply(), bTimeout));
		}
	}

	// ********************************************************
	// Liste des entrées (retourne leur nombre)
	// ********************************************************
	@Override
	public int countEntries(String mask, WDCallback2 aCallback, int iTagFile, WDObjet flagDossier) throws FtpException
	{
		// Lists entries matching the mask and iTagFile and returns how many were kept; every
		// failure, including rejected replies, becomes an FtpException naming the mask.
		boolean bTimeout = false;
		WDCallback aCallBack = null;

		try
		{
			if (aCallback != null  && !aCallback.toString().equals(""))
			{
				aCallBack = WDCallback.getCallback2(aCallback, -1);
			}
			return listEntries(mask, iTagFile,  aCallBack,  flagDossier).length;
		}
		catch(SocketTimeoutException e)
		{
			bTimeout = true;
		}
		catch(IOException e)
		{}
		catch(FtpReplyException e)
		{}

		String title = MessageFormatter.format(MESSAGES[6], mask);
		throw new FtpException(buildErrorMessage(title, getReply(), bTimeout));
	}

	// ********************************************************
	// Extraction du premier chiffre du code réponse
	// ********************************************************
	private int parseReplyCode(String reply)
	{
		// Keeps only the first digit, so "257 done" gives 2; a non-digit first character or an
		// empty or null reply gives 0.
		if (reply != null && reply.length() > 0)
		{
			char first = reply.charAt(0);
			if (!Character.isDigit(first))
				return CODE_ZERO;
			int code = Integer.parseInt(String.valueOf(first));
			if (code < CODE_ONE && code >= CODE_ZERO)
				return CODE_ZERO;
			return code;
		}
		return CODE_ZERO;
	}

	// ********************************************************
	// Envoi de la commande de fin de session
	// ********************************************************
	private void sendDisconnect() throws IOException, FtpReplyException
	{
		// The server must reply with class 2 to the end-of-session command; the caller closes the
		// socket afterwards either way.
		sendCommand(CODE_THREE, MESSAGES[38], null);
		if (replyCode != FtpClient.CODE_TWO) { throw new FtpReplyException(lastReply); }
	}

	// ********************************************************
	// Evaluation condition
	// ********************************************************
	private boolean matchesFilter(Pattern matchItemName,
							String wildcardString,
							FtpFileEntry item,
							int tagFile)
	{
		// Applies three tests in order and stops at the first failure: entries with an empty name
		// or MESSAGES[22] are dropped, then the name must match the mask pattern if one exists,
		// then the entry kind must be allowed by tagFile (bit 1 files, bit 2 directories, 3 both).
		boolean result = true;

		for(int i=1; result!=false && i<=3; i++)
		{
			switch(i)
			{
				// entrées spéciales ignorées
				case 1:
					if( item.getName().compareTo("") == 0
						|| item.getName().compareTo(MESSAGES[22]) ==0
						)
					{
						result = false;
					}
					break;

				case 2:
					if( matchItemName==null )
					{
						result = true;
					}
					else
					{
						result = matchItemName.matcher(item.getName()).matches();
					}
					break;

				case 3:
				{
					if( (tagFile & 2) == 2 && item.isDirectory()
						||
						(tagFile & 1) == 1 && !item.isDirectory() )
					{
						result = true;
					}
					else
					{
						result = false;
					}
				}
			}
		}
		return result;
	}

	// ********************************************************
	// Ouverture port data (passif)
	// ********************************************************
	private Socket openPassiveDataConnection() throws IOException, FtpReplyException
	{
		// Reads the six numbers between parentheses in the passive reply and connects to them:
		// four address parts, then the port as high × 256 + low, so "195,80" gives 50000.
		// lastReply is overwritten with the text between the parentheses.
		sendCommand(FtpClient.CODE_TEN, MESSAGES[46], null);
		String values[] = new String[6];
		// valeurs entre parenthèses
		lastReply = lastReply.substring(lastReply.indexOf(40) + 1, lastReply.indexOf(41));
		StringTokenizer st = new StringTokenizer(lastReply, EMPTY_TEXT);
		for(int i = 0; i < 6; i++)
		{
			values[i] = st.nextToken();
		}
		String host = values[0] + "" + values[1] + "" + values[2] + ""
				+ values[3];
		int port = (Integer.parseInt(values[4]) << 8) + Integer.parseInt(values[5]);
		return openSocket(host, port);
	}

	// ********************************************************
	// TESTS CONNECTION
	// ********************************************************
	@Override
	public boolean isConnected()
	{
		// True only while a control socket exists and has been connected; it does not detect a
		// peer that closed the connection.
		return (socketHandle != null && socketHandle.isConnected());
	}

	// ********************************************************
	// Envoie d'une commande et gestion de la réponse
	// ********************************************************
	private void sendCommand(int retCode, String command, String arg) throws FtpReplyException, IOException
	{
		// Clears the previous reply before sending, so callers never see a stale code; with no
		// writer it returns at once, leaving replyCode at -1.
		clearReply();
		if (out == null) return;
		try
		{
			// Command line is the command, then a space and the argument when one is given, ended
			// by MESSAGES[36], the same text buildErrorMessage uses between title and detail.
			if (arg != null) out.print(command + " " + arg + MESSAGES[36]);
			else out.print(command + MESSAGES[36]);
			out.flush();
		}
		finally
		{
			// Reading the reply in finally keeps replies matched to commands even when writing
			// throws.
			readReply(retCode);
		}
	}

	// ********************************************************
	// Envoi d'une commande libre
	// ********************************************************
	@Override
	public void sendCommandReply(String strCmd, WDObjet strReply) throws FtpException
	{
		// Sends a free-form command line without reply validation and copies the server reply into
		// strReply. Success is reply class 1, 2 or 3; class 4 and above raise an FtpException.
		boolean bOK = false;
		boolean bTimeout = false;

		String strParam = null;
		try
		{
			// Splits at the first space: "SITE X Y" gives command "SITE" and parameter "X Y"; a
			// trailing space alone gives no parameter.
			int iPos = strCmd.indexOf(" ");
			if (iPos != -1)
			{
				iPos += 1;
				if (iPos < strCmd.length()) strParam = strCmd.substring(iPos, strCmd.length());
				strCmd = strCmd.substring(0, iPos - 1);
			}
			sendCommand(-1, strCmd, strParam);
			bOK = (getReplyCode() >= FtpClient.CODE_ONE)
					&& (getReplyCode() <= FtpClient.CODE_THREE_ALT);
		}
		catch(SocketTimeoutException e)
		{
			bTimeout = true;
		}
		catch(IOException e)
		{
			bOK = false;
		}
		catch(FtpReplyException e)
		{
			bOK = false;
		}

		if (bOK == false)
		{
			String title = MessageFormatter.format(MESSAGES[12], new String[0]);
			throw new FtpException(buildErrorMessage(title, getReply(), bTimeout));
		}
		strReply.setValeur(getReply());
	}

	// ********************************************************
	// Envoi d'une commande avec connexion de données
	// (données envoyées ou reçues)
	// ********************************************************
	@Override
	public void sendCommandWithData(String strCmd, WDObjet strReply, WDObjet receivedData, int _Port, byte[] dataToSend) throws FtpException
	{
		// Sends a free-form command that uses a data connection, either uploading dataToSend or
		// collecting everything received into receivedData, then stores the final reply text in
		// strReply.
		boolean bOK = false;
		boolean bTimeout = false;

		try
		{
			String strParam;
			OutputStream output = null;
			int iPos = strCmd.indexOf(" ");
			if (iPos != -1)
			{
				strParam = strCmd.substring(iPos + 1, strCmd.length());
				strCmd = strCmd.substring(0, iPos);
			}
			else
			{
				strParam = null;
			}
			// The transfer type comes from the _Port argument and is set before the data
			// connection opens.
			setTransferMode(_Port);
			BufferedInputStream input = null;
			Socket socket = null;
			try
			{
				socket = openDataConnection(-1, strCmd, strParam);
				// Data moves only when the command's first reply is of class 1 to 3; otherwise bOK
				// stays false and an error follows once the completion reply is read.
				if (getReplyCode() >= FtpClient.CODE_ONE && getReplyCode() <= FtpClient.CODE_THREE_ALT)
				{
					if (dataToSend != null)
					{
						output = new BufferedOutputStream(socket.getOutputStream());
						output.write(dataToSend, 0, dataToSend.length);
					}
					else if (receivedData != null)
					{
						input = new BufferedInputStream(socket.getInputStream());
						output = new ByteArrayOutputStream(4096);
						byte[] buffer = new byte[4096];
						int read;
						while((read = input.read(buffer)) != -1)
						{
							output.write(buffer, 0, read);
						}
						// A string target receives the raw bytes; any other target is set to the
						// empty literal.
						if (receivedData.isChaine())
						{
							((WDChaine) receivedData).setValeur(((ByteArrayOutputStream) output).toByteArray());
						}
						else
						{
							receivedData.setValeur("");
						}
					}
					bOK = true;
				}
			}
			finally
			{
				if (output != null)
				{
					try
					{
						output.close();
					}
					catch(IOException e)
					{}
				}
				if (input != null)
				{
					try
					{
						input.close();
					}
					catch(IOException e)
					{}
				}
				if (socket != null)
				{
					try
					{
						socket.close();
					}
					catch(IOException e)
					{}
				}
				// Completion reply is read without validation after all streams and the socket are
				// closed, so it becomes the text returned in strReply.
				readReply(-1);
			}
		}
		catch(SocketTimeoutException e)
		{
			bOK = false;
			bTimeout = true;
		}
		catch(IOException e)
		{
			bOK = false;
		}
		catch(FtpReplyException e)
		{
			bOK = false;
		}

		if (bOK == false)
		{
			String title = MessageFormatter.format(MESSAGES[12], new String[0]);
			throw new FtpException(buildErrorMessage(title, getReply(), bTimeout));
		}
		strReply.setValeur(getReply());
	}

	// ********************************************************
	// Type d'une entrée
	// ********************************************************
	@Override
	public String getEntryInfo(String stringName) throws WDBaseException
	{
		// Looks up an entry, makes it the current entry and builds a type text from its link and
		// directory flags; a missing entry returns MESSAGES[39] instead of raising an error.
		boolean bOK = false;
		boolean bTimeout = false;
		String result = EMPTY_TEXT;
		try
		{
			FtpFileEntry fileInfo = fetchEntry(stringName);
			if (fileInfo != null)
			{
				currentFile = fileInfo;
				if (fileInfo.isLink())
				{
					result = "" + "";
				}
				if (fileInfo.isDirectory())
				{
					result += "";
				}
			}
			else
			{
				result = MESSAGES[39];
			}
			bOK = true;
		}
		catch(SocketTimeoutException e)
		{
			bTimeout = true;
		}
		catch(IOException e)
		{
			bOK = false;
		}
		catch(FtpReplyException e)
		{
			bOK = false;
		}

		if (bOK == false)
		{
			String title = MessageFormatter.format(MESSAGES[6], stringName);
			throw new FtpException(buildErrorMessage(title, getReply(), bTimeout));
		}
		return result;
	}

	// ********************************************************
	// Type de l'entrée courante
	// ********************************************************
	@Override
	public String getCurrentEntryInfo() throws WDBaseException
	{
		// Same type text as getEntryInfo, computed from the current entry without contacting the
		// server; empty when none was looked up.
		String result = EMPTY_TEXT;
		if (currentFile == null)
		{
			return EMPTY_TEXT;
		}
		else
		{
			if (currentFile.isLink())
			{
				result = "" + "";
			}
			if (currentFile.isDirectory())
			{
				result += "";
			}
		}
		return result;
	}

	// ********************************************************
	// Date ou heure d'une entrée
	// ********************************************************
	@Override
	public String getEntryField( String stringName, int flag, boolean isDateOnly) throws FtpException
	{
		// Looks up an entry and returns its date or time text, making it the current entry; any
		// flag other than 0 raises an error first. An empty result is treated as failure, so an
		// entry with an empty date also raises an FtpException.
		boolean bTimeout = false;
		String result = EMPTY_TEXT;
		if (flag != CODE_ZERO)
		{
			WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[2], String.valueOf(flag)));
		}
		try
		{
			FtpFileEntry fileInfo = fetchEntry(stringName);
			if (fileInfo != null)
			{
				currentFile = fileInfo;
				if (isDateOnly)
				{
					result = fileInfo.getDateString();
				}
				else
				{
					result = fileInfo.getTimeString();
				}
			}
			else
			{
				result =EMPTY_TEXT; 
			}
		}
		catch(SocketTimeoutException e)
		{
			result =EMPTY_TEXT; 
			bTimeout = true;
		}
		catch(IOException e)
		{}
		catch(FtpReplyException e)
		{}

		if (result.equals(EMPTY_TEXT))
		{
			String title = MessageFormatter.format(MESSAGES[6], stringName);
			throw new FtpException(buildErrorMessage(title, getReply(), bTimeout));
		}
		return result;
	}

	// ********************************************************
	// Détail d'une entrée
	// ********************************************************
	@Override
	public String getFileDetail(String stringName, int flag) throws WDBaseException
	{
		// Returns the entry's type marker after making it the current entry; an empty marker is
		// treated as failure, like a missing entry.
		boolean bTimeout = false;
		String result = EMPTY_TEXT;
		if (flag != CODE_ZERO)
		{
			WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[2], String.valueOf(flag)));
		}
		try
		{
			FtpFileEntry fileInfo = fetchEntry(stringName);
			if (fileInfo != null)
			{
				currentFile = fileInfo;
				result = fileInfo.getTypeMarker();
			}
			else
			{
				result = EMPTY_TEXT;
			}
		}
		catch(SocketTimeoutException e)
		{
			bTimeout = true;
		}
		catch(IOException e)
		{}
		catch(FtpReplyException e)
		{}

		if (result.equals(EMPTY_TEXT))
		{
			String title = MessageFormatter.format(MESSAGES[6], stringName);
			throw new FtpException(buildErrorMessage(title, getReply(), bTimeout));
		}
		return result;
	}

	// ********************************************************
	// Taille d'une entrée
	// ********************************************************
	@Override
	public final long getFileSize(String stringName) throws FtpException
	{
		// Uses -1 as the "not found" marker, so a missing entry or any swallowed error raises an
		// FtpException, while 0 is a valid size.
		boolean bTimeout = false;
		long size = -1L;
		try
		{
			FtpFileEntry fileInfo = fetchEntry(stringName);
			if (fileInfo != null)
			{
				currentFile = fileInfo;
				size = fileInfo.getSize();
			}
			else
			{
				size = -1L;
			}
		}
		catch(SocketTimeoutException e)
		{
			bTimeout = true;
		}
		catch(IOException e)
		{}
		catch(FtpReplyException e)
		{}

		if (size == -1L)
		{
			String title = MessageFormatter.format(MESSAGES[6], stringName);
			throw new FtpException(buildErrorMessage(title, getReply(), bTimeout));
		}
		return size;
	}

	// ********************************************************
	// Taille de l'entrée courante
	// ********************************************************
	@Override
	public long getEntrySize() throws WDBaseException
	{
		// Returns 0 when no entry has been looked up yet.
		if (currentFile == null) return CODE_ZERO;
		return currentFile.getSize();
	}

	// ********************************************************
	// Répertoire courant du serveur
	// ********************************************************
	@Override
	public String getCurrentDirectory() throws FtpException
	{
		// Asks the server for its current directory and returns the text between the first and
		// last occurrence of the delimiter literal in the reply; the reply must be of class 2.
		boolean bOK = false;
		boolean bTimeout = false;
		String result = EMPTY_TEXT;

		try
		{
			sendCommand(FtpClient.CODE_FIVE, MESSAGES[29], null);
			if (replyCode != FtpClient.CODE_TWO)
			{
				throw new FtpReplyException(lastReply);
			}
			int iStart = lastReply.indexOf("");
			int iEnd = lastReply.lastIndexOf("");
			result = lastReply.substring(iStart + 1, iEnd);
			bOK = true;
		}
		catch(SocketTimeoutException e)
		{
			bTimeout = true;
		}
		catch(IOException e)
		{
			bOK = false;
		}
		catch(FtpReplyException e)
		{
			bOK = false;
		}

		if (bOK == false)
		{
			String title = MessageFormatter.format(MESSAGES[28], new String[0]);
			throw new FtpException(buildErrorMessage(title, getReply(), bTimeout));
		}
		return result;
	}

	/**
	 * Transforms each character in place by XOR with a key picked from its position modulo 5, then
	 * returns the interned string built from the result.
	 */
	private static String decodeChars(char[] cs)
	{
		int length = cs.length;
		for(int i = 0; length > i; i++)
		{
			char ch = cs[i];
			int key = i % 5;
			cs[i] = (char) (ch ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 55 : 27 : 51 : 13 : 118));
		}
		return new String(cs).intern();
	}

	/**
	 * Applies an extra XOR with 0x37 only to one-character input; longer input is returned
	 * unchanged as a character array.
	 */
	private static char[] prepareChars(String s)
	{
		char[] cs = s.toCharArray();
		if (cs.length == 1)
		{
			cs[0] ^= 0x37;
		}
		return cs;
	}


	/**
	 * User name used by the last connect, after an empty user was replaced by the default.
	 */
	private String strLogin = EMPTY_TEXT;

	public String getLogin()
	{
		return strLogin;
	}
}
