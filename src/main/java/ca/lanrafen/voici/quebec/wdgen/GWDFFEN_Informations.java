/*
 * Shows a detail window for one record. declarerGlobale takes an ID and a type as parameters and
 * reads either a vqetablissement record, for type 1, or a vqorg_publics record, for other types.
 * From the found record it builds HTML for the HTML control and picks an image for the icon
 * control. creerChamps must create the three controls before initialiserObjet configures the
 * window, initialises each control and adds it by name. The Quit button closes the window.
 */
package ca.lanrafen.voici.quebec.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIToast;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.html.WDChampHTML;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

public class GWDFFEN_Informations
	extends WDFenetre
{

	/**
	 * Ties an activity to this window by returning the window instance that the project singleton
	 * holds in its mWD_FEN_Informations field.
	 */
	public static class WDActiviteFenetre
		extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPVoiciQuebec.getInstance().mWD_FEN_Informations;
		}
		
	} 
	/* Liste des champs de la fenêtre */
	public GWDHTM_Information mWD_HTM_Information;

	public GWDIMG_IconeType mWD_IMG_IconeType;

	public GWDBTN_Quitter mWD_BTN_Quitter;

	/*
	 * Variable globale gsID
	 */
	public WDObjet vWD_gsID = WDVarNonAllouee.ref;

	/*
	 * Variable globale gnType
	 */
	public WDObjet vWD_gnType = WDVarNonAllouee.ref;

	@Override
	public void declarerGlobale(WDObjet[] parametres)
	{
		super.declarerGlobale(parametres,2,2);
		// A null parameter array counts as zero parameters, so both globals become null instead of
		// failing on parametres.length.
		int nbParam = (parametres != null ? parametres.length : 0);

		// Déclaration de la variable gsID
		if (nbParam > 0)
		{
			vWD_gsID = parametres[0];
		}
		else
		{
			vWD_gsID = null;
		}
		super.ajouterVariableGlobale("gsID",vWD_gsID);

		// Déclaration de la variable gnType
		if (1 < nbParam)
		{
			vWD_gnType = parametres[1];
		}
		else
		{
			vWD_gnType = null;
		}
		super.ajouterVariableGlobale("gnType",vWD_gnType);

		// Each global goes through WDParametre.traiterParametre with its 1-based position. The
		// result replaces the field, so the lookups below use the processed values.
		vWD_gsID = WDParametre.traiterParametre(vWD_gsID, 1, false, 16);
		vWD_gnType = WDParametre.traiterParametre(vWD_gnType, 2, false, 8);

		WDAPIHF.hDesactiveFiltre(WDAPIHF.getFichierSansCasseNiAccent(""));
		// Only the value 1 selects the establishment branch. Any other gnType, for example 2, goes
		// to the organisation lookup by code.
		if (vWD_gnType.opEgal(1))
		{
			// Type 1 : fiche d'un établissement
			if (WDAPIHF.hLitRecherche(WDAPIHF.getFichierSansCasseNiAccent("vqetablissement"),
					WDAPIHF.getRubriqueSansCasseNiAccent("etbl_id"), WDAPIChaine.val(vWD_gsID)).opEgal(false))
			{
				// The ID goes through WDAPIChaine.val before the search on etbl_id. If the search
				// compares equal to false, the method returns without setting the HTML or image
				// content.
				return;
			}
			// The fields are read from the vqetablissement record that the search above reached.
			// The HTML has a bold 14pt name paragraph, a CRLF, then paragraphs for the civic
			// address, the municipality (in bold) and the description.
			mWD_HTM_Information.setValeur(((WDObjet) new WDChaineU("<p class=MsoNormal><b><span style='font-size:14.0pt;line-height:106%'>"))
					.opPlus(WDAPIHF.getFichierSansCasseNiAccent("vqetablissement")
					.getRubriqueSansCasseNiAccent("etbl_nom_fr")).opPlus("</span></b></p>").opPlus("\r\n")
					.opPlus("<p class=MsoNormal>")
					.opPlus(WDAPIHF.getFichierSansCasseNiAccent("vqetablissement")
					.getRubriqueSansCasseNiAccent("adr_civique")).opPlus("").opPlus("<p class=MsoNormal><b>")
					.opPlus(WDAPIHF.getFichierSansCasseNiAccent("vqetablissement")
					.getRubriqueSansCasseNiAccent("adr_municipalite")).opPlus("").opPlus("<p class=MsoNormal>")
					.opPlus(WDAPIHF.getFichierSansCasseNiAccent("vqetablissement")
					.getRubriqueSansCasseNiAccent("desc_fr_concorde")).opPlus(""));
			// Icône correspondant au type de l'établissement
			WDAPIHF.hFiltre(WDAPIHF.getFichierSansCasseNiAccent("vqcontenucode"),
					WDAPIHF.getRubriqueSansCasseNiAccent("idxmlchampcode"), new WDEntier4(1));
			// The icon search runs on vqcontenucode, filtered to idxmlchampcode = 1. It matches
			// id_type against the establishment's etbl_type_id. The next line then reads the icone
			// field from the record this search reached.
			WDAPIHF.hLitRecherche(WDAPIHF.getFichierSansCasseNiAccent("vqcontenucode"),
					WDAPIHF.getRubriqueSansCasseNiAccent("id_type"),
					WDAPIHF.getFichierSansCasseNiAccent("vqetablissement").getRubriqueSansCasseNiAccent("etbl_type_id"));
			mWD_IMG_IconeType.setValeur(WDAPIHF.getFichierSansCasseNiAccent("vqcontenucode")
					.getRubriqueSansCasseNiAccent("icone"));
		}
		else
		{
			// Autre type : fiche d'un organisme, recherché par son code
			if (WDAPIHF.hLitRecherche(WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics"),
					WDAPIHF.getRubriqueSansCasseNiAccent("code_org"), vWD_gsID, 524288L).opEgal(false))
			{
				// When no organisation matches the code, the ID text itself is shown in a toast
				// before returning.
				WDAPIToast.toastAffiche(vWD_gsID.getString());
				return;
			}
			// Organisation HTML has only the bold name paragraph and the civic address paragraph.
			mWD_HTM_Information.setValeur(((WDObjet) new WDChaineU("<p class=MsoNormal><b><span style='font-size:14.0pt;line-height:106%'>"))
					.opPlus(WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics").getRubriqueSansCasseNiAccent("nom"))
					.opPlus("</span></b></p>").opPlus("\r\n").opPlus("<p class=MsoNormal>")
					.opPlus(WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics")
					.getRubriqueSansCasseNiAccent("adr_civique")).opPlus(""));
			// Organisations always get the fixed image administration.png, with no lookup.
			mWD_IMG_IconeType.setValeur("administration.png");
		}
	}

	@Override
	protected void creerChamps()
	{
		// These instances must exist before initialiserObjet calls initialiserObjet on each and
		// before declarerGlobale sets their values.
		mWD_HTM_Information = new GWDHTM_Information();
		mWD_IMG_IconeType = new GWDIMG_IconeType();
		mWD_BTN_Quitter = new GWDBTN_Quitter();
	}

	@Override
	public void initialiserObjet()
	{
		// Sets the window's identity, size (301 by 350), title and display properties. The numeric
		// codes are passed as they stand.
		super.setQuid(3218071428484662395L);
		super.setChecksum("");
		super.setNom("FEN_Informations");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("","");
		super.setCouleur(0);
		super.setCouleurFond(-192937984);
		super.setPositionInitiale(0,0);
		super.setTailleInitiale(301,350);
		super.setTitre("Informations");
		super.setTailleMin(-1,-1);
		super.setTailleMax(20000,20000);
		super.setVisibleInitial(true);
		super.setPositionFenetre(5);
		super.setPersistant(true);
		super.setGFI(true);
		super.setAnimationFenetre(0);
		super.setImageFond("",1,0,1);
		super.setCouleurTexteAutomatique(-201326592);
		super.setCouleurBarreSysteme(-16777215);

		activerEcoute();
		// Each control is initialised before it is added under its name. terminerInitialisation
		// runs only after all three are added.
		mWD_HTM_Information.initialiserObjet();
		super.ajouter("HTM_Information",mWD_HTM_Information);
		mWD_IMG_IconeType.initialiserObjet();
		super.ajouter("IMG_IconeType",mWD_IMG_IconeType);
		mWD_BTN_Quitter.initialiserObjet();
		super.ajouter("BTN_Quitter",mWD_BTN_Quitter);

		super.terminerInitialisation();
	}

	@Override
	public WDProjet getProjet()
	{
		// The same project singleton serves as both the project and the element set.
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
	public int getModeActionBar(){ return 0; }

	@Override
	public int getModeBarreSysteme(){ return 1; }

	@Override
	public int getModeContexteHF(){ return 1; }

	@Override
	public String getNomGabarit() { return "210 MATERIAL DESIGN BLUE#WM"; }

	@Override
	public boolean isAvecAscenseurAuto() { return true; }

	/**
	 * These fixed answers give the window no title bar, automatic scrollbars, a non-maximised size
	 * and a light theme.
	 */
	@Override
	public boolean isAvecBarreDeTitre() { return false; }

	@Override
	public boolean isMasquageAutomatiqueActionBar() { return false; }

	@Override
	public boolean isMaximisee() { return false; }

	@Override
	public boolean isThemeDark() { return false; }

	@Override
	public boolean isUniteAffichageLogique() { return false; }
	// -- Classe d'implémentation du champ
	class GWDHTM_Information
		extends WDChampHTML
	{

		@Override
		public void trtClicLienHTML()
		{
			// Registers the callback by its method name. fWD_trtClicLienHTML below is that
			// callback.
			setCallbackPCodeClicLienHTML("fWD_trtClicLienHTML");
		}
		public WDObjet fWD_trtClicLienHTML(WDObjet objet)
		{
			// Returns a WDVoid tagged with the callback name and does nothing else.
			return new WDVoid("fWD_trtClicLienHTML");
		}
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			// Attaches the control to the enclosing window instance through the outer-class
			// reference.
			super.setFenetre(GWDFFEN_Informations.this.getWDFenetreThis());
			super.setQuid(3218071634644124189L);
			super.setChecksum("");
			super.setNom("HTM_Information");
			super.setType(23);
			super.setBulle("");
			super.setLibelle("HTML");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(3,46);
			super.setTailleInitiale(291,296);
			// Static sample HTML shown at start. declarerGlobale replaces it with setValeur once a
			// record is found.
			super.setValeurInitiale("<html>\r\n\r\n<head>\r\n<meta http-equiv=Content-Type content=\"text/html; charset=windows-1252\">\r\n<meta name=Generator content=\"Microsoft Word 15 (filtered)\">\r\n<style>\r\n<!--\r\n /* Font Definitions */\r\n @font-face\r\n\t{font-family:\"Cambria Math\";\r\n\tpanose-1:2 4 5 3 5 4 6 3 2 4;}\r\n@font-face\r\n\t{font-family:Calibri;\r\n\tpanose-1:2 15 5 2 2 2 4 3 2 4;}\r\n /* Style Definitions */\r\n p.MsoNormal, li.MsoNormal, div.MsoNormal\r\n\t{margin-top:0cm;\r\n\tmargin-right:0cm;\r\n\tmargin-bottom:8.0pt;\r\n\tmargin-left:0cm;\r\n\tline-height:106%;\r\n\tfont-size:11.0pt;\r\n\tfont-family:\"Calibri\",sans-serif;}\r\np.msonormal0, li.msonormal0, div.msonormal0\r\n\t{mso-style-name:msonormal;\r\n\tmargin-right:0cm;\r\n\tmargin-left:0cm;\r\n\tfont-size:12.0pt;\r\n\tfont-family:\"Times New Roman\",serif;}\r\n.MsoChpDefault\r\n\t{font-size:10.0pt;\r\n\tfont-family:\"Calibri\",sans-serif;}\r\n@page WordSection1\r\n\t{size:612.0pt 792.0pt;\r\n\tmargin:72.0pt 72.0pt 72.0pt 72.0pt;}\r\ndiv.WordSection1\r\n\t{page:WordSection1;}\r\n-->\r\n</style>\r\n\r\n</head>\r\n\r\n<body lang=FR-CA>\r\n\r\n<div class=WordSection1>\r\n\r\n<p class=MsoNormal><b><span style='font-size:14.0pt;line-height:106%'>Village-relais\r\nBaie-Saint-Paul</span></b></p>\r\n\r\n<p class=MsoNormal>Lieu de naissance du célèbre Cirque du Soleil, ce village,\r\nfondé il y a plus de 350 ans, se présente comme un véritable havre de paix où les\r\namateurs d’art ne pourront que s’enchanter.</p>\r\n\r\n<p class=MsoNormal>&nbsp;</p>\r\n\r\n</div>\r\n\r\n</body>\r\n\r\n</html>\r\n");
			super.setPlan(0);
			super.setTailleMin(0,0);
			super.setTailleMax(2147483647,2147483647);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(10,1000,1000,1000,1000,0);
			super.setParamSecurite(true,false);
			super.setParamZoom(true);
			super.setTauxParallaxe(0,0);
			super.setPresenceLibelle(false);
			super.setStyleLibelle(0,creerPolice_GEN("",-8,0),-1,0,8421504);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,-251658240,-218103808,-1,2,2,1,1),0,0,0,0);

			activerEcoute();

			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
		}

	}

	// -- Classe d'implémentation du champ
	class GWDIMG_IconeType
		extends WDChampImage
	{

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			// Attached to the enclosing window in the same way as the HTML control. Its initial
			// value is set empty, so the icon shows only what declarerGlobale assigns.
			super.setFenetre(GWDFFEN_Informations.this.getWDFenetreThis());
			super.setQuid(3218085773725301923L);
			super.setChecksum("");
			super.setNom("IMG_IconeType");
			super.setType(30001);
			super.setBulle("");
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(false);
			super.setEtatInitial(0);
			super.setPositionInitiale(4,3);
			super.setTailleInitiale(36,36);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setTailleMin(0,0);
			super.setTailleMax(2147483647,2147483647);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			super.setAncrageInitial(0,1000,1000,1000,1000,0);
			super.setTransparence(1);
			super.setParamImage(2097158,0,true,100);
			super.setSymetrie(0);
			super.setZoneClicage(true);
			super.setPCodeMultitouch(false);
			super.setChargementEnTacheDeFond(false);
			super.setOrientationExif(false);
			super.setParamAnimation(1,1,false,300,true,false);
			super.setAnimationInitiale(false);
			super.setTauxParallaxe(0,0);
			super.setPresenceLibelle(false);
			super.setStyleLibelle(2236962,creerPolice_GEN("Roboto",-8,0),-1,0,2236962);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,-1,-1,-1,2,2,0,1),0,0,0,0);

			activerEcoute();

			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
		}
	}

	// -- Classe d'implémentation du champ
	class GWDBTN_Quitter
		extends WDBouton
	{

		@Override
		public void clicSurBoutonGauche()
		{
			// The base handler runs first, then WDAPIFenetre.ferme closes the window.
			super.clicSurBoutonGauche();
			WDAPIFenetre.ferme();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Informations.this.getWDFenetreThis());
			super.setQuid(3226955724127205664L);
			super.setChecksum("");
			super.setNom("BTN_Quitter");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// Positioned at 255,2 with a 40 by 40 size, next to the 36 by 36 icon at 4,3 and above
			// the HTML area that starts at y 46.
			super.setPositionInitiale(255,2);
			super.setTailleInitiale(40,40);
			super.setPlan(0);
			super.setImageEtat(5);
			super.setImageFondEtat(1);
			super.setTailleMin(0,0);
			super.setTailleMax(134217727,134217727);
			super.setVisibleInitial(true);
			super.setAltitude(3);
			super.setAncrageInitial(0,1000,1000,1000,1000,0);
			super.setNumTab(1);
			super.setLettreAppel(65535);
			super.setTypeBouton(0);
			super.setTypeActionPredefinie(0);
			super.setBoutonOnOff(false);
			super.setTauxParallaxe(1000,0);
			super.setLibelleVAlign(1);
			super.setLibelleHAlign(5);
			super.setPresenceLibelle(false);
			super.setImage("D:\\Mes Projets Mobile\\VoiciQuébec\\annuler.png?E5",0,1,5,null,null,null);
			super.setStyleLibelleRepos(16777215,creerPolice_GEN("Trebuchet MS",-8,0),0,8421504);
			super.setStyleLibelleSurvol(16777215,creerPolice_GEN("Trebuchet MS",-8,0),0,8421504);
			super.setStyleLibelleEnfonce(16777215,creerPolice_GEN("Trebuchet MS",-8,0),0,8421504);
			super.setCadreRepos(WDCadreFactory.creerCadre_GEN(27,15963681,7542272,15963681,3,3,1,1));
			super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(27,15963681,7542272,15963681,3,3,1,1));
			super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(27,15963681,7542272,16098626,3,3,1,1));
			super.setImageFond9Images(new int[]{},10,10,8,8);
			super.setImageFond("",1,0,1,1);

			activerEcoute();

			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			// Only this control's activerEcoute does anything. It turns on click listening for the
			// button, while the window, HTML and image controls leave theirs empty.
			super.activerEcouteurClic();
		}
	}

}
