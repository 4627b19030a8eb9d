/*
 * Lists the rows of vqorg_publics whose TYPEORG is 4, sorted by the nom key, in a looping zone.
 * Each row keeps its code_org in a hidden attribute and shows its name. Picking a row looks that
 * code up again, copies the record's name and coordinates into the project's globals gsVilleMun
 * and gGoPosVille, sets gnLocalise to 3 and closes the window. The back image closes it without
 * touching any global. creerChamps creates the title group and the zone, and initialiserObjet then
 * configures and registers each of them, and each one sets up its own children inside its setup.
 */
package ca.lanrafen.voici.quebec.wdgen;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.repetition.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.repetition.WDZoneRepetee;
import fr.pcsoft.wdjava.ui.champs.superchamp.WDSuperChamp;

/**
 * Choice of a city or municipality when the position is not known: the municipalities of
 * VQORG_PUBLICS (TYPEORG 4); the one chosen gives gsVilleMun and the position gGoPosVille.
 */
public class GWDFFEN_SelectionVilleMun extends WDFenetre
{
	/**
	 * FEN_SelectionVilleMun
	 * SC_Titre
	 */
	class GWDSC_Titre extends WDSuperChamp
	{
		/**
		 * FEN_SelectionVilleMun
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
				// The base click handling runs first; the close that follows ends the window with
				// every global left as it was.
				super.clicSurBoutonGauche();
				// Closes without choosing: the position stays as it was.
				WDAPIFenetre.ferme();
			}

			/**
			 * Sets up the back image as a 48×48 picture at (2,0) whose initial value is its image
			 * file; activerEcoute runs before terminerInitialisation so that the click listener is
			 * in place.
			 */
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				// Every control here binds itself to the enclosing window instance in the same
				// way, so its events reach this window's code.
				super.setFenetre(GWDFFEN_SelectionVilleMun.this.getWDFenetreThis());
				super.setQuid(3256257845461300101L);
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
				activerEcoute();
				super.terminerInitialisation();
			}

