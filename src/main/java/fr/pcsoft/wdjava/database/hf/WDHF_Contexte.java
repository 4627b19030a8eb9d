package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexteFactory;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.resources.FontLoader;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.database.DatabaseValue;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.descripteur.HFDescriptor;
import fr.pcsoft.wdjava.database.hf.descripteur.HFDescriptorFull;
import fr.pcsoft.wdjava.database.hf.descripteur.HFDescriptorMulti;
import fr.pcsoft.wdjava.database.hf.descripteur.HFDescriptorSimple;
import fr.pcsoft.wdjava.database.hf.requete.RequeteDataSource;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDRequeteSource;
import fr.pcsoft.wdjava.database.hf.xml.ContexteSaxHandler;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Contexte HyperFileSQL.
 */
public class WDHF_Contexte implements WDContexte, Cloneable {

	/**
	 * Tableau des chaines encodées.
	 * 
	 * @see WDHF_Contexte#convertirChaine(String)
	 */
	private static final String[] chaines = {
			dechiffrer(convertirChaine("")),
			dechiffrer(convertirChaine("")),
			dechiffrer(convertirChaine("")),
			dechiffrer(convertirChaine("")),
			dechiffrer(convertirChaine("")),
			dechiffrer(convertirChaine("")),
			dechiffrer(convertirChaine("")),
			dechiffrer(convertirChaine("")),
			dechiffrer(convertirChaine("")),
			dechiffrer(convertirChaine("")),
			dechiffrer(convertirChaine("")),
			dechiffrer(convertirChaine("")),
			dechiffrer(convertirChaine("")),
			dechiffrer(convertirChaine("")),
			dechiffrer(convertirChaine("")),
			dechiffrer(convertirChaine("")),
			dechiffrer(convertirChaine("")),
			dechiffrer(convertirChaine(""))
	};

	static final LinkedList<WDHF_Contexte> contextes = new LinkedList<WDHF_Contexte>();
	public static final WDContexteFactory<WDHF_Contexte> CREATOR = new _CREATOR();

	/**
	 * Table des surcharges de connexions ({@link WDHF_Connexion}), indexées
	 * par leur nom normalisé en minuscule.
	 */
	private LinkedHashMap	connexions		= new LinkedHashMap();

	/**
	 * Table associative { Nom => Contexte } des sous-contextes.
	 * <p>
	 * Le nom est normalisé en minuscule.
	 */
	private HashMap			sousContextes	= new HashMap();

	/**
	 * Table associative { Nom => Requête } des requêtes.
	 * <p>
	 * Le nom est normalisé en minuscule.
	 */
	private HashMap			requetes		= new HashMap();

	/**
	 * Etat du contexte.
	 */
	private int				etat			= 0;

	/**
	 * Contient TRUE si le contexte est en mode lecture, FALSE dans le cas
	 * contraire.
	 */
	private boolean			modeLecture		= false;

	/**
	 * Contient TRUE si le contexte a été arrêté, FALSE dans le cas contraire.
	 */
	private boolean			arrete			= false;

	/**
	 * Chemin d'accès au fichier de contexte WDR
	 */
	private String			chemin			= null;

	/**
	 * Nom logique du contexte WDR
	 */
	private String			nomLogique		= null;

	/**
	 * Le contexte par défaut
	 */
	private HFSession		contexteDefaut	= null;

	/**
	 * Le contexte courant.
	 */
	private HFSession		contexteCourant	= null;

	/**
	 * Clé
	 */
	private String			cle				= "";

	/**
	 * Compteur de contexte.
	 */
	private int				compteur		= 0;

	/**
	 * La session HFSQL.
	 * <p>
	 * Cette session sera utilisée lors des accès à la base.
	 */
	private WDHF			sessionHf		= null;

	/**
	 * Les informations associées au contexte ({@link HFInfo}).
	 */
	private HFInfo			contexteInfo;

	/**
	 * Le handle natif associé au contexte.
	 */
	private long			handleNatif		= -1;

	/**
	 * Mode du contexte.
	 */
	private int				mode			= 0;

	/**
	 * Liste des opérations de filtre en cours.
	 */
	private LinkedList<HFOperation> filtres	= null;

	/**
	 * Enregistrement d'un écouteur auprès de l'application.
	 */
	static {
		ApplicationRuntime2.getInstance().addListener(new AllContextsReleaser());
	}

	/**
	 * Exécute l'opération HF identifiée par <code>actionId</code>.
	 */
	@Override
	public boolean executer(int actionId, WDObjet operationHF, WDObjet param) {
		switch (actionId) {
			case 16:
				return WDHF_Manager.executerAide(operationHF, param, true, 0L);
			case 17:
				return WDHF_Manager.executerImportation(operationHF, param, true, 0L);
			case 18:
				return WDHF_Manager.executerExportation(operationHF, param, true, 0L);
			case 19:
				return WDHF_Manager.executerCompactage(operationHF, param, true, 0L);
			default:
				DebugLog.warn(chaines[16]);
				return false;
		}
	}

