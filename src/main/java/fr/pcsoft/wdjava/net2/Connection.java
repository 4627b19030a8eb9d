package fr.pcsoft.wdjava.net2;

import fr.pcsoft.wdjava.core.utils.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Une connexion de {@link ConnectionManager} : ses flux, son mode de transmission (setMode) et ses informations.
 * Modes : 0 les octets tels quels ; 1 chaque message précédé de sa taille (4 octets) ; 2 chaque message suivi du
 * marqueur de fin (les données associées), que la lecture retire ; 3 la lecture s'arrête au marqueur, l'écriture
 * n'en ajoute pas.
 */
public abstract class Connection
{
	protected Socket socket = null;
	private InputStream in = null;
	private OutputStream out = null;
	private int mode = 0;
	private String userData = "";

	protected Connection()
	{
	}

	protected Connection(Socket socket) throws IOException
	{
		attach(socket);
	}

	protected final void attach(Socket s) throws IOException
	{
		socket = s;
		socket.setKeepAlive(ConnectionManager.keepAlive);
		attach(s.getInputStream(), s.getOutputStream());
	}

	/** Les flux de la connexion (une socket Bluetooth donne les siens). */
	protected final void attach(InputStream input, OutputStream output)
	{
		in = input;
		out = output;
	}

	public void setMode(int iMode)
	{
		mode = iMode;
	}

	public void setUserData(String data)
	{
		userData = data == null ? "" : data;
	}

	private byte[] marker()
	{
		return userData.getBytes(StandardCharsets.UTF_8);
	}

	public synchronized void write(byte[] data) throws IOException
	{
		if (mode == 1)
		{
			out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		}
		out.write(data);
		if (mode == 2)
		{
			out.write(marker());
		}
		out.flush();
	}

	/**
	 * Lit un message : timeout en millisecondes (0 : sans limite), size la taille attendue (0 : ce qui arrive, ou
	 * jusqu'au marqueur).
	 */
	public byte[] read(int timeout, int size) throws IOException
	{
		if (socket != null)
		{
			socket.setSoTimeout(timeout);
		}
		if (mode == 1)
		{
			DataInputStream data = new DataInputStream(in);
			byte[] message = new byte[data.readInt()];
			data.readFully(message);
			return message;
		}
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		byte[] end = mode >= 2 ? marker() : new byte[0];
		while (size <= 0 || received.size() < size)
		{
			if (end.length == 0 && size <= 0 && received.size() > 0 && in.available() == 0)
			{
				break;
			}
			int b = in.read();
			if (b < 0)
			{
				if (received.size() == 0)
				{
					throw new EOFException();
				}
				break;
			}
			received.write(b);
			if (end.length > 0 && endsWith(received, end))
			{
				byte[] message = received.toByteArray();
				return java.util.Arrays.copyOf(message, message.length - end.length);
			}
		}
		return received.toByteArray();
	}

	private static boolean endsWith(ByteArrayOutputStream received, byte[] end)
	{
		byte[] b = received.toByteArray();
		if (b.length < end.length)
		{
			return false;
		}
		for (int i = 0; i < end.length; i++)
		{
			if (b[b.length - end.length + i] != end[i])
			{
				return false;
			}
		}
		return true;
	}

	/** Envoie les données puis le fichier à partir de la position, en un message. */
	public void sendFile(byte[] data, String filePath, int position) throws IOException
	{
		ByteArrayOutputStream message = new ByteArrayOutputStream();
		if (data != null)
		{
			message.write(data);
		}
		try (RandomAccessFile file = new RandomAccessFile(new File(filePath), "r"))
		{
			file.seek(Math.max(0, position));
			byte[] buffer = new byte[8192];
			for (int n; (n = file.read(buffer)) > 0; )
			{
				message.write(buffer, 0, n);
			}
		}
		write(message.toByteArray());
	}

	public boolean skip(int nbBytes) throws IOException
	{
		int skipped = 0;
		while (skipped < nbBytes && in.read() >= 0)
		{
			skipped++;
		}
		return skipped == nbBytes;
	}

	public boolean isReady() throws IOException
	{
		return in.available() > 0;
	}

	/** La connexion entrante d'une connexion serveur ; aucune pour une connexion cliente. */
	public TimedConnection receiveConnection() throws IOException
	{
		return null;
	}

	public String getTextInfo()
	{
		return socket != null && socket.getInetAddress() != null ? socket.getInetAddress().getHostAddress() : "";
	}

	public int getNumericInfo()
	{
		return socket != null ? socket.getPort() : -1;
	}

	public void disconnect() throws IOException
	{
		if (socket != null)
		{
			socket.close();
		}
		else
		{
			StreamUtils.closeQuietly(in);
			StreamUtils.closeQuietly(out);
		}
	}

	public void release()
	{
		try
		{
			disconnect();
		}
		catch (IOException e)
		{
		}
	}
}
