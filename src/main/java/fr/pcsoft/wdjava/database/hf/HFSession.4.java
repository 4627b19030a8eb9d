package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.ClasseAPI;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.database.DatabaseSource;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringDataInputStream;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Description d'un fichier HF : rubriques, connexion et enregistrement courant.
 */
@ClasseAPI(api = WDAPIHF.class)
public class HFSession extends DatabaseSource implements HFDatabase, HFWritable, ConnexionListener {
	private static final String MARKER;

	/**
	 * Liste des messages de la classe.
	 */
	private static final String[] messages;

	protected String connexionDefaut;
	protected String defaultName = "";
	private String alias2 = "";
	private String alias = null;
	protected String connectionName = "";
	private String abreviation = null;
	protected LinkedHashMap<String, HFField> columns = new LinkedHashMap<>();
	protected int position = 0;
	protected boolean changed = false;
	protected boolean lectureSeule = false;
	protected boolean actif = true;
	protected Object[] cachedValues = null;
	protected Object[] currentValues = null;
	protected Object[] keyValues = null;
	protected FiltreHF borne = null;
	protected boolean bornesActives = false;
	protected HFField currentItem = null;
	protected HashMap cache = null;
	protected boolean estOuvert = false;
	protected boolean forceCreate = false;
	protected WDHF fichierHF = null;
	protected byte etat = 0;
	protected long handle;
	protected boolean isDirty;
	private ArrayList requetes;
	protected HFSession parent;
	private boolean enCours;
	private int code;
	private boolean fermee;
	private int niveau;

	@Override
	public String getNomSourceDonnees() {
		return getDefaultName();
	}

	/**
	 * Retourne l'objet définissant la rubrique du fichier dont le nom est donnée
	 * en paramètre.
	 * 
	 * @param libelle le nom de la rubrique dont il faut retourner l'objet
	 *                descripteur.
	 * @return l'objet descripteur de la rubrique ou
	 *         <code>null<code> si elle n'existe pas.
	 */
	public HFField getRubrique(String libelle) {
		HFField val = (HFField) getRelation(libelle);
		if (val == null)
			WDErreurManager.declencher(MessageFormatter.format(messages[1], libelle, getDefaultName()));
		return val;
	}

	private void appliquerFiltre() {
		if (borne != null) {
			HFField rub = (HFField) getField(borne.getRubrique());
			if (rub != null) {
				if (rub.isCle()) {
					if (rub.getIndex() != null) {
						rub.getIndex().setPosition(this.position);
						rub.getIndex().setActif(true);
					}
				}
			}
		}
	}

	static final HFSession chargerSource(StringDataInputStream dis) throws IOException {
		String nomInitial = dis.readString();
		HFSession retour = new HFSession(nomInitial);
		retour.setNomPhysiqueDecrit(dis.readString());
		retour.setNomPhysique(dis.readString());
		retour.setNullSupporte(dis.readBoolean());

		int nbRubriques = dis.readInt();
		for (int i = 0; i < nbRubriques; i++) {
			HFField champ = HFField.charger(dis);
			retour.registerItem(champ);
		}
		// On indique que l'HFSession est "chargée"
		retour.fermee = false;
		return retour;
	}

	public int lireBloc(int offset) {
		if (!estConnecte())
			return 524288;

		int statut = -1;

		WDHF dll = getHfSession();
		try {
			statut = dll.B(handle, offset);
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, dll);
		}

		if (statut < 0) {
			WDHF_Manager.reportHandleError(dll);
		} else {
			setNiveau(offset);
		}

