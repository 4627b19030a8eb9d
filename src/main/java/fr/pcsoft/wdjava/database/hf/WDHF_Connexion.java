package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.database.DatabaseSource;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.util.ArrayList;

/**
 * A connection (hDécritConnexion, a Connexion variable): its provider, server, database, user and password, and
 * the files that use it. A connection whose provider is an HF one (code 16 local files, 18 client/server) is
 * served by the HF engine (its handle is the engine's connection id); the others go through the connection's
 * SQL driver (getSqlFormatter and its synonyms).
 */
public class WDHF_Connexion extends DatabaseSource
{
	/** Access codes: HF Classic files, SQLite (Android), HF client/server. */
	public static final int CODE_HF_CLASSIC = 16;
	public static final int CODE_SQLITE = 17;
	public static final int CODE_HF_CS = 18;

	private static long compteur = 0;

	private final String nom;
	private String provider = "";
	private int code = CODE_HF_CLASSIC;
	private String utilisateur = "";
	private String motDePasse = "";
	private String serveur = "";
	private String base = "";
	private String chemin = "";
	private String infosEtendues = "";
	private String nomOrdinateur = "";
	private int typeAcces = 0;
	private int format = 0;
	private final long handle;
	private boolean pret = false;
	private boolean ouverte = false;
	private boolean ajoutee = false;
	private SqlFormatter pilote = null;
	private final ArrayList<HFSession> fichiers = new ArrayList<HFSession>();

	public WDHF_Connexion(String nom)
	{
		this.nom = nom;
		handle = ++compteur;
	}

	public WDHF_Connexion(String nom, String provider)
	{
		this(nom);
		setType(provider);
	}

	public WDHF_Connexion(String nom, int code)
	{
		this(nom);
		this.code = code;
	}

	// ---- identity ----

	public String getName()
	{
		return nom;
	}

	public String getNom()
	{
		return nom;
	}

	@Override
	public String getString()
	{
		return nom;
	}

	@Override
	public boolean isConnexion()
	{
		return true;
	}

	/** The id of this connection for the HF engine. */
	public long getHandle()
	{
		return handle;
	}

	public long getIdConnexion()
	{
		return handle;
	}

	public long getIdentifiant()
	{
		return handle;
	}

	public int getCode()
	{
		return code;
	}

	public int getTypeAcces()
	{
		return typeAcces;
	}

	public int getFormat()
	{
		return format;
	}

	public String getProvider()
	{
		return provider;
	}

	public String getSource()
	{
		return serveur;
	}

	public String getDatabase()
	{
		return base;
	}

	public String getNomBase()
	{
		return base;
	}

	public String getUser()
	{
		return utilisateur;
	}

	public String getPassword()
	{
		return motDePasse;
	}

	public String getPath()
	{
		return chemin;
	}

	/** Name, server, database and provider, tab separated. */
	public String getDescription()
	{
		return nom + "\t" + serveur + "\t" + base + "\t" + provider;
	}

	// ---- description ----

	/** The provider (access type), as the program names it. */
	public void setType(String provider)
	{
		this.provider = provider != null ? provider : "";
	}

	public void setUser(String utilisateur)
	{
		this.utilisateur = utilisateur;
	}

	public void setUserName(String utilisateur)
	{
		setUser(utilisateur);
	}

	public void setPassword(String motDePasse)
	{
		this.motDePasse = motDePasse;
	}

	public void setServer(String serveur)
	{
		this.serveur = serveur;
	}

	public void setServerName(String serveur)
	{
		setServer(serveur);
	}

	public void setSourceName(String serveur)
	{
		setServer(serveur);
	}

	public void setComputerName(String nomOrdinateur)
	{
		this.nomOrdinateur = nomOrdinateur;
	}

	public void setDatabase(String base)
	{
		this.base = base;
	}

	public void setDatabasePath(String chemin)
	{
		this.chemin = chemin;
	}

	public void setPath(String chemin)
	{
		this.chemin = chemin;
	}

	public void setReady(boolean pret)
	{
		this.pret = pret;
	}

	public void setOpened(boolean ouverte)
	{
		this.ouverte = ouverte;
	}