	/**
	 * Recherche le contexte identifié par son nom.
	 * <p>
	 * Si le nom indiqué est une chaine vide, le contexte par défaut est
	 * retourné.
	 * 
	 * @param nom
	 *            Nom du contexte.
	 * @param mettreAJourLaSessionCourante
	 *            TRUE pour que le contexte trouvé devienne le contexte courant,
	 *            FALSE dans le cas contraire.
	 * @return Le contexte correspondant ou null si aucun ne correspond au nom.
	 */
	public final HFSession trouverContexte(String nom, boolean mettreAJourLaSessionCourante) {

		HFSession contexte = null;
		if (nom.equals("")) {
			contexte = this.getContexteDefaut();
		}
		else {
			contexte = getContexteParNom(StringUtils.normalize(nom.toLowerCase()));

			// Pour un nom court, on compare avec le nom de fichier des
			// sous-contextes.
			if (contexte == null) {
				if (nom.length() <= 2) {
					final Iterator iter = this.sousContextes.values().iterator();
					HFSession currentContexte;
					while (iter.hasNext()) {
						currentContexte = (HFSession) iter.next();
						if (currentContexte.getFileName().equalsIgnoreCase(nom)) {
							contexte = currentContexte;
							break;
						}
					}
				}
			}

			// Sinon, on recherche ou on crée la requête portant ce nom.
			if (contexte == null) {
				contexte = this.getOuCreerRequete(nom);
				if (contexte == null) {
					contexte = null;
				}
			}
		}

		if ((mettreAJourLaSessionCourante) && (contexte != null)) {
			this.setContexteCourantEtDefaut(contexte, false);
		}

		return contexte;
	}

	/**
	 * Retourne l'information demandée sur le contexte.
	 * 
	 * @param code
	 *            Code de l'information à récupérer.
	 * @return L'information, ou une chaine vide si elle n'est pas disponible.
	 */
	@Override
	public final String getInfo(int code) {
		final HFInfo contexteInfo = this.getContexteInfo();
		if (contexteInfo != null) {
			switch (code) {
				case 1070:
					return new StringBuffer("")
							.append(StringUtils.format(chaines[10], new String[] {
									String.valueOf(contexteInfo.getCode())
							}))
							.append(chaines[15])
							.append(chaines[13])
							.append(chaines[15])
							.append(contexteInfo.getName())
							.append(chaines[15])
							.append(contexteInfo.getAlias())
							.toString();

				case 1071:
					return contexteInfo.getPath();

				case 1072:
					return contexteInfo.getDirectory();

				case 1073:
					return chemin;

				case 19:
				case 1089:
					StringBuffer buffin = new StringBuffer("");
					buffin.append(StringUtils.format(chaines[9], new String[] {
							chaines[8]
					}));
					buffin.append(chaines[15]);
					buffin.append(StringUtils.format(chaines[12], new String[] {
							WDAppelContexte.getContexte().getNom()
					}));
					buffin.append(chaines[15]);
					buffin.append(StringUtils.format(chaines[10], new String[] {
							String.valueOf(contexteInfo.getCode())
					}));
					buffin.append(chaines[15]);
					buffin.append(chaines[11]);
					buffin.append(chaines[14]);
					buffin.append('\n');
					buffin.append(chaines[13]);
					buffin.append(chaines[15]);
					buffin.append(contexteInfo.getName());
					buffin.append(chaines[15]);
					buffin.append(contexteInfo.getAlias());
					return buffin.toString();

				case 1090:
					return contexteInfo.getDescription();

				case 1091:
					return contexteInfo.getLocation();

				case 1083:
					return String.valueOf(contexteInfo.getSize());

				case 1086:
					return contexteInfo.getAlias();

				default:
					return "";
			}
		}
		else if (this.isArrete()) {
			WDHF manager = null;
			try {
				manager = this.getSessionHf();
				return manager.getValue(code);
			}
			catch (final WDJNIException e) {
				WDHF_Manager.handleException(e, manager);
			}
		}
		return "";
	}

	/**
	 * Ajoute au contexte, une surcharge de connexion. Synonyme de
	 * <code>connexions.put(normalize(connexion.getName().toLowerCase()), connexion);</code>
	 * 
	 * @param connexion
	 *            Instance de {@link WDHF_Connexion}.
	 */
	public void ajouterConnexion(WDHF_Connexion connexion) {

		// Les noms des clés sont normalisés en minuscule
		final String nom = StringUtils.normalize(connexion.getName().toLowerCase());
		this.connexions.put(nom, connexion);
	}

	/**
	 * Contructeur non public
	 */
	WDHF_Contexte() {
		// Le contexte est ajouté à la liste des contextes gérés.
		enregistrer(this);
	}

	/**
	 * Supression et libération d'un contexte. Rien n'est fait si le nom n'a pas
	 * de contexte correspondant.
	 * 
	 * @param nom
	 *            Nom du contexte.
	 */
	public void supprimerContexte(String nom) {
		nom = StringUtils.normalize(nom.toLowerCase());
		HFSession contexte = (HFSession) this.sousContextes.remove(nom);
		if (contexte != null) {
			contexte.release();

			if (this.contexteCourant == contexte) {
				contexteCourant = null;
			}

			if (this.contexteDefaut == contexte) {
				contexteDefaut = null;
			}
		}
	}