		return statut;
	}

	/**
	 * Initialise l'ensemble des attributs de la source de données sans pour autant
	 * les fermer.
	 * 
	 * @return vrai
	 */
	public boolean reinitialiser() {
		for (HFField rub : columns.values()) {
			rub.reinitialiser();
			rub.setModifiee(false);
		}
		forceCreate = false;
		position = 0;
		changed = false;
		keyValues = null;
		borne = null;
		bornesActives = false;
		if (alias != null) {
			int index = alias.indexOf(MARKER);
			if (index != -1)
				alias = alias.substring(index + MARKER.length(), alias.length());
		}
		estOuvert = false;
		return true;
	}

	/**
	 * Retourne <code>true</code> si le fichier supporte les valeurs nulles.
	 * 
	 * @return <code>true</code> ou <code>false</code>
	 */
	public final boolean isNullSupporte() {
		return isDirty;
	}

	@Override
	public void setValeur(WDObjet valeur) {
		WDEnregistrement objChampEnregistrement = valeur.checkType(WDEnregistrement.class);
		if (objChampEnregistrement != null)
			objChampEnregistrement.copierVers(this);
		else
			MessageFormatter.format(messages[38], getDefaultName());
	}

	@Override
	public WDChaine getNomDecrit() {
		return new WDChaine(hasParent() && parent != null ? parent.getDefaultName() : getDefaultName());
	}

	public static final HFSession chargerDepuisOctets(byte[] contenu) {
		HFSession retour = null;
		StringDataInputStream dis = null;

		try {
			dis = new StringDataInputStream(contenu);
			retour = chargerSource(dis);
		} catch (IOException e) {
			DebugLog.log(messages[74], e);
		} finally {
			StreamUtils.closeQuietly(dis);
		}
		return retour;
	}

	@Override
	public WDObjet getBorneMin() {
		return new WDChaine(borne != null ? borne.getBorneMin() : "");
	}

	/**
	 * Valide l'enregistrement en cours des rubriques précisées en paramètre. Si
	 * aucune rubrique n'est précisée alors, toutes les données sont prises en
	 * compte.
	 *
	 * @param parametre la rubrique à valider ou <code>null</code>.
	 * @return la réussite de l'opération.
	 */
	public boolean sauverValeur(HFField parametre) {
		if (estConnecte())
			return modifierRubrique(parametre);
		if (parametre == null)
			currentValues = getValues();
		else {
			// Duplication des valeurs si besoin
			if (currentValues == null)
				currentValues = getValues();
			currentValues[parametre.getRang()] = parametre.getValeurInterne();
		}
		enCours = true;
		return true;
	}

	public void sauvegarder() {
		if (!estConnecte())
			return;

		WDHF dll = getHfSession();
		try {
			dll.w(handle);
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, dll);
		}
	}

	@Override
	public WDObjet getElement(String _sMembre, boolean erreur) {
		WDObjet element = chercherSousElement(_sMembre);
		if (element != null)
			return element;
		WDObjet accesseur = getPropertyAccessor(_sMembre);
		if (accesseur == null && erreur)
			WDErreurManager.declencher(MessageFormatter.format(messages[1], _sMembre, getDefaultName()));
		return accesseur;
	}

	/**
	 * Retourne l'élément WL permettant la création, modification et la suppression
	 * une HFSession.
	 * 
	 * @param _sNom nom du fichier HF
	 * @return l'élément permettant de travailler sur la HFSession.
	 * @throws WDException
	 */
	public HFSession creerSource(String _sNom) throws WDException {
		if (WDHF_Contexte.getContexteCourantPrincipal().trouverContexteNormalise(_sNom) != null) {
			WDErreurManager.declencher(MessageFormatter.format(messages[47], _sNom));
		}
		HFSession d = createChild(_sNom);
		d.setParent(this);

		ajouterEnfant(d);

		return d;
	}

	@Override
	public WDChaine getNomPhysique() {
		return new WDChaine(getPath(false, (DescriptionHF) null));
	}

	/**
	 * Lecture d'une valeur entière sur le buffer.
	 *
	 * @param pos premier paramètre de la lecture
	 * @param off second paramètre de la lecture
	 * @return la valeur lue, ou 1031 en cas d'échec
	 */
	public int lireValeurEntiere(int pos, int off) {
		if (estConnecte()) {
			WDHF dll = getHfSession();
			try {
				return dll.b(handle, pos, off);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, dll);
			}
		}
		return 1031;
	}

	/**
	 * Définit l'actif du fichier.
	 *
	 * @param p_bActif actif
	 */
	public void setActif(boolean p_bActif) {
		actif = p_bActif;
	}

	/**
	 * Reconstruit la chaine stockée dans HF.<br>
	 *
	 * @param p_sNull   chaine à décoder, dont le premier caractère est ignoré
	 * @param nbAsterix transmis à la description de chaque rubrique
	 * @param gauche    transmis à la description de chaque rubrique
	 * @param cars      non utilisé
	 * @return retourne la chaine reconstruite de HF
	 */
	public String construireChaine(String p_sNull, int nbAsterix, boolean gauche, String[] cars) {
		StringBuffer sRetour = new StringBuffer("");

		String sChaine = p_sNull.substring(1, p_sNull.length());
		// Caractère final à reporter sur chaque valeur
		String sInc = "";
		if (sChaine.endsWith(new String(new char[] { '\u0000' })) || sChaine.endsWith(new String(new char[] { '\uffff' }))) {
			// Alors on le récupère
			sInc = sChaine.substring(sChaine.length() - 1);
			sChaine = sChaine.substring(0, sChaine.length() - 1);
		}

		WDAppelContexte.getContexte().reinitialiserErreur();
		// Récupération de la liste des index
		String[] tabIndex = StringUtils.split(sChaine, new String(new char[] { '\u001d' }));
		// Parcours des index
		for (int i = 0; i < tabIndex.length; i++) {
			// Nom de la rubrique et valeur
			String[] tabInst = StringUtils.split(tabIndex[i], new String(new char[] { '\u001f' }));
			if (i > 0) {
				sRetour.append(messages[5]);
			}
			// Ajout de la description de la rubrique
			sRetour.append(describeItem((HFField) getField(tabInst[0]), tabInst[1] + sInc, nbAsterix, gauche, false));
		}
		return sRetour.toString();
	}

	private final void signalerErreur(String message) {
		signalerErreurSource(message, "", 0, "");
	}

	/**
	 * Indexe les valeurs en cours par l'objet.
	 * <p>
	 * Méthode <b>interne</b>
	 * 
	 * @param val       la nouvelle valeur.
	 * @param confirmer <code>true</code> pour copier aussi les valeurs dans les
	 *                  valeurs courantes.
	 */
	public void setValeurs(Object[] val, boolean confirmer) {
		// On indexe les valeurs en cours
		cachedValues = val;
		// On considère que l'enregistrement n'est pas
		// en cours de saisie
		enCours = false;
		// On modifie la valeur des rubriques
		if (confirmer) {
			currentValues = copierValeurs(val);
		}
	}

	@Override
	public WDChaine getRubriqueFiltree() {
		return new WDChaine(borne != null ? borne.getRubrique() : "");
	}

	@Override
	public WDEntier4 getNbRubrique() {
		return new WDEntier4(columns.size());
	}

	/**
	 * Fixe le nom par lequel la source de données est connue dans l'analyse.
	 *
	 * @param p_nom le nom de la source de données.
	 */
	public void setNomSource(String p_nom) {
		// On positionne la connexion par défaut
		if (connectionName.equals(""))
			connexionDefaut = p_nom;

		// On positionne le nom logique
		setBaseDeDonnees(p_nom);
	}

	/**
	 * Retourne la rubrique dont le nom symbolique est donné en paramètre.
	 * <p>
	 * <b>Note :</b> si la chaine est égale à "" alors on renvoie la rubrique
	 * courante et à défaut, la rubrique représentant l'index courant.
	 * 
	 * @param _sNomRub le nom symbolique de la rubrique à retourner.
	 * @return la rubrique dont le nom symbolique est donné en paramètre.
	 */
	public HFField getRubriqueOuCourante(String _sNomRub) {
		if (!_sNomRub.equals("")) {
			return (HFField) getField(_sNomRub);
		}
		if (currentItem != null) {
			return currentItem;
		}
		return getIndexCourant();
	}

	/**
	 * Associe une requête à une position.
	 * 
	 * @param _position la position du curseur sur laquelle le
	 *                  {@link QueryResult} est associé.
	 * @param requete   les informations sur le déroulement de la requête.
	 */
	private final void ajouterEvenement(Integer _position, QueryResult requete) {
		if (cache == null) {
			cache = new HashMap();
		}
		cache.put(_position, requete);
	}

	private final HFSession getParentSource() {
		return parent;
	}

	/**
	 * Signale une erreur HF avec les informations de la connexion courante.
	 */
	private final void signalerErreurHf(int code, String hExplic, String hFonction) {
		WDHF_Connexion wih = getConnexion2("", false, false);

		String erreurs;
		String session;
		if (wih != null) {
			erreurs = wih.getErreurs();
			session = wih.getSession();
		} else {
			erreurs = "";
			session = "";
		}
		WDHF_Manager.raiseError(code, hExplic, getDefaultName(), hFonction, erreurs, session);
	}

	/**
	 * Copie le tableau. Renvoie {@code null} si le tableau fourni est {@code null}.
	 *
	 * @param source à copier.
	 * @return le tableau résultant.
	 */
	Object[] copierValeurs(Object[] source) {
		if (source == null)
			return null;
		Object[] resultat = new Object[source.length];
		System.arraycopy(source, 0, resultat, 0, source.length);
		return resultat;
	}

	/**
	 * Se positionne sur un enregistrement particulier par rapport à son
	 * identifiant.
	 * 
	 * @param npos l'identifiant de l'enregistrement.
	 * @return <code>true</code> si la position a été modifié.
	 */
	public boolean verifierEnregistrement(long npos) {
		if (getNouvelEnregistrement().getBoolean()) {
			return lire(npos);
		}
		return executeRequete(0L, npos);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends HFInfo2> T getField(String name) {
		String sNomSans = StringUtils.normalize(name.toLowerCase());
		return (T) columns.get(sNomSans);
	}

	private boolean testerEtat() {
		if (estConnecte()) {
			WDHF dll = getHfSession();
			try {
				return dll.e(getIdentifiant(), 140);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, dll);
			}
		}

		return false;
	}

	/**
	 * Transmet l'appel à HF et signale l'erreur en cas d'échec.
	 */
	private boolean verifierHf(String hFonction) {
		WDHF dll = getHfSession();
		boolean statut = true;
		try {
			statut = dll.e(hFonction);
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, dll);
		}

		if (!statut) {
			WDHF_Manager.reportHandleError(dll);
		}

		return statut;
	}

	@Override
	public WDObjet chercherSousElement(String _sMembre) {
		return (WDObjet) getField(_sMembre);
	}

	/**
	 * Retourne la position courante dans l'enregistrement courant.
	 * <p>
	 * <b>Attention :</b> Cet entier est dépendant du curseur. S'il y a besoin, se
	 * référer à {@link HFSession#getIdentifiant()} et à
	 * {@link HFSession#verifierEnregistrement(long)}.
	 * 
	 * @return la position courante dans l'enregistrement.
	 */
	public final int getPosition() {
		return position;
	}

	/**
	 * Déplace le pointeur d'enregistrement.
	 *
	 * @param nbPos   nombre d'enregistrement à parcourir.
	 * @param absolue mode de déplacement.
	 * @return la réussite de l'opération.
	 */
	private boolean verifierPosition(long nbPos, int absolue) {
		WDHF dll = getHfSession();
		boolean statut = false;
		try {
			statut = dll.i(handle, nbPos, absolue);
			if (!statut)
				WDHF_Manager.reportHandleError(dll);
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, dll);
		}

		return statut;
	}

	/**
	 * Retourne un booléen indiquant si le fichier est affilié à un filtre, et donc
	 * possède des bornes.
	 * 
	 * @return <code>true</code> si le fichier est filtré.
	 */
	@Override
	public WDBooleen getFiltreAvecBornes() {
		return new WDBooleen(borne != null && borne.isAvecBornes());
	}

	@Override
	public WDObjet getValeur() {
		return new WDChaine(getDefaultName());
	}

	public DatabaseSource getRubriqueSansCasseNiAccent(String libelle) {
		HFField val = (HFField) getRelation(libelle);
		if (val == null)
			WDErreurManager.declencher(MessageFormatter.format(messages[1], libelle, getDefaultName()));
		return val;
	}

	@Override
	public WDChaine getNomPhysiqueDecrit() {
		return new WDChaine(alias2);
	}

	private WDObjet lireChaineHf(int offset) {
		WDHF dll = getHfSession();
		try {
			return new WDChaine(dll.o(getIdentifiant(), offset));
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, dll);
		}

		return new WDChaine();
	}

	public void sauverEnregistrement(Object[] valeurs) {
		// On vérifie que l'on est bien sur un fichier ouvert
		if (estConnecte()) {
			WDHF dll = getHfSession();
			try {
				dll.a(this, columns.values().toArray(), valeurs);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, dll);
			}
		} else
			currentValues = copierValeurs(valeurs);
	}

	/**
	 * Met à jour la rubrique donnée, ou tout l'enregistrement si elle vaut
	 * <code>null</code>.
	 *
	 * @param p_item Rubrique à mettre à jour
	 * @return Réussite de l'opération.
	 */
	private boolean modifierRubrique(HFField p_item) {
		WDHF dll = getHfSession();
		boolean statut = false;
		try {
			if (p_item == null) {
				statut = dll.j(handle);
			} else {
				long nPos = p_item.getNumeroRubrique();
				try {
					statut = dll.s(handle, nPos);
				} catch (WDHF_Exception e) {
				}
			}
			if (!statut)
				WDHF_Manager.reportHandleError(dll);
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, dll);
		}

		return statut;
	}

	public void setNom(String nom) {
		setNomSource(nom);
	}

	public final boolean isLectureSeule() {
		return lectureSeule;
	}

	/**
	 * Indique si le fichier est borné ou filtré.
	 *
	 * @return <code>true</code> si le fichier est borné.
	 */
	protected final boolean hasBornes() {
		return borne != null && bornesActives;
	}

	/**
	 * Définit le support des valeurs nulles.
	 *
	 * @param valeursNull <code>true</code> si on autorise le support des valeurs
	 *                    nulles.
	 */
	public void setNullSupporte(boolean valeursNull) {
		isDirty = valeursNull;
	}

	/**
	 * Indique si la source de données possède un parent ou non.
	 *
	 * @return <code>true</code> si la source possède un parent.
	 */
	public final boolean hasParent() {
		return parent != null;
	}

	/**
	 * Indique si la source est connectée à la source de données.
	 *
	 * @return <code>true</code> si le lien est fait entre le fichier et la
	 *         définition faite.
	 */
	public final boolean estConnecte() {
		return etat == 1;
	}

	private final void signalerErreurSource(String hExplic, String action, int code, String hFonction) {
		WDHF_Connexion wih = getConnexion2("", false, false);

		String erreurs;
		String session;
		if (wih != null) {
			erreurs = wih.getErreurs();
			session = wih.getSession();
		} else {
			erreurs = "";
			session = "";
		}
		WDHF_Manager.raiseError(hExplic, code, hFonction, getDefaultName(), action, erreurs, session);
	}

	@Override
	public IWDParcours getParcours(boolean debutVersFin) {
		return WDParcoursFichier.pourTout(this, getIndexCourant(), debutVersFin);
	}

	public DescriptionHF getDescriptionHf() {
		return getConnexion2("", false, false).getDescription();
	}

	/**
	 * Définit la rubrique courante.
	 *
	 * @param _oRubrique la rubrique actuellement active.
	 */
	public void setRubriqueCourante(HFField _oRubrique) {
		currentItem = _oRubrique;
	}

	/**
	 * Indique si un fichier HF est associé à cet objet descripteur.
	 * 
	 * @return <code>true</code> si l'objet descripteur est bien lié à un fichier.
	 */
	public boolean hasConnexion() {
		return fichierHF != null;
	}

	/**
	 * Retourne les valeurs en cours de consultation.
	 * 
	 * @return les valeurs.
	 */
	public Object[] getValeursInitiales() {
		return cachedValues;
	}

	/**
	 * Retourne le nom logique complet du fichier.
	 *
	 * @return le nom logique complet de la rubrique ou du fichier.
	 */
	public String getNomComplet() {
		return getPath(true, (DescriptionHF) null);
	}

	/**
	 * Indique si la liste des requêtes du fichier n'est pas vide.
	 * 
	 * @return <code>true</code> si la liste n'est pas vide.
	 */
	public boolean hasEnregistrements() {
		return requetes != null && !requetes.isEmpty();
	}

	/**
	 * Retourne la rubrique courante.
	 *
	 * @return la rubrique courante.
	 */
	public HFField getRubriqueCourante() {
		return currentItem;
	}

	public void setNomPhysique(String p_sNomLogiqueComplet) {
		abreviation = p_sNomLogiqueComplet;
	}

	public String getNomRubrique(HFField rub, boolean complet) {
		return getPath(true, (DescriptionHF) null);
	}

	/**
	 * Retourne l'état de la source de données.
	 * 
	 * @return l'état de la connexion.
	 */
	public final int getEtat() {
		return etat;
	}

	@Override
	public WDBooleen getNullSupporte() {
		return new WDBooleen(isNullSupporte());
	}

	/**
	 * Retourne l'identificateur de l'enregistrement.
	 * 
	 * @return l'identificateur de l'enregistrement.
	 */
	public final long getIdentifiant() {
		return getIdentifiant(true);
	}

	@Override
	public WDObjet getElement(String membre) {
		return getElement(membre, true);
	}

	/**
	 * Indique si le type du fichier vaut 17.
	 * 
	 * @return <code>true</code> pour ce type de fichier.
	 */
	public final boolean isTypeSpecial() {
		return code == 17;
	}

	/**
	 * Définit le nom de la connexion utilisée par cette source de données. Ce nom
	 * doit correspondre au nom d'une connexion précédemment décrite.
	 *
	 * @param connexion nom de la connexion.
	 */
	@Override
	public void setConnexion(String connexion) {
		WDHF_Connexion i = WDHF_Contexte.getContexteCourantPrincipal().getConnexion(connexion);
		if (i == null) {
			WDErreurManager.declencher(MessageFormatter.format(messages[10], connexion));
		} else {
			reinitialiser();
			WDHF_Manager.setConnexion(this, i);
		}
	}

	@Override
	public String getMessageAccesPropieteInterdite(String nomMembre) {
		return MessageFormatter.format(messages[41], nomMembre, getDefaultName());
	}

	/**
	 * Retourne le nom logique complet.
	 *
	 * @return le nom logique complet.
	 */
	public String getNomLogique() {
		return getPath(true, (DescriptionHF) null);
	}

	public void setLectureSeule(boolean lectureSeule) {
		this.lectureSeule = lectureSeule;
	}

	public boolean existeRubrique(String libelle) {
		HFSession parent = getParentSource();
		return parent != null ? parent.traiterRequetes(false, libelle) : false;
	}

	/**
	 * Retourne la collection des rubriques de ce fichier.
	 * 
	 * @return une liste de rubriques.
	 */
	public final LinkedHashMap<String, HFField> getRubriques() {
		return columns;
	}

	public final void setNiveau(int niveau) {
		this.niveau = niveau;
	}

	public void setNomPhysiqueDecrit(String p_sNomLogiqueDecrit) {
		alias2 = p_sNomLogiqueDecrit;
	}

	/**
	 * Indique si la source de données est active.
	 * 
	 * @return état.
	 */
	public final boolean isActif() {
		return actif;
	}

	@Override
	public final String getDefaultName() {
		return defaultName;
	}

	public final int getNiveau() {
		return niveau;
	}

	@Override
	public void onConnexion(WDHF_Connexion connection) {
		initConnection(connection);
	}

	/**
	 * Décode un tableau de caractères chiffré par XOR.
	 */
	private static String dechiffrer(char[] tCrypt) {
		int i = 0;
		int n = tCrypt.length;
		while (n > i) {
			int nCar = tCrypt[i];
			int nModulo = i % 5;
			tCrypt[i] = (char) (nCar ^ ((nModulo == 0) ? 0x37 : ((nModulo == 1) ? 0x0E : ((nModulo == 2) ? 0x4E : ((nModulo == 3) ? 0x21 : 0x13)))));
			i++;
		}
		return new String(tCrypt).intern();
	}

	private static char[] prepareCaracteres(String s) {
		char[] retour = s.toCharArray();
		if (retour.length == 1)
			retour[0] ^= 0x13;
		return retour;
	}

	@Override
	public HFSession getSourceDonnees(boolean reference) {
		return this;
	}

	@Override
	public boolean isFichier() {
		return true;
	}

	@Override
	public boolean isSourceDonnees() {
		return true;
	}
}
