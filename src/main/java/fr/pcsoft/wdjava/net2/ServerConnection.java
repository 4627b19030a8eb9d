/*
 * Listens on a port, either plainly or over TLS, bound to the given host or to all local addresses
 * when the host is empty. waitForConnection accepts one client within a delay and parks its socket
 * in pending. receiveConnection hands that parked socket to a new TimedConnection, or blocks in
 * accept for a fresh one. Both methods synchronize on the object, so a parked socket is handed out
 * only once.
 */
package fr.pcsoft.wdjava.net2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLServerSocketFactory;

/** Connexion serveur : attend et accepte les connexions entrantes sur un port. */
class ServerConnection extends Connection
{
	private final ServerSocket server;
	private Socket pending = null;

	ServerConnection(int port, String host, boolean encoded) throws IOException
	{
		// A null address makes the ServerSocket accept on every local interface.
		InetAddress address = host == null || host.isEmpty() ? null : InetAddress.getByName(host);
		server = encoded ? SSLServerSocketFactory.getDefault().createServerSocket(port, 50, address)
			: new ServerSocket(port, 50, address);
	}

	/** Attend une connexion entrante pendant le délai (ms) ; elle est gardée pour receiveConnection. */
	synchronized boolean waitForConnection(int timeout) throws IOException
	{
		if (pending == null)
		{
			// A timeout of 0 would make accept wait forever, so the delay is raised to at least 1
			// ms. For example, a delay of 0 becomes 1.
			server.setSoTimeout(Math.max(1, timeout));
			try
			{
				pending = server.accept();
			}
			catch (SocketTimeoutException e)
			{
				return false;
			}
			finally
			{
				// Resetting the timeout to 0 lets the accept call in receiveConnection block
				// without a limit.
				server.setSoTimeout(0);
			}
		}
		return true;
	}

	@Override
	public synchronized TimedConnection receiveConnection() throws IOException
	{
		Socket s = pending != null ? pending : server.accept();
		// The parked socket is cleared, so the next wait accepts a new client.
		pending = null;
		return new TimedConnection(s);
	}

	@Override
	public boolean isReady()
	{
		// Ready only when a connection is parked. This does not look at any socket input.
		return pending != null;
	}

	@Override
	public String getTextInfo()
	{
		return server.getInetAddress().getHostAddress();
	}

	@Override
	public int getNumericInfo()
	{
		return server.getLocalPort();
	}

	@Override
	public void disconnect() throws IOException
	{
		if (pending != null)
		{
			pending.close();
		}
		server.close();
	}
}
