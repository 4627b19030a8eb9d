package fr.pcsoft.wdjava.crypto;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Le calcul des fonctions Hash* : l'empreinte des données par l'algorithme demandé (HA_*), ou, quand une clé est
 * donnée, leur signature HMAC sur ce même algorithme.
 */
public class HashEngine
{
	public static final int HA_MD5 = 1;
	public static final int HA_SHA_1 = 2;
	public static final int HA_SHA_256 = 3;
	public static final int HA_SHA_384 = 4;
	public static final int HA_SHA_512 = 5;

	private static final String[] ALGORITHMES = { null, "MD5", "SHA-1", "SHA-256", "SHA-384", "SHA-512" };
	private static final String[] ALGORITHMES_HMAC = { null, "HmacMD5", "HmacSHA1", "HmacSHA256", "HmacSHA384", "HmacSHA512" };

	public static byte[] compute(byte[] donnees, int algorithme, byte[] cle) throws CryptoSetting
	{
		if (algorithme < 1 || algorithme >= ALGORITHMES.length)
		{
			throw new CryptoSetting("Algorithme de hachage inconnu : " + algorithme + ".");
		}
		try
		{
			if (cle == null)
			{
				return MessageDigest.getInstance(ALGORITHMES[algorithme]).digest(donnees);
			}
			Mac mac = Mac.getInstance(ALGORITHMES_HMAC[algorithme]);
			// Une clé vide n'est pas admise par SecretKeySpec : elle vaut un octet nul (HMAC complète la clé de zéros)
			mac.init(new SecretKeySpec(cle.length > 0 ? cle : new byte[1], ALGORITHMES_HMAC[algorithme]));
			return mac.doFinal(donnees);
		}
		catch (GeneralSecurityException e)
		{
			throw new CryptoSetting(e.getMessage());
		}
	}
}
