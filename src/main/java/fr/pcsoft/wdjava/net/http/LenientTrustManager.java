package fr.pcsoft.wdjava.net.http;

import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Vérification des certificats du serveur qui laisse passer les erreurs que les options SSL demandent d'ignorer :
 * 1 un certificat expiré ou pas encore valide, 4 un certificat d'une autorité inconnue ou invalide.
 */
final class LenientTrustManager implements X509TrustManager
{
	private final X509TrustManager authority;
	private final int options;

	LenientTrustManager(X509TrustManager authority, int options)
	{
		this.authority = authority;
		this.options = options;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		authority.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		try
		{
			authority.checkServerTrusted(chain, authType);
		}
		catch (CertificateExpiredException | CertificateNotYetValidException e)
		{
			if ((options & 1) == 0) throw e;
		}
		catch (CertificateException e)
		{
			if ((options & 4) == 0) throw e;
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		return authority.getAcceptedIssuers();
	}
}
