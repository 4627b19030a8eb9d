/*
 * Shows a map window that plots places from one of three project-level data sources as clickable
 * markers, then centres and zooms the map around a reference position. declarerGlobale receives up
 * to three parameters: a search text, the name of the source to read, and a header text. It builds
 * one marker per row whose latitude is not zero and writes a count into the title label. init
 * reads the same source again to find the marker farthest from the reference position, turns that
 * distance into a zoom level, and adds a marker for the position itself; it relies on vWD_psTable,
 * so declarerGlobale must have run first. Clicking a marker calls fWD_carteAfficheETBL or
 * fWD_carteAfficheORG, which open the information window with the marker's name.
 */
package ca.lanrafen.voici.quebec.wdgen;

import fr.pcsoft.wdjava.api.WDAPICarte;
import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIGPS;
import fr.pcsoft.wdjava.api.WDAPIGeo;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIMath;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.carte.WDChampCarteV2;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.superchamp.WDSuperChamp;

/**
 * Window holding a title bar (SC_Titre) and a map control (CARTE_Positionnement), plus the
 * window-level variables filled by declarerGlobale and read again by init.
 */
@SuppressWarnings("all")
public class GWDFFEN_CarteGPS extends WDFenetre
{
	/**
	 * Carte
	 */
	public GWDCARTE_Positionnement mWD_CARTE_Positionnement;
	/**
	 * SC_Titre
	 */
	public GWDSC_Titre mWD_SC_Titre;

	/**
	 * The three window parameters stay unallocated references until declarerGlobale assigns them,
	 * or sets them to null when fewer parameters are passed.
	 */
	public WDObjet vWD_psRecherche = WDVarNonAllouee.ref;
	public WDObjet vWD_psTable = WDVarNonAllouee.ref;
	public WDObjet vWD_psEntete = WDVarNonAllouee.ref;
	/**
	 * Scratch position and marker refilled for every data row in both declarerGlobale and init, so
	 * after either loop they hold the last row that had coordinates.
	 */
	public WDObjet vWD_gOPosition = WDVarNonAllouee.ref;
	public WDObjet vWD_gMarqueur = WDVarNonAllouee.ref;
	/**
	 * Counts markers actually added to the map in the gsdResultat and gsdResultatORG branches; the
	 * gsdListeETBL branch never increments it.
	 */
	public WDObjet vWD_gnMarqueur = WDVarNonAllouee.ref;

	/**
	 * Click action named in the markers' PROP_ACTIONCLIC as "FEN_CarteGPS.CarteAfficheETBL": the
	 * map passes the clicked marker, whose name was set to ETBL_ID when it was built.
	 */
	public void fWD_carteAfficheETBL(WDObjet pWD_psNomLieu)
	{
		initExecProcLocale("CarteAfficheETBL");
		try
		{
			pWD_psNomLieu = WDParametre.traiterParametreClasse(pWD_psNomLieu, 1, false, WDMarqueur.class, 111);
			// Opens the information window as a child with the marker's name and the code 1, which
			// separates this case from the organisation markers that pass 2.
			WDAPIFenetre.ouvreFille(GWDPVoiciQuebec.getInstance().mWD_FEN_Informations,new WDObjet[]{pWD_psNomLieu.getProp(EWDPropriete.PROP_NOM),new WDEntier4(1)});
		}
		finally
		{
			finExecProcLocale();
		}
	}


	/**
	 * Same as fWD_carteAfficheETBL but for organisation markers, whose name holds CODE_ORG.
	 */
	public void fWD_carteAfficheORG(WDObjet pWD_psNomLieu)
	{
		initExecProcLocale("CarteAfficheORG");
		try
		{
			pWD_psNomLieu = WDParametre.traiterParametreClasse(pWD_psNomLieu, 1, false, WDMarqueur.class, 111);
			// The code 2 tells the information window that the name is an organisation code rather
			// than an ETBL_ID.
			WDAPIFenetre.ouvreFille(GWDPVoiciQuebec.getInstance().mWD_FEN_Informations,new WDObjet[]{pWD_psNomLieu.getProp(EWDPropriete.PROP_NOM),new WDEntier4(2)});
		}
		finally
		{
			finExecProcLocale();
		}
	}


