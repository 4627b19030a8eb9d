/*
 * Runs a mobile window where the user picks search criteria for organizations: a starting point,
 * an organization type, an administrative region and an MRC, all kept in record 1 of the
 * vqparametres file. declarerGlobale copies the project's current city and position and loads that
 * record; init then fills the region list from vqorg_publics rows with TYPEORG=1, restores the
 * saved choices, and calls fWD_construireMRC to list the TYPEORG=3 rows. Changing the region or
 * the type rebuilds the MRC list, and choosing a starting point either opens a child window or
 * reverse-geocodes the device position into the project's gsVilleMun. The confirm image writes the
 * choices back through fWD_sauvegardeCriteres and closes, while the back image restores the copied
 * city and position and closes without saving.
 */
package ca.lanrafen.voici.quebec.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIDivers;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIGeo;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIListe;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.types.database.WDSourceDonnees;
import fr.pcsoft.wdjava.geo.WDAdresse;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.combo.WDCombo;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.superchamp.WDSuperChamp;

/**
 * Window whose nested control classes are instantiated in creerChamps and configured in
 * initialiserObjet; their event handlers share the control fields and the three window globals
 * declared further down.
 */
public class GWDFFEN_Criteres_Organismes extends WDFenetre  {
	/**
	 * FEN_Critères_Organismes
	 * SC_Titre
	 */
	class GWDSC_Titre extends WDSuperChamp
	{
		/**
		 * FEN_Critères_Organismes
		 * SC_Titre.IMG_Retour.OnClicGauche
		 */
		class GWDIMG_Retour extends WDChampImage
		{
			/**
			 * Procédure correspondant à "SC_Titre.IMG_Retour.OnClicGauche".
			 */
			@Override
			public void clicSurBoutonGauche()
			{
				// The base click handling runs first, then the project globals are restored and
				// the window closes.
				super.clicSurBoutonGauche();
				// Puts back the position and city that declarerGlobale copied when the window
				// opened, undoing any change that COMBO_Départ's handler or a child window made to
				// these project globals in the meantime.
				GWDPVoiciQuebec.getInstance().vWD_gGoPosVille.setValeur(vWD_gGoMaPos);
				GWDPVoiciQuebec.getInstance().vWD_gsVilleMun.setValeur(vWD_gsMaVilleMun);
				// Closes without calling fWD_sauvegardeCriteres, so vqparametres keeps the values
				// it had when the window opened.
				WDAPIFenetre.ferme();
			}

			/**
			 * Initialise l'objet "FEN_Critères_Organismes.SC_Titre.IMG_Retour".
			 */
			@Override
			public void initialiserObjet()
			{
				// Every control's initialiserObjet keeps the same order: base initialisation,
				// attachment to this window, property setters, activerEcoute, and
				// terminerInitialisation last.
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Criteres_Organismes.this.getWDFenetreThis());
				super.setQuid(3221842062791931189L);
				super.setChecksum("1742097342");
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
				super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(1);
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
				super.setCadreExterieur(
						WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 2.0, 2.0, 0, 1), 0,
						0, 0, 0);
				// The click listener is registered before terminerInitialisation, so it is in
				// place once the control is finished.
				activerEcoute();
				super.terminerInitialisation();
			}

