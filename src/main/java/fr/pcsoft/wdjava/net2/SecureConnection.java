/*
 * A client connection over TLS that uses the default SSL socket factory. The handshake runs in the
 * constructor, before attach sets keep-alive and takes the streams.
 */
package fr.pcsoft.wdjava.net2;

import java.io.IOException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/** Connexion TCP cliente chiffrée (SSL/TLS). */
class SecureConnection extends Connection
{
	SecureConnection(int port, String host) throws IOException
	{
		SSLSocket s = (SSLSocket) SSLSocketFactory.getDefault().createSocket(host, port);
		try
		{
			s.startHandshake();
		}
		catch (IOException e)
		{
			try
			{
				s.close();
			}
			catch (IOException ignored)
			{
			}
			// The socket is closed before the exception is rethrown, so a failed handshake leaves
			// no socket open.
			throw e;
		}
		attach(s);
	}
}