	/**
	 * Window global declaration: stores the parameters, builds the shared objects, rewrites the
	 * header, then adds markers from the source named by psTable and updates the title label.
	 */
	@Override
	public void declarerGlobale(WDObjet[] pWD_listeParametres)
	{
		super.declarerGlobale(pWD_listeParametres, 3, 3);
		// Each parameter is optional: index i is read only when more than i values were passed,
		// otherwise the variable becomes null.
		int w_nIndice = pWD_listeParametres!=null?pWD_listeParametres.length:0;
		
		IWDParcours parcours = null;
		if(0<w_nIndice)
		{
			vWD_psRecherche = pWD_listeParametres[0];
		}
		else
		{
			vWD_psRecherche = null;
		}
		super.ajouterVariableGlobale("psRecherche", vWD_psRecherche);
		if(1<w_nIndice)
		{
			vWD_psTable = pWD_listeParametres[1];
		}
		else
		{
			vWD_psTable = null;
		}
		super.ajouterVariableGlobale("psTable", vWD_psTable);
		if(2<w_nIndice)
		{
			vWD_psEntete = pWD_listeParametres[2];
		}
		else
		{
			vWD_psEntete = null;
		}
		super.ajouterVariableGlobale("psEntete", vWD_psEntete);
		// Converts the third parameter to the declared parameter type before it is inspected as
		// text below.
		vWD_psEntete = WDParametre.traiterParametre(vWD_psEntete, 3, false, 16);
		vWD_gOPosition = (new WDInstance(new WDGeoPosition()));
		super.ajouterVariableGlobale("gOPosition", vWD_gOPosition);
		vWD_gMarqueur = (new WDInstance(new WDMarqueur()));
		super.ajouterVariableGlobale("gMarqueur", vWD_gMarqueur);
		vWD_gnMarqueur = (new WDEntier4());
		super.ajouterVariableGlobale("gnMarqueur", vWD_gnMarqueur);
		// The header is changed only when it is not empty. If it contains "Liste", that word is
		// removed, e.g. "Liste des hôtels" becomes " des hôtels". If it contains only "MRC" or
		// "Villes / municipalités", a leading space is added instead, e.g. "MRC X" becomes " MRC
		// X". Either way the result can be appended straight after the closing parenthesis of the
		// title.
		if(vWD_psEntete.opDiff(""))
		{
			// Position returns the 1-based index of the substring, or 0 when absent, so > 0 means
			// "contains". The non-short-circuit | evaluates all three searches.
			if((WDAPIChaine.position(vWD_psEntete, new WDChaineU("Liste"))).opSup(0)
				|(WDAPIChaine.position(vWD_psEntete, new WDChaineU("MRC"))).opSup(0)
				|(WDAPIChaine.position(vWD_psEntete, new WDChaineU("Villes / municipalités"))).opSup(0))
			{
				// "Liste" takes priority: when it is present, no space is prepended even if "MRC"
				// also appears.
				if((WDAPIChaine.position(vWD_psEntete, new WDChaineU("Liste"))).opSup(0))
				{
					vWD_psEntete.setValeur(WDAPIChaine.remplace(vWD_psEntete, new WDChaineU("Liste"), new WDChaineU("")));
				}
				else
				{
					vWD_psEntete.setValeur(((WDObjet)(new WDChaineU(" "))).opPlus(vWD_psEntete));
				}
			}
			else
			{
				vWD_psEntete.setValeur(vWD_psEntete);
			}
		}
		// Applies this filter on vqcontenucode before any branch runs, whichever source psTable
		// names.
		WDAPIHF.hFiltre(WDAPIHF.getFichierSansCasseNiAccent("vqcontenucode"), WDAPIHF.getRubriqueSansCasseNiAccent("idxmlchampcode"), new WDEntier4(1));
		// psTable selects the source by its name as text. Any value other than "gsdResultat" or
		// "gsdResultatORG" falls through to gsdListeETBL.
		if(vWD_psTable.opEgal("gsdResultat"))
		{
			try
			{
				parcours = WDParcoursFichier.pourTout(GWDPVoiciQuebec.getInstance().vWD_gsdResultat, null, true);
				while(parcours.testParcours())
				{
					// Rows with a latitude of 0 are treated as having no coordinates and produce
					// no marker.
					if(GWDPVoiciQuebec.getInstance().vWD_gsdResultat.get("Latitude").opDiff(0))
					{
						vWD_gOPosition.setProp(EWDPropriete.PROP_LATITUDE, GWDPVoiciQuebec.getInstance().vWD_gsdResultat.get("Latitude"));
						vWD_gOPosition.setProp(EWDPropriete.PROP_LONGITUDE, GWDPVoiciQuebec.getInstance().vWD_gsdResultat.get("Longitude"));
						vWD_gMarqueur.setProp(EWDPropriete.PROP_POSITION, vWD_gOPosition);
						// The marker name carries ETBL_ID so that fWD_carteAfficheETBL can pass it
						// on when the marker is clicked.
						vWD_gMarqueur.setProp(EWDPropriete.PROP_NOM, (GWDPVoiciQuebec.getInstance().vWD_gsdResultat.get("ETBL_ID")));
						
						// The description shows the name and the GROUPERUPTURE value on two lines,
						// joined with CRLF.
						vWD_gMarqueur.setProp(EWDPropriete.PROP_DESCRIPTION, ((GWDPVoiciQuebec.getInstance().vWD_gsdResultat.get("ETBL_NOM_FR")).opPlus("\r\n")).opPlus(GWDPVoiciQuebec.getInstance().vWD_gsdResultat.get("GROUPERUPTURE")));
						vWD_gMarqueur.setProp(EWDPropriete.PROP_ACTIONCLIC, new WDChaineU("FEN_CarteGPS.CarteAfficheETBL"));
						// The image is chosen by ETBL_TYPE_CATG_ID. The three listed ids get their
						// own image files; any other id gets an empty image name.
						if((GWDPVoiciQuebec.getInstance().vWD_gsdResultat.get("ETBL_TYPE_CATG_ID")).opEgal(409942))
						{
							vWD_gMarqueur.setProp(EWDPropriete.PROP_IMAGE, "GPSA.png");
						}
						else if((GWDPVoiciQuebec.getInstance().vWD_gsdResultat.get("ETBL_TYPE_CATG_ID")).opEgal(10803))
						{
							vWD_gMarqueur.setProp(EWDPropriete.PROP_IMAGE, "GPSH.png");
						}
						else if((GWDPVoiciQuebec.getInstance().vWD_gsdResultat.get("ETBL_TYPE_CATG_ID")).opEgal(409798))
						{
							vWD_gMarqueur.setProp(EWDPropriete.PROP_IMAGE, "GPSS.png");
						}
						else
						{
							vWD_gMarqueur.setProp(EWDPropriete.PROP_IMAGE, "");
						}
						// With a search text, a row is added only if its uppercased ETBL_NOM_FR
						// contains the uppercased search. For example, "caf" matches "Café
						// Central" at position 1. With an empty search, every row with coordinates
						// is added.
						if(vWD_psRecherche.opDiff(""))
						{
							// Uppercasing both sides makes the match case-insensitive. Accents are
							// kept, so "cafe" does not match "Café".
							if((WDAPIChaine.position(WDAPIChaine.majuscule(GWDPVoiciQuebec.getInstance().vWD_gsdResultat.get("ETBL_NOM_FR")), WDAPIChaine.majuscule(vWD_psRecherche))).opSup(0))
							{
								WDAPICarte.carteAjouteMarqueur(mWD_CARTE_Positionnement, vWD_gMarqueur);
								vWD_gnMarqueur.opInc();
							}
						}
						else
						{
							WDAPICarte.carteAjouteMarqueur(mWD_CARTE_Positionnement, vWD_gMarqueur);
							vWD_gnMarqueur.opInc();
						}
						// Rewritten on every row with coordinates, including rows the search
						// rejected, so the final text is "Géolocalisation (N)" followed by the
						// header. There is no line break here, unlike the other two branches. If
						// no row has coordinates, the label keeps its initial text.
						mWD_SC_Titre.mWD_LIB_Entete1.setProp(EWDPropriete.PROP_LIBELLE, ((((((new WDChaineU("Géolocalisation (")).opPlus(vWD_gnMarqueur)).opPlus(")")).opPlus(vWD_psEntete)))));
						
					}
				}
			}
			finally
			{
				// Ends the traversal even if building a marker throws, so the data source is not
				// left mid-iteration.
				if(parcours!=null)
				{
					parcours.finParcours();
				}
			}
		}
		else if(vWD_psTable.opEgal("gsdResultatORG"))
		{
			try
			{
				// Organisation rows use a fixed image, NOM and ADR_CIVIQUE for the description,
				// and CODE_ORG as the name for fWD_carteAfficheORG.
				parcours = WDParcoursFichier.pourTout(GWDPVoiciQuebec.getInstance().vWD_gsdResultatORG, null, true);
				while(parcours.testParcours())
				{
					if(GWDPVoiciQuebec.getInstance().vWD_gsdResultatORG.get("Latitude").opDiff(0))
					{
						vWD_gOPosition.setProp(EWDPropriete.PROP_LATITUDE, GWDPVoiciQuebec.getInstance().vWD_gsdResultatORG.get("Latitude"));
						vWD_gOPosition.setProp(EWDPropriete.PROP_LONGITUDE, GWDPVoiciQuebec.getInstance().vWD_gsdResultatORG.get("Longitude"));
						vWD_gMarqueur.setProp(EWDPropriete.PROP_POSITION, vWD_gOPosition);
						// CODE_ORG becomes the marker name so the click handler can identify the
						// organisation.
						vWD_gMarqueur.setProp(EWDPropriete.PROP_NOM, (GWDPVoiciQuebec.getInstance().vWD_gsdResultatORG.get("CODE_ORG")));
						
						vWD_gMarqueur.setProp(EWDPropriete.PROP_DESCRIPTION, ((GWDPVoiciQuebec.getInstance().vWD_gsdResultatORG.get("NOM")).opPlus("\r\n")).opPlus(GWDPVoiciQuebec.getInstance().vWD_gsdResultatORG.get("ADR_CIVIQUE")));
						// Organisation markers have no category test; all of them share this
						// image.
						vWD_gMarqueur.setProp(EWDPropriete.PROP_IMAGE, "administration.png");
						vWD_gMarqueur.setProp(EWDPropriete.PROP_ACTIONCLIC, new WDChaineU("FEN_CarteGPS.CarteAfficheORG"));
						if(vWD_psRecherche.opDiff(""))
						{
							if((WDAPIChaine.position(WDAPIChaine.majuscule(GWDPVoiciQuebec.getInstance().vWD_gsdResultatORG.get("NOM")), WDAPIChaine.majuscule(vWD_psRecherche))).opSup(0))
							{
								WDAPICarte.carteAjouteMarqueur(mWD_CARTE_Positionnement, vWD_gMarqueur);
								vWD_gnMarqueur.opInc();
							}
						}
						else
						{
							WDAPICarte.carteAjouteMarqueur(mWD_CARTE_Positionnement, vWD_gMarqueur);
							vWD_gnMarqueur.opInc();
						}
						
					}
				}
			}
			finally
			{
				if(parcours!=null)
				{
					parcours.finParcours();
				}
			}
			// Set once after the loop, with the marker count, then CRLF, then the header; a count
			// of 0 still produces "(0)".
			mWD_SC_Titre.mWD_LIB_Entete1.setProp(EWDPropriete.PROP_LIBELLE, ((((((((new WDChaineU("Géolocalisation (")).opPlus(vWD_gnMarqueur)).opPlus(")")).opPlus("\r\n")).opPlus(vWD_psEntete))))));
			
		}
		else
		{
			// The title here is set before the loop. It shows the record count of gsdListeETBL
			// rather than vWD_gnMarqueur, which this branch never updates.
			mWD_SC_Titre.mWD_LIB_Entete1.setProp(EWDPropriete.PROP_LIBELLE, ((((((((new WDChaineU("Géolocalisation (")).opPlus(WDAPIHF.hNbEnr(GWDPVoiciQuebec.getInstance().vWD_gsdListeETBL))).opPlus(")")).opPlus("\r\n")).opPlus(vWD_psEntete))))));
			
			try
			{
				// This branch applies no search filter: every row with a non-zero latitude gets a
				// marker.
				parcours = WDParcoursFichier.pourTout(GWDPVoiciQuebec.getInstance().vWD_gsdListeETBL, null, true);
				while(parcours.testParcours())
				{
					if(GWDPVoiciQuebec.getInstance().vWD_gsdListeETBL.get("Latitude").opDiff(0))
					{
						vWD_gOPosition.setProp(EWDPropriete.PROP_LATITUDE, GWDPVoiciQuebec.getInstance().vWD_gsdListeETBL.get("Latitude"));
						vWD_gOPosition.setProp(EWDPropriete.PROP_LONGITUDE, GWDPVoiciQuebec.getInstance().vWD_gsdListeETBL.get("Longitude"));
						vWD_gMarqueur.setProp(EWDPropriete.PROP_POSITION, vWD_gOPosition);
						vWD_gMarqueur.setProp(EWDPropriete.PROP_NOM, (GWDPVoiciQuebec.getInstance().vWD_gsdListeETBL.get("ETBL_ID")));
						
						vWD_gMarqueur.setProp(EWDPropriete.PROP_DESCRIPTION, (GWDPVoiciQuebec.getInstance().vWD_gsdListeETBL.get("ETBL_NOM_FR")));
						vWD_gMarqueur.setProp(EWDPropriete.PROP_ACTIONCLIC, new WDChaineU("FEN_CarteGPS.CarteAfficheETBL"));
						if((GWDPVoiciQuebec.getInstance().vWD_gsdListeETBL.get("ETBL_TYPE_CATG_ID")).opEgal(409942))
						{
							vWD_gMarqueur.setProp(EWDPropriete.PROP_IMAGE, "GPSA.png");
						}
						else if((GWDPVoiciQuebec.getInstance().vWD_gsdListeETBL.get("ETBL_TYPE_CATG_ID")).opEgal(10803))
						{
							vWD_gMarqueur.setProp(EWDPropriete.PROP_IMAGE, "GPSH.png");
						}
						else if((GWDPVoiciQuebec.getInstance().vWD_gsdListeETBL.get("ETBL_TYPE_CATG_ID")).opEgal(409798))
						{
							vWD_gMarqueur.setProp(EWDPropriete.PROP_IMAGE, "GPSS.png");
						}
						else
						{
							vWD_gMarqueur.setProp(EWDPropriete.PROP_IMAGE, "");
						}
						// Added unconditionally and without touching vWD_gnMarqueur.
						WDAPICarte.carteAjouteMarqueur(mWD_CARTE_Positionnement, vWD_gMarqueur);
						
					}
				}
			}
			finally
			{
				if(parcours!=null)
				{
					parcours.finParcours();
				}
			}
		}
	}


