package fr.pcsoft.wdjava.net;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.net.UnknownHostException;

/**
 * Parties d'une URL et encodage des paramètres d'URL.
 */
public class UrlUtils
{
	/** Parties d'URL pour extractPath, combinables, dans l'ordre de l'URL. */
	public static final int PROTOCOLE = 1, DOMAINE = 2, PORT = 4, CHEMIN = 8, RESSOURCE = 16, EXTENSION = 32, REQUETE = 64;

	/** Le nom de la machine de l'URL ; pour une URL vide, celui de ce terminal. */
	public static String getHostName2(String url)
	{
		if (url == null || url.isEmpty())
		{
			try
			{
				return InetAddress.getLocalHost().getHostName();
			}
			catch (UnknownHostException e)
			{
				return "";
			}
		}
		try
		{
			String host = new URI(url.contains("://") ? url : "http://" + url).getHost();
			return host != null ? host : "";
		}
		catch (URISyntaxException e)
		{
			return "";
		}
	}

	/** Les parties demandées de l'URL (combinaison des constantes ci-dessus), mises bout à bout. */
	public static String extractPath(String url, int parties)
	{
		URI uri;
		try
		{
			uri = new URI(url);
		}
		catch (URISyntaxException e)
		{
			return "";
		}
		String chemin = uri.getRawPath() != null ? uri.getRawPath() : "";
		int slash = chemin.lastIndexOf('/');
		String ressource = chemin.substring(slash + 1);
		String repertoire = chemin.substring(0, slash + 1);
		int point = ressource.lastIndexOf('.');
		StringBuilder sb = new StringBuilder();
		if ((parties & PROTOCOLE) != 0 && uri.getScheme() != null) sb.append(uri.getScheme()).append("://");
		if ((parties & DOMAINE) != 0 && uri.getHost() != null) sb.append(uri.getHost());
		if ((parties & PORT) != 0 && uri.getPort() != -1) sb.append(':').append(uri.getPort());
		if ((parties & CHEMIN) != 0) sb.append(repertoire);
		if ((parties & RESSOURCE) != 0) sb.append(point >= 0 ? ressource.substring(0, point) : ressource);
		if ((parties & EXTENSION) != 0 && point >= 0) sb.append(ressource.substring(point));
		if ((parties & REQUETE) != 0 && uri.getRawQuery() != null) sb.append('?').append(uri.getRawQuery());
		return sb.toString();
	}

	/** Encode un paramètre d'URL (UTF-8 par défaut) ; les espaces deviennent "+" pour un formulaire, "%20" sinon. */
	public static String encoder(String valeur, String charset, boolean formulaire)
	{
		String encode;
		try
		{
			encode = URLEncoder.encode(valeur, charset != null ? charset : "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalArgumentException(e.getMessage(), e);
		}
		return formulaire ? encode : encode.replace("+", "%20");
	}

	public static String encode(String valeur, String charset, boolean formulaire)
	{
		return encoder(valeur, charset, formulaire);
	}

	/** Décode un paramètre d'URL (UTF-8 par défaut). */
	public static String decode(String valeur, String charset)
	{
		try
		{
			return java.net.URLDecoder.decode(valeur, charset != null ? charset : "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/** The URL's parts as extractPath gives them, the protocol alone without its "://" (WDTelemetrieImpl skips that by length). */
	public static String extractUrlParts(String url, int parties)
	{
		String s = extractPath(url, parties);
		return parties == PROTOCOLE && s.endsWith("://") ? s.substring(0, s.length() - 3) : s;
	}

	/** Ajoute à la table les paramètres "nom=valeur" d'une requête d'URL (séparés par '&', décodés). */
	public static void parseQueryInto(String requete, java.util.Map<String, String> parametres)
	{
		if (requete == null)
		{
			return;
		}
		for (String paire : requete.split("&"))
		{
			int egal = paire.indexOf('=');
			if (paire.isEmpty())
			{
				continue;
			}
			parametres.put(decode(egal >= 0 ? paire.substring(0, egal) : paire, null), egal >= 0 ? decode(paire.substring(egal + 1), null) : "");
		}
	}

	public static void parseQuery(String requete, java.util.Map<String, String> parametres)
	{
		parseQueryInto(requete, parametres);
	}

	/** La valeur d'un en-tête d'authentification HTTP de base (Basic + "utilisateur:mot de passe" en base 64). */
	public static String encodeCredentials(String utilisateur, String motDePasse)
	{
		String identite = (utilisateur != null ? utilisateur : "") + ":" + (motDePasse != null ? motDePasse : "");
		return "Basic " + java.util.Base64.getEncoder().encodeToString(identite.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}
}