	/**
	 * Libération des ressources.
	 */
	private void liberer() {
		desenregistrer(this);

		Iterator iterConn = this.connexions.values().iterator();
		WDHF_Connexion connexion;
		while (iterConn.hasNext()) {
			try {
				connexion = (WDHF_Connexion) iterConn.next();
				if (connexion.isActive()) {
					connexion.release(this);
				}
			}
			catch (final WDException e) {
				DebugLog.error(chaines[2], e);
			}
		}
		this.connexions.clear();
		this.connexions = null;

		if (this.sousContextes != null) {
			final Iterator iter = this.sousContextes.values().iterator();
			HFSession contexte;
			while (iter != null && iter.hasNext()) {
				contexte = (HFSession) iter.next();
				if (contexte != null) {
					contexte.release();
				}
			}
			this.sousContextes.clear();
			this.sousContextes = null;
		}

		if (this.requetes != null) {
			final Iterator iter = this.requetes.values().iterator();
			RequeteDataSource requete;
			while (iter != null && iter.hasNext()) {
				requete = (RequeteDataSource) iter.next();
				if (requete != null) {
					requete.release();
				}
			}
			this.requetes.clear();
			this.requetes = null;
		}

		// On appelle la méthode native de libération si nécessaire.
		if (this.handleNatif > 0) {
			try {
				final Class clazz = Class.forName(chaines[0]);
				final Method method = clazz.getMethod(chaines[1], new Class[] {
					long.class
				});
				method.invoke(null, new Object[] {
					this.handleNatif
				});
			}
			catch (Exception e) {
				DebugLog.error(chaines[3], e);
			}
			handleNatif = -1;
		}

		if (this.sessionHf != null) {
			try {
				this.sessionHf.close();
				this.sessionHf = null;
			}
			catch (final WDJNIException e) {
				WDHF_Manager.handleException(e, this.sessionHf);
			}
		}

		if (this.contexteInfo != null) {
			this.contexteInfo.clearFields();
			this.contexteInfo = null;
		}

		chemin = null;
		nomLogique = null;
		contexteDefaut = null;
		contexteCourant = null;
		cle = null;

		// On supprime aussi la liste des filtres.
		if (this.filtres != null) {
			this.filtres.clear();
			this.filtres = null;
		}
	}

	// Documentation dans l'interface.
	@Override
	public void charger(String cheminDuContexte, String nomLogiqueDuContexte) {

		final boolean cheminVide = this.isCheminVide();
		DebugLog.check(cheminVide, chaines[7]);
		if (!cheminVide) {
			return;
		}

		DebugLog.trace(cheminDuContexte, chaines[5]);
		if (!StringUtils.hasValue(cheminDuContexte)) {
			return;
		}

		InputStream input = FontLoader.openStream(cheminDuContexte, true);
		if (input != null) {
			final ContexteSaxHandler handler = new ContexteSaxHandler(this);

			try {
				// Analyse et chargement du fichier XML, sans résolution des
				// entités externes.
				final SAXParserFactory factory = SAXParserFactory.newInstance();
				try {
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				}
				catch (Exception e) {
					// Option non supportée par l'analyseur.
				}
				final SAXParser parser = factory.newSAXParser();
				parser.parse(input, handler);
			}
			catch (Exception e) {
				WDErreurManager.report(MessageFormatter.getMessage(chaines[6], new String[0]));
			}
			finally {
				StreamUtils.closeQuietly(input);
				handler.release();
			}

			// On stocke l'identifiant du contexte chargé
			this.chemin = cheminDuContexte;
			this.nomLogique = nomLogiqueDuContexte;
		}
	}

	// Documentation dans l'interface.
	@Override
	public HFDescriptor creerDepuisChaine(String descripteur) {
		if (descripteur != null && !descripteur.equals("")) {
			final String[] donneeDescripteur = descripteur.split("\t"); //$NON-NLS-1$

			HFDescriptorSimple desc = null;
			switch (donneeDescripteur.length) {
				case 0:
				case 1:
					desc = new HFDescriptorSimple(descripteur);
					break;
				case 2:
					desc = new HFDescriptorMulti(donneeDescripteur[0], donneeDescripteur[1]);
					break;
				default:
					desc = new HFDescriptorFull(donneeDescripteur[0], donneeDescripteur[1], donneeDescripteur[2]);
					break;
			}

			desc.parse(descripteur);
			return desc;
		}
		return null;
	}

	/**
	 * Supression et libération d'une requête. Rien n'est fait si le nom n'a pas
	 * de requête correspondante.
	 * 
	 * @param nom
	 *            Nom de la requête.
	 */
	public void supprimerRequete(String nom) {
		nom = StringUtils.normalize(nom.toLowerCase());
		RequeteDataSource requete = this.getRequete(nom);
		if (requete != null) {
			requete.release();

			if (this.contexteCourant == requete) {
				contexteCourant = null;
			}

			if (this.contexteDefaut == requete) {
				contexteDefaut = null;
			}
		}
		this.requetes.remove(nom);
	}