	/**
	 * Chooses a reference position, measures the largest distance from it to any plotted row,
	 * picks a zoom level from that distance, and shows a "my position" marker there.
	 */
	@Override
	public void init()
	{
		super.init();
		WDVarNonAllouee pWD_TCLEFSYNCHRO = WDVarNonAllouee.ref;
		WDVarNonAllouee pWD_sType = WDVarNonAllouee.ref;
		WDObjet pWD_ngRayonRecherche = new WDReel();
		WDObjet pWD_gOPositionVille = new WDInstance(new WDGeoPosition());
		WDObjet pWD_gMarqueurM = new WDInstance(new WDMarqueur());
		pWD_ngRayonRecherche.setValeur(0);
		// Reference position priority: the city position when its latitude is > 0, otherwise a
		// fresh GPS reading when the stored position has latitude 0, otherwise the stored
		// position.
		if((GWDPVoiciQuebec.getInstance().vWD_gGoPosVille.getProp(EWDPropriete.PROP_LATITUDE)).opSup(0))
		{
			pWD_gOPositionVille.setValeur(GWDPVoiciQuebec.getInstance().vWD_gGoPosVille);
		}
		else if((GWDPVoiciQuebec.getInstance().vWD_gGoPosition.getProp(EWDPropriete.PROP_LATITUDE)).opEgal(0))
		{
			// Only this branch queries the GPS, so the error check below mainly covers a failed
			// reading.
			pWD_gOPositionVille.setValeur(WDAPIGPS.gpsRecuperePosition(new WDEntier4(500)));
		}
		else
		{
			pWD_gOPositionVille.setValeur(GWDPVoiciQuebec.getInstance().vWD_gGoPosition);
		}
		// On any detected error the method stops here: no zoom is set, no "my position" marker is
		// added, and the map is not recentred.
		if(WDObjet.ErreurDetectee.getBoolean())
		{
			return ;
		}
		// The radius restarts at 0 and only grows, so after the loop it holds the maximum distance
		// seen.
		pWD_ngRayonRecherche.setValeur(0);
		IWDParcours parcours = null;
		// Scans the same source that declarerGlobale plotted, chosen by the same psTable test. It
		// overwrites the shared vWD_gOPosition but not the markers already on the map.
		if(vWD_psTable.opEgal("gsdResultat"))
		{
			try
			{
				parcours = WDParcoursFichier.pourTout(GWDPVoiciQuebec.getInstance().vWD_gsdResultat, null, true);
				while(parcours.testParcours())
				{
					if(GWDPVoiciQuebec.getInstance().vWD_gsdResultat.get("Latitude").opDiff(0))
					{
						vWD_gOPosition.setProp(EWDPropriete.PROP_LATITUDE, GWDPVoiciQuebec.getInstance().vWD_gsdResultat.get("Latitude"));
						
						vWD_gOPosition.setProp(EWDPropriete.PROP_LONGITUDE, GWDPVoiciQuebec.getInstance().vWD_gsdResultat.get("Longitude"));
						
						// Keeps a running maximum. For distances 1.2, 4.37 and 3.0, the radius
						// ends at 4.37. The search filter is not applied here, so rows hidden by
						// the search still widen the radius.
						if((WDAPIGeo.geoDistance(vWD_gOPosition, pWD_gOPositionVille, 2)).opSup(pWD_ngRayonRecherche))
						{
							pWD_ngRayonRecherche.setValeur(WDAPIGeo.geoDistance(vWD_gOPosition, pWD_gOPositionVille, 2));
						}
					}
				}
			}
			finally
			{
				if(parcours!=null)
				{
					parcours.finParcours();
				}
			}
		}
		else if(vWD_psTable.opEgal("gsdResultatORG"))
		{
			try
			{
				parcours = WDParcoursFichier.pourTout(GWDPVoiciQuebec.getInstance().vWD_gsdResultatORG, null, true);
				while(parcours.testParcours())
				{
					if(GWDPVoiciQuebec.getInstance().vWD_gsdResultatORG.get("Latitude").opDiff(0))
					{
						vWD_gOPosition.setProp(EWDPropriete.PROP_LATITUDE, GWDPVoiciQuebec.getInstance().vWD_gsdResultatORG.get("Latitude"));
						
						vWD_gOPosition.setProp(EWDPropriete.PROP_LONGITUDE, GWDPVoiciQuebec.getInstance().vWD_gsdResultatORG.get("Longitude"));
						
						if((WDAPIGeo.geoDistance(vWD_gOPosition, pWD_gOPositionVille, 2)).opSup(pWD_ngRayonRecherche))
						{
							pWD_ngRayonRecherche.setValeur(WDAPIGeo.geoDistance(vWD_gOPosition, pWD_gOPositionVille, 2));
						}
					}
				}
			}
			finally
			{
				if(parcours!=null)
				{
					parcours.finParcours();
				}
			}
			
		}
		else
		{
			try
			{
				parcours = WDParcoursFichier.pourTout(GWDPVoiciQuebec.getInstance().vWD_gsdListeETBL, null, true);
				while(parcours.testParcours())
				{
					if(GWDPVoiciQuebec.getInstance().vWD_gsdListeETBL.get("Latitude").opDiff(0))
					{
						
						vWD_gOPosition.setProp(EWDPropriete.PROP_LATITUDE, GWDPVoiciQuebec.getInstance().vWD_gsdListeETBL.get("Latitude"));
						vWD_gOPosition.setProp(EWDPropriete.PROP_LONGITUDE, GWDPVoiciQuebec.getInstance().vWD_gsdListeETBL.get("Longitude"));
						if((WDAPIGeo.geoDistance(vWD_gOPosition, pWD_gOPositionVille, 2)).opSup(pWD_ngRayonRecherche))
						{
							pWD_ngRayonRecherche.setValeur(WDAPIGeo.geoDistance(vWD_gOPosition, pWD_gOPositionVille, 2));
						}
					}
				}
			}
			finally
			{
				if(parcours!=null)
				{
					parcours.finParcours();
				}
			}
		}
		// A radius of 0 means no row had coordinates, or all of them lie at the reference point;
		// the project-wide gnRayon is used instead.
		if(pWD_ngRayonRecherche.opEgal(0))
		{
			pWD_ngRayonRecherche.setValeur(GWDPVoiciQuebec.getInstance().vWD_gnRayon);
		}
		// Rounding to one decimal is what makes the bands below cover every value: 1.04 becomes
		// 1.0 and 1.06 becomes 1.1, so nothing falls into the gaps between bounds such as 1 and
		// 1.1.
		pWD_ngRayonRecherche.setValeur(WDAPIMath.arrondi(pWD_ngRayonRecherche, 1));
		// The reference-position marker has a fixed image, name and description and no click
		// action.
		pWD_gMarqueurM.setProp(EWDPropriete.PROP_IMAGE, "MaPosition.png");
		pWD_gMarqueurM.setProp(EWDPropriete.PROP_NOM, "MoiMême");
		pWD_gMarqueurM.setProp(EWDPropriete.PROP_DESCRIPTION, "Ma position actuelle");
		pWD_gMarqueurM.setProp(EWDPropriete.PROP_POSITION, pWD_gOPositionVille);
		// Zoom falls by one for each wider band: up to 1 gives 16, up to 2 gives 15, up to 3 gives
		// 14, up to 5 gives 13, and so on down to 7 for up to 250. For example, 4.37 rounds to 4.4
		// and lands in 3.1–5, giving zoom 13.
		if((pWD_ngRayonRecherche.opSupEgal(0))
			&&(pWD_ngRayonRecherche.opInfEgal(1)))
		{
			mWD_CARTE_Positionnement.setProp(EWDPropriete.PROP_ZOOM, 16);
		}
		else if((pWD_ngRayonRecherche.opSupEgal(1.1))
			&&(pWD_ngRayonRecherche.opInfEgal(2)))
		{
			mWD_CARTE_Positionnement.setProp(EWDPropriete.PROP_ZOOM, 15);
		}
		else if((pWD_ngRayonRecherche.opSupEgal(2.1))
			&&(pWD_ngRayonRecherche.opInfEgal(3)))
		{
			mWD_CARTE_Positionnement.setProp(EWDPropriete.PROP_ZOOM, 14);
		}
		else if((pWD_ngRayonRecherche.opSupEgal(3.1))
			&&(pWD_ngRayonRecherche.opInfEgal(5)))
		{
			mWD_CARTE_Positionnement.setProp(EWDPropriete.PROP_ZOOM, 13);
		}
		else if((pWD_ngRayonRecherche.opSupEgal(5.1))
			&&(pWD_ngRayonRecherche.opInfEgal(8)))
		{
			mWD_CARTE_Positionnement.setProp(EWDPropriete.PROP_ZOOM, 12);
		}
		else if((pWD_ngRayonRecherche.opSupEgal(8.1))
			&&(pWD_ngRayonRecherche.opInfEgal(15)))
		{
			mWD_CARTE_Positionnement.setProp(EWDPropriete.PROP_ZOOM, 11);
		}
		else if((pWD_ngRayonRecherche.opSupEgal(15.1))
			&&(pWD_ngRayonRecherche.opInfEgal(25)))
		{
			mWD_CARTE_Positionnement.setProp(EWDPropriete.PROP_ZOOM, 10);
		}
		else if((pWD_ngRayonRecherche.opSupEgal(25.1))
			&&(pWD_ngRayonRecherche.opInfEgal(50)))
		{
			mWD_CARTE_Positionnement.setProp(EWDPropriete.PROP_ZOOM, 9);
		}
		else if((pWD_ngRayonRecherche.opSupEgal(50.1))
			&&(pWD_ngRayonRecherche.opInfEgal(125)))
		{
			mWD_CARTE_Positionnement.setProp(EWDPropriete.PROP_ZOOM, 8);
		}
		else if((pWD_ngRayonRecherche.opSupEgal(125.1))
			&&(pWD_ngRayonRecherche.opInfEgal(250)))
		{
			mWD_CARTE_Positionnement.setProp(EWDPropriete.PROP_ZOOM, 7);
		}
		else
		{
			// Anything above 250, and any negative radius coming from gnRayon, gets the widest
			// zoom, 6.
			mWD_CARTE_Positionnement.setProp(EWDPropriete.PROP_ZOOM, 6);
		}
		// Added after the zoom is set and after declarerGlobale's markers, so it joins them rather
		// than replacing them.
		WDAPICarte.carteAjouteMarqueur(mWD_CARTE_Positionnement, pWD_gMarqueurM);
		// Centres the map on the reference position. The zoom chosen above then frames the
		// farthest plotted row.
		WDAPICarte.carteAffichePosition(mWD_CARTE_Positionnement, pWD_gOPositionVille);
	}


