/*
 * Holds, as a single object, every window of the app, its global variables and its four queries.
 * The constructor stores itself in ms_instance, creates each window object and registers it under
 * its name, then gives every global its start value. getRequeteWDR maps a query name to a new
 * query object, and getLstRequete lists the same names. initProjet sets the data path, registers
 * the global procedures and runs the data update checks; termProjet closes those procedures.
 */
package ca.lanrafen.voici.quebec.wdgen;

import ca.lanrafen.voici.quebec.R;

import fr.pcsoft.wdjava.api.WDAPIFichier;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.database.WDSourceDonnees;
import fr.pcsoft.wdjava.database.hf.WDEnregistrement;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDRequeteSource;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.Arrays;
import java.util.Iterator;

/**
 * The project "Voici Québec": its windows, its global variables, its queries and its initialisation
 * code. The runtime creates it once per start; getInstance() returns that object.
 */
public class GWDPVoiciQuebec extends WDProjet implements IWDEnsembleElement
{
	/**
	 * Set only by the constructor, so getInstance returns null until the project object exists,
	 * and every window's getProjet depends on that.
	 */
	private static GWDPVoiciQuebec ms_instance = null;

	public static GWDPVoiciQuebec getInstance()
	{
		return ms_instance;
	}

	// Windows. The ones whose class the project lacks hold no window.
	public GWDFFEN_Accueil_Voici_Quebec mWD_FEN_Accueil_Voici_Quebec;
	public GWDFFEN_A_propos mWD_FEN_A_propos;
	public GWDFFEN_CarteGPS mWD_FEN_CarteGPS;
	public GWDFFEN_Criteres_Etablissements mWD_FEN_Criteres_Etablissements;
	public GWDFFEN_Criteres_Organismes mWD_FEN_Criteres_Organismes;
	public GWDFFEN_Dossier_organisme mWD_FEN_Dossier_organisme;
	public GWDFFEN_Informations mWD_FEN_Informations;
	public GWDFFEN_Nouveau mWD_FEN_Nouveau;
	public GWDFFEN_Tutoriel mWD_FEN_Tutoriel;
	public GWDFFEN_Parametres mWD_FEN_Parametres;
	public GWDFFEN_Liste_etablissements mWD_FEN_Liste_etablissements;
	public GWDFFEN_Liste_des_organismes mWD_FEN_Liste_des_organismes;
	public GWDFFEN_SelectionVilleMun mWD_FEN_SelectionVilleMun;
	/**
	 * These five are plain WDFenetre fields that stay null: the constructor neither creates nor
	 * registers them.
	 */
	public WDFenetre mWD_FEN_SelectionVilleMun_iOS = null;
	public WDFenetre mWD_FEN_Outils = null;
	public WDFenetre mWD_FEN_CarteSelection = null;
	public WDFenetre mWD_FEN_AviserVoiciQuebec = null;
	public WDFenetre mWD_FEN_Communiquer_Organismes = null;

	// Global variables
	public static WDObjet vWD_sFichINI;
	public static WDObjet vWD_sCheminDonnees;
	public static WDObjet vWD_sdVQMaj;
	public static WDObjet vWD_gbBeta;
	public static WDObjet vWD_gbGPS;
	public static WDObjet vWD_gbMessGPS;
	public static WDObjet vWD_gbPremierGPS;
	public static WDObjet vWD_gbSortir;
	public static WDObjet vWD_gbMAJFtp;
	public static WDObjet vWD_gbMAJDonneesFTP;
	public static WDObjet vWD_gGoPosition;
	public static WDObjet vWD_gGoPosVille;
	public static WDObjet vWD_gsVilleMun;
	public static WDObjet vWD_gnModeGPS;
	public static WDObjet vWD_gnImage;
	public static WDObjet vWD_gnHDep;
	public static WDObjet vWD_gnLDep;
	public static WDObjet vWD_gnCatg_id;
	public static WDObjet vWD_gnFenetre;
	public static WDObjet vWD_gnLocalise;
	public static WDObjet vWD_gnRayon;
	public static WDObjet vWD_gsCodeRegionAdm;
	public static WDObjet vWD_gsCodeMRC;
	public static WDObjet vWD_gsdResultat;
	public static WDObjet vWD_gsdResultatORG;
	public static WDObjet vWD_gsdListeETBL;
	public static WDObjet vWD_gRecORG;

