/*
 * Holds the app's global procedures: refreshing the GPS position and town, reporting FTP transfer
 * progress, deleting an establishment with its linked records, replacing bundled data files and
 * checking a server for newer data. Every procedure works on fields of the shared GWDPVoiciQuebec
 * project singleton, such as gbGPS, gGoPosition, gsVilleMun, sCheminDonnees and gbMAJDonneesFTP,
 * so one procedure's results are read by another. Each procedure body is wrapped in
 * initExecProcGlobale and finExecProcGlobale, with the second in a finally block, so early returns
 * still close the call. MAJ_GoPosition and ValideMAJFTP are started through WDProcExecutorThread
 * by their short wrappers rather than being run directly.
 */
package ca.lanrafen.voici.quebec.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIFichier;
import fr.pcsoft.wdjava.api.WDAPIGPS;
import fr.pcsoft.wdjava.api.WDAPIGeo;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPINet;
import fr.pcsoft.wdjava.api.WDAPIToast;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.application.executor.WDProcExecutorThread;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.chaine.WDParcoursSousChaine;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineOptionnelle;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.geo.WDAdresse;

/**
 * Procedure collection for the project; the static procedures run against the single instance held
 * in ms_instance.
 */
public class GWDCPCOL_ProceduresGlobales extends WDCollProcAndroid
{
	/**
	 * Both the project and the element set resolve to the same project singleton.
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
	protected String getNomCollection()
	{
		return "COL_ProcéduresGlobales" ;
	}

	/**
	 * Created when the class loads, so getInstance, init and term all work on this one object.
	 */
	static private final GWDCPCOL_ProceduresGlobales ms_instance = new GWDCPCOL_ProceduresGlobales();
	public static final GWDCPCOL_ProceduresGlobales getInstance()
	{
		return ms_instance;
	}

	/**
	 * The instance-level declaration start must come before the static finDeclarationCollection
	 * call that closes it; term follows the same pattern for shutdown.
	 */
	static public void init()
	{
		ms_instance.initDeclarationCollection();
		finDeclarationCollection();
	}
	static public void term()
	{
		ms_instance.initTerminaisonCollection();
		finTerminaisonCollection();
	}

