/*
 * Builds and runs the tutorial window: a tab control with three pages, each showing an HTML page
 * read from disk, a three-option selector that switches the page, a close button and a logo image.
 * creerChamps creates the four controls, and initialiserObjet configures the window and then
 * initialises and attaches each control, which in turn initialises its own children.
 * declarerGlobale fills vWD_sFichTuto with the tutorial folder and, outside the simulators,
 * unpacks the .htm and image resources into it. Each HTML control's init reads its page from that
 * folder, so that variable must be set before the pages open. init and changementOrientation size
 * the window to 90% of the dimensions held by the GWDPVoiciQuebec singleton and center it.
 */
package ca.lanrafen.voici.quebec.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIFichier;
import fr.pcsoft.wdjava.api.WDAPISys;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.groupeoptions.WDBoutonRadio;
import fr.pcsoft.wdjava.ui.champs.groupeoptions.WDSelecteur;
import fr.pcsoft.wdjava.ui.champs.html.WDChampHTML;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.onglet.WDOnglet;
import fr.pcsoft.wdjava.ui.champs.onglet.WDVoletOnglet;

/**
 * Window class; every control below is an inner class, so each needs this window instance and
 * reaches it through GWDFFEN_Tutoriel.this.
 */
public class GWDFFEN_Tutoriel extends WDFenetre {
	
	// Déclaration des controles utilisés
	class GWDIMG_LogoTitre extends WDChampImage {
		/**
		 * Left empty, so the logo registers no event listener and reacts to nothing.
		 */
		@Override
		public void activerEcoute() {
		}
		
