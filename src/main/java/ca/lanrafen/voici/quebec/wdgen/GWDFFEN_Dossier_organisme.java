/*
 * Shows one organization's file in a maximised window: a title bar with its name, and a two-pane
 * tab whose "Informations" pane lists contact rows and whose "Localisation" pane holds a map and a
 * route button. declarerGlobale takes the organization code as the first window parameter,
 * searches vqorg_publics for it and copies the matching record into the project-wide gRecORG; the
 * window is closed if the code is empty or not found. init then builds the rows from that record.
 * The map is filled the first time the second pane is selected, and pbLoadCarte guards this. A
 * row's image name also decides what a tap does: dial, open the mail window, open a web page or
 * open the report window. Shared state lives in the GWDPVoiciQuebec singleton: gRecORG,
 * gGoPosition, gGoPosVille and gsdResultatORG.
 */
package ca.lanrafen.voici.quebec.wdgen;

import fr.pcsoft.wdjava.api.WDAPICarte;
import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIDivers;
import fr.pcsoft.wdjava.api.WDAPIDiversSTD;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIGPS;
import fr.pcsoft.wdjava.api.WDAPIGeo;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIMath;
import fr.pcsoft.wdjava.api.WDAPINet;
import fr.pcsoft.wdjava.api.WDAPITel;
import fr.pcsoft.wdjava.api.WDAPIToast;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.geo.WDAdresse;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.carte.WDChampCarteV2;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.onglet.WDOnglet;
import fr.pcsoft.wdjava.ui.champs.onglet.WDVoletOnglet;
import fr.pcsoft.wdjava.ui.champs.superchamp.WDSuperChamp;
import fr.pcsoft.wdjava.ui.champs.repetition.WDZoneRepetee;

public class GWDFFEN_Dossier_organisme extends WDFenetre {
	/**
	 * Tab control that holds both panes. It is assigned in creerChamps, so every method that
	 * reaches the repeated zone or the map through it needs creerChamps to have run first.
	 */
	public GWDONG_Informations mWD_ONG_Informations;
	/**
	 * Title bar. Its LIB_Nom gets the organization name at the end of declarerGlobale, and its
	 * back image closes the window.
	 */
	public GWDSC_Titre mWD_SC_Titre;
	/**
	 * Organization code received as the first window parameter. It is the key searched for in
	 * vqorg_publics.
	 */
	public WDObjet vWD_gsCODE_ORG = WDVarNonAllouee.ref;
	/**
	 * False until the map is first loaded. It is set to true once the organization marker is
	 * added, so returning to the pane does not add markers again.
	 */
	public WDObjet vWD_pbLoadCarte = WDVarNonAllouee.ref;

	/**
	 * Fills ZR_Presentation from gRecORG. It adds an optional address row, then optional phone,
	 * fax, email and website rows, and finally one ministry row. Each row's image name is the key
	 * the image click handler uses to choose its action.
	 */
	public void fWD_mAJ_ZR_Presentation() {
		initExecProcLocale("MAJ_ZR_Presentation");
		try {
			// Row counter starting at 0. Each added row increments it, so it equals the new row's
			// 1-based index; this holds only if the zone is empty on entry.
			WDObjet compteurZR = new WDEntier4();
			// The address is built from up to three lines joined by CRLF. For example, civic '10
			// rue A', municipality 'Ville' and postal code 'A1B2C3' give '10 rue A', CRLF,
			// 'Ville', CRLF, 'A1B 2C3'.
			WDObjet adresse = new WDChaineU();
			// The civic part is kept only when it is non-blank after trimming; otherwise the
			// address is still empty at this point.
			if (WDAPIChaine.sansEspace(GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("ADR_CIVIQUE")).opDiff("")) {
				adresse.setValeur(WDAPIChaine.sansEspace(GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("ADR_CIVIQUE")));
			}
			if (WDAPIChaine.sansEspace(GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("ADR_MUNICIPALITE")).opDiff("")) {
				// The municipality goes on its own line after an existing civic part, or starts
				// the address, so no leading line break is ever produced.
				if (adresse.opDiff("")) {
					adresse.setValeur(adresse.opPlus(((WDObjet) new WDChaineU("\r\n"))
							.opPlus(WDAPIChaine.sansEspace(GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("ADR_MUNICIPALITE")))));
				} else {
					adresse.setValeur(WDAPIChaine.sansEspace(GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("ADR_MUNICIPALITE")));
				}
			}
			// The postal code is appended only after a non-empty address, so a record with only a
			// postal code gets no address row. The first three and last three characters are taken
			// from the untrimmed value, so 'A1B2C3' becomes 'A1B 2C3'.
			if (WDAPIChaine.sansEspace(GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("CODE_POSTAL")).opDiff("") && adresse.opDiff("")) {
				// Code postal affiché sous la forme "XXX XXX"
				adresse.setValeur(adresse.opPlus(((WDObjet) new WDChaineU("\r\n"))
						.opPlus(WDAPIChaine.gauche(GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("CODE_POSTAL"), 3)).opPlus(" ")
						.opPlus(WDAPIChaine.droite(GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("CODE_POSTAL"), 3))));
			}
			// Line breaks are removed before the blank test, so only an address with real text
			// produces a row.
			if (WDAPIChaine.sansEspace(WDAPIChaine.remplace(adresse, new WDChaineU("\r\n"), new WDChaineU(""))).opDiff("")) {
				// zoneRepeteeAjouteLigne appends an empty row, and the incremented counter then
				// points at it. The same add, increment and fill steps repeat for every row below.
				WDAPIZoneRepetee.zoneRepeteeAjouteLigne(mWD_ONG_Informations.mWD_ZR_Presentation);
				compteurZR.opInc();
				mWD_ONG_Informations.mWD_ZR_Presentation.get(compteurZR).get("LIB_Information").setValeur(adresse);
				// On iOS the address row gets no image. selectionLigne only skips rows whose image
				// is exclamation.png, so selecting this row on iOS still runs the image handler,
				// which then matches none of its names.
				if (!WDAPIVM.enModeiOS().getBoolean()) {
					mWD_ONG_Informations.mWD_ZR_Presentation.get(compteurZR).get("IMG_Information").setValeur("exclamation.png");
				}
				// Ligne agrandie pour une adresse sur plusieurs lignes
				if (GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("ADR_CIVIQUE").opDiff("") | WDAPIChaine.sansEspace(GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("CODE_POSTAL")).opDiff("")) {
					// Row, label and image are enlarged together. For a 54-high row with a 44-high
					// label and image, the row becomes 91.8, the label 74.8 at Y 2, and the image
					// Y is (91.8 - 44) / 2 = 23.9.
					mWD_ONG_Informations.mWD_ZR_Presentation.get(compteurZR).setProp(EWDPropriete.PROP_HAUTEUR,
							mWD_ONG_Informations.mWD_ZR_Presentation.get(compteurZR).getProp(EWDPropriete.PROP_HAUTEUR).opMult(1.7));
					mWD_ONG_Informations.mWD_ZR_Presentation.get(compteurZR).get("LIB_Information").setProp(EWDPropriete.PROP_Y, 2);
					mWD_ONG_Informations.mWD_ZR_Presentation.get(compteurZR).get("LIB_Information").setProp(EWDPropriete.PROP_HAUTEUR,
							mWD_ONG_Informations.mWD_ZR_Presentation.get(compteurZR).get("LIB_Information").getProp(EWDPropriete.PROP_HAUTEUR).opMult(1.7));
					// This step comes last because it reads the row height already multiplied by
					// 1.7; doing it earlier would centre the image on the old height.
					mWD_ONG_Informations.mWD_ZR_Presentation.get(compteurZR).get("IMG_Information").setProp(EWDPropriete.PROP_Y,
							mWD_ONG_Informations.mWD_ZR_Presentation.get(compteurZR).getProp(EWDPropriete.PROP_HAUTEUR)
							.opMoins(mWD_ONG_Informations.mWD_ZR_Presentation.get(compteurZR).get("IMG_Information").getProp(EWDPropriete.PROP_HAUTEUR)).opDiv(2));
				}
			}
			// The phone row is tested without trimming, so any non-empty TELEPHONE value, even
			// spaces, produces a row.
			if (GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("TELEPHONE").opDiff("")) {
				WDAPIZoneRepetee.zoneRepeteeAjouteLigne(mWD_ONG_Informations.mWD_ZR_Presentation);
				compteurZR.opInc();
				mWD_ONG_Informations.mWD_ZR_Presentation.get(compteurZR).get("LIB_Information").setValeur(GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("TELEPHONE"));
				mWD_ONG_Informations.mWD_ZR_Presentation.get(compteurZR).get("IMG_Information").setValeur("apptelephone.png");
			}
			// The fax row is added only when TELECOPIEUR is non-empty and position returns 0 for
			// "(000)", meaning the text does not contain it.
			if (GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("TELECOPIEUR").opDiff("") & WDAPIChaine.position(GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("TELECOPIEUR"), new WDChaineU("(000)")).opEgal(0)) {
				WDAPIZoneRepetee.zoneRepeteeAjouteLigne(mWD_ONG_Informations.mWD_ZR_Presentation);
				compteurZR.opInc();
				mWD_ONG_Informations.mWD_ZR_Presentation.get(compteurZR).get("LIB_Information").setValeur(GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("TELECOPIEUR"));
				mWD_ONG_Informations.mWD_ZR_Presentation.get(compteurZR).get("IMG_Information").setValeur("fax-icon.png");
			}
			// The email row's image, email.png, makes a tap open the communication window rather
			// than a mail link.
			if (GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("COURRIEL").opDiff("")) {
				WDAPIZoneRepetee.zoneRepeteeAjouteLigne(mWD_ONG_Informations.mWD_ZR_Presentation);
				compteurZR.opInc();
				mWD_ONG_Informations.mWD_ZR_Presentation.get(compteurZR).get("LIB_Information").setValeur(GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("COURRIEL"));
				mWD_ONG_Informations.mWD_ZR_Presentation.get(compteurZR).get("IMG_Information").setValeur("email.png");
			}
			if (GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("SITEWEB").opDiff("")) {
				WDAPIZoneRepetee.zoneRepeteeAjouteLigne(mWD_ONG_Informations.mWD_ZR_Presentation);
				compteurZR.opInc();
				mWD_ONG_Informations.mWD_ZR_Presentation.get(compteurZR).get("LIB_Information").setValeur(GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("SITEWEB"));
				mWD_ONG_Informations.mWD_ZR_Presentation.get(compteurZR).get("IMG_Information").setValeur("www.png");
			}
			// This final row is added on every call. Its image name, QuebecFlag.png, is mixed
			// case, and the click handler matches it after lower-casing.
			WDAPIZoneRepetee.zoneRepeteeAjouteLigne(mWD_ONG_Informations.mWD_ZR_Presentation);
			compteurZR.opInc();
			mWD_ONG_Informations.mWD_ZR_Presentation.get(compteurZR).get("LIB_Information").setValeur("Informations 'Minist\u00e8re Affaires municipales et Habitation'");
			mWD_ONG_Informations.mWD_ZR_Presentation.get(compteurZR).get("IMG_Information").setValeur("QuebecFlag.png");
			// The zone is created hidden (setVisibleInitial false), so it appears only once its
			// rows are in place.
			mWD_ONG_Informations.mWD_ZR_Presentation.setProp(EWDPropriete.PROP_VISIBLE, true);
		} finally {
			// Pairs with initExecProcLocale even when a step above throws.
			finExecProcLocale();
		}
	}