	/**
	 * Refreshes the GPS position and, when no town has been picked by hand, looks up the current
	 * town name.
	 */
	static public void fWD_mAJ_GoPosition_autoWX()
	{
		ms_instance.initExecProcGlobale("MAJ_GoPosition");
		try
		{
			// In beta mode the procedure exits before touching gbGPS or the position.
			if(GWDPVoiciQuebec.getInstance().vWD_gbBeta.opEgal(true))
			{
				return;
			}
			// gbGPS stays true while the lookup runs, and selectionVilleMun reads it to show a
			// "retrieving" toast instead of the town picker. It is cleared at the end or when GPS
			// is unavailable.
			GWDPVoiciQuebec.getInstance().vWD_gbGPS.setValeur(true);
			// Any state other than 1 counts as unavailable. gbMessGPS keeps the error dialog to
			// one showing until GPS is back, and the else branch re-arms it.
			if(WDAPIGPS.gpsEtat().opDiff(1))
			{
				GWDPVoiciQuebec.getInstance().vWD_gbGPS.setValeur(false);
				if(GWDPVoiciQuebec.getInstance().vWD_gbMessGPS.opEgal(false))
				{
					WDAPIDialogue.erreur("Le GPS n'est pas activé.",new String[]{"Veuillez l'activer pour améliorer l'utilisation de cette application!"});
					GWDPVoiciQuebec.getInstance().vWD_gbMessGPS.setValeur(true);
				}
				return;
			}
			else
			{
				GWDPVoiciQuebec.getInstance().vWD_gbMessGPS.setValeur(false);
			}
			// The result is stored even on failure. A detected error is only shown, and the code
			// goes on to the latitude test below.
			GWDPVoiciQuebec.getInstance().vWD_gGoPosition.setValeur(WDAPIGPS.gpsRecuperePosition(new WDEntier4(700)));
			if(WDObjet.ErreurDetectee.getBoolean())
			{
				WDAPIDialogue.erreur(WDAPIVM.erreurInfo().getString());
			}
			// A latitude of exactly 0 is treated as having no fix.
			if((GWDPVoiciQuebec.getInstance().vWD_gGoPosition.getProp(EWDPropriete.PROP_LATITUDE).opEgal(0)))
			{
				// No position yet: cycle through the GPS modes
				if(GWDPVoiciQuebec.getInstance().vWD_gnModeGPS.opEgal(1))
				{
					// The modes rotate 1→2→3→1, calling gpsInitParametre with 2, 1 and 4 in turn.
					// A mode value outside 1–3 matches no branch, so nothing changes.
					WDAPIGPS.gpsInitParametre(2,66);
					GWDPVoiciQuebec.getInstance().vWD_gnModeGPS.setValeur(2);
				}
				else	if(GWDPVoiciQuebec.getInstance().vWD_gnModeGPS.opEgal(2))
				{
					WDAPIGPS.gpsInitParametre(1,66);
					GWDPVoiciQuebec.getInstance().vWD_gnModeGPS.setValeur(3);
				}
				else	if(GWDPVoiciQuebec.getInstance().vWD_gnModeGPS.opEgal(3))
				{
					WDAPIGPS.gpsInitParametre(4,66);
					GWDPVoiciQuebec.getInstance().vWD_gnModeGPS.setValeur(1);
				}
			}
			// Runs only when no town position was chosen (latitude 0) and GPS has a fix. The
			// non-short-circuit & evaluates both operands.
			if(((GWDPVoiciQuebec.getInstance().vWD_gGoPosVille.getProp(EWDPropriete.PROP_LATITUDE).opEgal(0))
				& (GWDPVoiciQuebec.getInstance().vWD_gGoPosition.getProp(EWDPropriete.PROP_LATITUDE).opDiff(0))))
			{
				WDVarNonAllouee ref = WDVarNonAllouee.ref;
				// One-element array of WDAdresse that geoRecupereAdresse fills. Index 1 is its
				// first element.
				WDObjet local_Adresses = new WDTableauSimple(1,new int[]{0},0,new IWDAllocateur() {
					@Override
					public boolean isDynamique(){return false;}
					@Override
					public int getTypeWL(){return 111;}
					@Override
					public Class getClasseWD(){return WDAdresse.class;}
					@Override
					public WDObjet creerInstance(){return new WDAdresse();}});
				// Passes the position as "latitude,longitude", for example "46.8,-71.2", and asks
				// for one address.
				WDAPIGeo.geoRecupereAdresse((GWDPVoiciQuebec.getInstance().vWD_gGoPosition.getProp(EWDPropriete.PROP_LATITUDE).opPlus(",").opPlus(GWDPVoiciQuebec.getInstance().vWD_gGoPosition.getProp(EWDPropriete.PROP_LONGITUDE))).getString(),local_Adresses,1);
				if(WDObjet.ErreurDetectee.opEgal(true))
				{
					// On failure the town is cleared to an empty string, so a stale name from an
					// earlier position is not kept.
					GWDPVoiciQuebec.getInstance().vWD_gsVilleMun.setValeur("");
				}
				else
				{
					GWDPVoiciQuebec.getInstance().vWD_gsVilleMun.setValeur(local_Adresses.get(1).getProp(EWDPropriete.PROP_VILLE));
				}
			}
			GWDPVoiciQuebec.getInstance().vWD_gbGPS.setValeur(false);
		}
		finally
		{
			finExecProcGlobale();
		}
		return;
	}
	/**
	 * Schedules MAJ_GoPosition through the executor thread, with the numeric arguments passed as
	 * given.
	 */
	static public void fWD_mAJ_GoPosition()
	{
		WDProcExecutorThread.getInstance().initExecAutoProcedure_GEN("MAJ_GoPosition",0,9000,0,0);
	}
	/**
	 * Progress callback that shows the FEN_A_propos gauge, sets its maximum from the first
	 * argument and its value from the second. It always returns true.
	 */
	static public WDObjet fWD_transfertFTP(WDObjet vWDP_ADRESSE, WDObjet vWDP_resultat)
	{
		ms_instance.initExecProcGlobale("TransfertFTP");
		try
		{
			GWDPVoiciQuebec.getInstance().getFEN_A_propos().mWD_JAUGE_MajDonnees.setProp(EWDPropriete.PROP_VISIBLE,true);
			GWDPVoiciQuebec.getInstance().getFEN_A_propos().mWD_JAUGE_MajDonnees.setProp(EWDPropriete.PROP_BORNEMAX,vWDP_ADRESSE);
			GWDPVoiciQuebec.getInstance().getFEN_A_propos().mWD_JAUGE_MajDonnees.setValeur(vWDP_resultat);
			return (new WDBooleen(true));
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	/**
	 * Acts only when there is neither a GPS fix nor a chosen town position.
	 */
	static public void fWD_selectionVilleMun()
	{
		ms_instance.initExecProcGlobale("SélectionVilleMun");
		try
		{
			if(((GWDPVoiciQuebec.getInstance().vWD_gGoPosition.getProp(EWDPropriete.PROP_LATITUDE).opEgal(0))
				& (GWDPVoiciQuebec.getInstance().vWD_gGoPosVille.getProp(EWDPropriete.PROP_LATITUDE).opEgal(0))))
			{
				// If a GPS lookup is in progress, only a toast is shown. Otherwise the user is
				// sent to a town-selection window, using the iOS variant when running in iOS mode.
				if(GWDPVoiciQuebec.getInstance().vWD_gbGPS.opEgal(true))
				{
					WDAPIToast.toastAffiche("Récupération de votre position en cours...",0,1);
				}
				else
				{
					WDAPIDialogue.info("La géolocalisation de votre position n'est pas disponible!\r\nIndiquer votre position par sélection d'une ville / municipalité!");
					if(WDAPIVM.enModeiOS().getBoolean())
					{
						WDAPIFenetre.ouvreFille(GWDPVoiciQuebec.getInstance().mWD_FEN_SelectionVilleMun_iOS);
					}
					else
					{
						WDAPIFenetre.ouvreFille(GWDPVoiciQuebec.getInstance().mWD_FEN_SelectionVilleMun);
					}
				}
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	/**
	 * Deletes the establishment with the given ID after deleting its rows in vqcaract_attribut,
	 * vqthem_classe and vqurl.
	 */
	static public void fWD_detruireEtablissement(WDObjet vWDP_ETblID)
	{
		ms_instance.initExecProcGlobale("DétruireEtablissement");
		try
		{
			vWDP_ETblID = WDParametre.traiterParametre(vWDP_ETblID,1,false,8);
			// The search both tests that the ID exists and positions vqetablissement on that
			// record. The hSupprime at the end relies on that position, so the child files are
			// browsed without moving it.
			if(WDAPIHF.hLitRecherche(WDAPIHF.getFichierSansCasseNiAccent("vqetablissement"),WDAPIHF.getRubriqueSansCasseNiAccent("etbl_id"),vWDP_ETblID).opEgal(true))
			{
				IWDParcours parcoursCaractAttribut = null;
				try
				{
					// Browses only rows whose etbl_id equals the ID, and each hSupprime removes
					// the current row. finParcours in finally releases the browse even if a delete
					// throws.
					parcoursCaractAttribut = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("vqcaract_attribut"),WDAPIHF.getRubriqueSansCasseNiAccent("etbl_id"),vWDP_ETblID,1,true);
					while(parcoursCaractAttribut.testParcours())
					{
						WDAPIHF.hSupprime(WDAPIHF.getFichierSansCasseNiAccent("vqcaract_attribut"));
					}
				}
				finally
				{
					if(parcoursCaractAttribut!=null)
					{
						parcoursCaractAttribut.finParcours();
					}
				}
				IWDParcours parcoursThemClasse = null;
				try
				{
					parcoursThemClasse = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("vqthem_classe"),WDAPIHF.getRubriqueSansCasseNiAccent("etbl_id"),vWDP_ETblID,1,true);
					while(parcoursThemClasse.testParcours())
					{
						WDAPIHF.hSupprime(WDAPIHF.getFichierSansCasseNiAccent("vqthem_classe"));
					}
				}
				finally
				{
					if(parcoursThemClasse!=null)
					{
						parcoursThemClasse.finParcours();
					}
				}
				IWDParcours parcoursUrl = null;
				try
				{
					parcoursUrl = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("vqurl"),WDAPIHF.getRubriqueSansCasseNiAccent("etbl_id"),vWDP_ETblID,1,true);
					while(parcoursUrl.testParcours())
					{
						WDAPIHF.hSupprime(WDAPIHF.getFichierSansCasseNiAccent("vqurl"));
					}
				}
				finally
				{
					if(parcoursUrl!=null)
					{
						parcoursUrl.finParcours();
					}
				}
				// The parent record is deleted only after all three child files have been emptied
				// of its rows.
				WDAPIHF.hSupprime(WDAPIHF.getFichierSansCasseNiAccent("vqetablissement"));
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	/**
	 * Replaces the installed data files with the copies bundled as resources, but only when the
	 * bundled vqmaj date is later than the installed one.
	 */
	static public void fWD_mAJDonnees()
	{
		ms_instance.initExecProcGlobale("MAJDonnées");
		try
		{
			WDReel local_versionexe = new WDReel();
			WDDate local_datemaj = new WDDate();
			WDChaineU local_journal = new WDChaineU();
			
			// Old vqmaj files are removed first so the extraction writes fresh copies. If the .FIC
			// cannot be extracted, the procedure stops.
			WDAPIFichier.fSupprime(GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.opPlus("vqmaj.*").getString());
			if(WDAPIFichier.fExtraitRessource("VQMaj.FIC",GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.opPlus("vqmaj.fic").getString()).opEgal(false))
			{
				WDAPIDialogue.info(WDAPIVM.erreurInfo().getString());
				return;
			}
			WDAPIFichier.fExtraitRessource("VQMaj.MMO",GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.opPlus("vqmaj.mmo").getString());
			// Declares the extracted file under the sdVQMaj description so the bundled and
			// installed vqmaj can be read side by side. Both reads below take the first record.
			WDAPIHF.hDeclareExterne(GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.opPlus("vqmaj.fic").getString(),GWDPVoiciQuebec.getInstance().vWD_sdVQMaj);
			if(WDObjet.ErreurDetectee.opEgal(true))
			{
				WDAPIDialogue.erreur(WDAPIHF.hErreurInfo().getString());
				return;
			}
			WDAPIHF.hLit(WDAPIHF.getFichierSansCasseNiAccent("vqmaj"),1);
			WDAPIHF.hLit(GWDPVoiciQuebec.getInstance().vWD_sdVQMaj,1);
			// Bundled data is not newer than the installed data: nothing to do
			if((GWDPVoiciQuebec.getInstance().vWD_sdVQMaj.get("DATEMAJ").opInfEgal(WDAPIHF.getFichierSansCasseNiAccent("vqmaj").getRubriqueSansCasseNiAccent("datemaj"))))
			{
				WDAPIHF.hAnnuleDeclaration(GWDPVoiciQuebec.getInstance().vWD_sdVQMaj);
				return;
			}
			// Checks the structure of every file, with the option value passed as given.
			WDAPIHF.hVerifieStructure(new WDChaineU("*"),524288);
			IWDParcours parcoursFichiers = null;
			try
			{
				// Walks the file names returned by hListeFichier, split on CRLF, and creates any
				// file that is missing.
				parcoursFichiers = WDParcoursSousChaine.pourTout(new WDChaineU(),null,null,WDAPIHF.hListeFichier(),"\r\n",2);
				while(parcoursFichiers.testParcours())
				{
					try
					{
						WDAPIHF.hCreationSiInexistant(parcoursFichiers.getVariableParcours());
					}
					catch(WDException exception)
					{
						// Error 70016 triggers a structure change for that file. Any other
						// failure, or a failed change, is appended to local_journal.
						if(WDAPIHF.hErreur(2000).opEgal(70016))
						{
							WDAPIToast.toastAffiche("Mise à jour de la structure des fichiers en cours...",0,1,1);
							if(WDAPIHF.hModifieStructure(parcoursFichiers.getVariableParcours()).getBoolean()==false)
							{
								local_journal.setValeur(local_journal.opPlus(new WDChaineOptionnelle("\r\n").opPlus(new WDChaineU("- Erreur de modification de structure pour le fichier <").opPlus(parcoursFichiers.getVariableParcours()).opPlus("> : ").opPlus(WDAPIHF.hErreurInfo()))));
							}
						}
						else
						{
							local_journal.setValeur(local_journal.opPlus(new WDChaineOptionnelle("\r\n").opPlus(new WDChaineU("- Erreur d'accès au fichier <").opPlus(parcoursFichiers.getVariableParcours()).opPlus("> : ").opPlus(WDAPIHF.hErreurInfo()))));
						}
					}
					finally
					{
						// Clearing the exception state on each pass lets the loop go on to the
						// next file after one fails.
						WDException.reset();
					}
				}
			}
			finally
			{
				if(parcoursFichiers!=null)
				{
					parcoursFichiers.finParcours();
				}
			}
			WDAPIToast.toastAffiche("Mise à jour de vos données en cours...",0,1);
			// Date and version are copied out before the declaration is cancelled, because sdVQMaj
			// can no longer be read after that.
			local_datemaj.setValeur(GWDPVoiciQuebec.getInstance().vWD_sdVQMaj.get("DATEMAJ"));
			local_versionexe.setValeur(GWDPVoiciQuebec.getInstance().vWD_sdVQMaj.get("VERSIONEXE"));
			WDAPIHF.hAnnuleDeclaration(GWDPVoiciQuebec.getInstance().vWD_sdVQMaj);
			GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.setValeur(WDAPIFichier.fRepDonnees().opPlus(WDAPIFichier.fSep()));
			// All files are closed before their physical files are deleted and overwritten.
			WDAPIHF.hFerme(new WDChaineU("*"));
			WDAPIFichier.fSupprime(GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.opPlus("vqetablissement.*").getString());
			// If the establishment file cannot be extracted, the rest of the update is skipped,
			// including the vqmaj date write. Otherwise each file set is deleted and re-extracted,
			// and vqthem_classe and vqurl get no .MMO.
			if(WDAPIFichier.fExtraitRessource("VQETABLISSEMENT.FIC",GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.opPlus("vqetablissement.fic").getString()).opEgal(false))
			{
				WDAPIDialogue.info(WDAPIVM.erreurInfo().getString());
			}
			else
			{
				WDAPIFichier.fExtraitRessource("VQETABLISSEMENT.NDX",GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.opPlus("vqetablissement.ndx").getString());
				WDAPIFichier.fExtraitRessource("VQETABLISSEMENT.MMO",GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.opPlus("vqetablissement.mmo").getString());
				WDAPIFichier.fSupprime(GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.opPlus("vqcaract_attribut.*").getString());
				WDAPIFichier.fExtraitRessource("VQCARACT_ATTRIBUT.FIC",GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.opPlus("vqcaract_attribut.fic").getString());
				WDAPIFichier.fExtraitRessource("VQCARACT_ATTRIBUT.NDX",GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.opPlus("vqcaract_attribut.ndx").getString());
				WDAPIFichier.fExtraitRessource("VQCARACT_ATTRIBUT.MMO",GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.opPlus("vqcaract_attribut.mmo").getString());
				WDAPIFichier.fSupprime(GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.opPlus("vqthem_classe.*").getString());
				WDAPIFichier.fExtraitRessource("VQTHEM_CLASSE.FIC",GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.opPlus("vqthem_classe.fic").getString());
				WDAPIFichier.fExtraitRessource("VQTHEM_CLASSE.NDX",GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.opPlus("vqthem_classe.ndx").getString());
				WDAPIFichier.fSupprime(GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.opPlus("vqurl.*").getString());
				WDAPIFichier.fExtraitRessource("VQURL.FIC",GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.opPlus("vqurl.fic").getString());
				WDAPIFichier.fExtraitRessource("VQURL.NDX",GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.opPlus("vqurl.ndx").getString());
				WDAPIFichier.fSupprime(GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.opPlus("vqorg_publics.*").getString());
				WDAPIFichier.fExtraitRessource("VQORG_PUBLICS.FIC",GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.opPlus("vqorg_publics.fic").getString());
				WDAPIFichier.fExtraitRessource("VQORG_PUBLICS.NDX",GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.opPlus("vqorg_publics.ndx").getString());
				WDAPIFichier.fExtraitRessource("VQORG_PUBLICS.MMO",GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.opPlus("vqorg_publics.mmo").getString());
				WDAPIFichier.fSupprime(GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.opPlus("vqcontenucode.*").getString());
				WDAPIFichier.fExtraitRessource("VQCONTENUCODE.FIC",GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.opPlus("vqcontenucode.fic").getString());
				WDAPIFichier.fExtraitRessource("VQCONTENUCODE.NDX",GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.opPlus("vqcontenucode.ndx").getString());
				WDAPIFichier.fExtraitRessource("VQCONTENUCODE.MMO",GWDPVoiciQuebec.getInstance().vWD_sCheminDonnees.opPlus("vqcontenucode.mmo").getString());
				// After reopening, the bundled date and version are saved into vqmaj's first
				// record, so the next date comparison sees the data as current.
				WDAPIHF.hOuvre(new WDChaineU("*"));
				WDAPIHF.hLit(WDAPIHF.getFichierSansCasseNiAccent("vqmaj"),1);
				WDAPIHF.getFichierSansCasseNiAccent("vqmaj").getRubriqueSansCasseNiAccent("datemaj").setValeur(local_datemaj);
				WDAPIHF.getFichierSansCasseNiAccent("vqmaj").getRubriqueSansCasseNiAccent("versionexe").setValeur(local_versionexe);
				WDAPIHF.hEnregistre(WDAPIHF.getFichierSansCasseNiAccent("vqmaj"));
				// Remove itinerary entries whose establishment no longer exists
				IWDParcours parcoursItineraires = null;
				try
				{
					// Browses itinerary details by etbl_id starting from 1, with the option value
					// passed as given.
					parcoursItineraires = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("vqitinerairesdet"),WDAPIHF.getRubriqueSansCasseNiAccent("etbl_id"),new WDEntier4(1),16,true);
					while(parcoursItineraires.testParcours())
					{
						if(WDAPIHF.hLitRecherchePremier(WDAPIHF.getFichierSansCasseNiAccent("vqetablissement"),WDAPIHF.getRubriqueSansCasseNiAccent("etbl_id"),WDAPIHF.getFichierSansCasseNiAccent("vqitinerairesdet").getRubriqueSansCasseNiAccent("etbl_id")).opEgal(false))
						{
							WDAPIHF.hSupprime(WDAPIHF.getFichierSansCasseNiAccent("vqitinerairesdet"));
						}
					}
				}
				finally
				{
					if(parcoursItineraires!=null)
					{
						parcoursItineraires.finParcours();
					}
				}
				// Shown only on the path where the data files were replaced.
				WDAPIToast.toastAffiche("Consulter les nouveautés dans la section \r\nÀ propos!",1,1);
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	/**
	 * Per-file listing callback that appends one line for each name ending in ".zip", in any case,
	 * and always returns true.
	 */
	static public WDObjet fWD_fichiersFTP(WDObjet vWDP_Nom, WDObjet vWDP_Chemin, WDObjet vWDP_Taille, WDObjet vWDP_Date, WDObjet vWDP_Heure, WDObjet vWDP_JARDIN)
	{
		ms_instance.initExecProcGlobale("FichiersFTP");
		try
		{
			// Example: "data.Zip" becomes ".ZIP" after uppercasing its last four characters and
			// matches. This appends "data.Zip <path> <size> <date> <time>" followed by CRLF to
			// JARDIN.
			if(WDAPIChaine.majuscule(WDAPIChaine.droite(vWDP_Nom,4)).opEgal(".ZIP"))
			{
				vWDP_JARDIN.setValeur(vWDP_JARDIN.opPlus(vWDP_Nom.opPlus(" ").opPlus(vWDP_Chemin).opPlus(" ").opPlus(vWDP_Taille).opPlus(" ").opPlus(vWDP_Date).opPlus(" ").opPlus(vWDP_Heure).opPlus("\r\n")));
			}
			return new WDBooleen(true);
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	/**
	 * Compares the local vqmaj date with the server copy and sets gbMAJDonneesFTP when the server
	 * is newer.
	 */
	static public void fWD_valideMAJFTP_autoWX()
	{
		ms_instance.initExecProcGlobale("ValideMAJFTP");
		try
		{
			WDDate local_DateMAJ = new WDDate();
			WDHF_Connexion local_ConnServeur = new WDHF_Connexion("gcnServeur");
			
			// Without an internet connection the procedure returns quietly, leaving
			// gbMAJDonneesFTP as it was.
			if(WDAPINet.internetConnecte().opEgal(false))
			{
				return;
			}
			// Describes the local connection "MaConnexion" on the data directory, which vqmaj is
			// switched back to after the server check.
			WDAPIHF.hDecritConnexion(new WDChaineU("MaConnexion"),"","",WDAPIFichier.fRepDonnees().getString(),"","WinDevHF7",3,"");
			WDAPIHF.hLit(WDAPIHF.getFichierSansCasseNiAccent("vqmaj"),1);
			// The local date is captured before vqmaj is moved to the server connection.
			local_DateMAJ.setValeur(WDAPIHF.getFichierSansCasseNiAccent("vqmaj").getRubriqueSansCasseNiAccent("datemaj"));
			local_ConnServeur.setProp(EWDPropriete.PROP_SERVEUR,"serveur.example:4900");
			local_ConnServeur.setProp(EWDPropriete.PROP_UTILISATEUR,"UTILISATEUR");
			local_ConnServeur.setProp(EWDPropriete.PROP_MOTDEPASSE,"MOT_DE_PASSE");
			local_ConnServeur.setProp(EWDPropriete.PROP_BASEDEDONNEES,"vqversion1");
			local_ConnServeur.setProp(EWDPropriete.PROP_PROVIDER,"WinDevClientServeurHF");
			// If the switch fails, the procedure returns without opening the server connection.
			if(!WDAPIHF.hChangeConnexion(WDAPIHF.getFichierSansCasseNiAccent("vqmaj"),local_ConnServeur).opEgal(true))
			{
				return;
			}
			// If the server connection cannot be opened, it is closed and vqmaj is put back on the
			// local connection before returning.
			if(WDAPIHF.hOuvreConnexion(local_ConnServeur).opEgal(false))
			{
				WDAPIHF.hFermeConnexion(local_ConnServeur);
				WDAPIHF.hChangeConnexion(new WDChaineU("VQMaj"),new WDChaineU("MaConnexion"));
				return;
			}
			WDAPIHF.hLit(WDAPIHF.getFichierSansCasseNiAccent("vqmaj"),1);
			// Only a strictly later server date counts as new data. Both branches close the server
			// side and put vqmaj back on the local connection.
			if(local_DateMAJ.opInf(WDAPIHF.getFichierSansCasseNiAccent("vqmaj").getRubriqueSansCasseNiAccent("datemaj")))
			{
				WDAPIToast.toastAffiche("Nouvelles données disponibles!\r\nEffectuer la mise à jour à partir de la fenêtre 'À propos'");
				WDAPIHF.hFerme(WDAPIHF.getFichierSansCasseNiAccent("vqmaj"));
				WDAPIHF.hFermeConnexion(local_ConnServeur);
				// vqmaj is put back on the local connection, and gbMAJDonneesFTP is set for the
				// update path.
				WDAPIHF.hChangeConnexion(new WDChaineU("VQMaj"),new WDChaineU("MaConnexion"));
				WDAPIHF.hOuvre(WDAPIHF.getFichierSansCasseNiAccent("vqmaj"));
				GWDPVoiciQuebec.getInstance().vWD_gbMAJDonneesFTP.setValeur(true);
			}
			else
			{
				WDAPIHF.hFerme(WDAPIHF.getFichierSansCasseNiAccent("vqmaj"));
				WDAPIHF.hFermeConnexion(local_ConnServeur);
				WDAPIHF.hChangeConnexion(new WDChaineU("VQMaj"),new WDChaineU("MaConnexion"));
				WDAPIHF.hOuvre(WDAPIHF.getFichierSansCasseNiAccent("vqmaj"));
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	/**
	 * Schedules ValideMAJFTP through the executor thread, with the numeric arguments passed as
	 * given.
	 */
	static public void fWD_valideMAJFTP()
	{
		WDProcExecutorThread.getInstance().initExecAutoProcedure_GEN("ValideMAJFTP",1,100,0,0);
	}
}