		@Override
		public void initialiserObjet() {
			// Every control follows the same order: base initialisation first, then the property
			// setters, then listeners, then terminerInitialisation last, once all properties are
			// in place.
			super.initialiserObjet();
			
			// Propriétés du contrôle WDChampImage
			super.setFenetre(GWDFFEN_Tutoriel.this.getWDFenetreThis());
            super.setQuid(3237382589613410793L);
            super.setChecksum("1155438201");
            super.setNom("IMG_LogoTitre");
            super.setType(30001);
            super.setBulle("");
            super.setLibelle("");
            super.setMenuContextuelSysteme();
            super.setNote("", "");
            super.setCurseurSouris(0);
            super.setNavigable(false);
            super.setEtatInitial(0);
            super.setPositionInitiale(4, 6);
            // At (4, 6) with size 152x36 the logo ends at y = 42, inside the 48-pixel strip above
            // the tab control, which starts at y = 49.
            super.setTailleInitiale(152, 36);
            super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQuébec\\VoiciQuébec.png");
            super.setPlan(0);
            super.setTailleMin(0, 0);
            super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
            super.setVisibleInitial(true);
            super.setAltitude(4);
            super.setAncrageInitial(0, 1000, 1000, 1000, 1000, 0);
            super.setTransparence(1);
            super.setParamImage(2097158, 0, true, 100);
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
            
            // Ecouteurs
            activerEcoute();
            
            // Fin de l'initialisation du contrôle
            super.terminerInitialisation();
		}
	}
	class GWDBTN_Quitter extends WDBouton {
		@Override
		public void activerEcoute() {
            // Registering the click listener is what lets clicSurBoutonGauche below receive
            // clicks; the logo's empty activerEcoute registers none.
            super.activerEcouteurClic();
		}
		
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			
			// Propriétés du contrôle WDBouton
			super.setFenetre(GWDFFEN_Tutoriel.this.getWDFenetreThis());
            super.setQuid(3237379570219961806L);
            super.setChecksum("1123995775");
            super.setNom("BTN_Quitter");
            super.setType(4);
            super.setBulle("");
            super.setLibelle(" x ");
            super.setMenuContextuelSysteme();
            super.setNote("", "");
            super.setCurseurSouris(0);
            super.setNavigable(true);
            super.setEtatInitial(0);
            // At x = 265 with width 48 the button ends at x = 313, inside the 320-wide portrait
            // layout.
            super.setPositionInitiale(265, 1 );
            super.setTailleInitiale(48, 48);
            super.setPlan(0);
            super.setImageEtat(5);
            super.setImageFondEtat(1);
            super.setTailleMin(0, 0);
            super.setTailleMax(134217727, 134217727);
            super.setVisibleInitial(true);
            super.setAltitude(3);
            super.setAncrageInitial(4, 1000, 1000, 1000, 1000, 0);
            super.setNumTab(1);
            super.setLettreAppel(65535);
            super.setTypeBouton(0);
            super.setTypeActionPredefinie(0);
            super.setBoutonOnOff(false);
            super.setTauxParallaxe(1000, 0);
            super.setLibelleVAlign(1);
            super.setLibelleHAlign(5);
            super.setPresenceLibelle(false);
            super.setImage("D:\\Mes Projets Mobile\\VoiciQuébec\\annuler.png?E5", 0, 1, 5, null, null, null);
            super.setStyleLibelleRepos(16777215, creerPolice_GEN("Trebuchet MS", -8.0, 0), 0, 8421504);
            super.setStyleLibelleSurvol(16777215, creerPolice_GEN("Trebuchet MS", -8.0, 0), 0, 8421504);
            super.setStyleLibelleEnfonce(16777215, creerPolice_GEN("Trebuchet MS", -8.0, 0), 0, 8421504);
            super.setCadreRepos(WDCadreFactory.creerCadre_GEN(27, 15963681, 7542272, 15963681, 3.0, 3.0, 1, 1));
            super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(27, 15963681, 7542272, 15963681, 3.0, 3.0, 1, 1));
            super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(27, 15963681, 7542272, 16098626, 3.0, 3.0, 1, 1));
            super.setImageFond9Images(new int[] {1, 4, 1, 2, 2, 2, 1, 4, 1}, 10, 10, 8, 8);
            super.setImageFond("", 1, 0, 1, 1);
            
            // Ecouteurs
            activerEcoute();
            
            // Fin de l'initialisation du contrôle
            super.terminerInitialisation();
		}
		
	    // Evénement clic : ferme la fenêtre
		@Override
	    public void clicSurBoutonGauche() {
			// The base handler runs first, then WDAPIFenetre.ferme() closes the window.
			super.clicSurBoutonGauche();
	        WDAPIFenetre.ferme();
	    }
	}
	class GWDSEL_Selecteur_2_colonnes extends WDSelecteur {
        /**
         * The three options are created with the selector and added in this order by
         * initialiserSousObjets; their labels "1", "2" and "3" follow the same order.
         */
        public GWDSEL_Selecteur_2_colonnes_Option_0 mWD_SEL_Selecteur_2_colonnes_Option_0 = new GWDSEL_Selecteur_2_colonnes_Option_0();
        public GWDSEL_Selecteur_2_colonnes_Option_1 mWD_SEL_Selecteur_2_colonnes_Option_1 = new GWDSEL_Selecteur_2_colonnes_Option_1();
        public GWDSEL_Selecteur_2_colonnes_Option_2 mWD_SEL_Selecteur_2_colonnes_Option_2 = new GWDSEL_Selecteur_2_colonnes_Option_2();
        
		public void activerEcoute() {
            // Registers the modification listener that makes modification() below run when the
            // user picks an option.
            super.activerEcouteurModification();
		}

		
		public void initialiserObjet() {
			super.initialiserObjet();
			
			// Propriétés du contrôle WDSelecteur
			super.setFenetre(GWDFFEN_Tutoriel.this.getWDFenetreThis());
            // The main rectangle, 212x48, matches the initial size set below.
            super.setRectCompPrincipal(0, 0, 212, 48);
            super.setQuid(3237378582369193563L);
            super.setChecksum("1115706294");
            super.setNom("SEL_Sélecteur_2_colonnes");
            super.setType(6);
            super.setBulle("");
            super.setLibelle("&Sélecteur 2 colonnes");
            super.setMenuContextuelSysteme();
            super.setNote("", "");
            super.setCurseurSouris(0);
            super.setNavigable(true);
            super.setEtatInitial(0);
            // At y = 425 with height 48 the selector ends at 473, inside the 480-high portrait
            // layout and just under the tab control, which ends at 49 + 372 = 421.
            super.setPositionInitiale(52, 425);
            super.setTailleInitiale(212, 48);
            // The initial value "1" matches the tab control's initial value of 1, so the first
            // option and the first page start selected together.
            super.setValeurInitiale("1");
            super.setPlan(0);
            super.setTailleMin(0, 0);
            super.setTailleMax(134217727, 134217727);
            super.setVisibleInitial(true);
            super.setAltitude(2);
            super.setAncrageInitial(5, 1000, 1000, 500, 1000, 0);
            super.setNumTab(3);
            super.setLettreAppel(65535);
            super.setPersistant(false);
            super.setParamOptions(false, 3, true, true, false);
            super.setValeurRenvoyeeParProgrammation(false);
            super.setTauxParallaxe(0, 0);
            super.setPresenceLibelle(false);
            super.setStyleLibelle(3322355, creerPolice_GEN("Tahoma", -8.0, 0), -1, 0, 65536);
            super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 13158600, 4737096, -1, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
            super.setCadreInterne(WDCadreFactory.creerCadre_GEN(1, 13158600, 4737096, -1, 2.0, 2.0, 1, 1));
            super.setImageCoche("D:\\Mes Projets Mobile\\VoiciQuébec\\Gabarits\\WM\\180 Morelia\\Morelia_Radio.png?E12_A1A6A1A6A1A6A1A6A1A6A1A6_8O", 6);
            
            // Ecouteurs
            activerEcoute();
            
            // Configuration des sous-contrôles
            initialiserSousObjets();
            
            // Fin de l'initialisation du contrôle
            super.terminerInitialisation();
		}
		
		/**
		 * positionnerOptions runs only after all three options are added, so its layout covers
		 * every option.
		 */
		public void initialiserSousObjets() {
			super.initialiserSousObjets();
		    super.ajouterOption(mWD_SEL_Selecteur_2_colonnes_Option_0);
		    super.ajouterOption(mWD_SEL_Selecteur_2_colonnes_Option_1);
		    super.ajouterOption(mWD_SEL_Selecteur_2_colonnes_Option_2);
		    positionnerOptions();
		}
		
		// Déclaration d'une option du sélecteur
	    class GWDSEL_Selecteur_2_colonnes_Option_0 extends WDBoutonRadio {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				// Each option returns an empty string as its value; only its label tells the three
				// apart.
				super.setLibelle("1");
		        super.setHauteurOption(0);
		        super.setValeurRenvoyee(new WDChaineU(""));
		        super.setStyleLibelleOption(3322355, GWDSEL_Selecteur_2_colonnes.this.creerPolice_GEN("Tahoma", -8.0, 0));
		        super.terminerInitialisation();
			}
	    }
	    
		// Déclaration d'une option du sélecteur
	    class GWDSEL_Selecteur_2_colonnes_Option_1 extends WDBoutonRadio {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setLibelle("2");
		        super.setHauteurOption(0);
		        super.setValeurRenvoyee(new WDChaineU(""));
		        super.setStyleLibelleOption(3322355, GWDSEL_Selecteur_2_colonnes.this.creerPolice_GEN("Tahoma", -8.0, 0));
		        super.terminerInitialisation();
			}
	    }
	    
	    // Déclaration d'une option du sélecteur
	    class GWDSEL_Selecteur_2_colonnes_Option_2 extends WDBoutonRadio {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setLibelle("3");
		        super.setHauteurOption(0);
		        super.setValeurRenvoyee(new WDChaineU(""));
		        super.setStyleLibelleOption(3322355, GWDSEL_Selecteur_2_colonnes.this.creerPolice_GEN("Tahoma", -8.0, 0));
		        super.terminerInitialisation();
			}
	    }
	    
	    // Evénement modification du contrôle sélecteur
	    public void modification() {
		    // Passes the selector itself to the tab control's setValeur, so picking the option
		    // labelled "3" moves the tabs to the third pane. mWD_ONG_Tuto is the window's field,
		    // so creerChamps must have run before this event can fire.
		    super.modification();
		    mWD_ONG_Tuto.setValeur(this);
		}
	}
	/**
	 * Tab control with three panes; each pane owns one HTML control, which is created here as a
	 * field so the pane classes can reach it through the outer instance.
	 */
	class GWDONG_Tuto extends WDOnglet {
	    public GWDHTM_SansNom1 mWD_HTM_SansNom1 = new GWDHTM_SansNom1();
	    public GWDONG_Tuto_Volet1 mWD_ONG_Tuto_Volet1 = new GWDONG_Tuto_Volet1();
	    public GWDHTM_SansNom2 mWD_HTM_SansNom2 = new GWDHTM_SansNom2();
	    public GWDONG_Tuto_Volet2 mWD_ONG_Tuto_Volet2 = new GWDONG_Tuto_Volet2();
	    public GWDHTM_SansNom3 mWD_HTM_SansNom3 = new GWDHTM_SansNom3();
	    public GWDONG_Tuto_Volet3 mWD_ONG_Tuto_Volet3 = new GWDONG_Tuto_Volet3();
	    
	    public void activerEcoute() {
		}

	    public void initialiserObjet() {
			super.initialiserObjet();
			
			// Propriétés du contrôle WDOnglet
			super.setFenetre(GWDFFEN_Tutoriel.this.getWDFenetreThis());
            super.setQuid(3237376752662170555L);
            super.setChecksum("1064755516");
            super.setNom("ONG_Tuto");
            super.setType(16);
            super.setBulle("");
            super.setLibelle("Onglet");
            super.setMenuContextuelSysteme();
            super.setNote("", "");
            super.setCurseurSouris(0);
            super.setCouleurFond(-1);
            super.setNavigable(true);
            super.setEtatInitial(0);
            // At (0, 49) with size 316x372 the tabs fill the window width below the 48-pixel
            // button row and stop at y = 421, above the selector.
            super.setPositionInitiale(0, 49);
            super.setTailleInitiale(316, 372);
            // Starts on the first pane, in step with the selector's initial value "1".
            super.setValeurInitiale(1);
            super.setPlan(0);
            super.setTailleMin(0, 0);
            super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
            super.setVisibleInitial(true);
            super.setAltitude(1);
            super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
            super.setNumTab(2);
            super.setLettreAppel(65535);
            super.setPersistant(false);
            super.setScrollAuDoigt(true);
            super.setParamTabs(0, 2, 0);
            super.setTauxParallaxe(0, 0);
            super.setCouleurTexteAutomatique(-16777215);
            super.setStyleVoletActif(16777215, 16777215, creerPolice_GEN("Roboto", -8.0, 1), 1, 3, 0);
            super.setStyleVoletInactif(16506555, 16777215, creerPolice_GEN("Roboto", -8.0, 0), 1, 3, 0);
            super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 16777215, 8355711, 16777215, 2.0, 2.0, 1, 1));
            
            // Ecouteurs
            activerEcoute();
            
            // Configuration des sous-contrôles
            initialiserSousObjets();
            
            // Fin de l'initialisation du contrôle
            super.terminerInitialisation();
		}
	    
	    /**
	     * Each pane is fully initialised, which also initialises its HTML control, before
	     * ajouterVolet attaches it; panes are added in order 1, 2, 3, which is the order the
	     * selector's options map to.
	     */
	    public void initialiserSousObjets() {
			super.initialiserSousObjets();
			mWD_ONG_Tuto_Volet1.initialiserObjet();
			super.ajouterVolet(mWD_ONG_Tuto_Volet1);
			mWD_ONG_Tuto_Volet2.initialiserObjet();
			super.ajouterVolet(mWD_ONG_Tuto_Volet2);
			mWD_ONG_Tuto_Volet3.initialiserObjet();
			super.ajouterVolet(mWD_ONG_Tuto_Volet3);
		}
		
		class GWDONG_Tuto_Volet1 extends WDVoletOnglet {
			public void initialiserObjet() {
				super.initialiserObjet();
				// Links the pane to its parent tab control through the enclosing GWDONG_Tuto
				// instance.
				super.setOnglet(GWDONG_Tuto.this.getWDOngletThis());
				
				// Propriétés du sous-contrôle
				super.setLibelle("Page 1");
		        super.setEtatInitial(0);
		        super.setVisibleInitial(true);
		        super.setImage("");
		        
		        // Intialisation des sous contrôles		
		        initialiserSousObjets();
		        
		        // Fin de l'initialisation du contrôle
		        super.terminerInitialisation();
			}

			/**
			 * The HTML control is initialised first and only then attached under the name
			 * "HTM_SansNom1", the same name set by its setNom.
			 */
			public void initialiserSousObjets() {
				super.initialiserSousObjets();
				mWD_HTM_SansNom1.initialiserObjet();
				super.ajouterFils("HTM_SansNom1", mWD_HTM_SansNom1);
			}
		}
		
		/**
		 * HTML control of the first pane; its content is replaced at runtime by init below, so the
		 * empty initial value is never what the user sees.
		 */
		class GWDHTM_SansNom1 extends WDChampHTML {
		    
			public void activerEcoute() {
			}

			public void initialiserObjet() {
			
				super.initialiserObjet();
				
				// Propriétés du champ HTML
				super.setFenetre(GWDFFEN_Tutoriel.this.getWDFenetreThis());
	            super.setQuid(3237376752662432699L);
	            super.setChecksum("1065020852");
	            super.setNom("HTM_SansNom1");
	            super.setType(23);
	            super.setBulle("");
	            super.setLibelle("HTML");
	            super.setMenuContextuelSysteme();
	            super.setNote("", "");
	            super.setNavigable(true);
	            super.setEtatInitial(0);
	            // At (8, 8) with size 300x360 the control ends at 308x368, inside the 316x372 tab
	            // control.
	            super.setPositionInitiale(8, 8);
	            super.setTailleInitiale(300, 360);
	            super.setValeurInitiale("");
	            super.setPlan(0);
	            super.setTailleMin(0, 0);
	            super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
	            super.setVisibleInitial(true);
	            super.setAltitude(1);
	            super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
	            super.setParamSecurite(true, false);
	            super.setParamZoom(false);
	            super.setTauxParallaxe(0, 0);
	            super.setPresenceLibelle(false);
	            super.setStyleLibelle(0, creerPolice_GEN("MS Shell Dlg", -8.0, 0), -1, 0, 8421504);
	            super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -251658240, -218103808, -1, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
	            
	            // Ecouteurs
	            activerEcoute();
	            
	            // Fin de l'initialisation du contrôle
	            super.terminerInitialisation();
		    }
			
			@Override
			public void init() {
				super.init();
			
				WDChaineU chTemp1 = new WDChaineU();
				WDChaineU chTemp2 = new WDChaineU();
				
				// vWD_sFichTuto already ends with a separator, so appending the file name gives a
				// full path.
				chTemp1.setValeur(WDAPIFichier.fChargeTexte(vWD_sFichTuto.opPlus("presentevq.htm").getString()));			
				chTemp2.setValeur(((WDObjet) new WDChaineU("file://")).opPlus(vWD_sFichTuto));			
				chTemp1.setValeur(WDAPIChaine.remplace(chTemp1, new WDChaineU("file//"), chTemp2));			
				this.setProp(EWDPropriete.PROP_VALEUR, chTemp1);
			}
			
			@Override
			public void trtClicLienHTML() {
				// The callback is given by name, so this string must stay identical to the name of
				// the method below.
				this.setCallbackPCodeClicLienHTML("fWD_trtClicLienHTML");
			}

			/**
			 * Ignores its argument and returns an empty WDVoid, so a link click yields no value.
			 */
			public WDObjet fWD_trtClicLienHTML(WDObjet pother_fWD_trtClicLienHTML) {
				return new WDVoid("fWD_trtClicLienHTML");
			}
		}
		
		class GWDONG_Tuto_Volet2 extends WDVoletOnglet {
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setOnglet(GWDONG_Tuto.this.getWDOngletThis());
				
				// Propriétés du sous-contrôle
				super.setLibelle("Page 2");
		        super.setEtatInitial(0);
		        super.setVisibleInitial(true);
		        super.setImage("");
		        
		        // Intialisation des sous contrôles		
		        initialiserSousObjets();
		        
		        // Fin de l'initialisation du contrôle
		        super.terminerInitialisation();
			}

			public void initialiserSousObjets() {
				super.initialiserSousObjets();
				// Same order as the first pane: initialise the HTML control, then attach it as
				// "HTM_SansNom2".
				mWD_HTM_SansNom2.initialiserObjet();
				super.ajouterFils("HTM_SansNom2", mWD_HTM_SansNom2);
			}
		}


		class GWDHTM_SansNom2 extends WDChampHTML {
		    
			public void activerEcoute() {
			}

			public void initialiserObjet() {
			
				super.initialiserObjet();
				
				// Propriétés du champ HTML
				super.setFenetre(GWDFFEN_Tutoriel.this.getWDFenetreThis());
	            super.setQuid(3239364260084607309L);
	            super.setChecksum("-513467674");
	            super.setNom("HTM_SansNom2");
	            super.setType(23);
	            super.setBulle("");
	            super.setLibelle("HTML");
	            super.setMenuContextuelSysteme();
	            super.setNote("", "");
	            super.setNavigable(true);
	            super.setEtatInitial(0);
	            super.setPositionInitiale(8, 8);
	            super.setTailleInitiale(300, 360);
	            super.setValeurInitiale("");
	            super.setPlan(0);
	            super.setTailleMin(0, 0);
	            super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
	            super.setVisibleInitial(true);
	            super.setAltitude(1);
	            super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
	            super.setParamSecurite(true, false);
	            super.setParamZoom(false);
	            super.setTauxParallaxe(0, 0);
	            super.setPresenceLibelle(false);
	            super.setStyleLibelle(0, creerPolice_GEN("MS Shell Dlg", -8.0, 0), -1, 0, 8421504);
	            super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -251658240, -218103808, -1, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
	            
	            // Ecouteurs
	            activerEcoute();
	            
	            // Fin de l'initialisation du contrôle
	            super.terminerInitialisation();
		    }
			
			@Override
			public void init() {
				super.init();
			
				WDChaineU chTemp1 = new WDChaineU();
				WDChaineU chTemp2 = new WDChaineU();
				chTemp1.setValeur(WDAPIFichier.fChargeTexte(vWD_sFichTuto.opPlus("tuto_p1_png.htm").getString()));			
				chTemp2.setValeur(((WDObjet) new WDChaineU("file://")).opPlus(vWD_sFichTuto));			
				chTemp1.setValeur(WDAPIChaine.remplace(chTemp1, new WDChaineU("tuto_p1_png/"), chTemp2));			
				this.setProp(EWDPropriete.PROP_VALEUR, chTemp1);
			}
			

			@Override
			public void trtClicLienHTML() {
				this.setCallbackPCodeClicLienHTML("fWD_trtClicLienHTML");
			}

			public WDObjet fWD_trtClicLienHTML(WDObjet pother_fWD_trtClicLienHTML) {
				return new WDVoid("fWD_trtClicLienHTML");
			}
		}
		
		class GWDONG_Tuto_Volet3 extends WDVoletOnglet {
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setOnglet(GWDONG_Tuto.this.getWDOngletThis());
				
				// Propriétés du sous-contrôle
				super.setLibelle("Page 3");
		        super.setEtatInitial(0);
		        super.setVisibleInitial(true);
		        super.setImage("");
		        
		        // Intialisation des sous contrôles		
		        initialiserSousObjets();
		        
		        // Fin de l'initialisation du contrôle
		        super.terminerInitialisation();
			}

			public void initialiserSousObjets() {
				super.initialiserSousObjets();
				mWD_HTM_SansNom3.initialiserObjet();
				super.ajouterFils("HTM_SansNom3", mWD_HTM_SansNom3);
			}
		}

		class GWDHTM_SansNom3 extends WDChampHTML {
		    
			public void activerEcoute() {
			}

			public void initialiserObjet() {
			
				super.initialiserObjet();
				
				// Propriétés du champ HTML
				super.setFenetre(GWDFFEN_Tutoriel.this.getWDFenetreThis());
	            super.setQuid(3237380953207094071L);
	            super.setChecksum("1131667714");
	            super.setNom("HTM_SansNom3");
	            super.setType(23);
	            super.setBulle("");
	            super.setLibelle("HTML");
	            super.setMenuContextuelSysteme();
	            super.setNote("", "");
	            super.setNavigable(true);
	            super.setEtatInitial(0);
	            super.setPositionInitiale(8, 8);
	            super.setTailleInitiale(300, 360);
	            super.setValeurInitiale("");
	            super.setPlan(0);
	            super.setTailleMin(0, 0);
	            super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
	            super.setVisibleInitial(true);
	            super.setAltitude(1);
	            super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
	            super.setParamSecurite(true, false);
	            // Unlike the other two HTML controls, this one passes true to setParamZoom.
	            super.setParamZoom(true);
	            super.setTauxParallaxe(0, 0);
	            super.setPresenceLibelle(false);
	            super.setStyleLibelle(0, creerPolice_GEN("MS Shell Dlg", -8.0, 0), -1, 0, 8421504);
	            super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -251658240, -218103808, -1, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
	            
	            // Ecouteurs
	            activerEcoute();
	            
	            // Fin de l'initialisation du contrôle
	            super.terminerInitialisation();
		    }
			
			@Override
			public void init() {
				// Same rewrite as the second page, using tuto_p2_png.htm and the prefix
				// "tuto_p2_png/".
				super.init();
			
				WDChaineU chTemp1 = new WDChaineU();
				WDChaineU chTemp2 = new WDChaineU();
				chTemp1.setValeur(WDAPIFichier.fChargeTexte(vWD_sFichTuto.opPlus("tuto_p2_png.htm").getString()));			
				chTemp2.setValeur(((WDObjet) new WDChaineU("file://")).opPlus(vWD_sFichTuto));			
				chTemp1.setValeur(WDAPIChaine.remplace(chTemp1, new WDChaineU("tuto_p2_png/"), chTemp2));			
				this.setProp(EWDPropriete.PROP_VALEUR, chTemp1);
			}
			

			@Override
			public void trtClicLienHTML() {
				this.setCallbackPCodeClicLienHTML("fWD_trtClicLienHTML");
			}

			public WDObjet fWD_trtClicLienHTML(WDObjet pother_fWD_trtClicLienHTML) {
				return new WDVoid("fWD_trtClicLienHTML");
			}
		}
	}
	
	// Déclaration des variables globales
	public WDObjet vWD_sFichTuto = WDVarNonAllouee.ref;
	/**
	 * Both globals hold WDVarNonAllouee.ref until declarerGlobale allocates them; nOrientation is
	 * allocated only outside the simulator, so there it stays unallocated.
	 */
	public WDObjet vWD_nOrientation = WDVarNonAllouee.ref;
	
	// Déclaration des contrôles
	public GWDONG_Tuto mWD_ONG_Tuto;
	/**
	 * The four control fields stay null until creerChamps runs; initialiserObjet dereferences each
	 * of them, so creerChamps must come first.
	 */
	public GWDSEL_Selecteur_2_colonnes mWD_SEL_Selecteur_2_colonnes;
	public GWDBTN_Quitter mWD_BTN_Quitter;
	public GWDIMG_LogoTitre mWD_IMG_LogoTitre;
	
	// Initialisation : Cette méthode permet d'initialiser la fenêtre et ses éléments
	@Override
	public void initialiserObjet() {
		
		// Propriétés de la fenêtre
		declarerAgencement(0,320,480,320,568,160,0);
		// Two layouts are declared: index 0 is 320x480 and index 1 is 480x320, matching the sizes
		// that appliquerAgencement applies.
		declarerAgencement(0,480,320,320,568,160,1);
		super.setQuid(3237376752662105019L);
		super.setChecksum("1069758693");
		super.setNom("FEN_Tutoriel");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("", "");
		super.setCouleur(0);
		super.setCouleurFond(15963681);
		super.setPositionInitiale(0, 0);
		setAgencementEnEdition(0);
		// Applies whichever layout index is current, so the initial size is either 320x480 or
		// 480x320.
		appliquerAgencement( getIndexAgencement());
		super.setTitre("Tutoriel");
		super.setTailleMin(-1, -1);
		super.setTailleMax(20000, 20000);
		super.setVisibleInitial(true);
		super.setPositionFenetre(5);
		super.setPersistant(true);
		super.setGFI(true);
        super.setAnimationFenetre(0);
        super.setImageFond("", 1, 0, 1);
        super.setCouleurTexteAutomatique(-201326592);
        super.setCouleurBarreSysteme(-16777215);
        
        // Ecouteurs
        activerEcoute();
		
        // Configuration des sous-contrôles
	    mWD_ONG_Tuto.initialiserObjet();
	    // Each control is fully initialised, children included, before ajouter attaches it under
	    // the same name its setNom gave it.
	    super.ajouter("ONG_Tuto", mWD_ONG_Tuto);
	    mWD_SEL_Selecteur_2_colonnes.initialiserObjet();
	    super.ajouter("SEL_Sélecteur_2_colonnes", mWD_SEL_Selecteur_2_colonnes);
	    mWD_BTN_Quitter.initialiserObjet();
	    super.ajouter("BTN_Quitter", mWD_BTN_Quitter);
	    mWD_IMG_LogoTitre.initialiserObjet();
	    super.ajouter("IMG_LogoTitre", mWD_IMG_LogoTitre);
        
        // Fin de l'initialisation du contrôle
        super.terminerInitialisation();
	}

	@Override
	protected void creerChamps() {
        // The controls are inner classes, so they are created here with this window as their outer
        // instance; their own options, panes and HTML controls are created by their field
        // initialisers at the same moment.
        mWD_ONG_Tuto = new GWDONG_Tuto();
        mWD_SEL_Selecteur_2_colonnes = new GWDSEL_Selecteur_2_colonnes();
        mWD_BTN_Quitter = new GWDBTN_Quitter();
        mWD_IMG_LogoTitre = new GWDIMG_LogoTitre();
	}

	// Déclarations globales
	@SuppressWarnings("unused") @Override
	public void declarerGlobale(WDObjet[] init_Params) {
	    // The two trailing zeros are passed on to the base declaration as they stand.
	    super.declarerGlobale(init_Params, 0, 0);
	    int i = (init_Params != null) ? init_Params.length : 0;
	    // Allocates the folder variable and registers it as "sFichTuto" before any path is
	    // assigned.
	    vWD_sFichTuto = new WDChaineU();
	    super.ajouterVariableGlobale("sFichTuto", vWD_sFichTuto);
	    // Outside the simulator, records the screen orientation at load time in nOrientation.
	    if (!WDAPIVM.enModeSimulateur().getBoolean()) {
	        vWD_nOrientation = new WDEntier4();
	        vWD_nOrientation.setValeur(WDAPISys.sysOrientationEcran());
	        super.ajouterVariableGlobale("nOrientation", vWD_nOrientation);
	    }
	    // Default folder is the current directory plus a separator; in the simulators it stays
	    // this way.
	    vWD_sFichTuto.setValeur(((WDObjet) (WDAPIFichier.fRepEnCours())).opPlus(WDAPIFichier.fSep()));
	    // Runs only when neither the Android nor the iOS simulator is active; the single &
	    // evaluates both checks.
	    if ((!WDAPIVM.enModeSimulateurAndroid().getBoolean()) & (!WDAPIVM.enModeSimulateuriOS().getBoolean())) {
			if (WDAPIVM.enModeiOS().getBoolean()) {
	            // On iOS this branch only reports the stored message through WDErreurManager and
	            // leaves the folder at its default.
	            WDErreurManager.erreurGeneration("Erreur sur l'objet: FEN_Tutoriel\r\n\tTraitement : Déclarations globales de FEN_Tutoriel (0)\r\n\tCode: 1000012\r\n\tMessage: La fonction <fRepTemp> n'a pas d'équivalent dans le framework WL/Android.\r\n\tLigne : 11, Colonne : 14\r\n\r\n");
	        } else {			
				// Elsewhere the folder becomes a "guides" subfolder, e.g. "/x/" gives
				// "/x/guides/", still ending with a separator so file names can be appended.
				vWD_sFichTuto.setValeur(((WDObjet) (WDAPIFichier.fRepEnCours())).opPlus(WDAPIFichier.fSep()).opPlus("guides").opPlus(WDAPIFichier.fSep()));
			}			
			// Creates the folder when missing, then checks again; if it still does not exist the
			// user is told, but execution continues.
			if (!WDAPIFichier.fRepertoireExiste(vWD_sFichTuto.getString()).getBoolean()) {
	            WDAPIFichier.fRepCree(vWD_sFichTuto.getString());
	        }
	        if (!WDAPIFichier.fRepertoireExiste(vWD_sFichTuto.getString()).getBoolean()) {
	            WDAPIDialogue.info("Création du répertoire image impossible!");
	        }
	        WDAPIFichier.fExtraitRessource("vqimagehtm.png", vWD_sFichTuto.opPlus("vqimagehtm.png").getString());
	        // Each wildcard group is deleted before being extracted again, so the folder ends up
	        // holding the copies from the packaged resources.
	        WDAPIFichier.fSupprime(vWD_sFichTuto.opPlus("*.htm").getString());
	        WDAPIFichier.fExtraitRessource("*.htm", vWD_sFichTuto.getString());
	        WDAPIFichier.fSupprime(vWD_sFichTuto.opPlus("image*.png").getString());
	        WDAPIFichier.fExtraitRessource("image*.png", vWD_sFichTuto.getString());
	    }
	}

	// Evénement exécuté à l'ouverture de la fenêtre
    @Override
	public void init() {
        // Outside the simulator, sets the size to 90% of the stored dimensions and centers it.
        // With gnLDep 400 and gnHDep 800 at orientation 0: width 360, height 720, X = (400 − 360)
        // / 2 = 20, Y = (800 − 720) / 2 = 40. At other orientations the two dimensions swap: width
        // 720, height 360, X 40, Y 20.
        super.init();
        if (!WDAPIVM.enModeSimulateur().getBoolean()) {
            if ((WDAPISys.sysOrientationEcran().opEgal(0)) | (WDAPISys.sysOrientationEcran().opEgal(180))) {
                GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel.setProp(EWDPropriete.PROP_LARGEUR, GWDPVoiciQuebec.getInstance().vWD_gnLDep.opMult(0.9));
                GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel.setProp(EWDPropriete.PROP_HAUTEUR, GWDPVoiciQuebec.getInstance().vWD_gnHDep.opMult(0.9));
                // X and Y read back the width and height just set, so the size must be assigned
                // before the position.
                GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel.setProp(EWDPropriete.PROP_X, (GWDPVoiciQuebec.getInstance().vWD_gnLDep.opMoins(GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel.getProp(EWDPropriete.PROP_LARGEUR))).opDiv(2));
                GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel.setProp(EWDPropriete.PROP_Y, (GWDPVoiciQuebec.getInstance().vWD_gnHDep.opMoins(GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel.getProp(EWDPropriete.PROP_HAUTEUR))).opDiv(2));
            } else {
                GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel.setProp(EWDPropriete.PROP_LARGEUR, GWDPVoiciQuebec.getInstance().vWD_gnHDep.opMult(0.9));
                GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel.setProp(EWDPropriete.PROP_HAUTEUR, GWDPVoiciQuebec.getInstance().vWD_gnLDep.opMult(0.9));
                GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel.setProp(EWDPropriete.PROP_X, (GWDPVoiciQuebec.getInstance().vWD_gnHDep.opMoins(GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel.getProp(EWDPropriete.PROP_LARGEUR))).opDiv(2));
                GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel.setProp(EWDPropriete.PROP_Y, (GWDPVoiciQuebec.getInstance().vWD_gnLDep.opMoins(GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel.getProp(EWDPropriete.PROP_HAUTEUR))).opDiv(2));
            }
        }
    }

	// Evénement exécuté lorsque l'orientation de l'écran change
	@Override     
	public void changementOrientation() {
        // Repeats the computation from init so the window is resized and recentred after each
        // rotation; both copies must change together.
        super.changementOrientation();
        if (!WDAPIVM.enModeSimulateur().getBoolean()) {
            if ((WDAPISys.sysOrientationEcran().opEgal(0)) | (WDAPISys.sysOrientationEcran().opEgal(180))) {
                GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel.setProp(EWDPropriete.PROP_LARGEUR, GWDPVoiciQuebec.getInstance().vWD_gnLDep.opMult(0.9));
                GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel.setProp(EWDPropriete.PROP_HAUTEUR, GWDPVoiciQuebec.getInstance().vWD_gnHDep.opMult(0.9));
                GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel.setProp(EWDPropriete.PROP_X, (GWDPVoiciQuebec.getInstance().vWD_gnLDep.opMoins(GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel.getProp(EWDPropriete.PROP_LARGEUR))).opDiv(2));
                GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel.setProp(EWDPropriete.PROP_Y, (GWDPVoiciQuebec.getInstance().vWD_gnHDep.opMoins(GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel.getProp(EWDPropriete.PROP_HAUTEUR))).opDiv(2));
            } else {
                GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel.setProp(EWDPropriete.PROP_LARGEUR, GWDPVoiciQuebec.getInstance().vWD_gnHDep.opMult(0.9));
                GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel.setProp(EWDPropriete.PROP_HAUTEUR, GWDPVoiciQuebec.getInstance().vWD_gnLDep.opMult(0.9));
                GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel.setProp(EWDPropriete.PROP_X, (GWDPVoiciQuebec.getInstance().vWD_gnHDep.opMoins(GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel.getProp(EWDPropriete.PROP_LARGEUR))).opDiv(2));
                GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel.setProp(EWDPropriete.PROP_Y, (GWDPVoiciQuebec.getInstance().vWD_gnLDep.opMoins(GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel.getProp(EWDPropriete.PROP_HAUTEUR))).opDiv(2));
            }
        }
    }

	@Override
	public void appliquerAgencement(int index) {
		super.appliquerAgencement(index);
        // Index 0 sets 320x480 and index 1 sets 480x320; any other index gets only the base
        // behaviour.
        switch(index) {
        case 0:
        	super.setTailleInitiale(320,480);
            break;
        case 1:
            super.setTailleInitiale(480,320);
            break;

        }
	}
	
	// Classe d'association
    @Override
	public WDProjet getProjet() {
        // The project singleton is returned here and also serves as the container below.
        return GWDPVoiciQuebec.getInstance();
    }

	// Classe conteneur
    @Override
	public IWDEnsembleElement getEnsemble() {
        return GWDPVoiciQuebec.getInstance();
    }

	/**
	 * Left empty: the window itself registers no listeners; the close button and the selector
	 * register their own.
	 */
	@Override
	public void activerEcoute() {
	}

    /**
     * The activity returns the window held by the project singleton, so that field must be set
     * before the activity asks for it.
     */
    public static class WDActiviteFenetre extends WDActivite {
		@Override
        protected WDFenetre getFenetre() {
            return GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel;
        }
    }

    /**
     * These getters return constants and nothing in this file calls them; changing one changes the
     * setting for every instance of the window.
     */
    public int getModeActionBar() {
        return 0;
    }

    public int getModeBarreSysteme() {
        return 1;
    }

    public int getModeContexteHF() {
        return 1;
    }

    public String getNomGabarit() {
        return "210 MATERIAL DESIGN BLUE#WM";
    }

    public boolean isAvecAscenseurAuto() {
        return true;
    }

    public boolean isAvecBarreDeTitre() {
        return false;
    }

    public boolean isMasquageAutomatiqueActionBar() {
        return false;
    }

    public boolean isMaximisee() {
        return false;
    }

    public boolean isThemeDark() {
        return false;
    }

    public boolean isUniteAffichageLogique() {
        return false;
    }

}
