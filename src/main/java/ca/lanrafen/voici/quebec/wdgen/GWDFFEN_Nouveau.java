/*
 * Builds a window that shows a news page in an HTML control inside a one-pane tab, with a close
 * button and a logo image. declarerGlobale sets a folder path in sFichTuto and, off the
 * simulators, fills that folder with the bundled .htm and nouv*.png resources. The HTML control's
 * init later reads nouveaute.htm from that folder and rewrites its image paths to point there.
 * init and changementOrientation size the window to 90% of the project's gnLDep and gnHDep values
 * and centre it, swapping the two sources outside orientations 0 and 180. initialiserObjet
 * declares the layouts, sets the window properties and then initialises each child control and
 * registers it by name.
 */
package ca.lanrafen.voici.quebec.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Fenetre
 * <br>
 */

public class GWDFFEN_Nouveau	extends fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre
{
	/**
	 * These control fields stay null until creerChamps runs, and initialiserObjet dereferences all
	 * three, so creerChamps must be called before it.
	 */
	public GWDONG_Nouveau mWD_ONG_Nouveau;
	public GWDBTN_Quitter mWD_BTN_Quitter;
	public GWDIMG_LogoTitre mWD_IMG_LogoTitre;

	/**
	 * Both variables start as the unallocated reference and get real values only in
	 * declarerGlobale.
	 */
	public WDObjet vWD_sFichTuto = fr.pcsoft.wdjava.core.WDVarNonAllouee.ref;
	/**
	 * nOrientation is allocated only outside the simulator, so in the simulator it stays the
	 * unallocated reference.
	 */
	public WDObjet vWD_nOrientation = fr.pcsoft.wdjava.core.WDVarNonAllouee.ref;

	/**
	 * Declaration des variables globales de la fenetre
	 */
	@Override
	public void declarerGlobale(WDObjet[] args)
	{
		super.declarerGlobale(args, 0, 0);
		int i = 0;
		if ( args != null )
		{
			i = args.length;
		}

		// Ajout de la declaration de la variable sFichTuto en "PUBLiC"
		vWD_sFichTuto = (new fr.pcsoft.wdjava.core.types.WDChaineU());
		// Registers the variable with the window under the name sFichTuto, alongside the Java
		// field that the HTML control reads directly.
		super.ajouterVariableGlobale("sFichTuto",	vWD_sFichTuto);

		if ( ! fr.pcsoft.wdjava.api.WDAPIVM.enModeSimulateur().getBoolean() )
		{
			// Ajout de la declaration de la variable nOrientation en "PUBLiC"
			vWD_nOrientation = (new fr.pcsoft.wdjava.core.types.WDEntier4());
			// Captures the screen orientation once, at declaration time; init and
			// changementOrientation call sysOrientationEcran again rather than reading this value.
			vWD_nOrientation.setValeur(fr.pcsoft.wdjava.api.WDAPISys.sysOrientationEcran()) ;
			super.ajouterVariableGlobale("nOrientation",	vWD_nOrientation);
		}

		// The base value is the current directory plus a separator; in the Android or iOS
		// simulator this is the final path, because the block below is skipped.
		vWD_sFichTuto.setValeur((((WDObjet) fr.pcsoft.wdjava.api.WDAPIFichier.fRepEnCours()).opPlus(fr.pcsoft.wdjava.api.WDAPIFichier.fSep()))) ;

		// Runs only when neither the Android nor the iOS simulator is active; the
		// non-short-circuit & evaluates both checks every time.
		if ( ! fr.pcsoft.wdjava.api.WDAPIVM.enModeSimulateurAndroid().getBoolean()

			& ! fr.pcsoft.wdjava.api.WDAPIVM.enModeSimulateuriOS().getBoolean() )
		{
			// On iOS an error is reported through WDErreurManager instead of changing sFichTuto;
			// otherwise sFichTuto becomes current directory, separator, nouveaute and separator
			// again. For example, directory "/x" with separator "/" gives "/x/nouveaute/".
			if ( fr.pcsoft.wdjava.api.WDAPIVM.enModeiOS().getBoolean() )
			{
				fr.pcsoft.wdjava.core.erreur.WDErreurManager.erreurGeneration("Erreur sur l'objet: FEN_Nouveau\r\n\tTraitement : Déclarations globales de FEN_Nouveau (0)\r\n\tCode: 1000012\r\n\tMessage: La fonction <fRepTemp> n'a pas d'équivalent dans le framework WL/Android.\r\n\tLigne : 11, Colonne : 14\r\n\r\n");
			}
			else
			{
				// debut de bloc de code Android uniquement
				vWD_sFichTuto.setValeur((((WDObjet) fr.pcsoft.wdjava.api.WDAPIFichier.fRepEnCours()).opPlus(fr.pcsoft.wdjava.api.WDAPIFichier.fSep()).opPlus("nouveaute").opPlus(fr.pcsoft.wdjava.api.WDAPIFichier.fSep())));
				// fin de bloc de code Android uniquement
			}

			// The folder is created only when it is missing, so later openings of the window reuse
			// it.
			if ( ! fr.pcsoft.wdjava.api.WDAPIFichier.fRepertoireExiste(vWD_sFichTuto.getString()).getBoolean() )
			{
				fr.pcsoft.wdjava.api.WDAPIFichier.fRepCree(vWD_sFichTuto.getString());
			}

			// Old copies are deleted before each extraction, so the folder holds the currently
			// bundled pages; the nouv*.png images that the HTML control links to follow the same
			// delete-then-extract order.
			fr.pcsoft.wdjava.api.WDAPIFichier.fSupprime(vWD_sFichTuto.opPlus("*.htm").getString());
			fr.pcsoft.wdjava.api.WDAPIFichier.fExtraitRessource("*.htm",vWD_sFichTuto.getString());

			fr.pcsoft.wdjava.api.WDAPIFichier.fSupprime(vWD_sFichTuto.opPlus("nouv*.png").getString());
			fr.pcsoft.wdjava.api.WDAPIFichier.fExtraitRessource("nouv*.png",vWD_sFichTuto.getString());
		}
	}


