/*
 * Builds a list of organisations from the REQ_Organismes query and keeps that list in step with
 * the saved search criteria. init runs fWD_rechercheORG once. fermetureFenetreFille runs it again
 * whenever a child window has set the project flag gnFenetre to 1, so the criteria window only has
 * to set that flag for the rows to refresh. fWD_rechercheORG reads record 1 of vqparametres and
 * runs the query by region. It stores the result in the project's gsdResultatORG, filters it by
 * kind and MRC while filling ZR_Organismes, and measures each row's distance to a centre taken
 * from the project's positions. The title text written by that search also feeds the map header,
 * and each row's hidden ATT_Clé carries CODE_ORG to the record window.
 */
package ca.lanrafen.voici.quebec.wdgen;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIGeo;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIMath;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.repetition.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.repetition.WDZoneRepetee;
import fr.pcsoft.wdjava.ui.champs.superchamp.WDSuperChamp;

/**
 * List of the public organisations (municipalities or MRC) of the region of the criteria, with
 * their distance from the position; a row opens the organisation's record.
 */
public class GWDFFEN_Liste_des_organismes extends WDFenetre
{
	/**
	 * FEN_Liste_des_organismes
	 * SC_Titre
	 */
	class GWDSC_Titre extends WDSuperChamp
	{
		/**
		 * FEN_Liste_des_organismes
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
				// The base click handling runs first, then ferme without an argument closes the
				// current window, which is this list.
				super.clicSurBoutonGauche();
				WDAPIFenetre.ferme();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				// Binds the control to the enclosing window instance; the three images and the
				// title label each do this right after the base initialiserObjet.
				super.setFenetre(GWDFFEN_Liste_des_organismes.this.getWDFenetreThis());
				super.setQuid(3256257845461401L);
				super.setChecksum("");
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
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
				// activerEcoute runs before terminerInitialisation; it turns on the click listener
				// that routes taps to the clicSurBoutonGauche override above.
				activerEcoute();
				super.terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
				super.activerEcouteurClic();
			}
		}

		/**
		 * FEN_Liste_des_organismes
		 * SC_Titre.IMG_Critères.OnClicGauche
		 */
		class GWDIMG_Criteres extends WDChampImage
		{
			/**
			 * Procédure correspondant à "SC_Titre.IMG_Critères.OnClicGauche".
			 */
			@Override
			public void clicSurBoutonGauche()
			{
				super.clicSurBoutonGauche();
				// Opens the criteria window as a child with no parameters; the list is not re-read
				// here but in fermetureFenetreFille, once the child closes after setting gnFenetre
				// to 1.
				WDAPIFenetre.ouvreFille(GWDPVoiciQuebec.getInstance().mWD_FEN_Criteres_Organismes);
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Liste_des_organismes.this.getWDFenetreThis());
				super.setQuid(3256257845461404L);
				super.setChecksum("");
				super.setNom("IMG_Critères");
				super.setType(30001);
				super.setBulle("Critères de recherche");
				super.setLibelle("");
				super.setMenuContextuelSysteme();
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setNavigable(false);
				super.setEtatInitial(0);
				super.setPositionInitiale(220, 0);
				super.setTailleInitiale(48, 48);
				super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQuébec\\paramperso.png");
				super.setPlan(0);
				super.setTailleMin(0, 0);
				super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(4);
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
			public void activerEcoute()
			{
				super.activerEcouteurClic();
			}
		}

		/**
		 * FEN_Liste_des_organismes
		 * SC_Titre.IMG_Carte.OnClicGauche
		 */
		class GWDIMG_Carte extends WDChampImage
		{
			/**
			 * Procédure correspondant à "SC_Titre.IMG_Carte.OnClicGauche".
			 */
			@Override
			public void clicSurBoutonGauche()
			{
				// The first of the three values is an empty string, and the header value is read
				// from LIB_Nom at click time, so it is "MRC" or "Villes / municipalités" as set by
				// the last run of fWD_rechercheORG.
				super.clicSurBoutonGauche();
				// The map reads the rows kept in gsdResultatORG; the header tells what they are.
				WDAPIFenetre.ouvreFille(GWDPVoiciQuebec.getInstance().mWD_FEN_CarteGPS, new WDObjet[] {new WDChaineU(""), new WDChaineU("gsdResultatORG"), mWD_SC_Titre.mWD_LIB_Nom.getProp(EWDPropriete.PROP_LIBELLE)});
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Liste_des_organismes.this.getWDFenetreThis());
				super.setQuid(3256257845461405L);
				super.setChecksum("");
				super.setNom("IMG_Carte");
				super.setType(30001);
				super.setBulle("Carte");
				super.setLibelle("");
				super.setMenuContextuelSysteme();
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setNavigable(false);
				super.setEtatInitial(0);
				super.setPositionInitiale(268, 0);
				super.setTailleInitiale(48, 48);
				super.setValeurInitiale("MaPosition.png");
				super.setPlan(0);
				super.setTailleMin(0, 0);
				super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(5);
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
			public void activerEcoute()
			{
				super.activerEcouteurClic();
			}
		}