			/**
			 * Active l'écoute des événements de "FEN_Critères_Organismes.SC_Titre.IMG_Retour".
			 */
			@Override
			public void activerEcoute()
			{
				// Turns on click events, which this class handles in clicSurBoutonGauche.
				super.activerEcouteurClic();
			}
		}


		/**
		 * FEN_Critères_Organismes
		 * SC_Titre.IMG_Sauve.OnClicGauche
		 */
		class GWDIMG_Sauve extends WDChampImage
		{
			/**
			 * Procédure correspondant à "SC_Titre.IMG_Sauve.OnClicGauche".
			 */
			@Override
			public void clicSurBoutonGauche()
			{
				super.clicSurBoutonGauche();
				// Hides the on-screen keyboard before saving and closing.
				WDAPIDivers.clavierVisible(false);
				//Sauvegarde les critères
				fWD_sauvegardeCriteres();
				// Entry 1 of COMBO_Départ is "de ma position", following the entry order in its
				// contenuInitial.
				if (mWD_COMBO_Depart.opEgal(1))
				{
					// A latitude of 0 marks the start as the device position; init copies
					// gnLocalise into COMBO_Départ only when this latitude is above 0.
					GWDPVoiciQuebec.getInstance().vWD_gGoPosVille.setProp(EWDPropriete.PROP_LATITUDE, 0);
					final WDObjet adresses;
					// One-dimension array of WDAdresse with an initial size of 0, filled by the
					// reverse lookup on the next line.
					adresses = new WDTableauSimple(1, new int[] { 0 }, 0, new IWDAllocateur(){@Override public WDObjet creerInstance(){return new WDAdresse();}@Override public Class getClasseWD(){return WDAdresse.class;}@Override public int getTypeWL() {return 111;}@Override public boolean isDynamique(){return false;}});
					// Builds a "latitude,longitude" string from the project's gGoPosition, e.g.
					// 46.8 and -71.2 give "46.8,-71.2", and asks for one address.
					WDAPIGeo.geoRecupereAdresse(GWDPVoiciQuebec.getInstance().vWD_gGoPosition.getProp(EWDPropriete.PROP_LATITUDE).opPlus(",").opPlus(GWDPVoiciQuebec.getInstance().vWD_gGoPosition.getProp(EWDPropriete.PROP_LONGITUDE)).getString(), adresses, 1);
					// ErreurDetectee is true when the lookup failed; the city is then emptied so
					// no earlier name remains.
					if (WDObjet.ErreurDetectee.opEgal(true))
					{
						GWDPVoiciQuebec.getInstance().vWD_gsVilleMun.setValeur("");
					}
					else
					{
						// Arrays here are 1-based, so element 1 is the single address returned;
						// its city becomes the project's gsVilleMun.
						GWDPVoiciQuebec.getInstance().vWD_gsVilleMun.setValeur(adresses.get(1).getProp(EWDPropriete.PROP_VILLE));
					}
				}
				GWDPVoiciQuebec.getInstance().vWD_gnFenetre.setValeur(1);
				// gnLocalise <- COMBO_Départ
				GWDPVoiciQuebec.getInstance().vWD_gnLocalise.setValeur(mWD_COMBO_Depart);
				// Closes only after the save and the project globals are updated.
				WDAPIFenetre.ferme();
			}

			/**
			 * Initialise l'objet "FEN_Critères_Organismes.SC_Titre.IMG_Sauve".
			 */
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Criteres_Organismes.this.getWDFenetreThis());
				super.setQuid(3221842062791996725L);
				super.setChecksum("1742162878");
				super.setNom("IMG_Sauve");
				super.setType(30001);
				super.setBulle("");
				super.setLibelle("");
				super.setMenuContextuelSysteme();
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setNavigable(false);
				super.setEtatInitial(0);
				super.setPositionInitiale(268, 0);
				super.setTailleInitiale(48, 48);
				super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQuébec\\confirme.png");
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
				super.setCadreExterieur(
						WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 2.0, 2.0, 0, 1), 0,
						0, 0, 0);
				activerEcoute();
				super.terminerInitialisation();
			}

			/**
			 * Active l'écoute des événements de "FEN_Critères_Organismes.SC_Titre.IMG_Sauve".
			 */
			@Override
			public void activerEcoute()
			{
				// Turns on click events, which this class handles in clicSurBoutonGauche.
				super.activerEcouteurClic();
			}
		}


		/**
		 * FEN_Critères_Organismes
		 * SC_Titre.LIB_Nom
		 */
		class GWDLIB_Nom extends WDLibelle
		{
			/**
			 * Initialise l'objet "FEN_Critères_Organismes.SC_Titre.LIB_Nom".
			 */
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Criteres_Organismes.this.getWDFenetreThis());
				super.setQuid(3221842062792062261L);
				super.setChecksum("1742226134");
				super.setNom("LIB_Nom");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				// Base text of the title; init appends a second line "Organismes".
				super.setLibelle("Critères de recherche");
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				super.setPositionInitiale(58, 2);
				super.setTailleInitiale(202, 44);
				super.setPlan(0);
				super.setCadrageHorizontal(0);
				super.setCadrageVertical(1);
				super.setTailleMin(0, 0);
				super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(3);
				super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
				super.setEllipse(32768);
				super.setTauxParallaxe(0, 0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(16777215, -1, creerPolice_GEN("Roboto", -9.0, 1), 3, 0, 2236962);
				super.setCadreExterieur(
						WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 0, 1), 0,
						0, 0, 0);
				activerEcoute();
				super.terminerInitialisation();
			}

			/**
			 * Active l'écoute des événements de "FEN_Critères_Organismes.SC_Titre.LIB_Nom".
			 */
			@Override
			public void activerEcoute()
			{
			}
		}


		public GWDIMG_Retour		mWD_IMG_Retour;
		public GWDIMG_Sauve		mWD_IMG_Sauve;
		public GWDLIB_Nom		mWD_LIB_Nom;

		{
			// Création des sous-objets.
			mWD_IMG_Retour = new GWDIMG_Retour();
			mWD_IMG_Sauve = new GWDIMG_Sauve();
			mWD_LIB_Nom = new GWDLIB_Nom();
		}

		/**
		 * Initialise les sous-objets de l'objet "FEN_Critères_Organismes.SC_Titre".
		 */
		@Override
		public void initialiserSousObjets()
		{
			// Each child is fully initialised before it is added under its name, which is how the
			// container and name-based lookups reach it.
			super.initialiserSousObjets();
			mWD_IMG_Retour.initialiserObjet();
			super.ajouter("IMG_Retour", mWD_IMG_Retour);
			mWD_IMG_Sauve.initialiserObjet();
			super.ajouter("IMG_Sauve", mWD_IMG_Sauve);
			mWD_LIB_Nom.initialiserObjet();
			super.ajouter("LIB_Nom", mWD_LIB_Nom);
		}

		/**
		 * Initialise l'objet "FEN_Critères_Organismes.SC_Titre".
		 */
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Criteres_Organismes.this.getWDFenetreThis());
			super.setQuid(3221842062791865637L);
			super.setChecksum("1742046382");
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
			super.setCadreExterieur(
					WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, 15963681, 2.0, 2.0, 1, 1), 0,
					0, 0, 0);
			// Listeners come first, then the children are initialised and added, and
			// terminerInitialisation runs only once all of them are in place.
			activerEcoute();
			initialiserSousObjets();
			super.terminerInitialisation();
		}

		/**
		 * Active l'écoute des événements de "FEN_Critères_Organismes.SC_Titre".
		 */
		@Override
		public void activerEcoute()
		{
		}
	}


	/**
	 * FEN_Critères_Organismes
	 * COMBO_Region
	 * COMBO_Region.OnChgSelection
	 */
	class GWDCOMBO_Region extends WDCombo
	{
		/**
		 * Procédure correspondant à "COMBO_Region.OnChgSelection".
		 */
		@Override
		public void selectionLigne()
		{
			// Runs the base selection handling before the MRC list is rebuilt.
			super.selectionLigne();
			// Construire COMBO_MRC sur changement de région.
			fWD_construireMRC();
			// Sélectionne la 1re entrée.
			mWD_COMBO_MRC.setValeur(1);
		}

		/**
		 * Initialise l'objet "FEN_Critères_Organismes.COMBO_Region".
		 */
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Criteres_Organismes.this.getWDFenetreThis());
			super.setRectLibelle(0, 2, 101, 40);
			super.setRectCompPrincipal(101, 2, 203, 40);
			super.setQuid(3221842062792127797L);
			super.setChecksum("1748696694");
			super.setNom("COMBO_Region");
			super.setType(10002);
			super.setBulle("");
			super.setLibelle("Région");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(8, 200);
			super.setTailleInitiale(304, 44);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setCadrageHorizontal(0);
			// Placeholder content only; init replaces the whole list with "Toutes" followed by the
			// regions read from vqorg_publics.
			super.setContenuInitial("Toutes");
			super.setTriee(false);
			super.setTailleMin(0, 0);
			super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setNumTab(4);
			super.setLettreAppel(65535);
			super.setRetourneValeurProgrammation(false);
			super.setPersistant(false);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", -7.0, 1), -2, 0, 2236962);
			super.setCadreExterieur(
					WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 1, 1), 0,
					0, 0, 0);
			super.setCadreInterne(
					WDCadreFactory.creerCadre_GEN("D:\\Mes Projets Mobile\\VoiciQuébec\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Combo@dpi160.png?E5_3NP_32_6_42_6", new int [] {1, 4, 1, 2, 2, 2, 1, 4, 1}, new int [] {6, 42, 6, 32}, -1, 1, 5));
			super.setStyleElement(2236962, -1, creerPolice_GEN("Roboto", -8.0, 0), 48);
			super.setStyleSelection(2236962, 14869218, creerPolice_GEN("Roboto", -8.0, 0));
			super.setStyleBouton(
					WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 1, 1), -1);
			activerEcoute();
			super.terminerInitialisation();
		}

		/**
		 * Active l'écoute des événements de "FEN_Critères_Organismes.COMBO_Region".
		 */
		@Override
		public void activerEcoute()
		{
			// Turns on selection events, which this class handles in selectionLigne.
			super.activerEcouteurSelection();
		}
	}


	/**
	 * FEN_Critères_Organismes
	 * COMBO_MRC
	 */
	class GWDCOMBO_MRC extends WDCombo
	{
		/**
		 * Initialise l'objet "FEN_Critères_Organismes.COMBO_MRC".
		 */
		@Override
		public void initialiserObjet()
		{
			// No listener is activated for this combo, so picking an MRC runs no code; its
			// displayed value is read only by fWD_sauvegardeCriteres.
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Criteres_Organismes.this.getWDFenetreThis());
			super.setRectLibelle(0, 2, 101, 40);
			super.setRectCompPrincipal(101, 2, 203, 40);
			super.setQuid(3221842062792258869L);
			super.setChecksum("1750491766");
			super.setNom("COMBO_MRC");
			super.setType(10002);
			super.setBulle("");
			super.setLibelle("MRC");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(8, 252);
			super.setTailleInitiale(304, 44);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setCadrageHorizontal(0);
			// Placeholder content only; fWD_construireMRC clears and refills the list.
			super.setContenuInitial("Toutes");
			super.setTriee(false);
			super.setTailleMin(0, 0);
			super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setAltitude(3);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setNumTab(5);
			super.setLettreAppel(65535);
			super.setRetourneValeurProgrammation(false);
			super.setPersistant(false);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", -7.0, 1), -2, 0, 2236962);
			super.setCadreExterieur(
					WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 1, 1), 0,
					0, 0, 0);
			super.setCadreInterne(
					WDCadreFactory.creerCadre_GEN("D:\\Mes Projets Mobile\\VoiciQuébec\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Combo@dpi160.png?E5_3NP_32_6_42_6", new int [] {1, 4, 1, 2, 2, 2, 1, 4, 1}, new int [] {6, 42, 6, 32}, -1, 1, 5));
			super.setStyleElement(2236962, -1, creerPolice_GEN("Roboto", -8.0, 0), 48);
			super.setStyleSelection(2236962, 14869218, creerPolice_GEN("Roboto", -8.0, 0));
			super.setStyleBouton(
					WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 1, 1), -1);
			activerEcoute();
			super.terminerInitialisation();
		}

		/**
		 * Active l'écoute des événements de "FEN_Critères_Organismes.COMBO_MRC".
		 */
		@Override
		public void activerEcoute()
		{
		}
	}


	/**
	 * FEN_Critères_Organismes
	 * COMBO_Départ
	 * COMBO_Départ.OnChgSelection
	 */
	class GWDCOMBO_Depart extends WDCombo
	{
		/**
		 * Procédure correspondant à "COMBO_Départ.OnChgSelection".
		 */
		@Override
		public void selectionLigne()
		{
			// Runs the base selection handling before branching on the chosen entry.
			super.selectionLigne();
			// opEgal compares the selected index with the entries in contenuInitial: 1 = my
			// position, 2 = a place on a map, 3 = a city or municipality.
			if (opEgal(2))
			{
				// Opens the map selection as a child window; when it closes, fermetureFenetreFille
				// refreshes LIB_Départ from the project's gsVilleMun.
				WDAPIFenetre.ouvreFille(GWDPVoiciQuebec.getInstance().mWD_FEN_CarteSelection);
			}
			else
			{
				if (opEgal(3))
				{
					// On iOS a separate city-selection window is opened; both variants are
					// children, so closing either one triggers fermetureFenetreFille.
					if (WDAPIVM.enModeiOS().getBoolean())
					{
						WDAPIFenetre.ouvreFille(GWDPVoiciQuebec.getInstance().mWD_FEN_SelectionVilleMun_iOS);
					}
					else
					{
						WDAPIFenetre.ouvreFille(GWDPVoiciQuebec.getInstance().mWD_FEN_SelectionVilleMun);
					}
				}
				else
				{
					// Reached for entry 1 and for any other value; it uses the same reverse lookup
					// as the confirm image and sets the position latitude to 0 to mark the start
					// as the device position.
					GWDPVoiciQuebec.getInstance().vWD_gGoPosVille.setProp(EWDPropriete.PROP_LATITUDE, 0);
					// One-dimension array of WDAdresse with an initial size of 0, filled by the
					// lookup on the next line.
					final WDObjet adresses = new WDTableauSimple(1, new int[] { 0 }, 0, new IWDAllocateur(){@Override public WDObjet creerInstance(){return new WDAdresse();}@Override public Class getClasseWD(){return WDAdresse.class;}@Override public int getTypeWL() {return 111;}@Override public boolean isDynamique(){return false;}});
					// Sends "latitude,longitude" from the project's gGoPosition and requests a
					// single address.
					WDAPIGeo.geoRecupereAdresse(GWDPVoiciQuebec.getInstance().vWD_gGoPosition.getProp(EWDPropriete.PROP_LATITUDE).opPlus(",").opPlus(GWDPVoiciQuebec.getInstance().vWD_gGoPosition.getProp(EWDPropriete.PROP_LONGITUDE)).getString(), adresses, 1);
					// On a failed lookup the city is emptied rather than keeping an earlier value.
					if (WDObjet.ErreurDetectee.opEgal(true))
					{
						GWDPVoiciQuebec.getInstance().vWD_gsVilleMun.setValeur("");
					}
					else
					{
						// Takes the city of the first (1-based) address and shows it in LIB_Départ
						// prefixed by "Départ: ".
						GWDPVoiciQuebec.getInstance().vWD_gsVilleMun.setValeur(adresses.get(1).getProp(EWDPropriete.PROP_VILLE));
						mWD_LIB_Depart.setValeur(new WDChaineU("Départ: ").opPlus(GWDPVoiciQuebec.getInstance().vWD_gsVilleMun));
					}
				}
			}
		}

		/**
		 * Procédure correspondant à "COMBO_Départ.EntréeChamp".
		 */
		@Override
		public void entreeChamp()
		{
			// Runs the base focus handling first.
			super.entreeChamp();
			// Each time the field gains focus, its selection is set to 0, meaning no entry is
			// selected.
			setValeur(0);
		}

		/**
		 * Initialise l'objet "FEN_Critères_Organismes.COMBO_Départ".
		 */
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Criteres_Organismes.this.getWDFenetreThis());
			super.setRectLibelle(0, 2, 77, 40);
			super.setRectCompPrincipal(77, 2, 227, 40);
			super.setQuid(3221842062792455477L);
			super.setChecksum("1744416374");
			super.setNom("COMBO_Départ");
			super.setType(10002);
			super.setBulle("");
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(8, 56);
			super.setTailleInitiale(304, 44);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setCadrageHorizontal(0);
			// Three entries separated by CRLF; their positions 1 to 3 are the values tested in
			// selectionLigne and stored in gnLocalise.
			super.setContenuInitial("de ma position\r\nd'un emplacement d'une carte\r\nd'une sélection ville / municipalité");
			super.setTriee(false);
			super.setTailleMin(0, 0);
			super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setAltitude(4);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setNumTab(2);
			super.setLettreAppel(65535);
			super.setRetourneValeurProgrammation(false);
			super.setPersistant(false);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", -8.0, 1), -2, 0, 2236962);
			super.setCadreExterieur(
					WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 1, 1), 0,
					0, 0, 0);
			super.setCadreInterne(
					WDCadreFactory.creerCadre_GEN("D:\\Mes Projets Mobile\\VoiciQuébec\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Combo@dpi160.png?E5_3NP_32_6_42_6", new int [] {1, 4, 1, 2, 2, 2, 1, 4, 1}, new int [] {6, 42, 6, 32}, -1, 1, 5));
			super.setStyleElement(2236962, -1, creerPolice_GEN("Roboto", -8.0, 0), 48);
			super.setStyleSelection(2236962, 14869218, creerPolice_GEN("Roboto", -8.0, 0));
			super.setStyleBouton(
					WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 1, 1), -1);
			activerEcoute();
			super.terminerInitialisation();
		}

		/**
		 * Active l'écoute des événements de "FEN_Critères_Organismes.COMBO_Départ".
		 */
		@Override
		public void activerEcoute()
		{
			// The focus listener pairs with entreeChamp and the selection listener with
			// selectionLigne.
			super.activerEcouteurFocus();
			super.activerEcouteurSelection();
		}
	}


	/**
	 * FEN_Critères_Organismes
	 * LIB_Distance
	 */
	class GWDLIB_Distance extends WDLibelle
	{
		/**
		 * Initialise l'objet "FEN_Critères_Organismes.LIB_Distance".
		 */
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Criteres_Organismes.this.getWDFenetreThis());
			super.setQuid(3221842062792521013L);
			super.setChecksum("1742684886");
			super.setNom("LIB_Distance");
			super.setType(3);
			super.setBulle("");
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU("0"));
			// The CRLF splits the label over two lines within its 42-pixel height.
			super.setLibelle("Calculer\r\ndistance");
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setEtatInitial(0);
			super.setPositionInitiale(8, 58);
			super.setTailleInitiale(73, 42);
			super.setPlan(0);
			super.setCadrageHorizontal(0);
			super.setCadrageVertical(0);
			super.setTailleMin(0, 0);
			super.setTailleMax(134217727, 134217727);
			super.setVisibleInitial(true);
			super.setAltitude(5);
			super.setAncrageInitial(0, 0, 1000, 1000, 1000, 0);
			super.setEllipse(0);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(2236962, -1, creerPolice_GEN("Roboto", -7.0, 1), 3, 0, 2236962);
			super.setCadreExterieur(
					WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 0, 1), 0,
					0, 0, 0);
			activerEcoute();
			super.terminerInitialisation();
		}

		/**
		 * Active l'écoute des événements de "FEN_Critères_Organismes.LIB_Distance".
		 */
		@Override
		public void activerEcoute()
		{
		}
	}


	/**
	 * FEN_Critères_Organismes
	 * LIB_Départ
	 */
	class GWDLIB_Depart extends WDLibelle
	{
		/**
		 * Initialise l'objet "FEN_Critères_Organismes.LIB_Départ".
		 */
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Criteres_Organismes.this.getWDFenetreThis());
			super.setQuid(3221842062792979765L);
			super.setChecksum("1743143638");
			super.setNom("LIB_Départ");
			super.setType(3);
			super.setBulle("");
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU("0"));
			super.setLibelle("Départ de");
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setEtatInitial(0);
			super.setPositionInitiale(8, 108);
			super.setTailleInitiale(304, 18);
			super.setPlan(0);
			super.setCadrageHorizontal(0);
			super.setCadrageVertical(0);
			super.setTailleMin(0, 0);
			super.setTailleMax(134217727, 134217727);
			// Hidden at start; init and fermetureFenetreFille show it only when the project's
			// gsVilleMun is not empty.
			super.setVisibleInitial(false);
			super.setAltitude(6);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setEllipse(32768);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(2236962, -1, creerPolice_GEN("Roboto", -7.0, 1), 3, 0, 2236962);
			super.setCadreExterieur(
					WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 0, 1), 0,
					0, 0, 0);
			activerEcoute();
			super.terminerInitialisation();
		}

		/**
		 * Active l'écoute des événements de "FEN_Critères_Organismes.LIB_Départ".
		 */
		@Override
		public void activerEcoute()
		{
		}
	}


	/**
	 * FEN_Critères_Organismes
	 * COMBO_TypeORG
	 * COMBO_TypeORG.OnChgSelection
	 */
	class GWDCOMBO_TypeORG extends WDCombo
	{
		/**
		 * Procédure correspondant à "COMBO_TypeORG.OnChgSelection".
		 */
		@Override
		public void selectionLigne()
		{
			// Runs the base selection handling before the MRC combo is updated.
			super.selectionLigne();
			// Entry 2 is "MRC" according to contenuInitial; the MRC combo is then put in state 4,
			// otherwise state 0, the same rule init applies at opening.
			if (opEgal(2))
			{
				mWD_COMBO_MRC.setProp(EWDPropriete.PROP_ETAT, 4);
			}
			else
			{
				mWD_COMBO_MRC.setProp(EWDPropriete.PROP_ETAT, 0);
			}
			// Rebuilds the MRC list and selects entry 1 ("Toutes"), so a type change also resets
			// the MRC choice.
			fWD_construireMRC();
			mWD_COMBO_MRC.setValeur(1);
		}

		/**
		 * Initialise l'objet "FEN_Critères_Organismes.COMBO_TypeORG".
		 */
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Criteres_Organismes.this.getWDFenetreThis());
			super.setRectLibelle(0, 2, 101, 40);
			super.setRectCompPrincipal(101, 2, 203, 40);
			super.setQuid(3221842307614037269L);
			super.setChecksum("1755710351");
			super.setNom("COMBO_TypeORG");
			super.setType(10002);
			super.setBulle("");
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(8, 145);
			super.setTailleInitiale(304, 44);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setCadrageHorizontal(0);
			// Two entries; the selected index is what fWD_sauvegardeCriteres stores in
			// categorie_sel and what init restores from it.
			super.setContenuInitial("Villes / municipalités\r\nMRC");
			super.setTriee(false);
			super.setTailleMin(0, 0);
			super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setAltitude(7);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setNumTab(3);
			super.setLettreAppel(65535);
			super.setRetourneValeurProgrammation(false);
			super.setPersistant(false);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", -8.0, 0), -2, 0, 2236962);
			super.setCadreExterieur(
					WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 1, 1), 0,
					0, 0, 0);
			super.setCadreInterne(
					WDCadreFactory.creerCadre_GEN("D:\\Mes Projets Mobile\\VoiciQuébec\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Combo@dpi160.png?E5_3NP_32_6_42_6", new int [] {1, 4, 1, 2, 2, 2, 1, 4, 1}, new int [] {6, 42, 6, 32}, -1, 1, 5));
			super.setStyleElement(2236962, -1, creerPolice_GEN("Roboto", -8.0, 0), 48);
			super.setStyleSelection(2236962, 14869218, creerPolice_GEN("Roboto", -8.0, 0));
			super.setStyleBouton(
					WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 1, 1), -1);
			activerEcoute();
			super.terminerInitialisation();
		}

		/**
		 * Active l'écoute des événements de "FEN_Critères_Organismes.COMBO_TypeORG".
		 */
		@Override
		public void activerEcoute()
		{
			// Turns on selection events, which this class handles in selectionLigne.
			super.activerEcouteurSelection();
		}
	}


	/**
	 * FEN_Critères_Organismes
	 * LIB_TypeORG
	 */
	class GWDLIB_TypeORG extends WDLibelle
	{
		/**
		 * Initialise l'objet "FEN_Critères_Organismes.LIB_TypeORG".
		 */
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Criteres_Organismes.this.getWDFenetreThis());
			super.setQuid(3221842900320514320L);
			super.setChecksum("1752055668");
			super.setNom("LIB_TypeORG");
			super.setType(3);
			super.setBulle("");
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU("0"));
			// The CRLF splits the label over two lines.
			super.setLibelle("Type\r\nd'organisme");
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setEtatInitial(0);
			super.setPositionInitiale(8, 150);
			super.setTailleInitiale(100, 42);
			super.setPlan(0);
			super.setCadrageHorizontal(0);
			super.setCadrageVertical(0);
			super.setTailleMin(0, 0);
			super.setTailleMax(134217727, 134217727);
			super.setVisibleInitial(true);
			super.setAltitude(8);
			super.setAncrageInitial(0, 1000, 1000, 1000, 1000, 0);
			super.setEllipse(0);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(2236962, -1, creerPolice_GEN("Roboto", -7.0, 1), 3, 0, 2236962);
			super.setCadreExterieur(
					WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 0, 1), 0,
					0, 0, 0);
			activerEcoute();
			super.terminerInitialisation();
		}

		/**
		 * Active l'écoute des événements de "FEN_Critères_Organismes.LIB_TypeORG".
		 */
		@Override
		public void activerEcoute()
		{
		}
	}


	/**
	 * Control references are created in creerChamps and configured in initialiserObjet; the event
	 * handlers and procedures reach sibling controls through these fields.
	 */
	public GWDSC_Titre		mWD_SC_Titre;
	public GWDCOMBO_Region		mWD_COMBO_Region;
	public GWDCOMBO_MRC		mWD_COMBO_MRC;
	public GWDCOMBO_Depart		mWD_COMBO_Depart;
	public GWDLIB_Distance		mWD_LIB_Distance;
	public GWDLIB_Depart		mWD_LIB_Depart;
	public GWDCOMBO_TypeORG		mWD_COMBO_TypeORG;
	public GWDLIB_TypeORG		mWD_LIB_TypeORG;

	/**
	 *		Variables globales
	 *	Déclarer variables globales de la fenêtre.
	 */
	public WDObjet	vWD_gGoMaPos	= WDVarNonAllouee.ref;	
	/**
	 * These window globals start unallocated and receive real values in declarerGlobale, where
	 * they are also registered by name.
	 */
	public WDObjet	vWD_gsTitre	= WDVarNonAllouee.ref;	
	public WDObjet	vWD_gsMaVilleMun	= WDVarNonAllouee.ref;	



	/**
	 * -----------------------------------------------------------------------------------------------------------<br>
	 * Nom : FEN_Critères_Organismes.SauvegardeCritères<br>
	 * -----------------------------------------------------------------------------------------------------------<br>
	 */
	public void fWD_sauvegardeCriteres(){
		// initExecProcLocale and the finally block's finExecProcLocale bracket the procedure, so
		// the end call also runs when a step throws.
		initExecProcLocale("SauvegardeCritères");try{

			// Loads record 1 so that hModifie at the end rewrites that same record, with only the
			// changed fields differing.
			WDAPIHF.hLit(WDAPIHF.getFichierSansCasseNiAccent("vqparametres"),1L);
			// Compares the first six characters of the displayed region with "Toutes", which is
			// six letters long; the "Toutes" entry is stored literally.
			if (WDAPIChaine.gauche(mWD_COMBO_Region.getProp(EWDPropriete.PROP_VALEURAFFICHEE),6).opEgal("Toutes")){
				// region
				WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("code_region_adm").setValeur("Toutes");
			}
			else {
				// Region entries are built in init as code "-" name, so the first two characters
				// give the code; for example "03-Name" stores "03".
				WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("code_region_adm").setValeur(WDAPIChaine.gauche(mWD_COMBO_Region.getProp(EWDPropriete.PROP_VALEURAFFICHEE),2));
			}
			// Filtre les MRC avec TYPEORG = 3
			WDAPIHF.hFiltre(WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics"),WDAPIHF.getRubriqueSansCasseNiAccent("typeorg"),new WDEntier4(3));
			// Looks up the row whose nom equals the displayed MRC; when no row has that name, the
			// else branch stores "Toutes".
			if (WDAPIHF.hLitRecherche(WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics"),WDAPIHF.getRubriqueSansCasseNiAccent("nom"),mWD_COMBO_MRC.getProp(EWDPropriete.PROP_VALEURAFFICHEE),16384L).opEgal(true)){
				// MRC
				WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("code_mrc").setValeur(WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics").getRubriqueSansCasseNiAccent("code_org"));
			}
			else {
				WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("code_mrc").setValeur("Toutes");
			}
			// Removes the filter so later reads of vqorg_publics, such as init's search by
			// code_org, see every row again.
			WDAPIHF.hDesactiveFiltre(WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics"));
			// Stores the selected index of COMBO_TypeORG; init treats a stored 0 as unset and
			// falls back to 1.
			WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("categorie_sel").setValeur(mWD_COMBO_TypeORG);
			// Writes the modified fields back to the record read at the start.
			WDAPIHF.hModifie(WDAPIHF.getFichierSansCasseNiAccent("vqparametres"));
		}
		finally {
			finExecProcLocale();
		}
	}

	/**
	 * -----------------------------------------------------------------------------------------------------------<br>
	 * Nom : FEN_Critères_Organismes.ConstruireMRC<br>
	 * -----------------------------------------------------------------------------------------------------------<br>
	 */
	public void fWD_construireMRC(){
		// Same bracketing as in fWD_sauvegardeCriteres: finExecProcLocale runs in finally.
		initExecProcLocale("ConstruireMRC");try{

			// Local data source that receives the query rows; it is named so that the query
			// results can be attached to it.
			WDObjet sdSource = new WDSourceDonnees();// SourceDonnées
			((WDSourceDonnees) sdSource).setNomSource("sdSource");
			// Retire toutes les entrées MRC
			WDAPIListe.listeSupprimeTout(mWD_COMBO_MRC);
			WDAPIListe.listeAjoute(mWD_COMBO_MRC,"Toutes");
			// Same six-character "Toutes" test as in fWD_sauvegardeCriteres; then every TYPEORG 3
			// row is listed, sorted by name.
			if (WDAPIChaine.gauche(mWD_COMBO_Region.getProp(EWDPropriete.PROP_VALEURAFFICHEE),6).opEgal("Toutes")){
				WDAPIHF.hExecuteRequeteSQL(sdSource,new WDEntier4(0),new WDChaineU("SELECT VQORG_PUBLICS.NOM FROM VQORG_PUBLICS WHERE TYPEORG=3 ORDER BY NOM"));
			}
			else {
				// Otherwise the first two characters of the region entry are inserted in quotes,
				// e.g. "03-Name" gives CODE_REGION_ADM='03' ORDER BY NOM.
				WDAPIHF.hExecuteRequeteSQL(sdSource,new WDEntier4(0),new WDChaineU("SELECT VQORG_PUBLICS.NOM FROM VQORG_PUBLICS WHERE TYPEORG=3 AND CODE_REGION_ADM='").opPlus(WDAPIChaine.gauche(mWD_COMBO_Region.getProp(EWDPropriete.PROP_VALEURAFFICHEE),2)).opPlus("' ORDER BY NOM"));
			}
			IWDParcours parcours=null;
			try{
				// Visits each result row in query order, so the names follow "Toutes" in
				// alphabetical order.
				parcours = WDParcoursFichier.pourTout(sdSource,null, true);
				while(parcours.testParcours()){
					WDAPIListe.listeAjoute(mWD_COMBO_MRC,sdSource.get("NOM").getString());
				}
			}
			finally {
				// finParcours runs in finally, so the traversal is ended even when adding an entry
				// throws.
				if (parcours != null){
					parcours.finParcours();
				}
			}
		}
		finally {
			finExecProcLocale();
		}
	}


	@Override
	protected void creerChamps()	{
		// Only builds the control objects; their properties are set later in initialiserObjet,
		// which expects every field to be non-null.
		mWD_SC_Titre = new GWDSC_Titre();
		mWD_COMBO_Region = new GWDCOMBO_Region();
		mWD_COMBO_MRC = new GWDCOMBO_MRC();
		mWD_COMBO_Depart = new GWDCOMBO_Depart();
		mWD_LIB_Distance = new GWDLIB_Distance();
		mWD_LIB_Depart = new GWDLIB_Depart();
		mWD_COMBO_TypeORG = new GWDCOMBO_TypeORG();
		mWD_LIB_TypeORG = new GWDLIB_TypeORG();
	}
	@Override
	public void activerEcoute()
	{
	}
	@Override
	public WDProjet getProjet()
	{
		// Both the project and the element set resolve to the single project instance.
		return GWDPVoiciQuebec.getInstance();
	}
	@Override
	public IWDEnsembleElement getEnsemble()
	{
		return GWDPVoiciQuebec.getInstance();
	}
	@Override
	public void declarerGlobale(WDObjet[] args)
	{
		// Lets the base class process the incoming arguments before the globals are allocated.
		super.declarerGlobale(args,0,0);
		if (args != null) {
			int i = args.length;
		}
		// gGoMaPos holds a geo position instance, able to hold the value copied from the project's
		// gGoPosVille.
		vWD_gGoMaPos= new WDInstance(new WDGeoPosition());	
		super.ajouterVariableGlobale("gGoMaPos",vWD_gGoMaPos);
		vWD_gsTitre= new WDChaineU();	
		super.ajouterVariableGlobale("gsTitre",vWD_gsTitre);
		vWD_gsMaVilleMun= new WDChaineU();	
		super.ajouterVariableGlobale("gsMaVilleMun",vWD_gsMaVilleMun);
		// Copies the project's current city and position; the back image restores these copies so
		// that leaving without saving undoes any start-point change.
		vWD_gsMaVilleMun.setValeur(GWDPVoiciQuebec.getInstance().vWD_gsVilleMun);
		vWD_gGoMaPos.setValeur(GWDPVoiciQuebec.getInstance().vWD_gGoPosVille);
		// Empties the title of the current window at declaration time.
		WDContexte.getMaFenetre().setProp(EWDPropriete.PROP_TITRE, "");
		// Loads record 1 of vqparametres here, before init reads categorie_sel, code_region_adm
		// and code_mrc from it.
		WDAPIHF.hLit(WDAPIHF.getFichierSansCasseNiAccent("vqparametres"),1L);
	}
	@Override
	public void init()
	{
		// Runs the base initialisation before the lists are filled and the saved choices are
		// restored.
		super.init();
		// A stored 0 means no type has been saved; it falls back to 1 ("Villes / municipalités")
		// so the combo always has a selection.
		if (WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("categorie_sel").opEgal(0)){
			WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("categorie_sel").setValeur(1);
		}
		mWD_COMBO_TypeORG.setValeur(WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("categorie_sel"));
		// Rebuilds the region list with "Toutes" as entry 1 and the regions after it.
		WDAPIListe.listeSupprimeTout(mWD_COMBO_Region);
		WDAPIListe.listeAjoute(mWD_COMBO_Region,"Toutes");
		IWDParcours parcours=null;
		try{
			// Visits vqorg_publics by the code_org key with the condition TYPEORG=1, so the
			// regions are listed in code order.
			parcours = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics"),WDAPIHF.getRubriqueSansCasseNiAccent("code_org"),"TYPEORG=1", true);
			while(parcours.testParcours()){
				// Each entry is code_org, "-", then nom; fWD_construireMRC and
				// fWD_sauvegardeCriteres rely on the code sitting in the first two characters.
				WDAPIListe.listeAjoute(mWD_COMBO_Region,WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics").getRubriqueSansCasseNiAccent("code_org").opPlus("-").opPlus(WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics").getRubriqueSansCasseNiAccent("nom")).getString());
			}
		}
		finally {
			if (parcours != null){
				parcours.finParcours();
			}
		}
		// Defaults to "Toutes"; the loop below replaces this only when the saved code matches an
		// entry.
		mWD_COMBO_Region.setValeur(1);
		if (WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("code_region_adm").opDiff("Toutes")){
			// Sélectionne la région dont le code correspond aux deux premiers caractères de l'entrée
			WDObjet index = new WDEntier4(1);
			// Scans indexes 1 to the entry count inclusive and stops at the first entry whose
			// first two characters equal the saved code; with no match the selection stays at 1.
			while (index.opInfEgal(mWD_COMBO_Region.getProp(EWDPropriete.PROP_OCCURRENCE))){
				if (WDAPIChaine.gauche(mWD_COMBO_Region.get(index).getProp(EWDPropriete.PROP_VALEURAFFICHEE),2).opEgal(WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("code_region_adm"))){
					mWD_COMBO_Region.setValeur(index);
					break;
				}
				index.opInc();
			}
		}
		// Empties the MRC list before it is rebuilt.
		WDAPIListe.listeSupprimeTout(mWD_COMBO_MRC);
		// Builds the MRC list only after the region is restored, so it holds the restored region's
		// MRCs.
		fWD_construireMRC();
		// Defaults to "Toutes" before trying to restore the saved MRC.
		mWD_COMBO_MRC.setValeur(1);
		// All three checks must pass, evaluated left to right: the saved code is not "Toutes", a
		// row with that code_org exists, and its name appears in the rebuilt list, where the
		// search result is positive when found. The name can be missing when the list is limited
		// to a region that does not contain that MRC, and "Toutes" then stays selected.
		if (WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("code_mrc").opDiff("Toutes")
				&& WDAPIHF.hLitRecherche(WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics"),WDAPIHF.getRubriqueSansCasseNiAccent("code_org"),WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("code_mrc")).opEgal(true)
				&& WDAPIListe.listeCherche(mWD_COMBO_MRC,WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics").getRubriqueSansCasseNiAccent("nom").getString(),true).opSup(0)){
			// Remplace la valeur de la MRC
			mWD_COMBO_MRC.setValeur(WDAPIListe.listeCherche(mWD_COMBO_MRC,WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics").getRubriqueSansCasseNiAccent("nom").getString()));
		}
		// A latitude of 0 marks the device position, because the confirm image and COMBO_Départ's
		// position branch set it to 0; only above 0 is the saved start entry restored.
		if (GWDPVoiciQuebec.getInstance().vWD_gGoPosVille.getProp(EWDPropriete.PROP_LATITUDE).opSup(0)){
			mWD_COMBO_Depart.setValeur(GWDPVoiciQuebec.getInstance().vWD_gnLocalise);
		}
		// The start label is shown only for a non-empty city, matching what fermetureFenetreFille
		// does after a child window closes.
		if (GWDPVoiciQuebec.getInstance().vWD_gsVilleMun.opDiff("")){
			// Affiche la localité de départ
			mWD_LIB_Depart.setValeur(new WDChaineU("Départ de: ").opPlus(GWDPVoiciQuebec.getInstance().vWD_gsVilleMun));
			mWD_LIB_Depart.setProp(EWDPropriete.PROP_VISIBLE, true);
		}
		else {
			mWD_LIB_Depart.setProp(EWDPropriete.PROP_VISIBLE, false);
		}
		// Same rule as COMBO_TypeORG's selection handler: entry 2 puts the MRC combo in state 4,
		// any other entry in state 0.
		if (mWD_COMBO_TypeORG.opEgal(2)){
			mWD_COMBO_MRC.setProp(EWDPropriete.PROP_ETAT, 4);
		}
		else {
			mWD_COMBO_MRC.setProp(EWDPropriete.PROP_ETAT, 0);
		}
		// Appends a second line to the title, giving "Critères de recherche" then "Organismes".
		mWD_SC_Titre.mWD_LIB_Nom.setValeur(mWD_SC_Titre.mWD_LIB_Nom.opPlus("\r\nOrganismes"));
	}
	@Override
	public void fermetureFenetreFille()
	{
		// Runs when a child window closes, such as the map or city selection opened from
		// COMBO_Départ; the start label is refreshed from the project's gsVilleMun, which that
		// window may have changed.
		super.fermetureFenetreFille();
		if (GWDPVoiciQuebec.getInstance().vWD_gsVilleMun.opDiff("")){
			// Affiche la localité de départ
			mWD_LIB_Depart.setValeur(new WDChaineU("Départ de: ").opPlus(GWDPVoiciQuebec.getInstance().vWD_gsVilleMun));
			mWD_LIB_Depart.setProp(EWDPropriete.PROP_VISIBLE, true);
		}
		else {
			mWD_LIB_Depart.setProp(EWDPropriete.PROP_VISIBLE, false);
		}
	}
	@Override
	public void initialiserObjet()	{
		// The window's own properties are set first; the controls are then initialised and added
		// in a fixed order, and terminerInitialisation runs last.
		super.setQuid(3221842062791800101L);
		super.setChecksum("1746832615");
		super.setNom("FEN_Critères_Organismes");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("", "");
		super.setCouleur(0);
		super.setCouleurFond(16777215);
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(320, 455);
		super.setTitre("Critères Organismes");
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
		// Activates the window's listeners, of which it declares none, before the controls are set
		// up.
		activerEcoute();
		// Each control is initialised before it is added under its name; the names carry accents
		// where the control's does, e.g. "COMBO_Départ".
		mWD_SC_Titre.initialiserObjet();
		super.ajouter("SC_Titre",mWD_SC_Titre);
		mWD_COMBO_Region.initialiserObjet();
		super.ajouter("COMBO_Region",mWD_COMBO_Region);
		mWD_COMBO_MRC.initialiserObjet();
		super.ajouter("COMBO_MRC",mWD_COMBO_MRC);
		mWD_COMBO_Depart.initialiserObjet();
		super.ajouter("COMBO_Départ",mWD_COMBO_Depart);
		mWD_LIB_Distance.initialiserObjet();
		super.ajouter("LIB_Distance",mWD_LIB_Distance);
		mWD_LIB_Depart.initialiserObjet();
		super.ajouter("LIB_Départ",mWD_LIB_Depart);
		mWD_COMBO_TypeORG.initialiserObjet();
		super.ajouter("COMBO_TypeORG",mWD_COMBO_TypeORG);
		mWD_LIB_TypeORG.initialiserObjet();
		super.ajouter("LIB_TypeORG",mWD_LIB_TypeORG);
		// Finishes the window only after all eight controls have been added.
		super.terminerInitialisation();
	}
	/**
	 * Fixed window settings read by the base class: maximised, no title bar, no automatic
	 * scrollbar and no dark theme, as the getters below return.
	 */
	@Override
	public int getModeActionBar()
	{
		return 0;
	}
	@Override
	public String getNomGabarit()
	{
		// Template name matching the image paths used by the combos' inner frames.
		return "210 MATERIAL DESIGN BLUE#WM";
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
	public boolean isMaximisee()
	{
		return true;
	}
	@Override
	public boolean isAvecBarreDeTitre()
	{
		return false;
	}
	@Override
	public boolean isUniteAffichageLogique()
	{
		return false;
	}
	@Override
	public boolean isAvecAscenseurAuto()
	{
		return false;
	}
	@Override
	public boolean isMasquageAutomatiqueActionBar()
	{
		return false;
	}
	@Override
	public boolean isThemeDark()
	{
		return false;
	}


	/**
	 * Activity class that the platform instantiates to display this window.
	 */
	public static class WDActiviteFenetre extends  WDActivite {
		@Override
		protected WDFenetre getFenetre() {
			// Resolves the window through the project instance's field, so the activity shows the
			// window held by the project.
			return GWDPVoiciQuebec.getInstance().mWD_FEN_Criteres_Organismes;
		}
	}
}
