/*
 * A TCP client that connects to host and port when built. Connection takes its streams.
 */
package fr.pcsoft.wdjava.net2;

import java.io.IOException;
import java.net.Socket;

/** Connexion TCP cliente. */
class PlainConnection extends Connection
{
	PlainConnection(int port, String host) throws IOException
	{
		super(new Socket(host, port));
	}
}