	/** The Connexion variable's properties (Serveur, Utilisateur, MotDePasse, BaseDeDonnées, Provider...). */
	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		String v = valeur.getString();
		switch (propriete)
		{
			case PROP_SERVEUR:
			case PROP_SOURCE:
			case PROP_ADRESSESERVEUR:
				setServer(v);
				break;
			case PROP_UTILISATEUR:
				setUser(v);
				break;
			case PROP_MOTDEPASSE:
				setPassword(v);
				break;
			case PROP_BASEDEDONNEES:
				setDatabase(v);
				break;
			case PROP_PROVIDER:
				setType(v);
				break;
			default:
				super.setProp(propriete, valeur);
				return;
		}
		// A Connexion variable is described by its properties: files can be given to it (hChangeConnexion)
		pret = true;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_SERVEUR:
			case PROP_SOURCE:
			case PROP_ADRESSESERVEUR:
				return new WDChaine(serveur);
			case PROP_UTILISATEUR:
				return new WDChaine(utilisateur);
			case PROP_MOTDEPASSE:
				return new WDChaine(motDePasse);
			case PROP_BASEDEDONNEES:
				return new WDChaine(base);
			case PROP_PROVIDER:
				return new WDChaine(provider);
			case PROP_NOM:
				return new WDChaine(nom);
			default:
				return super.getProp(propriete);
		}
	}

	// ---- state ----

	/** Served by the HF engine (HF Classic or client/server). */
	public boolean isLocal()
	{
		return code == CODE_HF_CLASSIC || code == CODE_HF_CS;
	}

	public boolean isValid()
	{
		return pret || ouverte;
	}

	public boolean isOpen()
	{
		return ouverte;
	}

	public boolean isOuverte()
	{
		return ouverte;
	}

	public boolean estConnectee()
	{
		return ouverte;
	}

	public boolean isClosed()
	{
		return !ouverte;
	}

	public boolean isActive()
	{
		return ouverte;
	}

	public boolean isAdded()
	{
		return ajoutee;
	}

	/**
	 * Opens the connection through its SQL driver (a connection that the HF engine does not serve). Returns false
	 * with the driver's error when the driver can't reach the database.
	 */
	public boolean openConnection(boolean ajouter, WDHF_Contexte contexte)
	{
		ouverte = getSqlFormatter().connecter(this);
		if (ouverte && ajouter)
			ajoutee = true;
		return ouverte;
	}

	public boolean connecter(boolean ajouter, String chemin)
	{
		if (chemin != null && !chemin.isEmpty())
			this.chemin = chemin;
		return openConnection(ajouter, null);
	}

	/** The SQL driver of the connection (for the connections that the HF engine does not serve). */
	public SqlFormatter getSqlFormatter()
	{
		if (pilote == null)
			pilote = SqlFormatter.pour(this);
		return pilote;
	}

	public SqlFormatter getSqlEngine()
	{
		return getSqlFormatter();
	}

	public SqlFormatter getPilote()
	{
		return getSqlFormatter();
	}

	public SqlFormatter getMoteur()
	{
		return getSqlFormatter();
	}

	public SqlFormatter getFormatter()
	{
		return getSqlFormatter();
	}

	public SqlFormatter getGestionnaire()
	{
		return getSqlFormatter();
	}

	/** The error information of the last operation of the SQL driver. */
	public SqlFormatter getErrorInfo()
	{
		return getSqlFormatter();
	}

	// ---- files using the connection ----

	public void ajouterFichier(HFSession fichier)
	{
		if (!fichiers.contains(fichier))
			fichiers.add(fichier);
	}

	public void retirerFichier(HFSession fichier)
	{
		fichiers.remove(fichier);
	}

	/** A copy for another session (a duplicated HF context). */
	public WDHF_Connexion duplicate(WDHF session)
	{
		WDHF_Connexion c = new WDHF_Connexion(nom, code);
		c.provider = provider;
		c.utilisateur = utilisateur;
		c.motDePasse = motDePasse;
		c.serveur = serveur;
		c.base = base;
		c.chemin = chemin;
		c.infosEtendues = infosEtendues;
		c.typeAcces = typeAcces;
		c.pret = pret;
		return c;
	}

	/** Closes the connection for the context that goes away. */
	public void release(WDHF_Contexte contexte)
	{
		if (ouverte && isLocal() && contexte.isSessionOuverte())
		{
			WDHF hf = contexte.getSessionHf();
			try
			{
				hf.closeConnectionById(handle);
			}
			catch (WDJNIException e)
			{
				WDHF_Manager.handleException(e, hf);
			}
		}
		ouverte = false;
		fichiers.clear();
	}

	/** The error of the last operation of the connection's driver ("" when none). */
	public String getErreurs()
	{
		int code = getSqlFormatter().getErrorCode();
		return code == 0 ? "" : String.valueOf(code);
	}

	/** The session (database) the connection works on. */
	public String getSession()
	{
		return base;
	}

	/** The connection is in place (described and open). */
	public boolean getPosition()
	{
		return pret && ouverte;
	}

	/** Writes what the connection keeps pending (an HF connection writes at once). */
	public boolean flush(boolean attendre, String table)
	{
		return ouverte;
	}
}
