/*
 * Edits the user's first name, name and e-mail address held in record 1 of the HF file
 * vqparametres. When the window starts, init reads that record and copies its three items into the
 * entry fields. The save image checks that the first name and e-mail are filled, then
 * fWD_sauveCoordonnees writes the three fields back before the window closes; the back image
 * closes without writing. The entry fields are window members that the click handler, init and the
 * save procedure all reach through the outer instance. initialiserObjet needs the controls that
 * creerChamps allocates.
 */
package ca.lanrafen.voici.quebec.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;
import fr.pcsoft.wdjava.ui.champs.superchamp.WDSuperChamp;

/**
 * Settings window: the user's coordinates (first name, name, e-mail address) kept in record 1 of
 * vqparametres, which the home window checks before opening the lists.
 */
public class GWDFFEN_Parametres extends WDFenetre
{
	/**
	 * FEN_Parametres
	 * SC_Titre
	 */
	class GWDSC_Titre extends WDSuperChamp
	{
		/**
		 * FEN_Parametres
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
				super.clicSurBoutonGauche();
				// Closes without writing vqparametres.
				WDAPIFenetre.ferme();
			}

			/**
			 * Sets every display property before activerEcoute and terminerInitialisation; the
			 * Sauve image repeats the same sequence with its own name, position, altitude and
			 * anchoring.
			 */
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Parametres.this.getWDFenetreThis());
				super.setQuid(3256257845461200101L);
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
				// At x=2 this 48-pixel image sits at the left edge of the 320-pixel title bar.
				// IMG_Sauve at x=268 ends at 316, and LIB_Nom fills 58 to 260 between them.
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
				// Registers the click listener that clicSurBoutonGauche relies on. The label, the
				// title bar, the entry fields and the window all leave activerEcoute empty, so
				// only the two title-bar images react to clicks.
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
		 * FEN_Parametres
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
				// The first name and the e-mail address are required, as the home window asks.
				if (mWD_SAI_Prenom.opEgal("") | mWD_SAI_Courriel.opEgal(""))
				{
					// Either empty field is enough to block the save. With a first name but no
					// e-mail, the message shows, the method returns, and the window stays open
					// with nothing written. The name field is not checked, so it can be saved
					// empty. Both comparisons are evaluated because | does not short-circuit, but
					// the outcome matches ||.
					WDAPIDialogue.info("Veuillez compléter vos coordonnées!");
					return;
				}
				// Only reached when both required fields are non-empty. The record is written
				// before ferme, so an exception thrown during the save skips the close and leaves
				// the window open.
				fWD_sauveCoordonnees();
				WDAPIFenetre.ferme();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Parametres.this.getWDFenetreThis());
				super.setQuid(3256257845461200102L);
				super.setChecksum("");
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
		 * FEN_Parametres
		 * SC_Titre.LIB_Nom
		 */
		class GWDLIB_Nom extends WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Parametres.this.getWDFenetreThis());
				super.setQuid(3256257845461200103L);
				super.setChecksum("");
				super.setNom("LIB_Nom");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("Mes coordonnées");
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
		 * Title-bar controls, allocated by the instance initializer below when SC_Titre is
		 * constructed, and configured later in initialiserSousObjets.
		 */
		public GWDIMG_Retour mWD_IMG_Retour;
		public GWDIMG_Sauve mWD_IMG_Sauve;
		public GWDLIB_Nom mWD_LIB_Nom;

		{
			// Création des sous-objets.
			mWD_IMG_Retour = new GWDIMG_Retour();
			mWD_IMG_Sauve = new GWDIMG_Sauve();
			mWD_LIB_Nom = new GWDLIB_Nom();
		}

		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			// Each child is initialized before it is added under its name, the same
			// initialize-then-ajouter pairing the window uses for its own controls.
			mWD_IMG_Retour.initialiserObjet();
			super.ajouter("IMG_Retour", mWD_IMG_Retour);
			mWD_IMG_Sauve.initialiserObjet();
			super.ajouter("IMG_Sauve", mWD_IMG_Sauve);
			mWD_LIB_Nom.initialiserObjet();
			super.ajouter("LIB_Nom", mWD_LIB_Nom);
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Parametres.this.getWDFenetreThis());
			super.setQuid(3256257845461200100L);
			super.setChecksum("");
			super.setNom("SC_Titre");
			super.setType(40);
			super.setBulle("");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setNumTab(1);
			super.setEtatInitial(0);
			// SC_Titre covers the full 320-pixel width and the top 48 pixels, the same size as the
			// usable area set below.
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
			// Children are set up after this super-field's own properties and listener, and before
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
	 * FEN_Parametres
	 * SAI_Prénom
	 */
	class GWDSAI_Prenom extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Parametres.this.getWDFenetreThis());
			super.setQuid(3256257845461200201L);
			super.setChecksum("");
			super.setNom("SAI_Prénom");
			super.setType(2);
			super.setBulle("");
			super.setLibelle("Prénom");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// The three entry fields stack at y=64, 128 and 192, each 56 high. That leaves 16
			// pixels below the 48-high title bar and 8 pixels between consecutive fields.
			super.setPositionInitiale(8, 64);
			super.setTailleInitiale(304, 56);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setTailleMin(0, 0);
			super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setNumTab(2);
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU("0"));
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", -8.0, 0), 0, 0, 2236962);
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
	 * FEN_Parametres
	 * SAI_Nom
	 */
	class GWDSAI_Nom extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Parametres.this.getWDFenetreThis());
			super.setQuid(3256257845461200202L);
			super.setChecksum("");
			super.setNom("SAI_Nom");
			super.setType(2);
			super.setBulle("");
			super.setLibelle("Nom");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(8, 128);
			super.setTailleInitiale(304, 56);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setTailleMin(0, 0);
			super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setNumTab(2);
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU("0"));
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", -8.0, 0), 0, 0, 2236962);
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
	 * FEN_Parametres
	 * SAI_Courriel
	 */
	class GWDSAI_Courriel extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Parametres.this.getWDFenetreThis());
			super.setQuid(3256257845461200203L);
			super.setChecksum("");
			super.setNom("SAI_Courriel");
			super.setType(2);
			super.setBulle("");
			super.setLibelle("Adresse courriel");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(8, 192);
			super.setTailleInitiale(304, 56);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setTailleMin(0, 0);
			super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setNumTab(2);
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU("0"));
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", -8.0, 0), 0, 0, 2236962);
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
	 * Writes the coordinates into record 1 of vqparametres, which is created when it does not exist.
	 */
	public void fWD_sauveCoordonnees()
	{
		// Opens the local-procedure context that the finally block closes, so finExecProcLocale
		// runs even when an HF call throws.
		initExecProcLocale("SauveCoordonnées");
		try
		{
			// The read both reports whether record 1 exists and, when it does, loads it into the
			// file buffer that the three assignments below overwrite.
			boolean existe = WDAPIHF.hLit(WDAPIHF.getFichierSansCasseNiAccent("vqparametres"), 1L).getBoolean();
			if (!existe)
			{
				// With no record read, hRaz resets the buffer to default item values, so nothing
				// left from an earlier read reaches the new record.
				WDAPIHF.hRaz(WDAPIHF.getFichierSansCasseNiAccent("vqparametres"));
			}
			// Each item takes the current value of its entry field. The name may be empty here
			// because the click handler checks only the first name and the e-mail.
			WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("prenom_vq").setValeur(mWD_SAI_Prenom);
			WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("nom_vq").setValeur(mWD_SAI_Nom);
			WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("courriel").setValeur(mWD_SAI_Courriel);
			// The same flag picks the write: hModifie rewrites the record just read, while hAjoute
			// adds a new one from the cleared buffer.
			if (existe)
			{
				WDAPIHF.hModifie(WDAPIHF.getFichierSansCasseNiAccent("vqparametres"));
			}
			else
			{
				WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent("vqparametres"));
			}
		}
		finally
		{
			finExecProcLocale();
		}
	}

	@Override
	public void init()
	{
		// Parent setup runs first; only then is record 1 read to fill the fields.
		super.init();
		// The fields show what record 1 of vqparametres holds.
		if (WDAPIHF.hLit(WDAPIHF.getFichierSansCasseNiAccent("vqparametres"), 1L).opEgal(true))
		{
			// When record 1 is missing, this branch is skipped and the fields keep their initial
			// empty values, so the user starts from blank entries.
			mWD_SAI_Prenom.setValeur(WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("prenom_vq"));
			mWD_SAI_Nom.setValeur(WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("nom_vq"));
			mWD_SAI_Courriel.setValeur(WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("courriel"));
		}
	}

	@Override
	protected void creerChamps()
	{
		// Only allocates the controls. initialiserObjet below dereferences these fields, so it
		// depends on their having been created here first.
		mWD_SC_Titre = new GWDSC_Titre();
		mWD_SAI_Prenom = new GWDSAI_Prenom();
		mWD_SAI_Nom = new GWDSAI_Nom();
		mWD_SAI_Courriel = new GWDSAI_Courriel();
	}

	@Override
	public void initialiserObjet()
	{
		super.setQuid(3256257845461200001L);
		super.setChecksum("");
		super.setNom("FEN_Parametres");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("", "");
		super.setCouleur(0);
		super.setCouleurFond(16777215);
		super.setPositionInitiale(0, 0);
		// 320 wide and 455 high. The last entry field ends at y=248, so the fields fit without
		// scrolling.
		super.setTailleInitiale(320, 455);
		super.setTitre("Paramètres");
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
		// Controls are initialized and added in turn under their window names. SAI_Prénom keeps
		// its accent as a name, while the Java field and class drop it.
		mWD_SC_Titre.initialiserObjet();
		super.ajouter("SC_Titre", mWD_SC_Titre);
		mWD_SAI_Prenom.initialiserObjet();
		super.ajouter("SAI_Prénom", mWD_SAI_Prenom);
		mWD_SAI_Nom.initialiserObjet();
		super.ajouter("SAI_Nom", mWD_SAI_Nom);
		mWD_SAI_Courriel.initialiserObjet();
		super.ajouter("SAI_Courriel", mWD_SAI_Courriel);
		super.terminerInitialisation();
	}

	/**
	 * Shared by the inner classes, init and fWD_sauveCoordonnees. The save handler reads
	 * SAI_Prénom and SAI_Courriel through these fields to decide whether to write.
	 */
	public GWDSC_Titre mWD_SC_Titre;
	public GWDSAI_Prenom mWD_SAI_Prenom;
	public GWDSAI_Nom mWD_SAI_Nom;
	public GWDSAI_Courriel mWD_SAI_Courriel;

	@Override
	public WDProjet getProjet()
	{
		// getProjet and getEnsemble both return the same project singleton.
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

	/**
	 * Activity class for this window. It returns the window instance stored on the project
	 * singleton instead of building a new one, so the activity and the project share one
	 * FEN_Parametres object.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPVoiciQuebec.getInstance().mWD_FEN_Parametres;
		}
	}
}