	/**
	 * Retourne le contexte courant.
	 * 
	 * @return Le contexte courant.
	 */
	public HFRequest getContexteCourant() {
		return (HFRequest) this.contexteCourant;
	}

	/**
	 * Créé une requête dont la source est dans le WDR.
	 * 
	 * @param nom
	 *            Nom de la source dans le fichier WDR.
	 * @return null si la source n'est pas trouvée dans le WDR.
	 */
	public RequeteDataSource creerRequete(String nom) {
		final WDRequeteSource source = WDAppelContexte.getContexte().getProjet().getRequeteWDR(nom);
		if (source != null) {
			final RequeteDataSource req = new RequeteDataSource(source);
			this.ajouterRequete(req);
			return req;
		}
		else {
			return null;
		}
	}

	// Documentation dans l'interface.
	@Override
	public WDHF_Contexte dupliquer(boolean any) {
		WDHF_Contexte copy;
		try {
			copy = (WDHF_Contexte) super.clone();

			// On duplique la session et on conserve le résultat dans le
			// nouveau contexte.
			if (this.sessionHf != null) {
				try {
					copy.sessionHf = this.sessionHf.duplicate(any);
				}
				catch (final WDJNIException e) {
					WDHF_Manager.handleException(e, this.sessionHf);
				}
			}

			// Traitement des surcharges des connexions.
			if (this.connexions != null) {
				final int size = ((int) (this.connexions.size() / 0.75));
				copy.connexions = new LinkedHashMap(size, 0.75f);
			}
			else {
				copy.connexions = new LinkedHashMap(10, 0.75f);
			}

			if (this.connexions != null) {
				Iterator iter = this.connexions.keySet().iterator();
				String cle;
				while (iter.hasNext()) {
					cle = iter.next().toString();
					copy.connexions.put(cle, ((WDHF_Connexion) this.connexions.get(cle)).duplicate(this.sessionHf));
				}
			}

			// Traitement des sous-contextes.
			if (this.sousContextes != null) {
				final int size = ((int) (this.sousContextes.size() / 0.75));
				copy.sousContextes = new HashMap(size, 0.75f);
			}
			else {
				copy.sousContextes = new HashMap(10, 0.75f);
			}

			if (this.sousContextes != null) {
				String cle;
				Iterator iter = this.sousContextes.keySet().iterator();
				HFSession c;
				HFSession clone;
				boolean hasParent;
				while (iter.hasNext()) {
					cle = iter.next().toString();
					c = (HFSession) this.sousContextes.get(cle);

					hasParent = (c.parent != null);

					// Un contexte qui a un parent n'est dupliqué que si any
					// vaut FALSE.
					if (!(hasParent && any)) {
						clone = (HFSession) c.copy(any);
						if (hasParent) {
							clone.parent = copy.getOuCreerContexte(c.parent.getNom());
						}

						copy.sousContextes.put(cle, clone);
					}
				}
			}

			if (!any) {
				int size = 10;
				if (this.requetes != null) {
					size = this.requetes.size();
				}

				copy.requetes = new HashMap(size, 0.75f);

				if (requetes != null) {
					String cle;
					Iterator iter = requetes.keySet().iterator();
					HFSession clone;
					while (iter.hasNext()) {
						cle = iter.next().toString();
						clone = (HFSession) this.requetes.get(cle);
						clone = (HFSession) clone.copy(any);
						copy.requetes.put(cle, clone);
					}
				}

				// Gestion du contexte d'informations.
				if (this.contexteInfo != null) {
					copy.contexteInfo = this.contexteInfo.copy();
				}

				if (this.contexteCourant != null) {
					copy.contexteCourant = copy.getOuCreerContexte(contexteCourant.getNom());
				}

				if (this.contexteDefaut != null) {
					if (this.contexteDefaut == contexteCourant) {
						copy.contexteDefaut = copy.contexteCourant;
					}
					else {
						copy.contexteDefaut = copy.getOuCreerContexte(contexteDefaut.getNom());
					}
				}
			}
			else {
				if (copy.requetes != null) {
					final int size = ((int) (requetes.size() / 0.75));
					copy.requetes = new HashMap(size, 0.75f);
				}

				copy.etat = 0;
				copy.modeLecture = false;
				copy.contexteInfo = null;
				copy.arrete = false;
				copy.contexteDefaut = null;
				copy.contexteCourant = null;
				copy.compteur = 0;
			}

			copy.handleNatif = -1;

			// On duplique la liste des filtres.
			if (this.filtres != null) {
				copy.filtres = (LinkedList<HFOperation>) filtres.clone();
			}

			// On enregistre le contexte dupliqué.
			enregistrer(copy);
		}
		catch (CloneNotSupportedException e) {
			DebugLog.error(chaines[17], e);
			copy = this;
		}

		return copy;
	}