	/**
	 * Builds the two controls; this must happen before initialiserObjet, which initialises and
	 * registers these same fields.
	 */
	@Override
	protected void creerChamps()
	{
		mWD_CARTE_Positionnement = new GWDCARTE_Positionnement();
		mWD_SC_Titre = new GWDSC_Titre();
	}


	/**
	 * Applies the window's fixed properties, then initialises each control and registers it under
	 * its name. terminerInitialisation comes last, once both controls are attached.
	 */
	@Override
	public void initialiserObjet()
	{
		super.setQuid(3217870041896770259L);
		super.setChecksum("965957133");
		super.setNom("FEN_CarteGPS");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("", "");
		super.setCouleur(0);
		super.setCouleurFond(16777215);
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(320, 455);
		super.setTitre("Géolocalisation");
		super.setTailleMin(-1, -1);
		super.setTailleMax(20000, 20000);
		super.setVisibleInitial(true);
		super.setPositionFenetre(2);
		super.setPersistant(true);
		super.setGFI(true);
		super.setAnimationFenetre(0); 
		super.setImageFond("", 1, 0, 1);
		super.setCouleurTexteAutomatique(-201326592);
		super.setCouleurBarreSysteme(-16777215);
		activerEcoute();
		// Each control is initialised before being added, so it is fully configured when the
		// window registers it.
		mWD_CARTE_Positionnement.initialiserObjet();
		super.ajouter("CARTE_Positionnement", mWD_CARTE_Positionnement);
		mWD_SC_Titre.initialiserObjet();
		super.ajouter("SC_Titre", mWD_SC_Titre);
		super.terminerInitialisation();
	}