			/**
			 * Only the click listener is turned on; clicSurBoutonGauche above depends on it, and
			 * the title label and the group leave their activerEcoute empty.
			 */
			@Override
			public void activerEcoute()
			{
				super.activerEcouteurClic();
			}
		}

		/**
		 * FEN_SelectionVilleMun
		 * SC_Titre.LIB_Nom
		 */
		class GWDLIB_Nom extends WDLibelle
		{
			/**
			 * Heading label placed at x = 58, just right of the back image: 2 + 48 = 50, plus an 8
			 * gap; its width of 256 ends it at 314, inside the 320-wide title group.
			 */
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_SelectionVilleMun.this.getWDFenetreThis());
				super.setQuid(3256257845461300103L);
				super.setChecksum("");
				super.setNom("LIB_Nom");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("Ville / municipalité");
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				super.setPositionInitiale(58, 2);
				super.setTailleInitiale(256, 44);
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
		 * Both children are built by the instance initializer below when GWDSC_Titre itself is
		 * constructed, so they already exist when initialiserSousObjets configures them.
		 */
		public GWDIMG_Retour mWD_IMG_Retour;
		public GWDLIB_Nom mWD_LIB_Nom;

		{
			// Création des sous-objets.
			mWD_IMG_Retour = new GWDIMG_Retour();
			mWD_LIB_Nom = new GWDLIB_Nom();
		}

		/**
		 * Each child is configured before it is added, and the name given to ajouter matches the
		 * one the child set with setNom.
		 */
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			mWD_IMG_Retour.initialiserObjet();
			super.ajouter("IMG_Retour", mWD_IMG_Retour);
			mWD_LIB_Nom.initialiserObjet();
			super.ajouter("LIB_Nom", mWD_LIB_Nom);
		}

		/**
		 * Title group of 320×48 at the top-left corner, first in tab order; initialiserSousObjets
		 * is called between activerEcoute and terminerInitialisation, so the children are ready
		 * before the group finishes its own setup.
		 */
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_SelectionVilleMun.this.getWDFenetreThis());
			super.setQuid(3256257845461300100L);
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
			initialiserSousObjets();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
		}
	}

	/**
	 * FEN_SelectionVilleMun
	 * ZR_Villes
	 * ZR_Villes.OnSélectionLigne
	 */
	class GWDZR_Villes extends WDZoneRepetee
	{
		/**
		 * The code of the row's municipality in VQORG_PUBLICS.
		 */
		class GWDATT_CODE_ORG extends WDAttributZR
		{
			/**
			 * The attribute is bound to PROP_VALEUR, so setValeur in init stores a row's code and
			 * get("ATT_CODE_ORG") in selectionLigne reads the same value back.
			 */
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_CODE_ORG");
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDZR_Villes.this.activerEcoute();
				super.terminerInitialisation();
			}
		}

		class GWDLIB_Ville extends WDLibelle
		{
			/**
			 * Row label at (8,2) sized 300×40, which fits the 316×44 row set on the zone: 8 + 300
			 * = 308 and 2 + 40 = 42.
			 */
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_SelectionVilleMun.this.getWDFenetreThis());
				super.setQuid(3256257845461300202L);
				super.setChecksum("");
				super.setNom("LIB_Ville");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("Ville");
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				super.setPositionInitiale(8, 2);
				super.setTailleInitiale(300, 40);
				super.setPlan(0);
				super.setCadrageHorizontal(0);
				super.setCadrageVertical(1);
				super.setTailleMin(0, 0);
				super.setTailleMax(134217727, 134217727);
				super.setVisibleInitial(true);
				super.setAltitude(1);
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

		/**
		 * Created with the zone object itself, so initialiserSousObjets can configure them without
		 * null checks.
		 */
		public GWDATT_CODE_ORG mWD_ATT_CODE_ORG = new GWDATT_CODE_ORG();
		public GWDLIB_Ville mWD_LIB_Ville = new GWDLIB_Ville();

		/**
		 * Procédure correspondant à "ZR_Villes.OnSélectionLigne": the chosen municipality becomes
		 * the position and the departure (entry 3 of the criteria's COMBO_Départ), then the window closes.
		 */
		@Override
		public void selectionLigne()
		{
			super.selectionLigne();
			// Finds the record whose code_org equals the selected row's stored code; on success it
			// becomes the current record that the next lines read, and when no record matches the
			// method returns with the globals unchanged and the window still open.
			if (WDAPIHF.hLitRecherchePremier(WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics"), WDAPIHF.getRubriqueSansCasseNiAccent("code_org"), get(this).get("ATT_CODE_ORG")).opEgal(false))
			{
				return;
			}
			// The name is read from the record just found, not from the row's label, so the global
			// matches the file even if the label text were changed.
			GWDPVoiciQuebec.getInstance().vWD_gsVilleMun.setValeur(WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics").getRubriqueSansCasseNiAccent("nom"));
			// gGoPosVille wraps a geo position, so latitude and longitude are set as two
			// properties of the same object, both taken from the found record.
			GWDPVoiciQuebec.getInstance().vWD_gGoPosVille.setProp(EWDPropriete.PROP_LATITUDE, WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics").getRubriqueSansCasseNiAccent("latitude"));
			GWDPVoiciQuebec.getInstance().vWD_gGoPosVille.setProp(EWDPropriete.PROP_LONGITUDE, WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics").getRubriqueSansCasseNiAccent("longitude"));
			GWDPVoiciQuebec.getInstance().vWD_gnLocalise.setValeur(3);
			// Closing comes last, so every global is already written when the window goes away.
			WDAPIFenetre.ferme();
		}

		/**
		 * The attribute goes in through ajouterAttributZR and the label through ajouterChamp under
		 * "LIB_Ville", the name init uses to fill each row; creerAttributAuto runs after both are
		 * in place.
		 */
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			mWD_ATT_CODE_ORG.initialiserObjet();
			super.ajouterAttributZR(mWD_ATT_CODE_ORG);
			mWD_LIB_Ville.initialiserObjet();
			super.ajouterChamp("LIB_Ville", mWD_LIB_Ville);
			creerAttributAuto();
		}

		/**
		 * Zone starts at y = 50, just below the 48-high title, and is 403 high, so it ends at 453
		 * inside the 455-high window; rows are 316×44, matching setRectCompPrincipal and
		 * setParamAffichage.
		 */
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_SelectionVilleMun.this.getWDFenetreThis());
			super.setRectCompPrincipal(2, 2, 316, 44);
			super.setQuid(3256257845461300201L);
			super.setChecksum("");
			super.setNom("ZR_Villes");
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
			super.setParamAffichage(0, 0, 1, 316, 44);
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

		/**
		 * selectionLigne is driven by this selection listener.
		 */
		@Override
		public void activerEcoute()
		{
			super.activerEcouteurSelection();
		}
	}

	/**
	 * The municipalities, by name.
	 */
	@Override
	public void init()
	{
		// parcours starts null so that the finally block can tell whether pourTout returned a scan
		// before something failed.
		super.init();
		IWDParcours parcours = null;
		try
		{
			// Scans vqorg_publics in order of the nom key, keeping only the records that meet the
			// condition TYPEORG=4.
			parcours = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics"), WDAPIHF.getRubriqueSansCasseNiAccent("nom"), "TYPEORG=4", true);
			while (parcours.testParcours())
			{
				// Adds an empty row first; the occurrence count then equals the new row's index,
				// e.g. after two rows the third add makes it 3, and the next two lines fill row 3.
				WDAPIZoneRepetee.zoneRepeteeAjoute(mWD_ZR_Villes);
				mWD_ZR_Villes.get(mWD_ZR_Villes.getProp(EWDPropriete.PROP_OCCURRENCE)).get("ATT_CODE_ORG").setValeur(WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics").getRubriqueSansCasseNiAccent("code_org"));
				mWD_ZR_Villes.get(mWD_ZR_Villes.getProp(EWDPropriete.PROP_OCCURRENCE)).get("LIB_Ville").setValeur(WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics").getRubriqueSansCasseNiAccent("nom"));
			}
		}
		finally
		{
			// Ends the scan even when filling a row throws; the null test covers a failure inside
			// pourTout itself.
			if (parcours != null)
			{
				parcours.finParcours();
			}
		}
	}

	/**
	 * initialiserObjet uses both fields, so they must be set by the time it runs.
	 */
	@Override
	protected void creerChamps()
	{
		mWD_SC_Titre = new GWDSC_Titre();
		mWD_ZR_Villes = new GWDZR_Villes();
	}

	/**
	 * Window of 320×455 centred by setPositionFenetre; the title group and then the zone are each
	 * configured and added under the names they give themselves, and terminerInitialisation comes
	 * only after both.
	 */
	@Override
	public void initialiserObjet()
	{
		super.setQuid(3256257845461300001L);
		super.setChecksum("");
		super.setNom("FEN_SelectionVilleMun");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("", "");
		super.setCouleur(0);
		super.setCouleurFond(16777215);
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(320, 455);
		super.setTitre("Sélection ville / municipalité");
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
		mWD_SC_Titre.initialiserObjet();
		super.ajouter("SC_Titre", mWD_SC_Titre);
		mWD_ZR_Villes.initialiserObjet();
		super.ajouter("ZR_Villes", mWD_ZR_Villes);
		super.terminerInitialisation();
	}

	public GWDSC_Titre mWD_SC_Titre;
	public GWDZR_Villes mWD_ZR_Villes;

	/**
	 * Both this and getEnsemble return the project singleton, so the window resolves files,
	 * globals and procedures through that one object.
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

	/**
	 * Fixed answers about the window: no title bar, as SC_Titre holds the back image and heading,
	 * no automatic scrollbar, and the window opens maximised.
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
		// Template name; it must match the template the window's image paths come from.
		return "210 MATERIAL DESIGN BLUE#WM";
	}

	/**
	 * The activity does not build a window; it shows the single instance the project created in
	 * its constructor.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPVoiciQuebec.getInstance().mWD_FEN_SelectionVilleMun;
		}
	}
}