	/**
	 * Recherche le filtre correspondant à l'opération et au label.
	 * 
	 * @param operation
	 *            Operation recherchée.
	 * @param label
	 *            Label associé à l'opération (optionnel).
	 * @return L'opération ou null si celle-ci n'a pas été trouvée.
	 */
	public final HFOperation trouverFiltre(int operation, String label) {
		HFOperation filtre = null;

		if (filtres != null) {
			for (HFOperation op : filtres) {
				if (op.getId() == operation || op.getId() == 32) {
					// Si les deux labels sont définis, ils doivent
					// correspondre.
					if (label != null && op.getLabel() != null) {
						if (StringUtils.matchPrefix(label, op.getLabel(), 20) != 0) {
							if (op.getLabel() == null) {
								filtre = op;
							}
							continue;
						}
					}

					return op;
				}
			}
		}

		return filtre;
	}

	// Documentation dans l'interface.
	@Override
	public HFDescriptor creerDescripteur(String nom, String info) {
		return new HFDescriptorSimple(nom, info);
	}

	/**
	 * Supprime les opérations identifiées par leur identifiant et le label
	 * associé.
	 * 
	 * @param operation
	 *            Identifiant de l'opération
	 * @param label
	 *            Label de l'opération. Si la valeur est null, toutes les
	 *            opérations trouvées sont supprimées, sinon seule la première
	 *            est supprimée.
	 */
	public final void supprimerFiltres(int operation, String label) {
		if (filtres != null) {
			HFOperation op;
			while (true) {
				op = trouverFiltre(operation, label);
				if (op != null) {
					filtres.remove(op);
				}

				// Condition de sortie.
				if (label != null || op == null) {
					break;
				}
			}
		}
	}

	/**
	 * Retourne la session HFSQL associée au contexte, en la créant si
	 * nécessaire.
	 * <p>
	 * Le mode de la session dépend de la configuration du projet : 1031 en
	 * multi-utilisateur, 1030 sinon.
	 * </p>
	 * 
	 * @return La session HFSQL.
	 */
	public WDHF getSessionHf() {
		if (this.sessionHf == null) {
			try {
				this.sessionHf = HFLoader.open(this);

				if (WDAppelContexte.getContexte().getProjet().isModeGestionFichierMultiUtilisateur()) {
					this.sessionHf.configure(1031, 1020);
				}
				else {
					this.sessionHf.configure(1030, 1020);
				}
			}
			catch (final WDJNIException e) {
				WDHF_Manager.handleException(e, sessionHf);
			}
		}
		return this.sessionHf;
	}

	/**
	 * Retourne le contexte à partir de son nom, normalisé en minuscule.
	 * 
	 * @param nom
	 *            Nom du contexte.
	 * @return Le contexte ou null s'il n'existe aucun contexte associé à ce
	 *         nom.
	 */
	public HFSession getContexteParNom(String nom) {
		nom = StringUtils.normalize(nom.toLowerCase());
		return (HFSession) this.sousContextes.get(nom);
	}

	/**
	 * Stocke les informations associées au contexte ({@link HFInfo}).
	 * <p>
	 * Le nom des informations est transmis au gestionnaire d'erreurs.
	 * </p>
	 * 
	 * @param contexteInfo
	 *            Les informations associées au contexte.
	 */
	public void setContexteInfo(HFInfo contexteInfo) {
		if (this.contexteInfo != null) {
			this.contexteInfo.clearFields();
		}
		this.contexteInfo = contexteInfo;
		WDErreurManager.setContextName(WDAppelContexte.getContexte(), contexteInfo.getName());
	}

	/**
	 * Ajoute une instance de contexte à la liste des contextes gérés.
	 * <p>
	 * Cette opération est synchronisée.
	 * </p>
	 * 
	 * @param contexte
	 *            Un contexte.
	 */
	public static final void enregistrer(WDHF_Contexte contexte) {
		synchronized (contextes) {
			contextes.add(contexte);
		}
	}

	/**
	 * Retourne le contexte identifié par son nom, normalisé en minuscule. Si
	 * aucun contexte n'est trouvé, la requête de ce nom est retournée.
	 * 
	 * @param nom
	 *            Nom du contexte recherché.
	 * @return Le HFSession ou null si aucun contexte n'est associé au nom.
	 */
	public HFRequest getOuCreerContexte(String nom) {
		nom = StringUtils.normalize(nom.toLowerCase());

		HFSession contexte = getBrut(nom);
		if (contexte == null) {
			contexte = this.getRequete(nom);
		}
		return (HFRequest) contexte;
	}

	/**
	 * Mise à jour du mode lecture.
	 * 
	 * @param debutEvenement
	 *            Contient TRUE si le contexte est en mode lecture, FALSE dans
	 *            le cas contraire.
	 */
	public void setModeLecture(boolean debutEvenement) {
		this.modeLecture = debutEvenement;
	}

	// Documentation dans l'interface.
	@Override
	public HFDescriptor creerDescripteurQuintuple(String nomContexte, String version, String chemin, String description, String nomContexteComplet) {
		return new HFDescriptorMulti(nomContexte, version, chemin, description, nomContexteComplet);
	}

	/**
	 * Ajoute un contexte à la liste des sous-contextes.
	 * 
	 * @param contexte
	 *            Le sous-contexte.
	 */
	public void ajouterContexte(HFSession contexte) {
		String nom = StringUtils.normalize(contexte.getNom().toLowerCase());
		this.sousContextes.put(nom, contexte);
	}