	public GWDPVoiciQuebec()
	{
		// Assigned before any window is built, so getInstance already returns this object while
		// the windows are being constructed.
		ms_instance = this;
		mWD_FEN_Accueil_Voici_Quebec = new GWDFFEN_Accueil_Voici_Quebec();
		mWD_FEN_A_propos = new GWDFFEN_A_propos();
		mWD_FEN_CarteGPS = new GWDFFEN_CarteGPS();
		mWD_FEN_Criteres_Etablissements = new GWDFFEN_Criteres_Etablissements();
		mWD_FEN_Criteres_Organismes = new GWDFFEN_Criteres_Organismes();
		mWD_FEN_Dossier_organisme = new GWDFFEN_Dossier_organisme();
		mWD_FEN_Informations = new GWDFFEN_Informations();
		mWD_FEN_Nouveau = new GWDFFEN_Nouveau();
		mWD_FEN_Tutoriel = new GWDFFEN_Tutoriel();
		mWD_FEN_Parametres = new GWDFFEN_Parametres();
		mWD_FEN_Liste_etablissements = new GWDFFEN_Liste_etablissements();
		mWD_FEN_Liste_des_organismes = new GWDFFEN_Liste_des_organismes();
		mWD_FEN_SelectionVilleMun = new GWDFFEN_SelectionVilleMun();
		// Registered names keep their accents while the Java fields drop them;
		// getNomPremiereFenetre must return the exact registered name, "FEN_Accueil_Voici_Québec".
		ajouterFenetre("FEN_Accueil_Voici_Québec", mWD_FEN_Accueil_Voici_Quebec);
		ajouterFenetre("FEN_À_propos", mWD_FEN_A_propos);
		ajouterFenetre("FEN_CarteGPS", mWD_FEN_CarteGPS);
		ajouterFenetre("FEN_Critères_Établissements", mWD_FEN_Criteres_Etablissements);
		ajouterFenetre("FEN_Critères_Organismes", mWD_FEN_Criteres_Organismes);
		ajouterFenetre("FEN_Dossier_organisme", mWD_FEN_Dossier_organisme);
		ajouterFenetre("FEN_Informations", mWD_FEN_Informations);
		ajouterFenetre("FEN_Nouveau", mWD_FEN_Nouveau);
		ajouterFenetre("FEN_Tutoriel", mWD_FEN_Tutoriel);
		ajouterFenetre("FEN_Parametres", mWD_FEN_Parametres);
		ajouterFenetre("FEN_Liste_etablissements", mWD_FEN_Liste_etablissements);
		ajouterFenetre("FEN_Liste_des_organismes", mWD_FEN_Liste_des_organismes);
		ajouterFenetre("FEN_SelectionVilleMun", mWD_FEN_SelectionVilleMun);

		vWD_sFichINI = new WDChaineU("ZZZZ");
		vWD_sCheminDonnees = new WDChaineU();
		// Each data source is given its own name; the cast is needed because the field is typed
		// WDObjet.
		vWD_sdVQMaj = new WDSourceDonnees();
		((WDSourceDonnees) vWD_sdVQMaj).setNomSource("sdVQMaj");
		vWD_gbBeta = new WDBooleen(false);
		vWD_gbGPS = new WDBooleen(false);
		vWD_gbMessGPS = new WDBooleen(false);
		vWD_gbPremierGPS = new WDBooleen(false);
		vWD_gbSortir = new WDBooleen(false);
		vWD_gbMAJFtp = new WDBooleen(false);
		vWD_gbMAJDonneesFTP = new WDBooleen(false);
		// gGoPosition and gGoPosVille each wrap their own geo position object, and the city
		// selection window writes latitude and longitude into gGoPosVille.
		vWD_gGoPosition = new WDInstance(new WDGeoPosition());
		vWD_gGoPosVille = new WDInstance(new WDGeoPosition());
		vWD_gsVilleMun = new WDChaineU();
		vWD_gnModeGPS = new WDEntier4(1);
		vWD_gnImage = new WDEntier4(1);
		vWD_gnHDep = new WDEntier4();
		vWD_gnLDep = new WDEntier4();
		vWD_gnCatg_id = new WDEntier4();
		vWD_gnFenetre = new WDEntier4();
		// gnLocalise starts at 1; the city selection window sets it to 3.
		vWD_gnLocalise = new WDEntier4(1);
		vWD_gnRayon = new WDReel(50);
		vWD_gsCodeRegionAdm = new WDChaineU("Toutes");
		vWD_gsCodeMRC = new WDChaineU("Toutes");
		vWD_gsdResultat = new WDSourceDonnees();
		((WDSourceDonnees) vWD_gsdResultat).setNomSource("gsdResultat");
		vWD_gsdResultatORG = new WDSourceDonnees();
		((WDSourceDonnees) vWD_gsdResultatORG).setNomSource("gsdResultatORG");
		vWD_gsdListeETBL = new WDSourceDonnees();
		((WDSourceDonnees) vWD_gsdListeETBL).setNomSource("gsdListeETBL");
		vWD_gRecORG = new WDEnregistrement();
	}

