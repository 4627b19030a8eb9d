/*
 * Extends ksoap2's HttpTransportSE so that the connection it opens can use a port other than the
 * address's, or HTTPS settings of its own for one option value. call adds an Authorization header
 * built from the request's user and password, and turns any failure into a WSException naming the
 * address.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.net.UrlUtils;
import fr.pcsoft.wdjava.ws.WSException;

import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;
import org.ksoap2.transport.ServiceConnectionSE;

import java.io.IOException;
import java.net.URL;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Sends SOAP calls to a web service's address over HTTP(S).
 */
public class SoapTransport extends HttpTransportSE
{
	/** The port value that asks to ignore the certificate errors of HTTPS (the project's option). */
	public static final int PORT_CERTIFICAT_IGNORE = 39;

	private final String adresse;
	/**
	 * 0 keeps the address's own port, and so does any negative value, since openConnection only
	 * acts on ports above 0.
	 */
	private int port = 0;

	public SoapTransport(String adresse)
	{
		super(adresse);
		this.adresse = adresse;
	}

	/**
	 * @param port the port to call (0: the address's own), or PORT_CERTIFICAT_IGNORE
	 */
	public void setPort(int port)
	{
		this.port = port;
	}

	public ServiceConnection getConnection()
	{
		return getServiceConnection();
	}

	@Override
	protected ServiceConnection openConnection() throws IOException
	{
		URL url = new URL(adresse);
		if (port > 0 && port != PORT_CERTIFICAT_IGNORE)
		{
			url = new URL(url.getProtocol(), url.getHost(), port, url.getFile());
		}
		ServiceConnectionSE connection = new ServiceConnectionSE(url.toString());
		// The option only changes an HTTPS connection; over plain HTTP it acts like port 0.
		if (port == PORT_CERTIFICAT_IGNORE && connection.getConnection() instanceof HttpsURLConnection)
		{
			try
			{
				SSLContext contexte = SSLContext.getInstance("TLS");
				contexte.init(null, new TrustManager[] {new X509TrustManager()
				{
					@Override
					public void checkClientTrusted(X509Certificate[] chaine, String type)
					{
					}

					@Override
					public void checkServerTrusted(X509Certificate[] chaine, String type)
					{
					}

					@Override
					public X509Certificate[] getAcceptedIssuers()
					{
						return new X509Certificate[0];
					}
				}}, null);
				((HttpsURLConnection) connection.getConnection()).setSSLSocketFactory(contexte.getSocketFactory());
				((HttpsURLConnection) connection.getConnection()).setHostnameVerifier((hote, session) -> true);
			}
			catch (Exception e)
			{
				// A failure to set up the context surfaces as an IOException from openConnection.
				throw new IOException(e);
			}
		}
		return connection;
	}

	/**
	 * Sends the request and reads the response (or the SOAP fault) into its envelope.
	 */
	public void call(SoapRequest requete) throws WSException
	{
		// A null or empty user sends no Authorization header.
		if (requete.getUtilisateur() != null && requete.getUtilisateur().length() > 0)
		{
			setRequestProperty("Authorization", UrlUtils.encodeCredentials(requete.getUtilisateur(), requete.getMotDePasse()));
		}
		try
		{
			call(requete.getOperation().getSoapAction(), requete.getEnvelope());
		}
		catch (Exception e)
		{
			// Every exception from the call becomes a WSException carrying the address and the
			// exception's message, or its toString when the message is null.
			throw new WSException(e.getMessage() != null ? e.getMessage() : e.toString(), adresse);
		}
	}
}