	/**
	 * Fonction de réinitialisation.
	 */
	public void reinitialiser() {
		this.contexteInfo = null;
		this.modeLecture = false;
		this.arrete = false;
	}

	/**
	 * Retourne la requête identifiée par son nom. Si aucune requête n'a été
	 * trouvée, elle est créée depuis le WDR.
	 * 
	 * @param nom
	 *            Nom de la requête recherchée.
	 * @return Le RequeteDataSource ou null si aucune requête n'est associée au
	 *         nom.
	 */
	public RequeteDataSource getOuCreerRequete(String nom) {
		nom = StringUtils.normalize(nom.toLowerCase());

		RequeteDataSource requete = this.getRequete(nom);
		if (requete == null) {
			requete = this.creerRequete(nom);
		}
		return requete;
	}

	/**
	 * Retourne l'identifiant de la session HFSQL.
	 */
	@Override
	public final long getIdentifiant() {
		return getSessionHf().getHandle();
	}

	/**
	 * Retourne l'élément de base de données du type demandé.
	 */
	@Override
	public DatabaseValue getValeurBase(String nom, SourceType type) {
		switch (type) {
			case connexion:
				return getConnexion(nom);
			case sessionde:
				return trouverContexte(nom, true);
			case reqd:
				return getOuCreerRequete(nom);
			case rubriqueBD:
				return getContexteCourant() == null ? null : getContexteCourant().getRubriqueOuCourante(nom);
			default:
				DebugLog.warn(chaines[4]);
				return null;
		}
	}

	/**
	 * Retourne le nom logique du contexte WDR.
	 */
	@Override
	public String getNomLogique() {
		return nomLogique;
	}

	/**
	 * Retourne le contexte associé à l'appel en cours.
	 * 
	 * @param creerSiAbsent
	 *            Non utilisé.
	 */
	public static WDHF_Contexte getContexteAppel(boolean creerSiAbsent) {
		return (WDHF_Contexte) WDAppelContexte.getOrCreateContexte(HFContexte.class);
	}

	/**
	 * Retourne TRUE si la session HFSQL a été chargée, et FALSE dans le cas
	 * contraire.
	 * 
	 * @return Si la session HFSQL a été chargée ou non.
	 */
	public boolean isSessionOuverte() {
		return this.sessionHf != null;
	}

	/**
	 * Ajout d'une requête.
	 * 
	 * @param data
	 *            La requête.
	 */
	public void ajouterRequete(RequeteDataSource data) {
		String nom = StringUtils.normalize(data.getNom().toLowerCase());
		this.requetes.put(nom, data);
	}

	/**
	 * Retourne les informations associées au contexte.
	 * 
	 * @return Les informations du contexte ou null si aucune n'est définie.
	 */
	public HFInfo getContexteInfo() {
		return this.contexteInfo;
	}

	/**
	 * Contient TRUE si le contexte est en mode lecture, FALSE dans le cas
	 * contraire.
	 * 
	 * @return Le mode lecture.
	 */
	public boolean isModeLecture() {
		return this.modeLecture;
	}

	/**
	 * Ajoute un filtre.
	 * <p>
	 * Si une opération correspondante existe déjà, elle est remplacée lorsque
	 * le label du nouveau filtre est null ou que les deux labels sont définis.
	 * </p>
	 * 
	 * @param operationFiltre
	 *            L'opération ({@link HFOperation}).
	 */
	public final void ajouterFiltre(HFOperation operationFiltre) {
		if (this.filtres == null) {
			this.filtres = new LinkedList<HFOperation>();
		}
		else {
			final HFOperation op = this.trouverFiltre(operationFiltre.getId(), operationFiltre.getLabel());
			if (op != null && (operationFiltre.getLabel() == null || op.getLabel() != null)) {
				filtres.remove(op);
			}
		}

		filtres.add(operationFiltre);
	}

	/**
	 * Retourne un itérateur sur la liste des sous-contextes.
	 * 
	 * @return Itérateur sur la liste des sous-contextes.
	 */
	public Iterator iterateurContextes() {
		return this.sousContextes.values().iterator();
	}

	/**
	 * Incrémente le compteur de contexte.
	 * 
	 * @return La valeur du compteur une fois incrémenté.
	 */
	public int incrementerCompteur() {
		return ++this.compteur;
	}

	/**
	 * Permet de marquer que le contexte a été arrêté.
	 */
	public final void arreter() {
		this.arrete = true;
	}

	/**
	 * Retrouve un contexte à partir de l'identifiant de sa session.
	 * <p>
	 * Cette opération est synchronisée.
	 * </p>
	 * 
	 * @param handle
	 *            L'identifiant recherché.
	 * @return Le contexte ou null s'il n'existe aucun contexte associé à
	 *         l'identifiant.
	 */
	public static final WDHF_Contexte trouverParId(long handle) {
		synchronized (contextes) {
			WDHF_Contexte contexte;
			final Iterator iter = contextes.iterator();
			while (iter.hasNext()) {
				contexte = (WDHF_Contexte) iter.next();
				if (contexte.getIdentifiant() == handle) {
					return contexte;
				}
			}
		}
		return null;
	}