		/**
		 * FEN_Liste_des_organismes
		 * SC_Titre.LIB_Nom
		 */
		class GWDLIB_Nom extends WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				// The label text starts empty; fWD_rechercheORG writes it on every search and
				// IMG_Carte reads it back as the map header.
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Liste_des_organismes.this.getWDFenetreThis());
				super.setQuid(3256257845461403L);
				super.setChecksum("");
				super.setNom("LIB_Nom");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("");
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				super.setPositionInitiale(58, 2);
				super.setTailleInitiale(158, 44);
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
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
				activerEcoute();
				super.terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
			}
		}

		/**
		 * These sub-controls are built in the instance initializer below, when SC_Titre itself is
		 * constructed, and stay unconfigured until initialiserSousObjets calls their
		 * initialiserObjet.
		 */
		public GWDIMG_Retour mWD_IMG_Retour;
		public GWDIMG_Criteres mWD_IMG_Criteres;
		public GWDIMG_Carte mWD_IMG_Carte;
		public GWDLIB_Nom mWD_LIB_Nom;

		{
			// Création des sous-objets.
			mWD_IMG_Retour = new GWDIMG_Retour();
			mWD_IMG_Criteres = new GWDIMG_Criteres();
			mWD_IMG_Carte = new GWDIMG_Carte();
			mWD_LIB_Nom = new GWDLIB_Nom();
		}

		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			// Each sub-control is configured before it is added under its name, so SC_Titre
			// registers only children whose setup has finished.
			mWD_IMG_Retour.initialiserObjet();
			super.ajouter("IMG_Retour", mWD_IMG_Retour);
			mWD_IMG_Criteres.initialiserObjet();
			super.ajouter("IMG_Critères", mWD_IMG_Criteres);
			mWD_IMG_Carte.initialiserObjet();
			super.ajouter("IMG_Carte", mWD_IMG_Carte);
			mWD_LIB_Nom.initialiserObjet();
			super.ajouter("LIB_Nom", mWD_LIB_Nom);
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Liste_des_organismes.this.getWDFenetreThis());
			super.setQuid(3256257845461400L);
			super.setChecksum("");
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
			// Children are set up after SC_Titre's own properties and before
			// terminerInitialisation ends its setup.
			initialiserSousObjets();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
		}
	}

	/**
	 * FEN_Liste_des_organismes
	 * ZR_Organismes
	 */
	class GWDZR_Organismes extends WDZoneRepetee
	{
		/**
		 * The row's key in its file, not shown.
		 */
		class GWDATT_Cle extends WDAttributZR
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				// "ATT_Clé" is the name selectionLigne and fWD_rechercheORG use to reach this
				// attribute in a row, so renaming it means changing both string lookups.
				super.setNom("ATT_Clé");
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				// This calls the enclosing looper's activerEcoute, which enables the selection
				// listener; the looper's own initialiserObjet also calls it, so it runs twice
				// during setup.
				GWDZR_Organismes.this.activerEcoute();
				super.terminerInitialisation();
			}
		}

		class GWDLIB_Nom extends WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Liste_des_organismes.this.getWDFenetreThis());
				super.setQuid(3256257845461412L);
				super.setChecksum("");
				// Row controls are reached by name from fWD_rechercheORG ("LIB_Nom", "LIB_Détail",
				// "LIB_Distance"), so these setNom strings and the ajouterChamp names must stay
				// equal to those lookups.
				super.setNom("LIB_Nom");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("");
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				super.setPositionInitiale(8, 4);
				super.setTailleInitiale(304, 22);
				super.setPlan(0);
				super.setCadrageHorizontal(0);
				super.setCadrageVertical(0);
				super.setTailleMin(0, 0);
				super.setTailleMax(134217727, 134217727);
				super.setVisibleInitial(true);
				super.setAltitude(2);
				super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
				super.setEllipse(32768);
				super.setTauxParallaxe(0, 0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(2236962, -1, creerPolice_GEN("Roboto", -8.0, 1), 3, 0, 2236962);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
				activerEcoute();
				super.terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
			}
		}

		class GWDLIB_Detail extends WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Liste_des_organismes.this.getWDFenetreThis());
				super.setQuid(3256257845461413L);
				super.setChecksum("");
				super.setNom("LIB_Détail");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("");
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				super.setPositionInitiale(8, 28);
				super.setTailleInitiale(234, 18);
				super.setPlan(0);
				super.setCadrageHorizontal(0);
				super.setCadrageVertical(0);
				super.setTailleMin(0, 0);
				super.setTailleMax(134217727, 134217727);
				super.setVisibleInitial(true);
				super.setAltitude(2);
				super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
				super.setEllipse(32768);
				super.setTauxParallaxe(0, 0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(8421504, -1, creerPolice_GEN("Roboto", -7.0, 0), 3, 0, 8421504);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
				activerEcoute();
				super.terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
			}
		}

		class GWDLIB_Distance extends WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Liste_des_organismes.this.getWDFenetreThis());
				super.setQuid(3256257845461414L);
				super.setChecksum("");
				// LIB_Distance starts at x 242 with width 70, so it ends at x 312, inside the
				// 316-wide row, right of LIB_Détail (8 + 234 = 242).
				super.setNom("LIB_Distance");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("");
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				super.setPositionInitiale(242, 28);
				super.setTailleInitiale(70, 18);
				super.setPlan(0);
				super.setCadrageHorizontal(0);
				super.setCadrageVertical(0);
				super.setTailleMin(0, 0);
				super.setTailleMax(134217727, 134217727);
				super.setVisibleInitial(true);
				super.setAltitude(2);
				super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
				super.setEllipse(32768);
				super.setTauxParallaxe(0, 0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(8421504, -1, creerPolice_GEN("Roboto", -7.0, 0), 3, 0, 8421504);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
				activerEcoute();
				super.terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
			}
		}

		/**
		 * Unlike SC_Titre, the looper creates its row parts in field initializers; each is
		 * configured and registered once by initialiserSousObjets.
		 */
		public GWDATT_Cle mWD_ATT_Cle = new GWDATT_Cle();
		public GWDLIB_Nom mWD_LIB_Nom = new GWDLIB_Nom();
		public GWDLIB_Detail mWD_LIB_Detail = new GWDLIB_Detail();
		public GWDLIB_Distance mWD_LIB_Distance = new GWDLIB_Distance();

		/**
		 * Procédure correspondant à "ZR_Organismes.OnSélectionLigne": the record of the organisation of the row.
		 */
		@Override
		public void selectionLigne()
		{
			super.selectionLigne();
			// Indexing the looper with itself reads the selected row; its ATT_Clé, filled from
			// CODE_ORG during the search, is the only value passed to FEN_Dossier_organisme.
			WDAPIFenetre.ouvreFille(GWDPVoiciQuebec.getInstance().mWD_FEN_Dossier_organisme, new WDObjet[] {get(this).get("ATT_Clé")});
		}

		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			mWD_ATT_Cle.initialiserObjet();
			// The key goes in through ajouterAttributZR rather than ajouterChamp, and
			// creerAttributAuto runs only after every explicit attribute and control is
			// registered.
			super.ajouterAttributZR(mWD_ATT_Cle);
			mWD_LIB_Nom.initialiserObjet();
			super.ajouterChamp("LIB_Nom", mWD_LIB_Nom);
			mWD_LIB_Detail.initialiserObjet();
			super.ajouterChamp("LIB_Détail", mWD_LIB_Detail);
			mWD_LIB_Distance.initialiserObjet();
			super.ajouterChamp("LIB_Distance", mWD_LIB_Distance);
			creerAttributAuto();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Liste_des_organismes.this.getWDFenetreThis());
			// The row rectangle is 316 by 52, the same size given to setParamAffichage below;
			// every row control is placed inside it.
			super.setRectCompPrincipal(2, 2, 316, 52);
			super.setQuid(3256257845461410L);
			super.setChecksum("");
			super.setNom("ZR_Organismes");
			super.setType(30);
			super.setBulle("");
			super.setLibelle("Zone répétée");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(0, 50);
			super.setTailleInitiale(320, 403);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setTailleMin(0, 0);
			super.setTailleMax(2147483647, 2147483647);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
			super.setNumTab(2);
			super.setModeAscenseur(1, 1);
			super.setModeSelection(99);
			super.setSaisieEnCascade(false);
			super.setLettreAppel(65535);
			super.setEnregistrementSortieLigne(false);
			super.setPersistant(false);
			super.setParamAffichage(0, 0, 1, 316, 52);
			super.setBtnEnrouleDeroule(true);
			super.setScrollRapide(false, null);
			super.setDeplacementParDnd(0);
			super.setSwipe(0, "", false, false, "", false, false);
			super.setRecyclageChamp(true);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(false);
			super.setStyleLibelle(2171169, creerPolice_GEN("Roboto", -8.0, 0), -1, 0, 8421504);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(2, 14737632, 6316128, -1, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
			super.setStyleSeparateurVerticaux(true, 14737632);
			super.setStyleSeparateurHorizontaux(1, 14737632);
			super.setDessinerLigneVide(false);
			super.setCouleurCellule(-1, -1, 2171169, 16098626, 16777215);
			super.setImagePlusMoins("D:\\Mes Projets Mobile\\VoiciQuébec\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Break_Pict@dpi160.png?E2_4O");
			activerEcoute();
			initialiserSousObjets();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			// Enables the selection listener that makes selectionLigne run when a row is chosen.
			super.activerEcouteurSelection();
		}
	}

	@Override
	protected void creerChamps()
	{
		// creerChamps only constructs the two top-level controls; initialiserObjet configures them
		// afterwards, so both fields are null before this runs.
		mWD_SC_Titre = new GWDSC_Titre();
		mWD_ZR_Organismes = new GWDZR_Organismes();
	}

	@Override
	public void initialiserObjet()
	{
		super.setQuid(3256257845461401L);
		super.setChecksum("");
		super.setNom("FEN_Liste_des_organismes");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("", "");
		super.setCouleur(0);
		super.setCouleurFond(16777215);
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(320, 455);
		super.setTitre("Organismes");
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
		// The title is initialised and added before the looper, matching their tab numbers 1 and
		// 2.
		mWD_SC_Titre.initialiserObjet();
		super.ajouter("SC_Titre", mWD_SC_Titre);
		mWD_ZR_Organismes.initialiserObjet();
		super.ajouter("ZR_Organismes", mWD_ZR_Organismes);
		super.terminerInitialisation();
	}

	@Override
	public void declarerGlobale(WDObjet[] pWD_listeParametres)
	{
		// This window reads no parameter: the base call gets 0 and 0 and only gOPosition is
		// declared.
		super.declarerGlobale(pWD_listeParametres, 0, 0);
		// gOPosition is created on each declaration and reused by fWD_rechercheORG as scratch for
		// row coordinates, so after a search it holds the last row that had a non-zero latitude.
		vWD_gOPosition = (new WDInstance(new WDGeoPosition()));
		super.ajouterVariableGlobale("gOPosition", vWD_gOPosition);
	}

	@Override
	public void init()
	{
		// The base init runs before the first search, so the title and looper are ready when
		// fWD_rechercheORG fills them.
		super.init();
		fWD_rechercheORG();
	}

	/**
	 * A child window that saved new criteria (gnFenetre 1) makes the search run again.
	 */
	@Override
	public void fermetureFenetreFille()
	{
		super.fermetureFenetreFille();
		// gnFenetre is project-wide; clearing it to 0 before searching means a later child that
		// closes without setting it again does not trigger another search.
		if (GWDPVoiciQuebec.getInstance().vWD_gnFenetre.opEgal(1))
		{
			GWDPVoiciQuebec.getInstance().vWD_gnFenetre.setValeur(0);
			fWD_rechercheORG();
		}
	}

	/**
	 * Runs REQ_Organismes for the region of the criteria (all of them for "Toutes") and shows the
	 * organisations of the chosen kind: municipalities (TYPEORG 4, of the chosen MRC) or MRC
	 * (TYPEORG 3). The rows stay in gsdResultatORG for the map.
	 */
	public void fWD_rechercheORG()
	{
		// initExecProcLocale is paired with finExecProcLocale in the outer finally, so the closing
		// call happens even when the query or the loop throws.
		initExecProcLocale("RechercheORG");
		try
		{
			WDObjet local_sRegion = new WDChaineU();
			WDObjet local_sMRC = new WDChaineU();
			WDObjet local_nTypeORG = new WDEntier4();
			WDObjet pWD_gOPositionCentre = new WDInstance(new WDGeoPosition());
			// A non-zero latitude of the chosen city makes it the centre. For example, gGoPosVille
			// at latitude 46.81 is used, while latitude 0 falls back to gGoPosition; a city lying
			// exactly on latitude 0 counts as unset.
			if ((GWDPVoiciQuebec.getInstance().vWD_gGoPosVille.getProp(EWDPropriete.PROP_LATITUDE)).opDiff(0))
			{
				pWD_gOPositionCentre.setValeur(GWDPVoiciQuebec.getInstance().vWD_gGoPosVille);
			}
			else
			{
				pWD_gOPositionCentre.setValeur(GWDPVoiciQuebec.getInstance().vWD_gGoPosition);
			}
			// The criteria live in record 1 of vqparametres; hLit loads it so the three fields
			// read below come from that record.
			WDAPIHF.hLit(WDAPIHF.getFichierSansCasseNiAccent("vqparametres"), 1L);
			local_sRegion.setValeur(WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("code_region_adm"));
			local_sMRC.setValeur(WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("code_mrc"));
			// Criteria entry 2 is "MRC", entry 1 "Villes / municipalités".
			if (WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("categorie_sel").opEgal(2))
			{
				// Only categorie_sel 2 selects MRC; any other value, including an unset one, takes
				// the else branch with TYPEORG 4.
				local_nTypeORG.setValeur(3);
				mWD_SC_Titre.mWD_LIB_Nom.setProp(EWDPropriete.PROP_LIBELLE, "MRC");
			}
			else
			{
				local_nTypeORG.setValeur(4);
				mWD_SC_Titre.mWD_LIB_Nom.setProp(EWDPropriete.PROP_LIBELLE, "Villes / municipalités");
			}
			// A Null parameter drops its condition: every region.
			if (local_sRegion.opEgal("Toutes") | local_sRegion.opEgal(""))
			{
				// The region is the query's only parameter: kind and MRC are not sent to the query
				// but tested in the loop below. "Toutes" or "" sends NULL, and any other value is
				// sent as is.
				WDAPIHF.hExecuteRequete(WDAPIHF.getFichierSansCasseNiAccent("REQ_Organismes"), new WDEntier4(0), WDObjet.NULL);
			}
			else
			{
				WDAPIHF.hExecuteRequete(WDAPIHF.getFichierSansCasseNiAccent("REQ_Organismes"), new WDEntier4(0), local_sRegion);
			}
			// gsdResultatORG receives the whole query result, before the kind and MRC tests below,
			// and the map reads it from there.
			GWDPVoiciQuebec.getInstance().vWD_gsdResultatORG.setValeur(WDAPIHF.getFichierSansCasseNiAccent("REQ_Organismes"));
			// Removing every row first keeps a repeated search from appending to the previous
			// list.
			WDAPIZoneRepetee.zoneRepeteeSupprimeTout(mWD_ZR_Organismes);
			IWDParcours parcours = null;
			try
			{
				// pourTout walks every record of gsdResultatORG; finParcours in the finally below
				// ends the walk even if filling a row throws.
				parcours = WDParcoursFichier.pourTout(GWDPVoiciQuebec.getInstance().vWD_gsdResultatORG, null, true);
				while (parcours.testParcours())
				{
					// Rows of the other kind are skipped without adding a looper row, so the shown
					// count can be lower than the query's.
					if (GWDPVoiciQuebec.getInstance().vWD_gsdResultatORG.get("TYPEORG").opDiff(local_nTypeORG))
					{
						continue;
					}
					// The MRC test applies only to municipalities and only when an MRC is chosen.
					// Example: kind 4, sMRC "X", row CODE_MRC "Y" makes all four terms true and
					// the row is skipped; with sMRC "Toutes" the second term is false and the row
					// is kept. The non-short-circuit & evaluates all four comparisons on every
					// row.
					if (local_nTypeORG.opEgal(4) & local_sMRC.opDiff("Toutes") & local_sMRC.opDiff("") & GWDPVoiciQuebec.getInstance().vWD_gsdResultatORG.get("CODE_MRC").opDiff(local_sMRC))
					{
						continue;
					}
					// zoneRepeteeAjoute appends an empty row, so PROP_OCCURRENCE then equals its
					// index: after the third kept record, occurrence is 3 and the lines below
					// write into row 3.
					WDAPIZoneRepetee.zoneRepeteeAjoute(mWD_ZR_Organismes);
					// CODE_ORG goes into the hidden key that selectionLigne later passes to the
					// record window.
					mWD_ZR_Organismes.get(mWD_ZR_Organismes.getProp(EWDPropriete.PROP_OCCURRENCE)).get("ATT_Clé").setValeur(GWDPVoiciQuebec.getInstance().vWD_gsdResultatORG.get("CODE_ORG"));
					mWD_ZR_Organismes.get(mWD_ZR_Organismes.getProp(EWDPropriete.PROP_OCCURRENCE)).get("LIB_Nom").setValeur(GWDPVoiciQuebec.getInstance().vWD_gsdResultatORG.get("NOM"));
					mWD_ZR_Organismes.get(mWD_ZR_Organismes.getProp(EWDPropriete.PROP_OCCURRENCE)).get("LIB_Détail").setValeur(GWDPVoiciQuebec.getInstance().vWD_gsdResultatORG.get("ADR_MUNICIPALITE"));
					// Distance from the position: the chosen city, else the device's position.
					if (GWDPVoiciQuebec.getInstance().vWD_gsdResultatORG.get("Latitude").opDiff(0))
					{
						// Only the latitude and longitude of the shared gOPosition are
						// overwritten; a row with Latitude 0 skips this block and its LIB_Distance
						// is left as the new row had it.
						vWD_gOPosition.setProp(EWDPropriete.PROP_LATITUDE, GWDPVoiciQuebec.getInstance().vWD_gsdResultatORG.get("Latitude"));
						vWD_gOPosition.setProp(EWDPropriete.PROP_LONGITUDE, GWDPVoiciQuebec.getInstance().vWD_gsdResultatORG.get("Longitude"));
						// The distance from the row to the centre is rounded to one decimal and
						// given a " km" suffix: a computed 12.346 becomes "12.3 km".
						mWD_ZR_Organismes.get(mWD_ZR_Organismes.getProp(EWDPropriete.PROP_OCCURRENCE)).get("LIB_Distance").setValeur(new WDChaineU().opPlus(WDAPIMath.arrondi(WDAPIGeo.geoDistance(vWD_gOPosition, pWD_gOPositionCentre, 2), 1)).opPlus(" km"));
					}
				}
			}
			finally
			{
				if (parcours != null)
				{
					// Ends the walk over gsdResultatORG whether the loop finished or threw.
					parcours.finParcours();
				}
			}
		}
		finally
		{
			finExecProcLocale();
		}
	}

	/**
	 * The two controls are set by creerChamps; gOPosition stays the unallocated marker
	 * WDVarNonAllouee.ref until declarerGlobale replaces it.
	 */
	public GWDSC_Titre mWD_SC_Titre;
	public GWDZR_Organismes mWD_ZR_Organismes;
	public WDObjet vWD_gOPosition = WDVarNonAllouee.ref;


	@Override
	public WDProjet getProjet()
	{
		// getProjet and getEnsemble both return the project singleton, which also holds the shared
		// variables this window reads and writes.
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

	/**
	 * From here down, each getter returns a fixed window setting to the base class and reads no
	 * state.
	 */
	@Override
	public int getModeContexteHF()
	{
		return 1;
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
	public boolean isUniteAffichageLogique()
	{
		return false;
	}

	@Override
	public boolean isThemeDark()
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
		return true;
	}

	@Override
	public String getNomGabarit()
	{
		return "210 MATERIAL DESIGN BLUE#WM";
	}

	public static class WDActiviteFenetre extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			// The activity keeps no state of its own: it returns the window object held by the
			// project singleton, so activity and window share one instance.
			return GWDPVoiciQuebec.getInstance().mWD_FEN_Liste_des_organismes;
		}
	}
}
