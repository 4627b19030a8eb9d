package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.APIAssociee;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;
import fr.pcsoft.wdjava.core.types.database.SourceDeDonnees;
import fr.pcsoft.wdjava.core.utils.ListUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

@APIAssociee( classe = WDAPIHF.class )
public class HFSession extends SourceDeDonnees implements HFDatabase, HFWritable, ConnexionListener {
	private static final String marqueChemin;

	protected long handle;

	protected String connectionName = "", connexionDefaut;

	protected LinkedHashMap<String, HFField> columns = new LinkedHashMap<String, HFField>();

	protected boolean found = false, actif = true, bornesActives = false, forceCreate = false, estOuvert = false;

	private static final String[] messages;

	protected HFField currentColumn = null, fallbackField = null;

	protected Object[] currentValues = null;

	protected HashMap cache = null;

	protected Filtre borne = null;

	protected byte etat = 0;

	private String alias = null;

	private String abreviation = null;

	protected HFSession parent;

	private ArrayList requetes;

	private int code;

	/**
	 * found and actif are refreshed from the session even when the search fails.
	 */
	public boolean rechercher(HFField column, int borneInf, int borneSup) {
		if (estConnecte()) {
			boolean result = false;
			WDHF session = getHfSession();
			try {
				result = session.rechercher(handle, column.getId(), borneInf, borneSup);

				found = session.estTrouve(handle);
				actif = session.estActif(handle);

				if (result == false) {
					WDHF_Manager.reportHandleError(session);
				}

			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, session);
			}

			return result;
		} else {
			WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(
					new HFInfo(73001, MessageFormatter.format(messages[11], WDAppelContexte.getContexte().getNomFonction()), getNom()));
		}