	/**
	 * Retrouve un contexte à partir d'un nom normalisé puis mis en minuscule.
	 * Si aucun contexte n'est trouvé, la requête de ce nom est retournée.
	 * 
	 * @param nom
	 *            Nom du contexte.
	 * @return L'instance du contexte ou null si aucun n'est associé au nom.
	 */
	public HFRequest trouverContexteNormalise(String nom) {
		HFSession contexte = null;
		nom = StringUtils.normalize(nom).toLowerCase();
		contexte = this.getBrut(nom);

		if (contexte == null) {
			contexte = getRequete(nom);
		}
		return (HFRequest) contexte;
	}

	/**
	 * Retrouve un contexte à partir de son nom tel quel. Si aucun contexte
	 * n'est trouvé, la requête de ce nom est retournée.
	 * 
	 * @param nom
	 *            Nom du contexte.
	 * @return L'instance du contexte ou null si aucun n'est associé au nom.
	 */
	public HFSession getContexteOuDefaut(String nom) {
		HFSession contexte = getBrut(nom);

		if (contexte == null) {
			contexte = getRequete(nom);
		}
		return contexte;
	}

	/**
	 * Retourne le mode courant.
	 * 
	 * @return Le mode.
	 */
	public final int getMode() {
		return this.mode;
	}

	/**
	 * Retourne la requête identifiée par son nom, sans normalisation.
	 * 
	 * @param nom
	 *            Nom de la requête
	 * @return null si la requête n'est pas trouvée.
	 */
	public RequeteDataSource getRequete(String nom) {
		return (RequeteDataSource) this.requetes.get(nom);
	}

	/**
	 * Modifie le contexte courant et éventuellement le contexte par défaut.
	 * 
	 * @param contexte
	 *            Le nouveau contexte courant.
	 * @param mettreAJourCourant
	 *            TRUE pour que le contexte par défaut prenne la même valeur que
	 *            le contexte courant, FALSE dans le cas contraire.
	 */
	public void setContexteCourantEtDefaut(HFSession contexte, boolean mettreAJourCourant) {
		this.contexteCourant = contexte;
		if (mettreAJourCourant) {
			this.contexteDefaut = this.contexteCourant;
		}
	}

	/**
	 * Contient TRUE si le contexte a été arrêté, FALSE dans le cas contraire.
	 * 
	 * @return Indique si le contexte est arrêté.
	 */
	public final boolean isArrete() {
		return this.arrete;
	}

	/**
	 * Supprime un contexte de la liste des contextes gérés.
	 * 
	 * @param contexte
	 *            Un contexte.
	 */
	public final void desenregistrer(WDHF_Contexte contexte) {
		synchronized (contextes) {
			contextes.remove(contexte);
		}
	}

	/**
	 * Retourne l'état du contexte.
	 * 
	 * @return L'état du contexte.
	 */
	public int getEtat() {
		return this.etat;
	}

	/**
	 * Retourne un contexte à partir de son nom, sans normalisation.
	 * 
	 * @param nom
	 *            Nom du contexte.
	 * @return Le contexte.
	 */
	public HFSession getBrut(String nom) {
		return (HFSession) this.sousContextes.get(nom);
	}

	/**
	 * Définit le contexte courant.
	 * 
	 * @param contexte
	 *            Le nouveau contexte courant.
	 */
	public void setContexteCourant(HFSession contexte) {
		this.contexteCourant = contexte;
	}

	/**
	 * Retourne une requête identifiée par son nom normalisé.
	 * 
	 * @param nom
	 *            Nom de la requête.
	 * @return L'instance de la requête ou null si aucune requête n'est associée
	 *         au nom.
	 */
	public RequeteDataSource getRequeteNormalisee(String nom) {
		nom = StringUtils.normalize(nom.toLowerCase());
		return (RequeteDataSource) this.requetes.get(nom);
	}

	// Documentation dans l'interface.
	@Override
	public void fermer() {
		liberer();
	}

	/**
	 * Retourne une surcharge de connexion à partir de son nom.
	 * 
	 * @param nom
	 *            Nom de la connexion, non normalisé.
	 * @return Une instance de connexion ou null si aucune connexion n'est
	 *         associée au nom.
	 */
	public WDHF_Connexion getConnexion(String nom) {
		nom = StringUtils.normalize(nom.toLowerCase());
		return (WDHF_Connexion) this.connexions.get(nom);
	}

	/**
	 * Retourne un itérateur sur la liste des surcharges de connexions.
	 * 
	 * @return Itérateur sur la liste des surcharges de connexions.
	 */
	public Iterator iterateurConnexions() {
		return this.connexions.values().iterator();
	}

	/**
	 * Retourne le contexte par défaut.
	 * 
	 * @return Le contexte par défaut.
	 */
	public HFSession getContexteDefaut() {
		return this.contexteDefaut;
	}

	/**
	 * @return Le handleNatif.
	 */
	public final long getHandleNatif() {
		return this.handleNatif;
	}

	/**
	 * Retourne un itérateur sur la liste des requêtes.
	 * 
	 * @return Itérateur sur la liste des requêtes.
	 */
	public Iterator iterateurRequetes() {
		return this.requetes.values().iterator();
	}