	/**
	 * getProjet and getEnsemble both return the project singleton, which also holds the data
	 * sources and the information window used above.
	 */
	@Override
	public WDProjet getProjet()
	{
		return GWDPVoiciQuebec.getInstance();
	}


	@Override
	public IWDEnsembleElement getEnsemble()
	{
		return GWDPVoiciQuebec.getInstance();
	}


	@Override
	public void activerEcoute()
	{
	}


	@Override
	public int getModeActionBar()
	{
		return 0;
	}


	@Override
	public int getModeBarreSysteme()
	{
		return 1;
	}


	@Override
	public int getModeContexteHF()
	{
		return 1;
	}


	@Override
	public String getNomGabarit()
	{
		return "210 MATERIAL DESIGN BLUE#WM";
	}


	@Override
	public boolean isAvecAscenseurAuto()
	{
		return false;
	}


	@Override
	public boolean isAvecBarreDeTitre()
	{
		return false;
	}


	@Override
	public boolean isAvecChampCarteV2()
	{
		return true;
	}


	@Override
	public boolean isMasquageAutomatiqueActionBar()
	{
		return false;
	}


	@Override
	public boolean isMaximisee()
	{
		return true;
	}


	@Override
	public boolean isThemeDark()
	{
		return false;
	}


	@Override
	public boolean isUniteAffichageLogique()
	{
		return false;
	}