		return false;
	}

	public final QueryResult getChamp(Integer i) {
		// Without a cache every lookup yields null.
		if (cache == null)
			return null;
		return (QueryResult) cache.get(i);
	}

	public int calculerProgression(HFField rubrique, WDJaugeJNI jauge) {
		if (estConnecte()) {
			WDHF session = getHfSession();
			try {
				// A null field is sent as id 0. A JNI exception falls through and also records
				// info 73001.
				return session.calculerProgression(handle, (rubrique != null) ? rubrique.getId() : 0L, jauge);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, session);
			}
		}
		
		WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo( new HFInfo(73001, MessageFormatter.format(messages[11],WDAppelContexte.getContexte().getNomFonction()),getNom()));
		
		return 0;
	}

	/**
	 * When disconnected with bounds defined but not active, closing switches the bounds on and
	 * reapplies the filter, then reports success.
	 */
	public boolean fermer() {
		if (estConnecte()) {
			boolean result = false;
			WDHF session = getHfSession();
			try {
				if ((result = session.fermer(handle)) == false) {
					WDHF_Manager.reportHandleError(session);
				}
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, session);
			}
			return result;
		} else if (borne != null && !hasBornes()) {
			bornesActives = true;
			appliquerFiltre();
		}
		return true;
	}

	public boolean rechercherChamp(int nCCAPage, int type) {
		Integer nCCA = new Integer(nCCAPage);
		QueryResult resultat = getChamp(nCCA);
		if (resultat != null)
			return rechercherValeur(nCCA, resultat, type);
		else
			return false;
	}

	public final boolean positionner(long iPos) {
		boolean retour = true;
		if (estConnecte()) {
			WDHF session = getHfSession();
			try {
				// iPos -1 resets the position instead of moving to an index. While disconnected
				// the method returns true.
				retour = (iPos != -1) ? session.positionner(getIdentifiant(), iPos)
						: session.reinitialiserPosition(getIdentifiant());
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, session);
			}

			if (retour == false) {
				WDHF_Manager.reportHandleError(session);
			}
		}
		
		return retour;
	}

	public final String lireChaine(long iPos) {
		if (estConnecte()) {
			String valeur = null;
			WDHF session = getHfSession();
			try {
				valeur = session.lireChaine(getIdentifiant(), iPos);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, session);
			}

			// A null or empty string counts as a failed read. While disconnected "" is returned.
			if (StringUtils.estVide(valeur)) {
				WDHF_Manager.reportHandleError(session);
			}

			return valeur;
		} else
			return "";
	}

	/**
	 * Returns false at once for a null or empty list. With resetCache true every known entry is
	 * processed; otherwise only the first whose name matches nom, ignoring case.
	 */
	private boolean traiterRequetes(boolean resetCache, String nom) {
		if (requetes == null || requetes.size() <= 0)
			return false;

		if (nom.equals("") == false)
			nom = StringUtils.normaliser(nom).toLowerCase();
		WDHF_Contexte context = WDHF_Contexte
				.getContexteCourantPrincipal();

		if (!requetes.isEmpty()) {
			boolean found = false;
			String name;
			HFSession req;
			for (Iterator i = requetes.iterator(); i.hasNext();) {
				name = i.next().toString();

				if ((req = context.getContexteBrut(name)) != null) {
					if (resetCache == true
							|| name.equalsIgnoreCase(nom) == true) {
						if (context.isSessionOuverte()) {
							// An early false here leaves entries already removed in this loop
							// removed.
							if (!verifierHf(name))
								return false;
						}

						// Nested queries are cleared completely before this entry's own context is
						// removed.
						req.traiterRequetes(true, "");

						if (req.isRequete()) {
							context.supprimerRequete(name);
						} else {
							context.supprimerContexte(name);
						}

						// Removal goes through the iterator so the loop can continue over the same
						// list.
						i.remove();

						found = true;

						if (resetCache == false) {
							break;
						}
					}
				}
			}
			return found;
		}

		return true;
	}

	public boolean definirValeur(long nCCALocal, int valeur) {
		if (estConnecte()) {
			WDHF session = getHfSession();
			try {
				return session.definirValeur(handle, nCCALocal, valeur);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, session);
			}
		}
		WDHF_Contexte
				.getContexteCourantPrincipal()
				.setContexteInfo(
						new HFInfo(73001, MessageFormatter.format(
								messages[11],
								MessageFormatter.getMessage(messages[27])), getNom()));
		return false;
	}

	public final boolean supprimer() {
		if (estConnecte()) {
			WDHF session = getHfSession();
			try {
				return session.supprimer(handle);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, session);
			}
		}
		
		WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(
				new HFInfo(73001, MessageFormatter.format(messages[11], MessageFormatter
						.getMessage(messages[29])), getNom()));
		return false;
	}

	protected final boolean valider() {
		boolean result = false;
		WDHF session = getHfSession();

		try {
			if ((result = session.valider(getIdentifiant())) == false) {
				WDHF_Manager.reportHandleError(session);
			}
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, session);
		}
		
		return result;
	}

	@Override
	public WDChaine getAbreviation() {
		// A missing abbreviation is returned as an empty string.
		String retour = ((abreviation != null) ? abreviation : "");
		return new WDChaine(retour);
	}

	public boolean activerOption(int option) {
		if (estConnecte()) {
			WDHF session = getHfSession();
			try {
				return session.activerOption(handle, option);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, session);
			}
		}
		WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(
				new HFInfo(73001, MessageFormatter.format(messages[11], WDAppelContexte.getContexte().getNomFonction()), getNom()));
		return false;
	}

	/**
	 * Returns -1 when no connection is available, the query fails or column 1 gives no result. The
	 * condition, filter and bounds are appended only when the field has linked items.
	 */
	public int executerRequete(HFField rubrique, Object[] valeurs,
			boolean chemin, Object filtrer) {
		WDHF_Connexion connexion = obtenirConnexion("", true, true);
		if (connexion == null) {
			return -1;
		}

		StringBuffer requete = new StringBuffer(messages[14]);
		requete.append(rubrique.getNomSQL(true, connexion.getPilote()));
		requete.append(messages[13]);
		requete.append(getNomRubrique((HFField) null, chemin));

		Object[] rubriques = getLinkedItems(rubrique);
		if (rubriques != null && rubriques.length > 0) {
			requete.append(construireCondition(rubriques, !chemin, valeurs));
			if (filtrer != null) {
				requete.append(messages[5]);
				requete.append(construireFiltre(rubrique, filtrer, 2, true, true, false));
			}

			// Bounds apply only when they are active and the field itself is bounded.
			if (hasBornes() && rubrique.estBornee()) {
				requete.append(messages[5]);
				requete.append(borne.getCondition());
			}
		}

		if (connexion.getPilote().executer(requete.toString(), true)) {
			Integer retour = connexion.getPilote().lireResultat(1, true);

			if (retour == null) {
				handleError(connexion, "");
				retour = -1;
			}

			return retour;
		} else
			handleError(connexion, "");
		return -1;
	}

	private void setParent(HFSession contexte) {
		parent = contexte;
	}

	private String comparer(HFField rubrique, WDObjet valeur1,
			WDObjet valeur2, String collat) throws WDJNIException {
		WDHF session = getHfSession();
		if (valeur1.isMemoBinaire()) {
			if (valeur2.isMemoBinaire()) {
				return session.comparer(handle, rubrique.getId(), valeur1
						.getDonneeBinaire(), valeur2.getDonneeBinaire(),
						collat);
			} else {
				return session.comparer(handle, rubrique.getId(), valeur1
						.getDonneeBinaire(), valeur2.getString(), collat);
			}
		} else {
			if (valeur2.isMemoBinaire()) {
				return session.comparer(handle, rubrique.getId(), valeur1.getString(),
						valeur2.getDonneeBinaire(), collat);
			} else {
				return session.comparer(handle, rubrique.getId(), valeur1.getString(),
						valeur2.getString(), collat);
			}
		}
	}

	/**
	 * An empty name falls back to connexionDefaut, or "" if that is null. The file leaves its
	 * previous connection before connectionName changes.
	 */
	public void setBaseDeDonnees(String nom) {
		WDHF_Contexte context = WDHF_Contexte
				.getContexteCourantPrincipal();

		if (StringUtils.estVide(nom)) {
			nom = (connexionDefaut != null)?connexionDefaut:"";
		}

		// desactivation de la connexion precedente
		if (StringUtils.estVide(connectionName) == false) {
			WDHF_Connexion connexion = context
					.getConnexion(connectionName);
			if (connexion != null) {
				connexion.retirerFichier(this);
			}
		}

		connectionName = nom;

		if (connectionName.equals("")) {
			// With no connection name the state becomes 1 and the code 16. A name with no matching
			// connection leaves the file attached to none.
			etat = 1;
			code = 16;
		} else {
			WDHF_Connexion connexion = context
					.getConnexion(connectionName);
			if (connexion != null) {
				connexion.ajouterFichier(this);
				initConnection(connexion);
			}			
		}
	}

	private WDObjet lireEntier(int nCCAPage) {
		WDHF session = getHfSession();
		try {
			return new WDEntier4(session.lireEntier(getIdentifiant(), nCCAPage));
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, session);
		}
		return new WDEntier4(0);
	}

	private boolean definirFiltre(long nCCAPage, int type) {
		boolean retour = false;

		WDHF session = getHfSession();
		try {
			retour = session.definirFiltre(handle, nCCAPage, type);
			found = session.estTrouve(handle);
			actif = session.estActif(handle);
			if (retour == false) {
				WDHF_Manager.reportHandleError(session);
			}
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, session);
		}

		// True only when the filter succeeded and the record is no longer active.
		if (retour && !actif)
			return true;
		else
			return false;
	}

	@Override
	public WDChaine getBaseDeDonnees() {
		WDHF_Connexion connexion = obtenirConnexion(connectionName,
				false, false);
		String retour = ((connexion != null) ? connexion.getNomBase() : "");
		return new WDChaine(retour);
	}

	@Override
	public WDObjet getBorneMax() {
		String nom = "";

		if (borne != null) {
			nom = borne.getValeurMax();
		}

		return new WDChaine(nom);
	}

	public int compterEnregistrements() {
		if (estConnecte()) {
			int compteur = -1;
			WDHF session = getHfSession();
			try {
				compteur = session.compterEnregistrements(handle);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, session);
			}

			// Any negative count is reported. While disconnected the count is 0.
			if (compteur < 0) {
				WDHF_Manager.reportHandleError(session);
			}

			return compteur;
		} else
			return 0;
	}

	public final long getIdentifiant(boolean force) {
		WDHF session = null;
		// A handle of -1 means no identifier yet; it is requested only when force is set. After a
		// JNI exception it stays -1.
		if (handle == -1 && force) {
			try {
				session = getHfSession();
				// Tested again after getHfSession(); an identifier present at this point is kept.
				if (handle == -1) {
					handle = session.obtenirIdentifiant(getNom());
				}
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, session);
			}
		}
		return handle;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final <T extends HFItem> T getRelation(String alias) {
		return (T) columns.get(alias);
	}

	public boolean lire(long options) {
		// Bits 0x100 and 0x400 each turn the trigger on, and bit 0x40 sets the flag passed to
		// markChanged. For example, options 0x140 gives runTrigger true and getning true.
		boolean runTrigger = ((options & 0x100L) == 256L || (options & 0x400L) == 1024L);
		boolean getning = (options & 0x40L) == 64L;

		if (estConnecte()) {
			return unlockRecord((int)options, runTrigger);
		} else {
			// Filled once on the first disconnected call; later calls reuse the same array.
			if (currentValues == null) {
				currentValues = getValues();
			}

			if (forceCreate) {
				signalerErreur(MessageFormatter.format(messages[7], 
						getNom()));
			}

			boolean retour = executeWithValues(currentValues, runTrigger);

			// setValeurs and markChanged run only when executeWithValues returned true.
			if (retour == true)
				setValeurs(copierValeurs(currentValues), false);
			if (retour == true)
				markChanged(getning);

			return retour;
		}
	}

	/**
	 * Lookup order is the cached fallbackField, then currentColumn, then the column with the
	 * highest getRang. The strict comparison keeps the first such column in insertion order on
	 * ties. With no columns the result is null and nothing is cached.
	 */
	public HFField getIndexCourant() {
		if (fallbackField != null) {
			return fallbackField;
		}

		if (currentColumn != null) {
			fallbackField = currentColumn;

			return fallbackField;
		}

		for (HFField candidat : columns.values()) {
			if (fallbackField == null) {
				fallbackField = candidat;
			} else if (candidat.getRang() > fallbackField.getRang()) {
				fallbackField = candidat;
			}
		}

		return fallbackField;
	}

	public boolean estVide() {
		if (estConnecte()) {
			WDHF session = getHfSession();
			try {
				return session.estVide(handle);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, session);
			}
		}
		WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(
				new HFInfo(73001, MessageFormatter.format(messages[11], WDAppelContexte.getContexte().getNomFonction()), getNom()));
		return false;
	}

	/**
	 * Reports estOuvert, not the actif flag set by searches.
	 */
	public final boolean estActif() {
		return estOuvert;
	}

	public int compterResultats(long nCCATetiere) {
		// While disconnected this always returns 1. When connected, zero or less is reported as an
		// error.
		if (!estConnecte())
			return 1;
		int retour = 0;
		WDHF session = getHfSession();
		try {
			retour = session.compterResultats(getIdentifiant(), nCCATetiere);
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, session);
		}
		if (retour <= 0) {
			WDHF_Manager.reportHandleError(session);
		}
		return retour;
	}

	private WDObjet convertirValeur(HFField rubrique, WDObjet valeur) {
		ObjetCollection collection = (valeur != null)?valeur.checkType(ObjetCollection.class):null;
		// Only a multi-valued field given a collection is converted into a string array; anything
		// else is returned unchanged.
		if (rubrique.estMultiple() && collection != null) {
			return WDHF_Manager.creerValeur(this,rubrique,
					ValueConverter.toStringArray(ListUtils.toObjetArray(collection)));
		}

		return valeur;
	}

	/**
	 * Permet d'ajouter un alias hf à la session.
	 */
	public void ajouterAlias(String name) {
		// On an open session, names accumulate with marqueChemin between them, and the first is
		// prefixed with getNom(). For example, "a" then "b" on session N gives N, marqueChemin, a,
		// marqueChemin, b. On a closed session the alias is replaced.
		if (estOuvert) {
			if (alias == null) {
				alias = getNom() + marqueChemin + name;
			} else {
				alias += marqueChemin + name;
			}
		} else {
			alias = name;
		}
	}
}