	@Override
	public void init()
	{
		super.init();

		// In the simulator the block is skipped, and the window keeps the size from the applied
		// layout.
		if ( ! fr.pcsoft.wdjava.api.WDAPIVM.enModeSimulateur().getBoolean() )
		{
			// Orientations 0 and 180 take the width from gnLDep and the height from gnHDep.
			// Example: gnLDep 400 and gnHDep 700 give width 360 and height 630, then X =
			// (400-360)/2 = 20 and Y = (700-630)/2 = 35.
			if (( fr.pcsoft.wdjava.api.WDAPISys.sysOrientationEcran().opEgal(0)   )  | ( fr.pcsoft.wdjava.api.WDAPISys.sysOrientationEcran().opEgal(180)   )   )
			{
				GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_LARGEUR, GWDPVoiciQuebec.getInstance().vWD_gnLDep.opMult(0.9));
				GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_HAUTEUR, GWDPVoiciQuebec.getInstance().vWD_gnHDep.opMult(0.9));
				// X and Y read back the width and height just assigned, so the size must be set
				// before the position or the centring would use the old size.
				GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_X, GWDPVoiciQuebec.getInstance().vWD_gnLDep.opMoins(GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau.getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_LARGEUR)).opDiv(2));
				GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_Y, GWDPVoiciQuebec.getInstance().vWD_gnHDep.opMoins(GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau.getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_HAUTEUR)).opDiv(2));
			}
			else
			{
				// Other orientations swap the sources: width comes from gnHDep and height from
				// gnLDep. X is centred on gnHDep and Y on gnLDep.
				GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_LARGEUR, GWDPVoiciQuebec.getInstance().vWD_gnHDep.opMult(0.9));
				GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_HAUTEUR, GWDPVoiciQuebec.getInstance().vWD_gnLDep.opMult(0.9));
				GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_X, GWDPVoiciQuebec.getInstance().vWD_gnHDep.opMoins(GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau.getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_LARGEUR)).opDiv(2));
				GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_Y, GWDPVoiciQuebec.getInstance().vWD_gnLDep.opMoins(GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau.getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_HAUTEUR)).opDiv(2));
			}
		}
	}

	@Override
	public void changementOrientation()
	{
		super.changementOrientation();

		// Repeats the sizing from init so the window is recomputed after each rotation; the two
		// methods must be kept identical, or the window would differ between opening and turning
		// the device.
		if ( ! fr.pcsoft.wdjava.api.WDAPIVM.enModeSimulateur().getBoolean() )
		{
			if (( fr.pcsoft.wdjava.api.WDAPISys.sysOrientationEcran().opEgal(0)   )  | ( fr.pcsoft.wdjava.api.WDAPISys.sysOrientationEcran().opEgal(180)   )   )
			{
				GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_LARGEUR, GWDPVoiciQuebec.getInstance().vWD_gnLDep.opMult(0.9));
				GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_HAUTEUR, GWDPVoiciQuebec.getInstance().vWD_gnHDep.opMult(0.9));
				GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_X, GWDPVoiciQuebec.getInstance().vWD_gnLDep.opMoins(GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau.getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_LARGEUR)).opDiv(2));
				GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_Y, GWDPVoiciQuebec.getInstance().vWD_gnHDep.opMoins(GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau.getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_HAUTEUR)).opDiv(2));
			}
			else
			{
				GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_LARGEUR, GWDPVoiciQuebec.getInstance().vWD_gnHDep.opMult(0.9));
				GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_HAUTEUR, GWDPVoiciQuebec.getInstance().vWD_gnLDep.opMult(0.9));
				GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_X, GWDPVoiciQuebec.getInstance().vWD_gnHDep.opMoins(GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau.getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_LARGEUR)).opDiv(2));
				GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_Y, GWDPVoiciQuebec.getInstance().vWD_gnLDep.opMoins(GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau.getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_HAUTEUR)).opDiv(2));
			}
		}
	}

	@Override
	protected void creerChamps()
	{
		mWD_ONG_Nouveau = new GWDONG_Nouveau();
		mWD_BTN_Quitter = new GWDBTN_Quitter();
		mWD_IMG_LogoTitre = new GWDIMG_LogoTitre();
	}

	@Override
	public void initialiserObjet()
	{
		// Declares two layouts, index 0 at 320x480 and index 1 at 480x320; appliquerAgencement
		// gives each its matching initial size.
		declarerAgencement(0, 320, 480, 320, 568, 160, 0);
		declarerAgencement(0, 480, 320, 320, 568, 160, 1);

		super.setQuid(3255597468244926880L);
		super.setChecksum("803342959");
		super.setNom("FEN_Nouveau");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("", "");
		super.setCouleur(0);
		super.setCouleurFond(15963681);
		super.setPositionInitiale(0, 0);

		// Layout 0 is chosen for editing, and the current layout index is applied before the
		// remaining window properties are set.
		setAgencementEnEdition(0);
		appliquerAgencement(getIndexAgencement());

		
		super.setTitre("Nouveauté");
		super.setTailleMin(-1, -1);
		super.setTailleMax(20000, 20000);
		super.setVisibleInitial(true);
		super.setPositionFenetre(5);
		super.setPersistant(true);
		super.setGFI(true);
		super.setAnimationFenetre(0);
		super.setImageFond("",1,0,1);
		super.setCouleurTexteAutomatique(-201326592);
		super.setCouleurBarreSysteme(-16777215);

		// The window's own activerEcoute is empty, so this attaches no window-level listeners.
		activerEcoute();

	  // Each child is initialised before it is added under its name, and terminerInitialisation
	  // runs only after all three are attached.
	  mWD_ONG_Nouveau.initialiserObjet();
		super.ajouter("ONG_Nouveau", mWD_ONG_Nouveau );
	  mWD_BTN_Quitter.initialiserObjet();
		super.ajouter("BTN_Quitter", mWD_BTN_Quitter );
	  mWD_IMG_LogoTitre.initialiserObjet();
		super.ajouter("IMG_LogoTitre", mWD_IMG_LogoTitre );
		super.terminerInitialisation();
	}

	@Override
	public void appliquerAgencement(int numAgencement)
	{
		super.appliquerAgencement(numAgencement);
	  // Any index other than 0 or 1 leaves the size set by the parent call unchanged.
	  switch(numAgencement)
	  {
	  	case 0:
	  		super.setTailleInitiale(320, 480);
	  		break;
	  	case 1:
	  		super.setTailleInitiale(480, 320);
	  		break;
	  	default:
	  		break;
	  }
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
		return true;
	}

	@Override
	public boolean isAvecBarreDeTitre()
	{
		return false;
	}

	@Override
	public boolean isMasquageAutomatiqueActionBar()
	{
		return false;
	}

	@Override
	public boolean isMaximisee()
	{
		return false;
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

	@Override
	public void activerEcoute()
	{
	}

	/**
	 * getProjet and getEnsemble both return the project singleton, which also holds this window as
	 * mWD_FEN_Nouveau.
	 */
	@Override
	public fr.pcsoft.wdjava.core.application.WDProjet getProjet()
	{
		return GWDPVoiciQuebec.getInstance();
	}

	@Override
	public fr.pcsoft.wdjava.core.application.IWDEnsembleElement getEnsemble()
	{
		return GWDPVoiciQuebec.getInstance();
	}


	/***
	 * Activite Android de la fenetre
	 * <br>
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			// Returns the window held by the project singleton, the same instance that init and
			// changementOrientation resize.
			return GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau;
		}
	}


	/***
	 * Champ de la classe : BTN_Quitter
	 * <br>
	 */
	class GWDBTN_Quitter	extends fr.pcsoft.wdjava.ui.champs.bouton.WDBouton
	{
		@Override
	  public void initialiserObjet()
		{
			super.initialiserObjet();
			// Binds the button to the enclosing window instance before its own properties are set.
			super.setFenetre(GWDFFEN_Nouveau.this.getWDFenetreThis());
			super.setQuid(3255597468245713312L);
			super.setChecksum("799055206");
			super.setNom("BTN_Quitter");
			super.setType(4);
			super.setBulle("");
			super.setLibelle(" x ");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(265, 1);
			super.setTailleInitiale(48, 48);
			super.setPlan(0);
			super.setImageEtat(5);
			super.setImageFondEtat(1);
			super.setTailleMin(0, 0);
			super.setTailleMax(134217727, 134217727);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			super.setAncrageInitial(4, 1000, 1000, 1000, 1000, 0);
			super.setNumTab(1);
			super.setLettreAppel(0xFFFF);
			super.setTypeBouton(0);
			super.setTypeActionPredefinie(0);
			super.setBoutonOnOff(false);
			super.setTauxParallaxe(1000, 0);
			super.setLibelleVAlign(1);
			super.setLibelleHAlign(5);
			super.setPresenceLibelle(false);
			super.setImage("D:\\Mes Projets Mobile\\VoiciQuébec\\annuler.png?E5",0,1,5,null,null,null);
			super.setStyleLibelleRepos(0xFFFFFF,creerPolice_GEN("Trebuchet MS", -8.0, 0),0,0x808080);
			super.setStyleLibelleSurvol(0xFFFFFF,creerPolice_GEN("Trebuchet MS", -8.0, 0),0,0x808080);
			super.setStyleLibelleEnfonce(0xFFFFFF,creerPolice_GEN("Trebuchet MS", -8.0, 0),0,0x808080);
			super.setCadreRepos(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(27,15963681,7542272,15963681,3.0,3.0,1,1));
			super.setCadreSurvol(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(27,15963681,7542272,15963681,3.0,3.0,1,1));
			super.setCadreEnfonce(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(27,15963681,7542272,16098626,3.0,3.0,1,1));
			super.setImageFond9Images(new int[] {1,4,1,2,2,2,1,4,1}, 10,10,8,8);
			super.setImageFond("",1,0,1,1);

			// The override below turns on click listening, which is what routes taps to
			// clicSurBoutonGauche.
			activerEcoute();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			super.activerEcouteurClic();
		}

		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// Closes the current window after the default click handling has run.
			fr.pcsoft.wdjava.api.WDAPIFenetre.ferme();
		}
	}


	/***
	 * Champ de la classe : IMG_LogoTitre
	 * <br>
	 */
	class GWDIMG_LogoTitre	extends fr.pcsoft.wdjava.ui.champs.image.WDChampImage
	{
		@Override
	  public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Nouveau.this.getWDFenetreThis());
			super.setQuid(3255597468245778848L);
			super.setChecksum("799122566");
			super.setNom("IMG_LogoTitre");
			super.setType(30001);
			super.setBulle("");
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setNavigable(false);
			super.setEtatInitial(0);
			super.setPositionInitiale(4, 2);
			super.setTailleInitiale(48, 48);
			super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQuébec\\Nouveaute.png");
			super.setPlan(0);
			super.setTailleMin(0, 0);
			super.setTailleMax(2147483647, 2147483647);
			super.setVisibleInitial(true);
			super.setAltitude(3);
			super.setAncrageInitial(0, 1000, 1000, 1000, 1000, 0);
			super.setTransparence(1);
			super.setParamImage(2097158, 0, true, (int)  100);
			super.setSymetrie(0);
			super.setZoneClicage(true);
			super.setPCodeMultitouch(false);
			super.setChargementEnTacheDeFond(false);
			super.setOrientationExif(false);
			super.setParamAnimation(1, 1, false, 300, true, false);
			super.setAnimationInitiale(false);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(false);
			super.setStyleLibelle(2236962,creerPolice_GEN("Roboto", -8.0, 0),-1,0,2236962);
			super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1,0xFFFFFFFF,0xFFFFFFFF,0xFFFFFFFF,2.0,2.0,0,1),0,0,0,0);

			// The logo's activerEcoute is empty, so it attaches no listeners and only displays.
			activerEcoute();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
		}
	}


	/***
	 * Onglet : ONG_Nouveau
	 * <br>
	 */
	class GWDONG_Nouveau	extends fr.pcsoft.wdjava.ui.champs.onglet.WDOnglet
	{
	  /**
	   * Both children are built together with the tab. The HTML control is owned by the tab but
	   * attached as a child of the pane in Volet1's initialiserSousObjets.
	   */
	  public GWDHTM_Nouveau mWD_HTM_Nouveau = new GWDHTM_Nouveau();
	  public GWDONG_Nouveau_Volet1 mWD_ONG_Nouveau_Volet1 = new GWDONG_Nouveau_Volet1();

		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
		  // Initialising the single pane also initialises and attaches HTM_Nouveau, and only then
		  // is the pane added to the tab.
		  mWD_ONG_Nouveau_Volet1.initialiserObjet();
		  ajouterVolet(mWD_ONG_Nouveau_Volet1);
		}

		@Override
	  public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Nouveau.this.getWDFenetreThis());
			super.setQuid(3255597468244992416L);
			super.setChecksum("798339782");
			super.setNom("ONG_Nouveau");
			super.setType(16);
			super.setBulle("");
			super.setLibelle("Onglet");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setCouleurFond(-1);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(0, 49);
			super.setTailleInitiale(316, 428);
			super.setValeurInitiale(1);
			super.setPlan(0);
			super.setTailleMin(0, 0);
			super.setTailleMax(2147483647, 2147483647);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
			super.setNumTab(2);
			super.setLettreAppel(0xFFFF);
			super.setPersistant(false);
			super.setScrollAuDoigt(true);
			super.setParamTabs(0, 2, 0);
			super.setTauxParallaxe(0, 0);
			super.setCouleurTexteAutomatique(-16777215);
			super.setStyleVoletActif(0xFFFFFF,0xFFFFFF,creerPolice_GEN("Roboto", -8.0, 1),1,3,0);
			super.setStyleVoletInactif(16506555,0xFFFFFF,creerPolice_GEN("Roboto", -8.0, 0),1,3,0);
			super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1,0xFFFFFF,0x7F7F7F,0xFFFFFF,2.0,2.0,1,1));

			activerEcoute();
			// Sub-objects are set up after the tab's own properties and listeners and before
			// terminerInitialisation.
			initialiserSousObjets();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
		}


		/***
		 * Classe d'un volet
		 * <br>
		 */
		class GWDONG_Nouveau_Volet1	extends fr.pcsoft.wdjava.ui.champs.onglet.WDVoletOnglet
		{

			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
			  GWDONG_Nouveau.this.mWD_HTM_Nouveau.initialiserObjet();
				super.ajouterFils("HTM_Nouveau", GWDONG_Nouveau.this.mWD_HTM_Nouveau );
			}

			@Override
		  public void initialiserObjet()
			{
				super.initialiserObjet();
				// Links the pane to the enclosing tab before its child control is added.
				super.setOnglet(GWDONG_Nouveau.this.getWDOngletThis());
				super.setLibelle("Page 1");
				super.setEtatInitial(0);
				super.setVisibleInitial(true);
				super.setImage("");

				initialiserSousObjets();
				super.terminerInitialisation();
			}
		}


		/***
		 * Champ de la classe : HTM_Nouveau
		 * <br>
		 */
		class GWDHTM_Nouveau	extends fr.pcsoft.wdjava.ui.champs.html.WDChampHTML
		{
			@Override
		  public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Nouveau.this.getWDFenetreThis());
				super.setQuid(3255597468245123488L);
				super.setChecksum("798474046");
				super.setNom("HTM_Nouveau");
				super.setType(23);
				super.setBulle("");
				super.setLibelle("HTML");
				super.setMenuContextuelSysteme();
				super.setNote("", "");
				super.setNavigable(true);
				super.setEtatInitial(0);
				super.setPositionInitiale(8, 8);
				super.setTailleInitiale(300, 411);
				super.setValeurInitiale("");
				super.setPlan(0);
				super.setTailleMin(0, 0);
				super.setTailleMax(2147483647, 2147483647);
				super.setVisibleInitial(true);
				super.setAltitude(1);
				super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
				super.setParamSecurite(true, false);
				super.setParamZoom(false);
				super.setTauxParallaxe(0, 0);
				super.setPresenceLibelle(false);
				super.setStyleLibelle(0,creerPolice_GEN("MS Shell Dlg", -8.0, 0),-1,0,0x808080);
				super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1,-251658240,-218103808,-1,2.0,2.0,1,1),0,0,0,0);

				activerEcoute();
				super.terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
			}

			@Override
			public void init()
			{
				super.init();
				// Relies on declarerGlobale having set sFichTuto, because the page is read from
				// sFichTuto followed by nouveaute.htm.
				WDObjet vWD_sHTML = (new fr.pcsoft.wdjava.core.types.WDChaineU());
				vWD_sHTML.setValeur(fr.pcsoft.wdjava.api.WDAPIFichier.fChargeTexte((GWDFFEN_Nouveau.this.vWD_sFichTuto.opPlus("nouveaute.htm")).getString()));
				vWD_sHTML.setValeur(fr.pcsoft.wdjava.api.WDAPIChaine.remplace(vWD_sHTML,new WDChaineU("nouv_png/"),(((WDObjet) new WDChaineU("file://")).opPlus(GWDFFEN_Nouveau.this.vWD_sFichTuto))));
				// The rewritten HTML becomes the control's displayed value.
				setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VALEUR, vWD_sHTML);
			}

			@Override
			public void trtClicLienHTML()
			{
				// Registers the link handler by method name, so this string must match the method
				// fWD_trtClicLienHTML below.
				setCallbackPCodeClicLienHTML("fWD_trtClicLienHTML");
			}

			public WDObjet fWD_trtClicLienHTML(WDObjet MWD_UrlDonnees)
			{
				// Returns a WDVoid tagged with the handler name and does nothing else with the
				// link data it receives.
				return new fr.pcsoft.wdjava.core.types.WDVoid("fWD_trtClicLienHTML");
			}
		}
	}
}