	/**
	 * Activity wrapper whose window is the project's single instance of this map window.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPVoiciQuebec.getInstance().mWD_FEN_CarteGPS;
		}
	}

	/**
	 * @wlanguage SC_Titre supercontrol reference
	 */
	class GWDSC_Titre extends WDSuperChamp
	{
		/**
		 * LIB_Entete1
		 */
		public GWDLIB_Entete1 mWD_LIB_Entete1;
		/**
		 * IMG_Retour
		 */
		public GWDIMG_Retour mWD_IMG_Retour;

		/**
		 * The constructor only creates the two child controls; their properties are applied later,
		 * in initialiserSousObjets.
		 */
		public GWDSC_Titre()
		{
			super();
			mWD_LIB_Entete1 = new GWDLIB_Entete1();
			mWD_IMG_Retour = new GWDIMG_Retour();
		}


		/**
		 * Initialises and registers the header label and the back image, after the parent's own
		 * sub-objects.
		 */
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			mWD_LIB_Entete1.initialiserObjet();
			super.ajouter("LIB_Entete1", mWD_LIB_Entete1);
			mWD_IMG_Retour.initialiserObjet();
			super.ajouter("IMG_Retour", mWD_IMG_Retour);
		}


		/**
		 * Sets the title bar's own properties, then initialises its children through
		 * initialiserSousObjets before finishing.
		 */
		public void initialiserObjet()
		{
			super.initialiserObjet();
			// Attaches the control to the enclosing window instance so that it belongs to this
			// window.
			super.setFenetre(GWDFFEN_CarteGPS.this.getWDFenetreThis());
			super.setQuid(3218073086358743411L);
			super.setChecksum("844207391");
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
			super.setTailleMax(2147483647, 2147483647);
			super.setVisibleInitial(true); 
			super.setAltitude(2);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setPersistant(false);
			super.setTailleUtile(320, 48);
			super.setTauxParallaxe(0, 0);
			super.setCouleurTexteAutomatique(-16777215);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, 15963681, 2.000000, 2.000000, 1, 1), 0, 0, 0, 0); 
			activerEcoute();
			// Children are initialised after the title bar's own properties and listener, and
			// before terminerInitialisation.
			initialiserSousObjets();
			super.terminerInitialisation();
		}

		public void activerEcoute()
		{
		}

		/**
		 * @wlanguage SC_Titre.IMG_Retour image reference
		 */
		class GWDIMG_Retour extends WDChampImage
		{
			/**
			 * Back image at the left of the title bar; activerEcoute is called before
			 * terminerInitialisation so that the click handler is registered.
			 */
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_CarteGPS.this.getWDFenetreThis());
				super.setQuid(3218074769993196755L);
				super.setChecksum("851466503");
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
				super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQuébec\\retour.png"); 
				super.setPlan(0);
				super.setTailleMin(0, 0);
				super.setTailleMax(2147483647, 2147483647);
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
				super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", -8.000000, 0), -1, 0, 2236962);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 2.000000, 2.000000, 0, 1), 0, 0, 0, 0); 
				activerEcoute();
				super.terminerInitialisation();
			}

			/**
			 * Registering the click listener is what connects clicks on this image to
			 * clicSurBoutonGauche.
			 */
			public void activerEcoute()
			{
				super.activerEcouteurClic();
			}

			/**
			 * Runs the base click handling first, then closes the current window, which returns to
			 * whichever window opened the map.
			 */
			public void clicSurBoutonGauche()
			{
				super.clicSurBoutonGauche();
				WDAPIFenetre.ferme();
			}

		}

		/**
		 * @wlanguage SC_Titre.LIB_Entete1 label reference
		 */
		class GWDLIB_Entete1 extends WDLibelle
		{
			/**
			 * Header label whose text declarerGlobale replaces with the marker count and the
			 * header parameter.
			 */
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_CarteGPS.this.getWDFenetreThis());
				super.setQuid(3218073086358808947L);
				super.setChecksum("844256055");
				super.setNom("LIB_Entete1");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				// Default title, kept whenever declarerGlobale finds no row with coordinates in
				// the gsdResultat source.
				super.setLibelle("Géolocalisation");
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				super.setPositionInitiale(58, 2);
				super.setTailleInitiale(254, 44);
				super.setPlan(0);
				super.setCadrageHorizontal(0);
				super.setCadrageVertical(1);
				super.setTailleMin(0, 0);
				super.setTailleMax(2147483647, 2147483647);
				super.setVisibleInitial(true); 
				super.setAltitude(1);
				super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
				super.setEllipse(0);
				super.setTauxParallaxe(0, 0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(16777215, -1, creerPolice_GEN("Roboto", -9.000000, 1), 3, 0, 2236962);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.000000, 2.000000, 0, 1), 0, 0, 0, 0); 
				activerEcoute();
				super.terminerInitialisation();
			}

			public void activerEcoute()
			{
			}

		}

	}

	/**
	 * @wlanguage CARTE_Positionnement carte reference
	 */
	class GWDCARTE_Positionnement extends WDChampCarteV2
	{
		/**
		 * Map control that declarerGlobale fills with markers and init centres and zooms; this
		 * method sets only its fixed layout and display options.
		 */
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_CarteGPS.this.getWDFenetreThis());
			super.setQuid(3217870119209935295L);
			super.setChecksum("964882802");
			super.setNom("CARTE_Positionnement");
			super.setType(30001);
			super.setBulle("");
			super.setLibelle("Carte");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setNavigable(false);
			super.setEtatInitial(0);
			super.setPositionInitiale(0, 49);
			super.setTailleInitiale(320, 404);
			super.setPlan(0);
			super.setTailleMin(0, 0);
			super.setTailleMax(2147483647, 2147483647);
			super.setVisibleInitial(true); 
			super.setAltitude(1);
			super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
			super.setPersistant(true);
			super.setImageMarqueur("");
			// Zoom stays user-adjustable, so the zoom picked in init is only the starting view.
			super.setParamZoom(true, true);
			super.setModeCarte(1);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(false);
			super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", -8.000000, 0), -1, 0, 2236962);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.000000, 2.000000, 1, 1), 0, 0, 0, 0); 
			activerEcoute();
			super.terminerInitialisation();
		}

		public void activerEcoute()
		{
		}

	}

}