	@Override
	public void declarerGlobale(WDObjet[] p) {
		super.declarerGlobale(p, 1, 1);
		// The organization code is the first parameter. With a null or empty array the variable is
		// null when registered and passed to traiterParametre.
		if ((p != null ? p.length : 0) > 0) {
			vWD_gsCODE_ORG = p[0];
		} else {
			vWD_gsCODE_ORG = null;
		}
		super.ajouterVariableGlobale("gsCODE_ORG", vWD_gsCODE_ORG);
		// The processed value replaces the field, and every later read of the code uses this
		// result.
		vWD_gsCODE_ORG = WDParametre.traiterParametre(vWD_gsCODE_ORG, 1, false, 16);
		// A fresh boolean for the map flag, read and set by the tab's modification handler.
		vWD_pbLoadCarte = new WDBooleen();
		super.ajouterVariableGlobale("pbLoadCarte", vWD_pbLoadCarte);
		// An empty code leaves nothing to look up, so the window is closed.
		if (vWD_gsCODE_ORG.opEgal("")) {
			WDAPIFenetre.ferme();
		}
		// Searches vqorg_publics on code_org for the given code. If no record matches, the window
		// is closed as well.
		if (WDAPIHF.hLitRecherche(WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics"), WDAPIHF.getRubriqueSansCasseNiAccent("code_org"), vWD_gsCODE_ORG).opEgal(false)) {
			WDAPIFenetre.ferme();
		}
		// Loads the file's current record into the project-wide gRecORG. Every other handler here
		// reads that record, so it must be filled before the title and the rows.
		GWDPVoiciQuebec.getInstance().vWD_gRecORG.setValeur(WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics"));
		// The title label shows the organization's NOM from the record just loaded.
		mWD_SC_Titre.mWD_LIB_Nom.setValeur(GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("NOM"));
	}

	@Override
	public void init() {
		// The rows are built after base initialisation and read gRecORG, so they depend on
		// declarerGlobale having filled it.
		super.init();
		fWD_mAJ_ZR_Presentation();
	}

	@Override
	protected void creerChamps() {
		// Creates the title bar and the tab; initialiserObjet then configures them, so this must
		// run before it.
		mWD_SC_Titre = new GWDSC_Titre();
		mWD_ONG_Informations = new GWDONG_Informations();
	}

	@Override
	public void initialiserObjet() {
		// The window is 320 x 455. SC_Titre sits at 0,0 and is 48 high, and the tab starts at Y 50
		// with a height of 404.
		super.setQuid(3221790235091653929L);
		super.setChecksum("1417035208");
		super.setNom("FEN_Dossier_organisme");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("", "");
		super.setCouleur(0);
		super.setCouleurFond(16777215);
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(320, 455);
		super.setTitre("Dossier organisme");
		super.setTailleMin(-1, -1);
		super.setTailleMax(20000, 20000);
		super.setVisibleInitial(true);
		super.setPositionFenetre(1);
		super.setPersistant(true);
		super.setGFI(true);
		super.setAnimationFenetre(0);
		super.setImageFond("", 1, 0, 1);
		super.setCouleurTexteAutomatique(-201326592);
		super.setCouleurBarreSysteme(-16777215);
		// The window's activerEcoute is empty, so no window-level listener is enabled.
		activerEcoute();
		// Each child is configured by its own initialiserObjet before ajouter registers it under
		// the name used elsewhere. terminerInitialisation runs only after both children are
		// attached.
		mWD_SC_Titre.initialiserObjet();
		super.ajouter("SC_Titre", mWD_SC_Titre);
		mWD_ONG_Informations.initialiserObjet();
		super.ajouter("ONG_Informations", mWD_ONG_Informations);
		super.terminerInitialisation();
	}

	@Override
	public WDProjet getProjet() {
		// The project singleton serves both as this window's project and, below, as its element
		// set.
		return GWDPVoiciQuebec.getInstance();
	}

	@Override
	public IWDEnsembleElement getEnsemble() {
		return GWDPVoiciQuebec.getInstance();
	}

	@Override
	public void activerEcoute() {
	}

	@Override
	public int getModeActionBar() {
		return 0;
	}

	@Override
	public int getModeBarreSysteme() {
		return 1;
	}

	@Override
	public int getModeContexteHF() {
		return 1;
	}

	@Override
	public String getNomGabarit() {
		// Template name, matching the template image paths used by the tab and the repeated zone.
		return "210 MATERIAL DESIGN BLUE#WM";
	}

	@Override
	public boolean isAvecAscenseurAuto() {
		return false;
	}

	@Override
	public boolean isAvecBarreDeTitre() {
		return false;
	}

	@Override
	public boolean isAvecChampCarteV2() {
		// True because the Localisation pane contains CARTE_Affiche, a WDChampCarteV2.
		return true;
	}

	@Override
	public boolean isMasquageAutomatiqueActionBar() {
		return false;
	}

	@Override
	public boolean isMaximisee() {
		// The window opens maximised.
		return true;
	}

	@Override
	public boolean isThemeDark() {
		return false;
	}

	@Override
	public boolean isUniteAffichageLogique() {
		return false;
	}

	/**
	 * Activity wrapper that finds its window through the project singleton's
	 * mWD_FEN_Dossier_organisme field, so it shows whichever instance the project holds there.
	 */
	static public class WDActiviteFenetre extends WDActivite {
		@Override
		protected WDFenetre getFenetre() {
			return GWDPVoiciQuebec.getInstance().mWD_FEN_Dossier_organisme;
		}
	}

	/**
	 * The tab creates the zone, the map and the route supercontrol as its own fields. Each one is
	 * attached to a pane through ajouterFils in that pane's initialiserSousObjets, and
	 * modification fills the map on demand.
	 */
	class GWDONG_Informations extends WDOnglet {
		public GWDZR_Presentation mWD_ZR_Presentation = new GWDZR_Presentation();
		public GWDONG_Informations_Volet1 mWD_ONG_Informations_Volet1 = new GWDONG_Informations_Volet1();
		public GWDCARTE_Affiche mWD_CARTE_Affiche = new GWDCARTE_Affiche();
		public GWDSC_Trajet mWD_SC_Trajet = new GWDSC_Trajet();
		public GWDONG_Informations_Volet2 mWD_ONG_Informations_Volet2 = new GWDONG_Informations_Volet2();

		@Override
		public void initialiserSousObjets() {
			super.initialiserSousObjets();
			// Panes are added in this order, so Informations is pane 1 and Localisation is pane 2.
			// The test in modification relies on this numbering.
			mWD_ONG_Informations_Volet1.initialiserObjet();
			super.ajouterVolet(mWD_ONG_Informations_Volet1);
			mWD_ONG_Informations_Volet2.initialiserObjet();
			super.ajouterVolet(mWD_ONG_Informations_Volet2);
		}

		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Dossier_organisme.this.getWDFenetreThis());
			super.setQuid(3221791321738490334L);
			super.setChecksum("1432283265");
			super.setNom("ONG_Informations");
			super.setType(16);
			super.setBulle("");
			super.setLibelle("Onglet");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setCouleurFond(-1);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(0, 50);
			super.setTailleInitiale(320, 404);
			// Initial value 1 opens the Informations pane, so the map code runs only after the
			// user switches to pane 2.
			super.setValeurInitiale(1);
			super.setPlan(0);
			super.setTailleMin(0, 0);
			super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
			super.setNumTab(2);
			super.setLettreAppel(65535);
			super.setPersistant(false);
			super.setScrollAuDoigt(true);
			super.setParamTabs(50, 0, 0);
			super.setTauxParallaxe(0, 0);
			super.setCouleurTexteAutomatique(-16777215);
			super.setStyleVoletActif(16777215, 16777215, creerPolice_GEN("Roboto", -8.0, 1), 1, 3, 0);
			super.setStyleVoletInactif(16506555, 16777215, creerPolice_GEN("Roboto", -8.0, 0), 1, 3, 0);
			super.setImage("D:\\Mes Projets Mobile\\VoiciQu\u00e9bec\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Tab_Top@dpi160.png?E2_3O_1NP", true);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 16777215, 8355711, 16777215, 2.0, 2.0, 1, 1));
			activerEcoute();
			// The modification listener is enabled before the panes and their children are
			// created.
			initialiserSousObjets();
			super.terminerInitialisation();
		}

		@Override
		public void modification() {
			// The base handler runs first, then this method reads the tab's new value to decide
			// whether to load the map.
			super.modification();
			// La carte n'est chargée qu'une fois, au premier affichage du volet "Localisation"
			if (opEgal(2) & GWDFFEN_Dossier_organisme.this.vWD_pbLoadCarte.opEgal(false)) {
				WDVarNonAllouee varAdresse = WDVarNonAllouee.ref;
				WDObjet Adresse = new WDInstance(new WDAdresse());
				WDVarNonAllouee varGeoPosition = WDVarNonAllouee.ref;
				WDObjet GeoPosition = new WDInstance(new WDGeoPosition());
				WDVarNonAllouee varMarqueur = WDVarNonAllouee.ref;
				WDObjet Marqueur = new WDInstance(new WDMarqueur());
				// Holds the rounded distance in kilometres between the centre position and the
				// organization. It drives the zoom level below.
				WDObjet m_distance = new WDReel();
				// The map is created hidden and made visible only here.
				mWD_CARTE_Affiche.setProp(EWDPropriete.PROP_VISIBLE, true);
				// A LATITUDE of 0 is read as "no coordinates". In that case the Adresse object is
				// filled and geocoded, and its first result gives GeoPosition for the marker
				// position and for the distance below.
				if (GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("LATITUDE").opEgal(0)) {
					Adresse.setProp(EWDPropriete.PROP_RUE, GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("ADR_CIVIQUE"));
					Adresse.setProp(EWDPropriete.PROP_VILLE, GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("ADR_MUNICIPALITE"));
					Adresse.setProp(EWDPropriete.PROP_CODEPOSTAL, GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("CODE_POSTAL"));
					Adresse.setProp(EWDPropriete.PROP_PAYS, "Canada");
					// The result array starts empty, and its allocator creates WDAdresse items.
					// geoRecupereAdresse is asked for at most 1 result, read back at index 1. If
					// the lookup fails, GeoPosition keeps its freshly created value.
					WDObjet adresses = new WDTableauSimple(1, new int[] { 0 }, 0, new IWDAllocateur(){@Override public WDObjet creerInstance(){return new WDAdresse();}@Override public Class getClasseWD(){return WDAdresse.class;}@Override public int getTypeWL() {return 111;}@Override public boolean isDynamique(){return false;}});
					if (WDAPIGeo.geoRecupereAdresse(Adresse.getString(), adresses, 1).getBoolean()) {
						GeoPosition.setValeur(adresses.get(1).getProp(EWDPropriete.PROP_POSITION));
					}
				} else {
					// Stored coordinates are used directly, without geocoding.
					GeoPosition.setProp(EWDPropriete.PROP_LATITUDE, GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("LATITUDE"));
					GeoPosition.setProp(EWDPropriete.PROP_LONGITUDE, GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("LONGITUDE"));
				}
				// First marker: the organization's name and the administration.png image at
				// GeoPosition.
				Marqueur.setProp(EWDPropriete.PROP_DESCRIPTION, GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("NOM"));
				Marqueur.setProp(EWDPropriete.PROP_POSITION, GeoPosition);
				Marqueur.setProp(EWDPropriete.PROP_IMAGE, "administration.png");
				WDAPICarte.carteAjouteMarqueur(mWD_CARTE_Affiche, Marqueur);
				// The flag is set right after the organization marker is added and before any
				// position lookup. Even an early return below therefore keeps the map from being
				// rebuilt on later pane changes.
				GWDFFEN_Dossier_organisme.this.vWD_pbLoadCarte.setValeur(true);
				//Centre la carte sur la position
				WDVarNonAllouee varPosition = WDVarNonAllouee.ref;
				WDObjet Position = new WDInstance(new WDGeoPosition());
				// The centre position is the city position when its latitude is above 0. Otherwise
				// it is the stored device position, or a fresh GPS reading with argument 500 when
				// that stored latitude is 0.
				if (GWDPVoiciQuebec.getInstance().vWD_gGoPosVille.getProp(EWDPropriete.PROP_LATITUDE).opSup(0)) {
					Position.setValeur(GWDPVoiciQuebec.getInstance().vWD_gGoPosVille);
				} else if (GWDPVoiciQuebec.getInstance().vWD_gGoPosition.getProp(EWDPropriete.PROP_LATITUDE).opEgal(0)) {
					Position.setValeur(WDAPIGPS.gpsRecuperePosition(new WDEntier4(500)));
				} else {
					Position.setValeur(GWDPVoiciQuebec.getInstance().vWD_gGoPosition);
				}
				// If the platform reports an error after these calls, the method stops. The map
				// then shows only the organization marker, with no zoom change and no centering.
				if (WDObjet.ErreurDetectee.getBoolean()) {
					return;
				}
				// The same Marqueur object is reconfigured for the viewer's position and passed to
				// carteAjouteMarqueur a second time below.
				Marqueur.setProp(EWDPropriete.PROP_IMAGE, "MaPosition.png");
				Marqueur.setProp(EWDPropriete.PROP_NOM, "MoiM\u00eame");
				Marqueur.setProp(EWDPropriete.PROP_DESCRIPTION, "Ma position actuelle");
				Marqueur.setProp(EWDPropriete.PROP_POSITION, Position);
				// Distance en km, arrondie au dixième, qui détermine le niveau de zoom
				m_distance.setValeur(WDAPIMath.arrondi(((WDObjet) WDAPIGeo.geoDistance(Position, GeoPosition, 1)).opDiv(1000), 1));
				// Because the distance is rounded to tenths, the ranges leave no gap: 1.0 gives
				// zoom 16 and 1.1 gives 15. For example, 4.26 rounds to 4.3, which falls in 3.1 to
				// 5 and gives zoom 13; 0.04 rounds to 0.0 and gives 16; anything above 150 gives
				// zoom 6.
				if (m_distance.opSupEgal(0) && m_distance.opInfEgal(1)) {
					mWD_CARTE_Affiche.setProp(EWDPropriete.PROP_ZOOM, 16);
				} else if (m_distance.opSupEgal(1.1) && m_distance.opInfEgal(2)) {
					mWD_CARTE_Affiche.setProp(EWDPropriete.PROP_ZOOM, 15);
				} else if (m_distance.opSupEgal(2.1) && m_distance.opInfEgal(3)) {
					mWD_CARTE_Affiche.setProp(EWDPropriete.PROP_ZOOM, 14);
				} else if (m_distance.opSupEgal(3.1) && m_distance.opInfEgal(5)) {
					mWD_CARTE_Affiche.setProp(EWDPropriete.PROP_ZOOM, 13);
				} else if (m_distance.opSupEgal(5.1) && m_distance.opInfEgal(7)) {
					mWD_CARTE_Affiche.setProp(EWDPropriete.PROP_ZOOM, 12);
				} else if (m_distance.opSupEgal(7.1) && m_distance.opInfEgal(10)) {
					mWD_CARTE_Affiche.setProp(EWDPropriete.PROP_ZOOM, 11);
				} else if (m_distance.opSupEgal(10.1) && m_distance.opInfEgal(25)) {
					mWD_CARTE_Affiche.setProp(EWDPropriete.PROP_ZOOM, 10);
				} else if (m_distance.opSupEgal(25.1) && m_distance.opInfEgal(50)) {
					mWD_CARTE_Affiche.setProp(EWDPropriete.PROP_ZOOM, 9);
				} else if (m_distance.opSupEgal(50.1) && m_distance.opInfEgal(100)) {
					mWD_CARTE_Affiche.setProp(EWDPropriete.PROP_ZOOM, 8);
				} else if (m_distance.opSupEgal(100.1) && m_distance.opInfEgal(150)) {
					mWD_CARTE_Affiche.setProp(EWDPropriete.PROP_ZOOM, 7);
				} else {
					mWD_CARTE_Affiche.setProp(EWDPropriete.PROP_ZOOM, 6);
				}
				// Adds the viewer marker, then centres the map on Position rather than on the
				// organization.
				WDAPICarte.carteAjouteMarqueur(mWD_CARTE_Affiche, Marqueur);
				WDAPICarte.carteAffichePosition(mWD_CARTE_Affiche, Position);
			}
		}

		@Override
		public void activerEcoute() {
			// Enables the modification listener, without which the lazy map loading in
			// modification would never run.
			super.activerEcouteurModification();
		}

		/**
		 * Localisation pane, pane 2 of the tab, holding the map and the route supercontrol.
		 */
		class GWDONG_Informations_Volet2 extends WDVoletOnglet {
			@Override
			public void initialiserSousObjets() {
				super.initialiserSousObjets();
				// The map and the route supercontrol are fields of the outer tab but become
				// children of this pane here.
				GWDONG_Informations.this.mWD_CARTE_Affiche.initialiserObjet();
				super.ajouterFils("CARTE_Affiche", GWDONG_Informations.this.mWD_CARTE_Affiche);
				GWDONG_Informations.this.mWD_SC_Trajet.initialiserObjet();
				super.ajouterFils("SC_Trajet", GWDONG_Informations.this.mWD_SC_Trajet);
			}

			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				// Links the pane to its tab before the label and children are set.
				super.setOnglet(GWDONG_Informations.this.getWDOngletThis());
				super.setLibelle("Localisation");
				super.setEtatInitial(0);
				super.setVisibleInitial(true);
				super.setImage("");
				initialiserSousObjets();
				super.terminerInitialisation();
			}
		}

		/**
		 * Route strip under the map: an image and a button that both lead to the image's handler.
		 */
		class GWDSC_Trajet extends WDSuperChamp {
			public GWDIMG_Route mWD_IMG_Route = new GWDIMG_Route();
			public GWDBTN_Trajet mWD_BTN_Trajet = new GWDBTN_Trajet();

			@Override
			public void initialiserSousObjets() {
				super.initialiserSousObjets();
				// IMG_Route is added first and BTN_Trajet second; both are then reachable by name
				// inside the supercontrol.
				mWD_IMG_Route.initialiserObjet();
				super.ajouter("IMG_Route", mWD_IMG_Route);
				mWD_BTN_Trajet.initialiserObjet();
				super.ajouter("BTN_Trajet", mWD_BTN_Trajet);
			}

			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Dossier_organisme.this.getWDFenetreThis());
				super.setQuid(3239702223806733771L);
				super.setChecksum("822157581");
				super.setNom("SC_Trajet");
				super.setType(40);
				super.setBulle("");
				super.setMenuContextuelSysteme();
				super.setNote("", "");
				super.setNumTab(1);
				super.setEtatInitial(0);
				// Y 357 places the strip below the map, which starts at Y 56 with a height of 290
				// and so ends at 346.
				super.setPositionInitiale(0, 357);
				super.setTailleInitiale(320, 48);
				super.setValeurInitiale("");
				super.setPlan(0);
				super.setTailleMin(0, 0);
				super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(2);
				super.setAncrageInitial(9, 1000, 1000, 1000, 1000, 0);
				super.setPersistant(false);
				super.setTailleUtile(318, 46);
				super.setTauxParallaxe(0, 0);
				super.setCouleurTexteAutomatique(-16777215);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(27, 14803425, 6381921, 15963681, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
				activerEcoute();
				initialiserSousObjets();
				super.terminerInitialisation();
			}

			@Override
			public void appuiSurBoutonGauche() {
				super.appuiSurBoutonGauche();
				// Pressing the strip runs treatment 18 of IMG_Route, the same call BTN_Trajet's
				// click makes, so both reach the same code.
				WDAPIVM.executeTraitement(mWD_IMG_Route, 18);
			}

			@Override
			public void activerEcoute() {
				// Click listener, needed for appuiSurBoutonGauche to be called.
				super.activerEcouteurClic();
			}

			/**
			 * Button labelled "Établir mon trajet". It holds no route logic of its own.
			 */
			class GWDBTN_Trajet extends WDBouton {
				@Override
				public void initialiserObjet() {
					super.initialiserObjet();
					super.setFenetre(GWDFFEN_Dossier_organisme.this.getWDFenetreThis());
					super.setQuid(3254787742786709792L);
					super.setChecksum("1229210741");
					super.setNom("BTN_Trajet");
					super.setType(4);
					super.setBulle("");
					super.setLibelle("\u00c9tablir mon trajet");
					super.setMenuContextuelSysteme();
					super.setNote("", "");
					super.setCurseurSouris(32649);
					super.setNavigable(true);
					super.setEtatInitial(0);
					super.setPositionInitiale(8, 4);
					super.setTailleInitiale(304, 41);
					super.setPlan(0);
					super.setImageEtat(1);
					super.setImageFondEtat(1);
					super.setTailleMin(0, 0);
					super.setTailleMax(134217727, 134217727);
					super.setVisibleInitial(true);
					super.setAltitude(2);
					super.setAncrageInitial(8, 1000, 1000, 500, 1000, 0);
					super.setNumTab(1);
					super.setLettreAppel(65535);
					super.setTypeBouton(0);
					super.setTypeActionPredefinie(0);
					super.setBoutonOnOff(true);
					super.setTauxParallaxe(0, 0);
					super.setLibelleVAlign(1);
					super.setLibelleHAlign(1);
					super.setPresenceLibelle(true);
					super.setImage("", 0, 1, 1, null, null, null);
					super.setStyleLibelleRepos(16777215, creerPolice_GEN("Roboto", -9.0, 1), 0, 2236962);
					super.setStyleLibelleSurvol(16777215, creerPolice_GEN("Roboto", -9.0, 1), 0, 2236962);
					super.setStyleLibelleEnfonce(16777215, creerPolice_GEN("Roboto", -9.0, 1), 0, 2236962);
					super.setCadreRepos(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 0, 1));
					super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 0, 1));
					super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 0, 1));
					super.setImageFond("", 1, 0, 1, 1);
					activerEcoute();
					super.terminerInitialisation();
				}

				@Override
				public void clicSurBoutonGauche() {
					super.clicSurBoutonGauche();
					// Forwards to the route image through the same treatment call as the enclosing
					// strip.
					WDAPIVM.executeTraitement(GWDSC_Trajet.this.mWD_IMG_Route, 18);
				}

				@Override
				public void activerEcoute() {
					super.activerEcouteurClic();
				}
			}

			/**
			 * Route image. Its click handler builds a directions URL and opens it in the browser.
			 */
			class GWDIMG_Route extends WDChampImage {
				@Override
				public void initialiserObjet() {
					super.initialiserObjet();
					super.setFenetre(GWDFFEN_Dossier_organisme.this.getWDFenetreThis());
					super.setQuid(3239702223806799307L);
					super.setChecksum("822208525");
					super.setNom("IMG_Route");
					super.setType(30001);
					super.setBulle("");
					super.setLibelle("");
					super.setMenuContextuelSysteme();
					super.setNote("", "");
					super.setCurseurSouris(0);
					super.setNavigable(false);
					super.setEtatInitial(0);
					super.setPositionInitiale(240, 0);
					super.setTailleInitiale(48, 48);
					super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQu\u00e9bec\\Google_Itin\u00e9raire.png");
					super.setPlan(0);
					super.setTailleMin(0, 0);
					super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
					super.setVisibleInitial(true);
					super.setAltitude(1);
					super.setAncrageInitial(4, 1000, 1000, 1000, 1000, 0);
					super.setTransparence(1);
					super.setParamImage(2097162, 0, true, 100);
					super.setSymetrie(0);
					super.setZoneClicage(true);
					super.setPCodeMultitouch(false);
					super.setChargementEnTacheDeFond(false);
					super.setOrientationExif(false);
					super.setParamAnimation(1, 1, false, 300, true, false);
					super.setAnimationInitiale(false);
					super.setTauxParallaxe(0, 0);
					super.setPresenceLibelle(false);
					super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", -8.0, 0), -1, 0, 2236962);
					super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
					activerEcoute();
					super.terminerInitialisation();
				}

				@Override
				public void clicSurBoutonGauche() {
					super.clicSurBoutonGauche();
					WDObjet appelURL = new WDChaineU();
					WDObjet debutURL = new WDChaineU();
					WDVarNonAllouee varDepart = WDVarNonAllouee.ref;
					WDVarNonAllouee varArrivee = WDVarNonAllouee.ref;
					// Without an internet connection a toast is shown, and nothing else runs: no
					// position is read and no URL is built.
					if (WDAPINet.internetConnecte().opEgal(false)) {
						WDAPIToast.toastAffiche("Aucune connexion \u00e0 internet!", 0, 1);
						return;
					}
					debutURL.setValeur("https://www.google.ca/maps/dir/");
					WDObjet Depart = new WDInstance(new WDGeoPosition());
					WDObjet Arrivee = new WDInstance(new WDGeoPosition());
					// The start is the device position when its latitude is non-zero, otherwise
					// the city position. This is the reverse priority of the map centering, which
					// tries the city first.
					if (GWDPVoiciQuebec.getInstance().vWD_gGoPosition.getProp(EWDPropriete.PROP_LATITUDE).opEgal(0)) {
						Depart.setValeur(GWDPVoiciQuebec.getInstance().vWD_gGoPosVille);
					} else {
						Depart.setValeur(GWDPVoiciQuebec.getInstance().vWD_gGoPosition);
					}
					// If the chosen start still has latitude 0, the user is told and no URL is
					// launched.
					if (Depart.getProp(EWDPropriete.PROP_LATITUDE).opEgal(0)) {
						WDAPIDialogue.info("Point de d\u00e9part GPS non disponible!");
						return;
					}
					// Arrivee is read only by the iOS branch. The default URL uses the
					// accent-stripped address instead: a start of 46.8,-71.2 with address '10 rue
					// A', 'Lévis', 'A1B2C3' gives the path 46.8,-71.2/10 rue A, Levis, QC, A1B2C3,
					// followed by the fixed data suffix.
					Arrivee.setProp(EWDPropriete.PROP_LATITUDE, GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("LATITUDE"));
					Arrivee.setProp(EWDPropriete.PROP_LONGITUDE, GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("LONGITUDE"));
					// Départ en coordonnées GPS, arrivée en adresse
					appelURL.setValeur(debutURL.opPlus(Depart.getProp(EWDPropriete.PROP_LATITUDE)).opPlus(",")
							.opPlus(Depart.getProp(EWDPropriete.PROP_LONGITUDE)).opPlus("/")
							.opPlus(WDAPIChaine.sansAccent(GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("ADR_CIVIQUE"))).opPlus(", ")
							.opPlus(WDAPIChaine.sansAccent(GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("ADR_MUNICIPALITE"))).opPlus(", QC, ")
							.opPlus(GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("CODE_POSTAL"))
							.opPlus("/data=!4m5!4m4!1m1!4e1!1m0!3e0?hl=fr"));
					// iOS launches a URL with coordinates for both ends, other platforms this one.
					if (WDAPIVM.enModeiOS().getBoolean()) {
						// The address URL is replaced by a coordinates-only path. For example, a
						// start of 46.8,-71.2 and record coordinates 46.9,-71.3 give
						// 46.8,-71.2/46.9,-71.3 after the base.
						appelURL.setValeur(((WDObjet) new WDChaineU("https://www.google.com/maps/dir/"))
								.opPlus(Depart.getProp(EWDPropriete.PROP_LATITUDE)).opPlus(",")
								.opPlus(Depart.getProp(EWDPropriete.PROP_LONGITUDE)).opPlus("/")
								.opPlus(Arrivee.getProp(EWDPropriete.PROP_LATITUDE)).opPlus(",")
								.opPlus(Arrivee.getProp(EWDPropriete.PROP_LONGITUDE)));
						// Both branches launch appelURL; only the text built above differs.
						WDAPIDivers.navigateurLanceAppli(appelURL.getString());
					} else {
						WDAPIDivers.navigateurLanceAppli(appelURL.getString());
					}
				}

				@Override
				public void activerEcoute() {
					super.activerEcouteurClic();
				}
			}
		}

		/**
		 * Map control. It is created hidden and filled only by the tab's modification handler.
		 */
		class GWDCARTE_Affiche extends WDChampCarteV2 {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Dossier_organisme.this.getWDFenetreThis());
				super.setQuid(3221801032687956439L);
				super.setChecksum("1460730031");
				super.setNom("CARTE_Affiche");
				super.setType(30001);
				super.setBulle("");
				super.setLibelle("Carte");
				super.setMenuContextuelSysteme();
				super.setNote("", "");
				super.setNavigable(false);
				super.setEtatInitial(0);
				super.setPositionInitiale(25, 56);
				super.setTailleInitiale(270, 290);
				super.setPlan(0);
				super.setTailleMin(0, 0);
				super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
				// Placed at 25,56 with a size of 270 x 290 and kept hidden until modification
				// shows it.
				super.setVisibleInitial(false);
				super.setAltitude(1);
				super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
				super.setPersistant(true);
				super.setImageMarqueur("");
				super.setParamZoom(true, true);
				super.setModeCarte(1);
				super.setTauxParallaxe(0, 0);
				super.setPresenceLibelle(false);
				super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", -8.0, 0), -1, 0, 2236962);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
				activerEcoute();
				super.terminerInitialisation();
			}

			@Override
			public void activerEcoute() {
			}
		}

		/**
		 * Informations pane, pane 1 of the tab, holding the repeated zone.
		 */
		class GWDONG_Informations_Volet1 extends WDVoletOnglet {
			@Override
			public void initialiserSousObjets() {
				super.initialiserSousObjets();
				// The repeated zone is a field of the outer tab but a child of this pane.
				GWDONG_Informations.this.mWD_ZR_Presentation.initialiserObjet();
				super.ajouterFils("ZR_Presentation", GWDONG_Informations.this.mWD_ZR_Presentation);
			}

			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setOnglet(GWDONG_Informations.this.getWDOngletThis());
				super.setLibelle("Informations");
				super.setEtatInitial(0);
				super.setVisibleInitial(true);
				super.setImage("");
				initialiserSousObjets();
				super.terminerInitialisation();
			}
		}

		/**
		 * Repeated zone listing the contact rows. Each row has a label for the text and an image
		 * whose name selects the tap action.
		 */
		class GWDZR_Presentation extends WDZoneRepetee {
			public GWDLIB_Information mWD_LIB_Information = new GWDLIB_Information();
			public GWDIMG_Information mWD_IMG_Information = new GWDIMG_Information();

			@Override
			public void initialiserSousObjets() {
				super.initialiserSousObjets();
				mWD_LIB_Information.initialiserObjet();
				super.ajouterChamp("LIB_Information", mWD_LIB_Information);
				mWD_IMG_Information.initialiserObjet();
				super.ajouterChamp("IMG_Information", mWD_IMG_Information);
				// Attributes are created after both row controls are added under the names that
				// MAJ_ZR_Presentation uses.
				creerAttributAuto();
			}

			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Dossier_organisme.this.getWDFenetreThis());
				super.setRectCompPrincipal(1, 1, 304, 54);
				super.setQuid(3221793662511547094L);
				super.setChecksum("1448170634");
				super.setNom("ZR_Presentation");
				super.setType(30);
				super.setBulle("");
				super.setLibelle("Zone r\u00e9p\u00e9t\u00e9e");
				super.setMenuContextuelSysteme();
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setNavigable(true);
				super.setEtatInitial(0);
				super.setPositionInitiale(8, 56);
				super.setTailleInitiale(306, 341);
				super.setValeurInitiale("");
				super.setPlan(0);
				super.setTailleMin(0, 0);
				super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
				// Hidden at start; MAJ_ZR_Presentation makes the zone visible after adding its
				// rows.
				super.setVisibleInitial(false);
				super.setAltitude(1);
				super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
				super.setNumTab(1);
				super.setModeAscenseur(1, 1);
				super.setModeSelection(99);
				super.setSaisieEnCascade(false);
				super.setLettreAppel(65535);
				super.setEnregistrementSortieLigne(true);
				super.setPersistant(false);
				super.setParamAffichage(0, 0, 1, 296, 54);
				super.setBtnEnrouleDeroule(true);
				super.setScrollRapide(false, null);
				super.setDeplacementParDnd(0);
				super.setSwipe(0, "", false, false, "", false, false);
				super.setRecyclageChamp(true);
				super.setTauxParallaxe(0, 0);
				super.setPresenceLibelle(false);
				super.setStyleLibelle(2171169, creerPolice_GEN("Roboto", -8.0, 0), -1, 0, 8421504);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
				super.setStyleSeparateurVerticaux(false, -1);
				super.setStyleSeparateurHorizontaux(3, 14737632);
				super.setDessinerLigneVide(false);
				super.setCouleurCellule(-1, -1, 2171169, 16098626, 16777215);
				super.setImagePlusMoins("D:\\Mes Projets Mobile\\VoiciQu\u00e9bec\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Break_Pict@dpi160.png?E2_4O");
				activerEcoute();
				initialiserSousObjets();
				super.terminerInitialisation();
			}

			@Override
			public void selectionLigne() {
				super.selectionLigne();
				// get(this) reads the current row. Every row except one whose image is
				// exclamation.png forwards to IMG_Information's treatment 18, so selecting the
				// address row does nothing, while tapping its image directly still reaches the
				// handler.
				if (get(this).get("IMG_Information").opDiff("exclamation.png")) {
					WDAPIVM.executeTraitement(mWD_IMG_Information, 18);
				}
			}

			@Override
			public void activerEcoute() {
				// Selection listener, needed for selectionLigne to be called.
				super.activerEcouteurSelection();
			}

			/**
			 * Row image. Its click handler performs the action that matches the selected row's
			 * image name.
			 */
			class GWDIMG_Information extends WDChampImage {
				@Override
				public void initialiserObjet() {
					super.initialiserObjet();
					super.setFenetre(GWDFFEN_Dossier_organisme.this.getWDFenetreThis());
					super.setQuid(3221793662511678166L);
					super.setChecksum("1448291674");
					super.setNom("IMG_Information");
					super.setType(30001);
					super.setBulle("");
					super.setLibelle("");
					super.setMenuContextuelSysteme();
					super.setNote("", "");
					super.setCurseurSouris(0);
					super.setNavigable(false);
					super.setEtatInitial(0);
					super.setPositionInitiale(251, 5);
					super.setTailleInitiale(44, 44);
					super.setValeurInitiale("");
					super.setPlan(0);
					super.setTailleMin(0, 0);
					super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
					super.setVisibleInitial(true);
					super.setAltitude(2);
					super.setAncrageInitial(4, 1000, 1000, 1000, 1000, 0);
					super.setTransparence(1);
					super.setParamImage(2097162, 0, true, 100);
					super.setSymetrie(0);
					super.setZoneClicage(true);
					super.setPCodeMultitouch(false);
					super.setChargementEnTacheDeFond(false);
					super.setOrientationExif(false);
					super.setParamAnimation(1, 1, false, 300, true, false);
					super.setAnimationInitiale(false);
					super.setTauxParallaxe(0, 0);
					super.setPresenceLibelle(false);
					super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", -8.0, 0), -1, 0, 2236962);
					super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
					activerEcoute();
					super.terminerInitialisation();
				}

				@Override
				public void clicSurBoutonGauche() {
					super.clicSurBoutonGauche();
					WDObjet tel = new WDChaineU();
					WDObjet codeOrg = new WDChaineU();
					WDObjet typeOrg = new WDEntier4();
					// Code and type are read up front; only the email branch passes them, to the
					// communication window.
					codeOrg.setValeur(GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("CODE_ORG"));
					typeOrg.setValeur(GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("TYPEORG"));
					// L'image de la ligne choisie détermine l'action
					WDObjet image = WDAPIChaine.minuscule(GWDONG_Informations.this.mWD_ZR_Presentation.get(GWDONG_Informations.this.mWD_ZR_Presentation).get("IMG_Information"));
					// The image name was lower-cased, so every comparison uses lower-case names.
					// This is how QuebecFlag.png, set when the rows are built, matches
					// quebecflag.png below.
					if (image.opEgal("exclamation.png")) {
						if (!WDAPIVM.enModeiOS().getBoolean()) {
							// On platforms other than iOS, the address row opens the
							// AviserVoiciQuebec child window with argument 2; on iOS nothing
							// happens.
							WDAPIFenetre.ouvreFille(GWDPVoiciQuebec.getInstance().mWD_FEN_AviserVoiciQuebec, new WDObjet[]{new WDEntier4(2)});
						}
					} else if (image.opEgal("apptelephone.png")) {
						// Brackets, dashes and spaces are stripped one after another: '(123)
						// 456-7890' becomes '1234567890'.
						tel.setValeur(WDAPIChaine.remplace(GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("TELEPHONE"), new WDChaineU("("), new WDChaineU("")));
						tel.setValeur(WDAPIChaine.remplace(tel, new WDChaineU(")"), new WDChaineU("")));
						tel.setValeur(WDAPIChaine.remplace(tel, new WDChaineU("-"), new WDChaineU("")));
						tel.setValeur(WDAPIChaine.remplace(tel, new WDChaineU(" "), new WDChaineU("")));
						// In the Android simulator the cleaned number is only shown in a dialog;
						// elsewhere it is passed to the dialer.
						if (WDAPIVM.enModeSimulateurAndroid().opEgal(true)) {
							WDAPIDialogue.info(tel.getString());
						} else {
							WDAPITel.telDialerCompose(tel.getString());
						}
					} else if (image.opEgal("email.png")) {
						WDAPIFenetre.ouvreFille(GWDPVoiciQuebec.getInstance().mWD_FEN_Communiquer_Organismes, new WDObjet[]{codeOrg, typeOrg});
					} else if (image.opEgal("www.png")) {
						if (WDAPINet.internetConnecte().opEgal(false)) {
							WDAPIToast.toastAffiche("Aucune connexion \u00e0 internet!", 0, 1);
						} else {
							WDAPIDivers.navigateurLanceAppli(((WDObjet) new WDChaineU("http://"))
									.opPlus(WDAPIChaine.sansEspace(GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("SITEWEB"))).getString());
						}
					} else if (image.opEgal("quebecflag.png")) {
						if (WDAPINet.internetConnecte().opEgal(false)) {
							WDAPIToast.toastAffiche("Aucune connexion \u00e0 internet!", 0, 1);
						} else {
							// For TYPEORG 3 the code has 'AR' removed and goes into the mrc fiche
							// path, so 'AR123' gives '123/'. Other types put the full code into
							// the municipalite fiche path.
							if (GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("TYPEORG").opEgal(3)) {
								WDAPIDivers.navigateurLanceAppli(((WDObjet) new WDChaineU("https://www.mamh.gouv.qc.ca/recherche-avancee/fiche/mrc/"))
										.opPlus(WDAPIChaine.remplace(GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("CODE_ORG"), new WDChaineU("AR"), new WDChaineU("")))
										.opPlus("/").getString());
							} else {
								WDAPIDivers.navigateurLanceAppli(((WDObjet) new WDChaineU("https://www.mamh.gouv.qc.ca/recherche-avancee/fiche/municipalite/"))
										.opPlus(GWDPVoiciQuebec.getInstance().vWD_gRecORG.get("CODE_ORG")).opPlus("/").getString());
							}
						}
					}
				}

				@Override
				public void activerEcoute() {
					super.activerEcouteurClic();
				}
			}

			/**
			 * Row label that shows the address, phone, fax, email, website or ministry text.
			 */
			class GWDLIB_Information extends WDLibelle {
				@Override
				public void initialiserObjet() {
					super.initialiserObjet();
					super.setFenetre(GWDFFEN_Dossier_organisme.this.getWDFenetreThis());
					super.setQuid(3221793662511612630L);
					super.setChecksum("1448223858");
					super.setNom("LIB_Information");
					super.setType(3);
					super.setBulle("");
					super.setTypeSaisie(0);
					super.setMasqueSaisie(new WDChaineU("0"));
					super.setLibelle("Information de la zone");
					super.setNote("", "");
					super.setCurseurSouris(0);
					super.setEtatInitial(0);
					super.setPositionInitiale(5, 5);
					super.setTailleInitiale(240, 44);
					super.setPlan(0);
					super.setCadrageHorizontal(0);
					super.setCadrageVertical(1);
					super.setTailleMin(0, 0);
					super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
					super.setVisibleInitial(true);
					super.setAltitude(1);
					super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
					super.setEllipse(32768);
					super.setTauxParallaxe(0, 0);
					super.setPresenceLibelle(true);
					super.setStyleLibelle(2236962, -1, creerPolice_GEN("Roboto", -9.0, 0), 3, 0, 2236962);
					super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
					activerEcoute();
					super.terminerInitialisation();
				}

				@Override
				public void activerEcoute() {
				}
			}
		}
	}

	/**
	 * Title strip at the top of the window, with a back image and the organization name.
	 */
	class GWDSC_Titre extends WDSuperChamp {
		public GWDLIB_Nom mWD_LIB_Nom = new GWDLIB_Nom();
		public GWDIMG_Retour mWD_IMG_Retour = new GWDIMG_Retour();

		@Override
		public void initialiserSousObjets() {
			super.initialiserSousObjets();
			mWD_LIB_Nom.initialiserObjet();
			super.ajouter("LIB_Nom", mWD_LIB_Nom);
			mWD_IMG_Retour.initialiserObjet();
			super.ajouter("IMG_Retour", mWD_IMG_Retour);
		}

		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Dossier_organisme.this.getWDFenetreThis());
			super.setQuid(3221790376832816391L);
			super.setChecksum("1419425166");
			super.setNom("SC_Titre");
			super.setType(40);
			super.setBulle("");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setNumTab(1);
			super.setEtatInitial(0);
			super.setPositionInitiale(0, 0);
			super.setTailleInitiale(320, 48);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setTailleMin(0, 0);
			super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setPersistant(false);
			super.setTailleUtile(320, 48);
			super.setTauxParallaxe(0, 0);
			super.setCouleurTexteAutomatique(-16777215);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, 15963681, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
			activerEcoute();
			initialiserSousObjets();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute() {
		}

		/**
		 * Back image: a click closes the window, and a right-button release copies a code to the
		 * clipboard.
		 */
		class GWDIMG_Retour extends WDChampImage {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Dossier_organisme.this.getWDFenetreThis());
				super.setQuid(3221790376832947463L);
				super.setChecksum("1419541646");
				super.setNom("IMG_Retour");
				super.setType(30001);
				super.setBulle("");
				super.setLibelle("");
				super.setMenuContextuelSysteme();
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setNavigable(false);
				super.setEtatInitial(0);
				super.setPositionInitiale(2, 0);
				super.setTailleInitiale(48, 48);
				super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQu\u00e9bec\\retour.png");
				super.setPlan(0);
				super.setTailleMin(0, 0);
				super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(2);
				super.setAncrageInitial(0, 1000, 1000, 1000, 1000, 0);
				super.setTransparence(1);
				super.setParamImage(2097162, 0, true, 100);
				super.setSymetrie(0);
				super.setZoneClicage(true);
				super.setPCodeMultitouch(false);
				super.setChargementEnTacheDeFond(false);
				super.setOrientationExif(false);
				super.setParamAnimation(1, 1, false, 300, true, false);
				super.setAnimationInitiale(false);
				super.setTauxParallaxe(0, 0);
				super.setPresenceLibelle(false);
				super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", -8.0, 0), -1, 0, 2236962);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
				activerEcoute();
				super.terminerInitialisation();
			}

			@Override
			public void clicSurBoutonGauche() {
				super.clicSurBoutonGauche();
				// Closes this window.
				WDAPIFenetre.ferme();
			}

			@Override
			public void relacheBoutonDroit() {
				super.relacheBoutonDroit();
				// Copies CODE_ORG from gsdResultatORG, not from the gRecORG record shown in this
				// window, to the clipboard.
				WDAPIDiversSTD.versPressePapier(GWDPVoiciQuebec.getInstance().vWD_gsdResultatORG.get("CODE_ORG"));
			}

			@Override
			public void activerEcoute() {
				// Click listener, needed for the click and right-button handlers to be called.
				super.activerEcouteurClic();
			}
		}

		/**
		 * Name label. declarerGlobale sets its text from gRecORG's NOM.
		 */
		class GWDLIB_Nom extends WDLibelle {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Dossier_organisme.this.getWDFenetreThis());
				super.setQuid(3221790376832881927L);
				super.setChecksum("1419473830");
				super.setNom("LIB_Nom");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("Nom de l'organisme");
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				super.setPositionInitiale(58, 1);
				super.setTailleInitiale(254, 44);
				super.setPlan(0);
				super.setCadrageHorizontal(0);
				super.setCadrageVertical(1);
				super.setTailleMin(0, 0);
				super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(1);
				super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
				super.setEllipse(32768);
				super.setTauxParallaxe(0, 0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(16777215, -1, creerPolice_GEN("Roboto", -9.0, 1), 3, 0, 2236962);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
				activerEcoute();
				super.terminerInitialisation();
			}

			@Override
			public void activerEcoute() {
			}
		}
	}
}