	public GWDFFEN_A_propos getFEN_A_propos()
	{
		return mWD_FEN_A_propos;
	}

	@Override
	public String getNomProjet()
	{
		return "VoiciQuébec";
	}

	@Override
	public int getIdNomApplication()
	{
		return R.string.app_name;
	}

	@Override
	public String getNomPremiereFenetre()
	{
		return "FEN_Accueil_Voici_Québec";
	}

	@Override
	public String getCheminAnalyse()
	{
		return "VoiciQuebec.wdd";
	}

	@Override
	public String getNomAnalyse()
	{
		return "VoiciQuebec";
	}

	@Override
	public boolean isModeGestionFichierMultiUtilisateur()
	{
		return false;
	}

	@Override
	public boolean isCreationAutoFichierDonnees()
	{
		return true;
	}

	/**
	 * The array order is paired with the branches of getRequeteWDR, index 0 to 3, so a new query
	 * needs both an entry here and a branch there.
	 */
	private static final String[] REQUETES = { "req_resultatetbl", "req_organismes", "req_favoris", "req_vqcaract_attribut" };

	/**
	 * The match ignores case, so "REQ_Organismes" still yields GWDRREQ_Organismes; an unknown name
	 * returns null, and a null name throws NullPointerException because it is the receiver of
	 * equalsIgnoreCase.
	 */
	@Override
	public WDRequeteSource getRequeteWDR(String nom)
	{
		if (nom.equalsIgnoreCase(REQUETES[0]))
		{
			return new GWDRREQ_ResultatETBL();
		}
		if (nom.equalsIgnoreCase(REQUETES[1]))
		{
			return new GWDRREQ_Organismes();
		}
		if (nom.equalsIgnoreCase(REQUETES[2]))
		{
			return new GWDRREQ_Favoris();
		}
		if (nom.equalsIgnoreCase(REQUETES[3]))
		{
			return new GWDRREQ_VQCARACT_ATTRIBUT();
		}
		return null;
	}

	@Override
	public Iterator<String> getLstRequete()
	{
		// The list is a fixed-size view over the array, so remove on this iterator is unsupported.
		return Arrays.asList(REQUETES).iterator();
	}

	/**
	 * Initialisation code of the project: the data folder, the global procedures, the bundled data
	 * set, then the check for newer data on the server. MAJDonnées extracts the bundled vqmaj into
	 * sCheminDonnees to compare it with the installed one, which lies in the data files' folder
	 * (fRepDonnees), then points sCheminDonnees at that folder: so it starts elsewhere, in the
	 * current folder.
	 */
	@Override
	protected void initProjet()
	{
		// Current folder plus a separator, so file names can be appended directly to the path.
		vWD_sCheminDonnees.setValeur(WDAPIFichier.fRepEnCours().opPlus(WDAPIFichier.fSep()));
		// The collection is initialised before it is registered, and both happen before the two
		// update procedures are called.
		GWDCPCOL_ProceduresGlobales.init();
		ajouterCollectionProcedures(GWDCPCOL_ProceduresGlobales.getInstance());
		GWDCPCOL_ProceduresGlobales.fWD_mAJDonnees();
		GWDCPCOL_ProceduresGlobales.fWD_valideMAJFTP();
	}

	@Override
	protected void termProjet()
	{
		// Ends the global procedures that initProjet started.
		GWDCPCOL_ProceduresGlobales.term();
	}
}