	// Documentation dans l'interface.
	@Override
	public HFDescriptor creerDescripteurComplet(String sequence, String general, String sousDescription, String fichier, String rubrique,
			String cleStandard, String domaine, String etiquete) {
		return new HFDescriptorFull(sequence, general, sousDescription, fichier, rubrique, cleStandard, domaine, etiquete);
	}

	/**
	 * Mise à jour du handle natif associé au contexte.
	 * <p>
	 * Ce handle est libéré lors de la fermeture du contexte.
	 * 
	 * @param handleNatif
	 *            Le handle associé au contexte. -1 s'il n'y en a pas.
	 */
	public final void setHandleNatif(long handleNatif) {
		this.handleNatif = handleNatif;
	}

	/**
	 * Retourne le contexte associé à l'appel en cours.
	 * 
	 * @return Le contexte trouvé.
	 */
	public static WDHF_Contexte getContexteCourantPrincipal() {
		return WDHF_Contexte.getContexteAppel(true);
	}

	/**
	 * Mise à jour du mode.
	 * 
	 * @param mode
	 *            Le mode.
	 */
	public final void setMode(int mode) {
		this.mode = mode;
	}

	// Documentation dans l'interface.
	@Override
	public boolean isCheminVide() {
		return !StringUtils.hasValue(this.chemin);
	}

	/**
	 * @return La cle.
	 */
	public final String getCle() {
		return this.cle;
	}

	/**
	 * @param cle
	 *            La cle à définir.
	 */
	public final void setCle(String cle) {
		this.cle = cle;
	}

	// Documentation dans l'interface.
	@Override
	public String getChemin() {
		return this.chemin;
	}

	/**
	 * Retourne le nombre de sous-contextes.
	 * 
	 * @return Le nombre de sous-contextes ou 0 si la table n'existe plus.
	 */
	public int getNombreContextes() {
		return ((this.sousContextes != null) ? this.sousContextes.size() : 0);
	}

	private static String dechiffrer(char[] chaine) {
		final int size = chaine.length;
		char c;
		for (int i = 0; size > i; i++) {
			c = chaine[i];

			switch (i % 5) {
				case 0:
					c ^= 0x6e;
					break;
				case 1:
					c ^= 0x01;
					break;
				case 2:
					c ^= 0x02;
					break;
				case 3:
					c ^= 0x51;
					break;
				default:
					c ^= 0x60;
			}

			chaine[i] = c;
		}
		return new String(chaine).intern();
	}

	/**
	 * Convertisseur de caractères.
	 * 
	 * @param chaine
	 *            Chaine à convertir.
	 * @return La chaine convertie en tableau de caractère.
	 * @see WDHF_Contexte#dechiffrer(char[])
	 */
	private static char[] convertirChaine(String chaine) {
		final char[] chars = chaine.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x60;
		}
		return chars;
	}

	// ---- names under which the callers reach the context and its parts ----

	@Override
	public void release() {
		fermer();
	}

	@Override
	public WDHF_Contexte derive(boolean partage) {
		return dupliquer(partage);
	}

	@Override
	public WDHF_Contexte getThreadContext(boolean global) {
		return global ? this : dupliquer(false);
	}

	@Override
	public String getErrorText(int selection) {
		return getInfo(selection);
	}

	public static WDHF_Contexte getInstance() {
		return getContexteCourantPrincipal();
	}

	public void ajouterErreur(HFInfo info) {
		setContexteInfo(info);
	}

	public HFRequest getContexte(String nom) {
		return getOuCreerContexte(nom);
	}

	public HFSession getContexteBrut(String nom) {
		return getBrut(nom);
	}

	public Iterator getSourcesIterator() {
		return iterateurContextes();
	}

	public Iterator getRequetesIterator() {
		return iterateurRequetes();
	}

	public Iterator getConnexionsIterator() {
		return iterateurConnexions();
	}

	public boolean estInitialise() {
		return isSessionOuverte();
	}

	/** Declares a query in the context (its name leads to it). */
	public void declarerRequete(RequeteDataSource requete, boolean courante) {
		ajouterRequete(requete);
		if (courante)
			setContexteCourantEtDefaut(requete, true);
	}

	public void ajouterRequete(RequeteDataSource requete, boolean courante) {
		declarerRequete(requete, courante);
	}

	/** The current file or query (null when there is none). */
	public HFRequest getSessionHf2() {
		return getContexteCourant();
	}

	public HFRequest trouverRequete(String nom) {
		return getRequeteNormalisee(nom);
	}

	/** A predefined query of the project by its name (null when the project has none of that name). */
	public HFRequest chargerRequete(String nom) {
		return getOuCreerRequete(nom);
	}

	/** A query made from SQL text under that name. */
	public HFRequest creerRequete(String nom, boolean courante) {
		final RequeteDataSource requete = new RequeteDataSource(nom);
		declarerRequete(requete, courante);
		return requete;
	}

	public void setRequeteCourante(HFRequest requete) {
		setContexteCourantEtDefaut(requete, false);
	}

	public WDHF_Connexion trouverConnexion(String nom) {
		return getConnexion(nom);
	}
}
