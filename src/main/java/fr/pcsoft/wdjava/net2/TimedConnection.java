package fr.pcsoft.wdjava.net2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Connexion TCP cliente ouverte dans un délai, ou connexion acceptée par une connexion serveur. */
public class TimedConnection extends Connection
{
	TimedConnection(int port, String host, int timeout) throws IOException
	{
		Socket s = new Socket();
		s.connect(new InetSocketAddress(host, port), Math.max(0, timeout));
		attach(s);
	}

	TimedConnection(Socket accepted) throws IOException
	{
		super(accepted);
	}
}
