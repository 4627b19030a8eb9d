/*
 * Builds a maximised window in which the user sets search criteria for one category of
 * establishments: which types are checked, the region, the MRC, the starting point and the period.
 * declarerGlobale runs first; it takes the category number from the opening parameters, reads
 * record 1 of vqparametres and copies that category's saved region and MRC codes and category id
 * into the GWDPVoiciQuebec singleton. init then builds the type rows from a SQL join filtered on
 * that category id, fills the region combo, selects the saved region and builds the MRC list
 * through fWD_construireMRC. The save icon calls fWD_sauvegardeCriteres, which writes the check
 * states back to vqcentreinterets and the region, MRC and period to vqparametres. The back icon
 * restores the starting position and city captured at opening, then closes without writing.
 */
package ca.lanrafen.voici.quebec.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIDivers;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIGeo;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIListe;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.database.WDSourceDonnees;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Window class whose control fields are created in creerChamps and configured in initialiserObjet;
 * the nested classes below define each control and its event code.
 */
public class GWDFFEN_Criteres_Etablissements extends WDFenetre
{
/**
 * Receives the values passed when the window is opened; the first one is the category, expected to
 * be 1, 2 or 3. It registers the window's globals by name, snapshots the project's current city
 * and position, and loads the saved criteria for that category. Because init builds its SQL from
 * gnCatg_id, this method must have run before init.
 */
@Override
public void declarerGlobale(WDObjet [] occurrenceDeclarationVariableGlobale)
	{
	super.declarerGlobale(	occurrenceDeclarationVariableGlobale,1,1);
	// With a null or empty parameter array the category starts as null instead of reading index 0,
	// which would throw on an empty array.
	if ((occurrenceDeclarationVariableGlobale!=null?occurrenceDeclarationVariableGlobale.length:0)>0)
		{
		vWD_gnCategorie=occurrenceDeclarationVariableGlobale[0];
		}
		else
		{
		vWD_gnCategorie=null;
		}
	
	super.ajouterVariableGlobale("gnCategorie",vWD_gnCategorie);
	vWD_gnCategorie=fr.pcsoft.wdjava.core.application.WDParametre.traiterParametre(vWD_gnCategorie,1,false,8);
	// gGoMaPos and gsMaVilleMun keep copies of the project's position and city as they were at
	// opening, so the back icon can put them back after COMBO_Depart or its child windows change
	// them.
	vWD_gGoMaPos=new WDInstance(new fr.pcsoft.wdjava.geo.WDGeoPosition());
	super.ajouterVariableGlobale("gGoMaPos",vWD_gGoMaPos);
	vWD_gsTitre=new WDChaineU();
	super.ajouterVariableGlobale("gsTitre",vWD_gsTitre);
	vWD_gsMaVilleMun=new WDChaineU();
	super.ajouterVariableGlobale("gsMaVilleMun",vWD_gsMaVilleMun);
	vWD_gsMaVilleMun.setValeur(GWDPVoiciQuebec.getInstance().vWD_gsVilleMun);
	vWD_gGoMaPos.setValeur(GWDPVoiciQuebec.getInstance().vWD_gGoPosVille);
	(WDContexte.getMaFenetre()).setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_TITRE,"");
	// Record 1 is read on every access to vqparametres in this class, so that file is used as one
	// settings record; the record buffer must be loaded here before its columns are read.
	WDAPIHF.hLit(WDAPIHF.getFichierSansCasseNiAccent("vqparametres"),1L);
	// The period switch starts from the saved "avenir" column; fWD_sauvegardeCriteres writes the
	// switch back to the same column.
	mWD_INT_Periode.setValeur(WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("avenir"));
	// Each category keeps its own pair of columns, suffixed _1, _2 or _3, and its own fixed
	// category id. For example category 2 sets the title "HÉBERGEMENTS", loads ds_region_adm_2 and
	// ds_mrc_2 into the project globals and sets gnCatg_id to 10803. Any other category value
	// leaves the title empty and leaves the globals as they already were.
	if (vWD_gnCategorie.opEgal(1))
		{
		vWD_gsTitre.setValeur("ATTRACTIONS");
		GWDPVoiciQuebec.getInstance().vWD_gsCodeRegionAdm.setValeur(WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("ds_region_adm_1"));
		GWDPVoiciQuebec.getInstance().vWD_gsCodeMRC.setValeur(WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("ds_mrc_1"));
		GWDPVoiciQuebec.getInstance().vWD_gnCatg_id.setValeur(409942);
		}
		else
		{
		if (vWD_gnCategorie.opEgal(2))
			{
			vWD_gsTitre.setValeur("HÉBERGEMENTS");
			GWDPVoiciQuebec.getInstance().vWD_gsCodeRegionAdm.setValeur(WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("ds_region_adm_2"));
			GWDPVoiciQuebec.getInstance().vWD_gsCodeMRC.setValeur(WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("ds_mrc_2"));
			GWDPVoiciQuebec.getInstance().vWD_gnCatg_id.setValeur(10803);
			}
			else
			{
			if (vWD_gnCategorie.opEgal(3))
				{
				vWD_gsTitre.setValeur("SERVICES");
				GWDPVoiciQuebec.getInstance().vWD_gsCodeRegionAdm.setValeur(WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("ds_region_adm_3"));
				GWDPVoiciQuebec.getInstance().vWD_gsCodeMRC.setValeur(WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("ds_mrc_3"));
				GWDPVoiciQuebec.getInstance().vWD_gnCatg_id.setValeur(409798);
				}
			}
		}
	}

/**
 * Validates and stores the criteria; returns boolean false, with nothing written, when no type row
 * is checked, otherwise writes everything and returns true. Called by the save icon, which keeps
 * the window open on false.
 */
public WDObjet fWD_sauvegardeCriteres()
	{
	initExecProcLocale("SauvegardeCritères");
	try
		{
		// At least one type must be checked
		WDObjet bSelection=new WDBooleen();
		// Rows are numbered from 1 to the occurrence count; with zero rows the loop body never
		// runs, bSelection stays false and the method returns false.
		for(WDObjet nLigne=new WDEntier4(1); nLigne.opInfEgal(mWD_ZR_Type.getProp(EWDPropriete.PROP_OCCURRENCE)); nLigne.opInc())
			{
			// A row counts as checked when its value equals true or equals 1, so both a boolean
			// and a numeric check value are accepted.
			if (mWD_ZR_Type.get(nLigne).get("INT_bMarque").opEgal(true) | mWD_ZR_Type.get(nLigne).get("INT_bMarque").opEgal(1))
				{
				bSelection.setValeur(true);
				}
			}
		// This return happens before any file write, so a rejected save leaves vqcentreinterets
		// and vqparametres exactly as they were.
		if (bSelection.opEgal(false))
			{
			return new WDBooleen(false);
			}
		// Second pass: for each row, hLitRecherche positions vqcentreinterets on the record whose
		// id_type matches the row's ATT_ID_TYPE attribute, the row's check state is copied into
		// bmarque, and hModifie writes that record.
		for(WDObjet nLigne=new WDEntier4(1); nLigne.opInfEgal(mWD_ZR_Type.getProp(EWDPropriete.PROP_OCCURRENCE)); nLigne.opInc())
			{
			WDAPIHF.hLitRecherche(WDAPIHF.getFichierSansCasseNiAccent("vqcentreinterets"),WDAPIHF.getRubriqueSansCasseNiAccent("id_type"),mWD_ZR_Type.get(nLigne).get("ATT_ID_TYPE"));
			WDAPIHF.getFichierSansCasseNiAccent("vqcentreinterets").getRubriqueSansCasseNiAccent("bmarque").setValeur(mWD_ZR_Type.get(nLigne).get("INT_bMarque"));
			WDAPIHF.hModifie(WDAPIHF.getFichierSansCasseNiAccent("vqcentreinterets"));
			if (WDAPIHF.getFichierSansCasseNiAccent("vqcentreinterets").getRubriqueSansCasseNiAccent("bmarque").opEgal(true))
				{
				bSelection.setValeur(true);
				}
			}
		// Remove interests whose type is no longer active
		IWDParcours parcours=null;
		try
			{
			parcours=WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("vqcentreinterets"),null,true);
			while(parcours.testParcours())
				{
				// The && short-circuits, so etat_actif is only compared when the lookup found a
				// vqcontenucode record; otherwise the buffer could still hold a previously read
				// record.
				if (WDAPIHF.hLitRecherche(WDAPIHF.getFichierSansCasseNiAccent("vqcontenucode"),WDAPIHF.getRubriqueSansCasseNiAccent("id_type"),WDAPIHF.getFichierSansCasseNiAccent("vqcentreinterets").getRubriqueSansCasseNiAccent("id_type")).opEgal(true) && WDAPIHF.getFichierSansCasseNiAccent("vqcontenucode").getRubriqueSansCasseNiAccent("etat_actif").opEgal(0))
					{
					WDAPIHF.hSupprime(WDAPIHF.getFichierSansCasseNiAccent("vqcentreinterets"));
					}
				}
			}
		finally
			{
			// finParcours ends the traversal in every case, including when a deletion or lookup
			// throws.
			if (parcours!=null)
				{
				parcours.finParcours();
				}
			}
		// Reloads the single settings record so that the hModifie below writes over a freshly read
		// buffer; only the columns assigned in between change.
		WDAPIHF.hLit(WDAPIHF.getFichierSansCasseNiAccent("vqparametres"),1L);
		// Region entries are "Toutes" or "code-name" strings built in init, so the stored code is
		// the first two characters. For example an entry "12-Exemple" stores "12", while "Toutes"
		// stores the word itself.
		if (WDAPIChaine.gauche(mWD_COMBO_Region.getProp(EWDPropriete.PROP_VALEURAFFICHEE),6).opEgal("Toutes"))
			{
			GWDPVoiciQuebec.getInstance().vWD_gsCodeRegionAdm.setValeur("Toutes");
			}
			else
			{
			GWDPVoiciQuebec.getInstance().vWD_gsCodeRegionAdm.setValeur(WDAPIChaine.gauche(mWD_COMBO_Region.getProp(EWDPropriete.PROP_VALEURAFFICHEE),2));
			}
		// The MRC combo shows names, so the chosen name is looked up among vqorg_publics records
		// with typeorg 3, the same set fWD_construireMRC lists, to obtain its code_org. When no
		// record matches, as for the "Toutes" entry, the code becomes "Toutes".
		WDAPIHF.hFiltre(WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics"),WDAPIHF.getRubriqueSansCasseNiAccent("typeorg"),new WDEntier4(3));
		if (WDAPIHF.hLitRecherche(WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics"),WDAPIHF.getRubriqueSansCasseNiAccent("nom"),mWD_COMBO_MRC.getProp(EWDPropriete.PROP_VALEURAFFICHEE),16384L).opEgal(true))
			{
			GWDPVoiciQuebec.getInstance().vWD_gsCodeMRC.setValeur(WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics").getRubriqueSansCasseNiAccent("code_org"));
			}
			else
			{
			GWDPVoiciQuebec.getInstance().vWD_gsCodeMRC.setValeur("Toutes");
			}
		// Removes the typeorg filter so that later reads of vqorg_publics, such as init's lookup
		// by code_org, see every record.
		WDAPIHF.hDesactiveFiltre(WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics"));
		// The region and MRC codes go into the column pair for the current category, matching the
		// pair declarerGlobale reads; for a category outside 1 to 3 only the period is saved.
		if (vWD_gnCategorie.opEgal(1))
			{
			WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("ds_region_adm_1").setValeur(GWDPVoiciQuebec.getInstance().vWD_gsCodeRegionAdm);
			WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("ds_mrc_1").setValeur(GWDPVoiciQuebec.getInstance().vWD_gsCodeMRC);
			}
			else
			{
			if (vWD_gnCategorie.opEgal(2))
				{
				WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("ds_region_adm_2").setValeur(GWDPVoiciQuebec.getInstance().vWD_gsCodeRegionAdm);
				WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("ds_mrc_2").setValeur(GWDPVoiciQuebec.getInstance().vWD_gsCodeMRC);
				}
				else
				{
				if (vWD_gnCategorie.opEgal(3))
					{
					WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("ds_region_adm_3").setValeur(GWDPVoiciQuebec.getInstance().vWD_gsCodeRegionAdm);
					WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("ds_mrc_3").setValeur(GWDPVoiciQuebec.getInstance().vWD_gsCodeMRC);
					}
				}
			}
		WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent("avenir").setValeur(mWD_INT_Periode);
		// One hModifie writes record 1 with the region, MRC and period changes together.
		WDAPIHF.hModifie(WDAPIHF.getFichierSansCasseNiAccent("vqparametres"));
		return new WDBooleen(true);
		}
	finally
		{
		// finExecProcLocale runs on both return paths and on exceptions.
		finExecProcLocale();
		}
	}

/**
 * Rebuilds the MRC combo: it clears the list, puts "Toutes" first, then adds the names of
 * vqorg_publics rows with TYPEORG 3 ordered by name, restricted to the chosen region when one is
 * selected. Callers select entry 1 afterwards, so the selection lands on "Toutes".
 */
public void fWD_construireMRC()
	{
	initExecProcLocale("ConstruireMRC");
	try
		{
		WDObjet sdSource=new WDSourceDonnees();
		((WDSourceDonnees)sdSource).setNomSource("sdSource");
		WDAPIListe.listeSupprimeTout(mWD_COMBO_MRC);
		WDAPIListe.listeAjoute(mWD_COMBO_MRC,"Toutes");
		// "Toutes" in the region combo means no region restriction, so every MRC is listed.
		if (WDAPIChaine.gauche(mWD_COMBO_Region.getProp(EWDPropriete.PROP_VALEURAFFICHEE),6).opEgal("Toutes"))
			{
			WDAPIHF.hExecuteRequeteSQL(sdSource,new WDEntier4(0),new WDChaineU("SELECT VQORG_PUBLICS.NOM FROM VQORG_PUBLICS WHERE TYPEORG=3 ORDER BY NOM"));
			}
			else
			{
			// The region code is the first two characters of the displayed region entry, joined
			// into the SQL text between quotes; for "12-Exemple" the query ends with
			// CODE_REGION_ADM='12' ORDER BY NOM.
			WDAPIHF.hExecuteRequeteSQL(sdSource,new WDEntier4(0),((WDObjet)new WDChaineU("SELECT VQORG_PUBLICS.NOM FROM VQORG_PUBLICS WHERE TYPEORG=3 AND CODE_REGION_ADM='")).opPlus(WDAPIChaine.gauche(mWD_COMBO_Region.getProp(EWDPropriete.PROP_VALEURAFFICHEE),2)).opPlus("' ORDER BY NOM"));
			}
		IWDParcours parcours=null;
		try
			{
			// Each row of the query result adds its NOM, in the order the query returned it.
			parcours=WDParcoursFichier.pourTout(sdSource,null,true);
			while(parcours.testParcours())
				{
				WDAPIListe.listeAjoute(mWD_COMBO_MRC,sdSource.get("NOM").getString());
				}
			}
		finally
			{
			if (parcours!=null)
				{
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
 * Fills the controls once the window exists, relying on the category id and saved codes that
 * declarerGlobale put into the project globals. It builds the type rows, sets the all or none
 * button label, builds the region and MRC combos and selects the saved values, then restores the
 * starting-point controls and the heading.
 */
@Override
public void init()
	{
	super.init();
	WDObjet bSelection=new WDBooleen();
	WDObjet sdType=new WDSourceDonnees();
	WDObjet sRequete=new WDChaineU();
	((WDSourceDonnees)sdType).setNomSource("sdType");
	// The join keeps only types linked in vqcentreinterets to the current category id, with
	// IDXMLCHAMPCODE 1 and ETAT_ACTIF 1, sorted by French description; bMarque from
	// vqcentreinterets gives each row its saved check state.
	sRequete.setValeur(((WDObjet)new WDChaineU("SELECT VQCONTENUCODE.DESC_FR, VQCONTENUCODE.ID_TYPE, VQCONTENUCODE.ICONE, VQCENTREINTERETS.bMarque FROM VQCONTENUCODE, VQCENTREINTERETS WHERE VQCENTREINTERETS.ID_TYPE=VQCONTENUCODE.ID_TYPE AND VQCENTREINTERETS.GENRE_ID=")).opPlus(GWDPVoiciQuebec.getInstance().vWD_gnCatg_id).opPlus(" AND VQCONTENUCODE.IDXMLCHAMPCODE=1 AND ").opPlus("VQCONTENUCODE.ETAT_ACTIF=1 ORDER BY DESC_FR"));
	// On Android the checkbox width is reduced to 68%, for example from 94 to 63.92 before the
	// framework applies it.
	if (WDAPIVM.enModeAndroid().getBoolean())
		{
		mWD_ZR_Type.mWD_INT_bMarque.setProp(EWDPropriete.PROP_LARGEUR,mWD_ZR_Type.mWD_INT_bMarque.getProp(EWDPropriete.PROP_LARGEUR).opMult(0.68));
		}
	// When the first record of vqcentreinterets cannot be read the window is closed and no type
	// rows are built.
	if (WDAPIHF.hLit(WDAPIHF.getFichierSansCasseNiAccent("vqcentreinterets"),1L).opEgal(false))
		{
		WDAPIFenetre.ferme();
		}
		else
		{
		// Clearing the rows first means a second run of this code does not duplicate them.
		WDAPIZoneRepetee.zoneRepeteeSupprimeTout(mWD_ZR_Type);
		if (WDAPIHF.hExecuteRequeteSQL(sdType,new WDEntier4(0),sRequete).opEgal(true))
			{
			IWDParcours parcoursType=null;
			try
				{
				parcoursType=WDParcoursFichier.pourTout(sdType,null,true);
				while(parcoursType.testParcours())
					{
					WDAPIZoneRepetee.zoneRepeteeAjouteLigne(mWD_ZR_Type);
					// The row just added is the last one, so the occurrence count indexes it; each
					// query column fills one control of that row, and ATT_ID_TYPE keeps the id
					// that fWD_sauvegardeCriteres later uses to find the vqcentreinterets record.
					mWD_ZR_Type.get(mWD_ZR_Type.getProp(EWDPropriete.PROP_OCCURRENCE)).get("LIB_DescriptionType").setValeur(sdType.get("DESC_FR"));
					mWD_ZR_Type.get(mWD_ZR_Type.getProp(EWDPropriete.PROP_OCCURRENCE)).get("INT_bMarque").setValeur(sdType.get("bMarque"));
					mWD_ZR_Type.get(mWD_ZR_Type.getProp(EWDPropriete.PROP_OCCURRENCE)).get("ATT_ID_TYPE").setValeur(sdType.get("ID_TYPE"));
					mWD_ZR_Type.get(mWD_ZR_Type.getProp(EWDPropriete.PROP_OCCURRENCE)).get("IMG_Type").setValeur(sdType.get("ICONE"));
					// Any saved checked type sets bSelection.
					if (sdType.get("bMarque").getBoolean())
						{
						bSelection.setValeur(true);
						}
					}
				}
			finally
				{
				if (parcoursType!=null)
					{
					parcoursType.finParcours();
					}
				}
			}
		}
	// With at least one row checked the button reads "Aucun", matching its click handler, which
	// unchecks every row when any row is checked.
	if (bSelection.opEgal(true))
		{
		mWD_BTN_Tous.setProp(EWDPropriete.PROP_LIBELLE,"Aucun");
		}
	// Region entries are "Toutes" followed by "code-name" for each vqorg_publics record with
	// TYPEORG 1, taken in code_org key order; fWD_sauvegardeCriteres and the search below both
	// rely on the code being the first two characters.
	WDAPIListe.listeSupprimeTout(mWD_COMBO_Region);
	WDAPIListe.listeAjoute(mWD_COMBO_Region,"Toutes");
	IWDParcours parcoursRegion=null;
	try
		{
		parcoursRegion=WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics"),WDAPIHF.getRubriqueSansCasseNiAccent("code_org"),"TYPEORG=1",true);
		while(parcoursRegion.testParcours())
			{
			WDAPIListe.listeAjoute(mWD_COMBO_Region,WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics").getRubriqueSansCasseNiAccent("code_org").opPlus("-").opPlus(WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics").getRubriqueSansCasseNiAccent("nom")).getString());
			}
		}
	finally
		{
		if (parcoursRegion!=null)
			{
			parcoursRegion.finParcours();
			}
		}
	// Selects entry 1, "Toutes", as the default.
	mWD_COMBO_Region.setValeur(1);
	// Select the saved region: its code is the first two characters of the entry
	if (GWDPVoiciQuebec.getInstance().vWD_gsCodeRegionAdm.opDiff("Toutes"))
		{
		// Picks the first entry whose two-character prefix equals the saved code; when none
		// matches, the selection stays on "Toutes".
		for(WDObjet nRegion=new WDEntier4(1); nRegion.opInfEgal(mWD_COMBO_Region.getProp(EWDPropriete.PROP_OCCURRENCE)); nRegion.opInc())
			{
			if (WDAPIChaine.gauche(mWD_COMBO_Region.get(nRegion).getProp(EWDPropriete.PROP_VALEURAFFICHEE),2).opEgal(GWDPVoiciQuebec.getInstance().vWD_gsCodeRegionAdm))
				{
				mWD_COMBO_Region.setValeur(nRegion);
				break;
				}
			}
		}
	// The MRC list is rebuilt for whichever region is now selected and then set to "Toutes".
	WDAPIListe.listeSupprimeTout(mWD_COMBO_MRC);
	fWD_construireMRC();
	mWD_COMBO_MRC.setValeur(1);
	// The saved MRC is a code, but the combo holds names: the code is looked up in vqorg_publics
	// to get the name, and the entry is selected only when the lookup succeeds and listeCherche
	// returns a position above 0.
	if (GWDPVoiciQuebec.getInstance().vWD_gsCodeMRC.opDiff("Toutes"))
		{
		if (WDAPIHF.hLitRecherche(WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics"),WDAPIHF.getRubriqueSansCasseNiAccent("code_org"),GWDPVoiciQuebec.getInstance().vWD_gsCodeMRC).opEgal(true) && WDAPIListe.listeCherche(mWD_COMBO_MRC,WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics").getRubriqueSansCasseNiAccent("nom").getString(),true).opSup(0))
			{
			mWD_COMBO_MRC.setValeur(WDAPIListe.listeCherche(mWD_COMBO_MRC,WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics").getRubriqueSansCasseNiAccent("nom").getString()));
			}
		}
	// The start mode saved in gnLocalise is restored only when the project position has a latitude
	// above 0; COMBO_Depart and the save icon write latitude 0 before taking a new position.
	if (GWDPVoiciQuebec.getInstance().vWD_gGoPosVille.getProp(EWDPropriete.PROP_LATITUDE).opSup(0))
		{
		mWD_COMBO_Depart.setValeur(GWDPVoiciQuebec.getInstance().vWD_gnLocalise);
		}
	// The start label is shown only when a city name is known; an empty city hides it.
	if (GWDPVoiciQuebec.getInstance().vWD_gsVilleMun.opDiff(""))
		{
		mWD_LIB_Depart.setValeur(((WDObjet)new WDChaineU("Départ de: ")).opPlus(GWDPVoiciQuebec.getInstance().vWD_gsVilleMun));
		mWD_LIB_Depart.setProp(EWDPropriete.PROP_VISIBLE,true);
		}
		else
		{
		mWD_LIB_Depart.setProp(EWDPropriete.PROP_VISIBLE,false);
		}
	// Appends a line break and the category title to the header text; for category 2, "Critères de
	// recherche" becomes "Critères de recherche\r\nHÉBERGEMENTS".
	mWD_SC_Titre.mWD_LIB_Nom.setValeur(mWD_SC_Titre.mWD_LIB_Nom.opPlus(((WDObjet)new WDChaineU("\r\n")).opPlus(vWD_gsTitre)));
	}

/**
 * Runs when a child window closes, such as the map or city selection opened by COMBO_Depart, and
 * refreshes the start label from the project city by the same rule init uses.
 */
@Override
public void fermetureFenetreFille()
	{
	super.fermetureFenetreFille();
	if (GWDPVoiciQuebec.getInstance().vWD_gsVilleMun.opDiff(""))
		{
		mWD_LIB_Depart.setValeur(((WDObjet)new WDChaineU("Départ de: ")).opPlus(GWDPVoiciQuebec.getInstance().vWD_gsVilleMun));
		mWD_LIB_Depart.setProp(EWDPropriete.PROP_VISIBLE,true);
		}
		else
		{
		mWD_LIB_Depart.setProp(EWDPropriete.PROP_VISIBLE,false);
		}
	}

/**
 * Instantiates every top-level control; this must happen before initialiserObjet, which calls each
 * field's initialiserObjet.
 */
@Override
protected void creerChamps()
	{
	mWD_SC_Titre=new GWDSC_Titre();
	mWD_LIB_MesChoix=new GWDLIB_MesChoix();
	mWD_BTN_Tous=new GWDBTN_Tous();
	mWD_COMBO_Depart=new GWDCOMBO_Depart();
	mWD_LIB_Distance=new GWDLIB_Distance();
	mWD_ZR_Type=new GWDZR_Type();
	mWD_LIB_Depart=new GWDLIB_Depart();
	mWD_INT_Periode=new GWDINT_Periode();
	mWD_LIB_Periode=new GWDLIB_Periode();
	mWD_COMBO_Region=new GWDCOMBO_Region();
	mWD_COMBO_MRC=new GWDCOMBO_MRC();
	}

/**
 * Sets the window's own properties, then configures each control and registers it under its name,
 * and finally calls terminerInitialisation after all controls are added.
 */
@Override
public void initialiserObjet()
	{
	super.setQuid(3248689271406366345l);
	super.setChecksum("1160546224");
	super.setNom("FEN_Critères_Établissements");
	super.setType(1);
	super.setBulle("");
	super.setMenuContextuelSysteme();
	super.setCurseurSouris(0);
	super.setNote("","");
	super.setCouleur(0);
	super.setCouleurFond(16777215);
	super.setPositionInitiale(0,0);
	super.setTailleInitiale(320,455);
	super.setTitre("Critères Établissements");
	super.setTailleMin(-1,-1);
	super.setTailleMax(20000,20000);
	super.setVisibleInitial(true);
	super.setPositionFenetre(2);
	super.setPersistant(true);
	super.setGFI(true);
	super.setAnimationFenetre(0);
	super.setImageFond("",1,0,1);
	super.setCouleurTexteAutomatique(-201326592);
	super.setCouleurBarreSysteme(-16777215);
	activerEcoute();
	mWD_SC_Titre.initialiserObjet();
	super.ajouter("SC_Titre",mWD_SC_Titre);
	mWD_LIB_MesChoix.initialiserObjet();
	super.ajouter("LIB_MesChoix",mWD_LIB_MesChoix);
	mWD_BTN_Tous.initialiserObjet();
	super.ajouter("BTN_Tous",mWD_BTN_Tous);
	mWD_COMBO_Depart.initialiserObjet();
	super.ajouter("COMBO_Départ",mWD_COMBO_Depart);
	mWD_LIB_Distance.initialiserObjet();
	super.ajouter("LIB_Distance",mWD_LIB_Distance);
	mWD_ZR_Type.initialiserObjet();
	super.ajouter("ZR_Type",mWD_ZR_Type);
	mWD_LIB_Depart.initialiserObjet();
	super.ajouter("LIB_Départ",mWD_LIB_Depart);
	mWD_INT_Periode.initialiserObjet();
	super.ajouter("INT_Periode",mWD_INT_Periode);
	mWD_LIB_Periode.initialiserObjet();
	super.ajouter("LIB_Periode",mWD_LIB_Periode);
	mWD_COMBO_Region.initialiserObjet();
	super.ajouter("COMBO_Region",mWD_COMBO_Region);
	mWD_COMBO_MRC.initialiserObjet();
	super.ajouter("COMBO_MRC",mWD_COMBO_MRC);
	super.terminerInitialisation();
	}

/**
 * No window-level event listeners are registered.
 */
@Override
public void activerEcoute()
	{}

/**
 * Fixed answers the framework reads to lay out the window; for example isMaximisee returning true
 * opens it maximised and isAvecBarreDeTitre returning false hides the title bar.
 */
@Override
public int getModeActionBar()
	{
	return 0;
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
public boolean isAvecBarreDeTitre()
	{
	return false;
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

/**
 * Both the project and the element set are the GWDPVoiciQuebec singleton, which also holds the
 * globals this class reads and writes.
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

@Override
public int getModeBarreSysteme()
	{
	return 1;
	}

@Override
public String getNomGabarit()
	{
	return "210 MATERIAL DESIGN BLUE#WM";
	}
/**
 * Activity wrapper that resolves its window through the singleton's field, so the activity and the
 * code in this class work on the same window instance.
 */
public static class WDActiviteFenetre extends fr.pcsoft.wdjava.ui.activite.WDActivite
	{
	@Override
	protected fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre getFenetre()
		{
		return GWDPVoiciQuebec.getInstance().mWD_FEN_Criteres_Etablissements;
		}
	}

/**
 * Control fields, assigned in creerChamps.
 */
public GWDSC_Titre mWD_SC_Titre;
public GWDLIB_MesChoix mWD_LIB_MesChoix;
public GWDBTN_Tous mWD_BTN_Tous;
public GWDCOMBO_Depart mWD_COMBO_Depart;
public GWDLIB_Distance mWD_LIB_Distance;
public GWDZR_Type mWD_ZR_Type;
public GWDLIB_Depart mWD_LIB_Depart;
public GWDINT_Periode mWD_INT_Periode;
public GWDLIB_Periode mWD_LIB_Periode;
public GWDCOMBO_Region mWD_COMBO_Region;
public GWDCOMBO_MRC mWD_COMBO_MRC;
/**
 * Category number from the opening parameters; assigned in declarerGlobale and compared with 1, 2
 * and 3 there and in fWD_sauvegardeCriteres.
 */
public WDObjet vWD_gnCategorie=fr.pcsoft.wdjava.core.WDVarNonAllouee.ref;
/**
 * Position captured at opening, written back to the project by the back icon.
 */
public WDObjet vWD_gGoMaPos=fr.pcsoft.wdjava.core.WDVarNonAllouee.ref;
/**
 * Category title chosen in declarerGlobale and appended to the heading by init.
 */
public WDObjet vWD_gsTitre=fr.pcsoft.wdjava.core.WDVarNonAllouee.ref;
/**
 * City captured at opening, written back to the project by the back icon.
 */
public WDObjet vWD_gsMaVilleMun=fr.pcsoft.wdjava.core.WDVarNonAllouee.ref;
/**
 * Header super-control holding the back icon, the save icon and the title label;
 * initialiserSousObjets configures and adds all three.
 */
class GWDSC_Titre extends fr.pcsoft.wdjava.ui.champs.superchamp.WDSuperChamp
	{
	@Override
	public void initialiserObjet()
		{
		super.initialiserObjet();
		super.setFenetre(GWDFFEN_Criteres_Etablissements.this.getWDFenetreThis());
		super.setQuid(3248689271406431881l);
		super.setChecksum("1155759991");
		super.setNom("SC_Titre");
		super.setType(40);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setNote("","");
		super.setNumTab(1);
		super.setEtatInitial(0);
		super.setPositionInitiale(0,0);
		super.setTailleInitiale(320,48);
		super.setValeurInitiale("");
		super.setPlan(0);
		super.setTailleMin(0,0);
		super.setTailleMax(2147483647,2147483647);
		super.setVisibleInitial(true);
		super.setAltitude(1);
		super.setAncrageInitial(8,1000,1000,1000,1000,0);
		super.setPersistant(false);
		super.setTailleUtile(320,48);
		super.setTauxParallaxe(0,0);
		super.setCouleurTexteAutomatique(-16777215);
		super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1,14803425,6381921,15963681,2.,2.,1,1),0,0,0,0);
		activerEcoute();
		initialiserSousObjets();
		super.terminerInitialisation();
		}

	/**
	 * Back icon: it cancels the edit by restoring the opening snapshot and closing, with no file
	 * write.
	 */
	class GWDIMG_Retour extends fr.pcsoft.wdjava.ui.champs.image.WDChampImage
		{
		@Override
		public void initialiserObjet()
			{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Criteres_Etablissements.this.getWDFenetreThis());
			super.setQuid(3248689271406497417l);
			super.setChecksum("1155810935");
			super.setNom("IMG_Retour");
			super.setType(30001);
			super.setBulle("");
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(false);
			super.setEtatInitial(0);
			super.setPositionInitiale(2,0);
			super.setTailleInitiale(48,48);
			super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQuébec\\retour.png");
			super.setPlan(0);
			super.setTailleMin(0,0);
			super.setTailleMax(2147483647,2147483647);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(0,1000,1000,1000,1000,0);
			super.setTransparence(1);
			super.setParamImage(2097162,0,true,100);
			super.setSymetrie(0);
			super.setZoneClicage(true);
			super.setPCodeMultitouch(false);
			super.setChargementEnTacheDeFond(false);
			super.setOrientationExif(false);
			super.setParamAnimation(1,1,false,300,true,false);
			super.setAnimationInitiale(false);
			super.setTauxParallaxe(0,0);
			super.setPresenceLibelle(false);
			super.setStyleLibelle(2236962,creerPolice_GEN("Roboto",-8.,0),-1,0,2236962);
			super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1,-1,-1,-1,2.,2.,0,1),0,0,0,0);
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
			// Restore the starting position and city held when the window opened
			GWDPVoiciQuebec.getInstance().vWD_gGoPosVille.setValeur(vWD_gGoMaPos);
			GWDPVoiciQuebec.getInstance().vWD_gsVilleMun.setValeur(vWD_gsMaVilleMun);
			WDAPIFenetre.ferme();
			}

		}

	/**
	 * Save icon: it validates and stores the criteria, then records the start mode and closes the
	 * window.
	 */
	class GWDIMG_Sauve extends fr.pcsoft.wdjava.ui.champs.image.WDChampImage
		{
		@Override
		public void initialiserObjet()
			{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Criteres_Etablissements.this.getWDFenetreThis());
			super.setQuid(3248689271406562953l);
			super.setChecksum("1155876471");
			super.setNom("IMG_Sauve");
			super.setType(30001);
			super.setBulle("");
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(false);
			super.setEtatInitial(0);
			super.setPositionInitiale(268,0);
			super.setTailleInitiale(48,48);
			super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQuébec\\confirme.png");
			super.setPlan(0);
			super.setTailleMin(0,0);
			super.setTailleMax(2147483647,2147483647);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			super.setAncrageInitial(4,1000,1000,1000,1000,0);
			super.setTransparence(1);
			super.setParamImage(2097162,0,true,100);
			super.setSymetrie(0);
			super.setZoneClicage(true);
			super.setPCodeMultitouch(false);
			super.setChargementEnTacheDeFond(false);
			super.setOrientationExif(false);
			super.setParamAnimation(1,1,false,300,true,false);
			super.setAnimationInitiale(false);
			super.setTauxParallaxe(0,0);
			super.setPresenceLibelle(false);
			super.setStyleLibelle(2236962,creerPolice_GEN("Roboto",-8.,0),-1,0,2236962);
			super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1,-1,-1,-1,2.,2.,0,1),0,0,0,0);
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
			WDAPIDivers.clavierVisible(false);
			// When no type is checked the user is told to make a selection and the window stays
			// open with nothing written.
			if (fWD_sauvegardeCriteres().opEgal(false))
				{
				{
				WDAPIDialogue.info("Faire une sélection aux critères 'Mes choix'!");
				return;
				}
				}
			// The project globals now receive the combos' displayed texts, replacing the codes
			// that fWD_sauvegardeCriteres put there; the codes already written to vqparametres are
			// not affected.
			GWDPVoiciQuebec.getInstance().vWD_gsCodeRegionAdm.setValeur(mWD_COMBO_Region.getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VALEURAFFICHEE));
			GWDPVoiciQuebec.getInstance().vWD_gsCodeMRC.setValeur(mWD_COMBO_MRC.getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VALEURAFFICHEE));
			// Start mode 1, "de ma position", resolves the city from the device position before
			// closing.
			if (mWD_COMBO_Depart.opEgal(1))
				{
				{
				// Latitude 0 is written to the project position before the lookup; init restores
				// the start mode only when the latitude is above 0.
				GWDPVoiciQuebec.getInstance().vWD_gGoPosVille.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_LATITUDE,0);
				fr.pcsoft.wdjava.core.WDVarNonAllouee ref=fr.pcsoft.wdjava.core.WDVarNonAllouee.ref;
				// A one-dimension WDAdresse array starting with 0 elements; the anonymous
				// allocator tells the array how to create its elements when geoRecupereAdresse
				// fills it.
				WDObjet tabAdresses=new fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple(1,new int[]{0},0,new fr.pcsoft.wdjava.core.allocation.IWDAllocateur()
					{
					public WDObjet creerInstance()
						{
						return new fr.pcsoft.wdjava.geo.WDAdresse();
						}

					public Class getClasseWD()
						{
						return fr.pcsoft.wdjava.geo.WDAdresse.class;
						}

					public int getTypeWL()
						{
						return 111;
						}

					public boolean isDynamique()
						{
						return false;
						}}
				);
				// The position is passed as "latitude,longitude" text; a latitude of 46.8 and a
				// longitude of -71.2 give "46.8,-71.2".
				WDAPIGeo.geoRecupereAdresse((((GWDPVoiciQuebec.getInstance().vWD_gGoPosition.getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_LATITUDE)).opPlus(",")).opPlus(GWDPVoiciQuebec.getInstance().vWD_gGoPosition.getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_LONGITUDE))).getString(),tabAdresses,1);
				// ErreurDetectee is read right after the call, so it reflects this lookup; on
				// error the city is emptied, otherwise it becomes the city of the first address.
				if (WDObjet.ErreurDetectee.opEgal(true))
					{
					GWDPVoiciQuebec.getInstance().vWD_gsVilleMun.setValeur("");
					}
					else
					{
					GWDPVoiciQuebec.getInstance().vWD_gsVilleMun.setValeur((tabAdresses.get(1)).getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VILLE));
					}
				}
				}
			// gnLocalise receives the chosen start mode, which init uses to restore COMBO_Depart
			// the next time the window opens.
			GWDPVoiciQuebec.getInstance().vWD_gnFenetre.setValeur(1);
			GWDPVoiciQuebec.getInstance().vWD_gnLocalise.setValeur(mWD_COMBO_Depart);
			WDAPIFenetre.ferme();
			}

		}

	/**
	 * Heading label; init appends a line break and the category title to its text.
	 */
	class GWDLIB_Nom extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle
		{
		@Override
		public void initialiserObjet()
			{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Criteres_Etablissements.this.getWDFenetreThis());
			super.setQuid(3248689271406628489l);
			super.setChecksum("1155939727");
			super.setNom("LIB_Nom");
			super.setType(3);
			super.setBulle("");
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new fr.pcsoft.wdjava.core.types.WDChaineU("0"));
			super.setLibelle("Critères de recherche");
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setEtatInitial(0);
			super.setPositionInitiale(58,2);
			super.setTailleInitiale(202,44);
			super.setPlan(0);
			super.setCadrageHorizontal(0);
			super.setCadrageVertical(1);
			super.setTailleMin(0,0);
			super.setTailleMax(2147483647,2147483647);
			super.setVisibleInitial(true);
			super.setAltitude(3);
			super.setAncrageInitial(8,1000,1000,1000,1000,0);
			super.setEllipse(32768);
			super.setTauxParallaxe(0,0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(16777215,-1,creerPolice_GEN("Roboto",-9.,1),3,0,2236962);
			super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,2.,2.,0,1),0,0,0,0);
			activerEcoute();
			super.terminerInitialisation();
			}

		@Override
		public void activerEcoute()
			{}

		}

	/**
	 * Sub-controls are created with the super-control and configured in initialiserSousObjets.
	 */
	public GWDIMG_Retour mWD_IMG_Retour=new GWDIMG_Retour();
	public GWDIMG_Sauve mWD_IMG_Sauve=new GWDIMG_Sauve();
	public GWDLIB_Nom mWD_LIB_Nom=new GWDLIB_Nom();
	@Override
	public void initialiserSousObjets()
		{
		super.initialiserSousObjets();
		mWD_IMG_Retour.initialiserObjet();
		super.ajouter("IMG_Retour",mWD_IMG_Retour);
		mWD_IMG_Sauve.initialiserObjet();
		super.ajouter("IMG_Sauve",mWD_IMG_Sauve);
		mWD_LIB_Nom.initialiserObjet();
		super.ajouter("LIB_Nom",mWD_LIB_Nom);
		}

	@Override
	public void activerEcoute()
		{
		}

	}

/**
 * Static caption above the type rows.
 */
class GWDLIB_MesChoix extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle
	{
	@Override
	public void initialiserObjet()
		{
		super.initialiserObjet();
		super.setFenetre(GWDFFEN_Criteres_Etablissements.this.getWDFenetreThis());
		super.setQuid(3248689271406825097l);
		super.setChecksum("1156136335");
		super.setNom("LIB_MesChoix");
		super.setType(3);
		super.setBulle("");
		super.setTypeSaisie(0);
		super.setMasqueSaisie(new fr.pcsoft.wdjava.core.types.WDChaineU("0"));
		super.setLibelle("Mes choix");
		super.setNote("","");
		super.setCurseurSouris(0);
		super.setEtatInitial(0);
		super.setPositionInitiale(8,140);
		super.setTailleInitiale(112,20);
		super.setPlan(0);
		super.setCadrageHorizontal(0);
		super.setCadrageVertical(0);
		super.setTailleMin(0,0);
		super.setTailleMax(134217727,134217727);
		super.setVisibleInitial(true);
		super.setAltitude(2);
		super.setAncrageInitial(0,1000,1000,1000,1000,0);
		super.setEllipse(0);
		super.setTauxParallaxe(0,0);
		super.setPresenceLibelle(true);
		super.setStyleLibelle(2236962,-1,creerPolice_GEN("Roboto",-7.,1),3,0,2236962);
		super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,2.,2.,0,1),0,0,0,0);
		activerEcoute();
		super.terminerInitialisation();
		}

	@Override
	public void activerEcoute()
		{}

	}

/**
 * Button that checks or unchecks every type row at once; its label shows what the next click will
 * do.
 */
class GWDBTN_Tous extends fr.pcsoft.wdjava.ui.champs.bouton.WDBouton
	{
	@Override
	public void initialiserObjet()
		{
		super.initialiserObjet();
		super.setFenetre(GWDFFEN_Criteres_Etablissements.this.getWDFenetreThis());
		super.setQuid(3248689271406890633l);
		super.setChecksum("1156202327");
		super.setNom("BTN_Tous");
		super.setType(4);
		super.setBulle("");
		super.setLibelle("Tous");
		super.setMenuContextuelSysteme();
		super.setNote("","");
		super.setCurseurSouris(0);
		super.setNavigable(true);
		super.setEtatInitial(0);
		super.setPositionInitiale(239,132);
		super.setTailleInitiale(73,28);
		super.setPlan(0);
		super.setImageEtat(1);
		super.setImageFondEtat(5);
		super.setTailleMin(0,0);
		super.setTailleMax(2147483647,2147483647);
		super.setVisibleInitial(true);
		super.setAltitude(3);
		super.setAncrageInitial(4,1000,1000,1000,1000,0);
		super.setNumTab(3);
		super.setLettreAppel(65535);
		super.setTypeBouton(0);
		super.setTypeActionPredefinie(0);
		super.setBoutonOnOff(false);
		super.setTauxParallaxe(0,0);
		super.setLibelleVAlign(1);
		super.setLibelleHAlign(5);
		super.setPresenceLibelle(true);
		super.setImage("",0,2,1,null,null,null);
		super.setStyleLibelleRepos(16777215,creerPolice_GEN("Roboto",-8.,0),0,2236962);
		super.setStyleLibelleSurvol(16777215,creerPolice_GEN("Roboto",-8.,0),0,2236962);
		super.setStyleLibelleEnfonce(16777215,creerPolice_GEN("Roboto",-8.,0),0,2236962);
		super.setCadreRepos(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(2,15963681,7542272,15963681,2.,2.,1,1));
		super.setCadreSurvol(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(2,15963681,7542272,15963681,2.,2.,1,1));
		super.setCadreEnfonce(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(2,15963681,7542272,15963681,2.,2.,1,1));
		super.setImageFond9Images(new int[]{1,2,1,2,2,2,1,2,1},10,10,10,10);
		super.setImageFond("D:\\Mes Projets Mobile\\VoiciQuébec\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Btn_Std@dpi160.png?E5_3NP_10_10_10_10",1,0,1,1);

		activerEcoute();
		super.terminerInitialisation();
		}

	@Override
	public void clicSurBoutonGauche()
		{
		super.clicSurBoutonGauche();
		// If any row is checked, uncheck all; otherwise check all
		fr.pcsoft.wdjava.core.types.WDBooleen bCocher=new fr.pcsoft.wdjava.core.types.WDBooleen();
		bCocher.setValeur(false);
		for(WDObjet nLigne=new WDEntier4(1); nLigne.opInfEgal(mWD_ZR_Type.getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_OCCURRENCE)); nLigne.opInc())
			{
			{
			// Only a value equal to true counts here, and the loop stops at the first checked row
			// found.
			if ((mWD_ZR_Type.get(nLigne).get("INT_bMarque").opEgal(true)))
				{
				bCocher.setValeur(true);
				break;
				}
			}
			}
		for(WDObjet nLigne=new WDEntier4(1); nLigne.opInfEgal(mWD_ZR_Type.getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_OCCURRENCE)); nLigne.opInc())
			{
			{
			mWD_ZR_Type.get(nLigne).get("INT_bMarque").setValeur(!bCocher.getBoolean());
			}
			}
		if (bCocher.getBoolean())
			{
			{
			setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_LIBELLE,"Tous");
			}
			}
			else
			{
			{
			setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_LIBELLE,"Aucun");
			}
			}
		}

	@Override
	public void activerEcoute()
		{
		super.activerEcouteurClic();		
		}

	}

/**
 * Start-point combo with three fixed entries: current position (1), a point on a map (2) and a
 * city or municipality choice (3).
 */
class GWDCOMBO_Depart extends fr.pcsoft.wdjava.ui.champs.combo.WDCombo
	{
	@Override
	public void initialiserObjet()
		{
		super.initialiserObjet();
		super.setFenetre(GWDFFEN_Criteres_Etablissements.this.getWDFenetreThis());
		super.setRectLibelle(0,2,83,40);
		super.setRectCompPrincipal(83,2,221,40);
		super.setQuid(3248689271406956169l);
		super.setChecksum("1158064431");
		super.setNom("COMBO_Départ");
		super.setType(10002);
		super.setBulle("");
		super.setLibelle("");
		super.setMenuContextuelSysteme();
		super.setNote("","");
		super.setCurseurSouris(0);
		super.setNavigable(true);
		super.setEtatInitial(0);
		super.setPositionInitiale(8,56);
		super.setTailleInitiale(304,44);
		super.setValeurInitiale("");
		super.setPlan(0);
		super.setCadrageHorizontal(0);
		super.setContenuInitial("de ma position\r\nd'un emplacement d'une carte\r\nd'une sélection ville / municipalité");
		super.setTriee(false);
		super.setTailleMin(0,0);
		super.setTailleMax(2147483647,2147483647);
		super.setVisibleInitial(true);
		super.setAltitude(4);
		super.setAncrageInitial(8,1000,1000,1000,1000,0);
		super.setNumTab(2);
		super.setLettreAppel(65535);
		super.setRetourneValeurProgrammation(false);
		super.setPersistant(false);
		super.setTauxParallaxe(0,0);
		super.setPresenceLibelle(true);
		super.setStyleLibelle(2236962,creerPolice_GEN("Roboto",-8.,1),-2,0,2236962);
		super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,2.,2.,1,1),0,0,0,0);
		super.setCadreInterne(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN("D:\\Mes Projets Mobile\\VoiciQuébec\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Combo@dpi160.png?E5_3NP_32_6_42_6",new int[]{1,4,1,2,2,2,1,4,1},new int[]{6,42,6,32},-1,1,5));
		super.setStyleElement(2236962,-1,creerPolice_GEN("Roboto",-8.,0),48);
		super.setStyleSelection(2236962,14869218,creerPolice_GEN("Roboto",-8.,0));
		super.setStyleBouton(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,2.,2.,1,1),-1);
		activerEcoute();
		super.terminerInitialisation();
		}

	@Override
	public void activerEcoute()
		{
		// Focus and selection listeners make the framework call entreeChamp and selectionLigne
		// below.
		super.activerEcouteurFocus();		
		super.activerEcouteurSelection();		
		}

	@Override
	public void entreeChamp()
		{
		super.entreeChamp();
		// Each time the combo gets focus its selection is set to 0, so no entry is shown as chosen
		// while the user picks one.
		setValeur(0);
		}

	@Override
	public void selectionLigne()
		{
		super.selectionLigne();
		// Entry 2 opens the map child window, and entry 3 opens the city selection, with a
		// separate window on iOS; closing either child triggers fermetureFenetreFille, which
		// refreshes the start label.
		if (opEgal(2))
			{
			WDAPIFenetre.ouvreFille(GWDPVoiciQuebec.getInstance().mWD_FEN_CarteSelection);
			}
			else
			{
			if (opEgal(3))
				{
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
				// Any other entry, including 1, resolves the current device position to a city the
				// same way the save icon does, and on success also updates the start label with
				// the prefix "Départ: ".
				GWDPVoiciQuebec.getInstance().vWD_gGoPosVille.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_LATITUDE,0);
				fr.pcsoft.wdjava.core.WDVarNonAllouee ref=fr.pcsoft.wdjava.core.WDVarNonAllouee.ref;
				WDObjet tabAdresses=new fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple(1,new int[]{0},0,new fr.pcsoft.wdjava.core.allocation.IWDAllocateur()
					{
					public WDObjet creerInstance()
						{
						return new fr.pcsoft.wdjava.geo.WDAdresse();
						}

					public Class getClasseWD()
						{
						return fr.pcsoft.wdjava.geo.WDAdresse.class;
						}

					public int getTypeWL()
						{
						return 111;
						}

					public boolean isDynamique()
						{
						return false;
						}}
				);
				WDAPIGeo.geoRecupereAdresse((((GWDPVoiciQuebec.getInstance().vWD_gGoPosition.getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_LATITUDE)).opPlus(",")).opPlus(GWDPVoiciQuebec.getInstance().vWD_gGoPosition.getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_LONGITUDE))).getString(),tabAdresses,1);
				// On a failed lookup the city is emptied and the start label keeps its previous
				// text.
				if (WDObjet.ErreurDetectee.opEgal(true))
					{
					GWDPVoiciQuebec.getInstance().vWD_gsVilleMun.setValeur("");
					}
					else
					{
					GWDPVoiciQuebec.getInstance().vWD_gsVilleMun.setValeur((tabAdresses.get(1)).getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VILLE));
					mWD_LIB_Depart.setValeur(((WDObjet)new fr.pcsoft.wdjava.core.types.WDChaineU("Départ: ")).opPlus(GWDPVoiciQuebec.getInstance().vWD_gsVilleMun));
					}
				}
			}
		}

	}

/**
 * Static caption beside the start-point combo.
 */
class GWDLIB_Distance extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle
	{
	@Override
	public void initialiserObjet()
		{
		super.initialiserObjet();
		super.setFenetre(GWDFFEN_Criteres_Etablissements.this.getWDFenetreThis());
		super.setQuid(3248689271407021705l);
		super.setChecksum("1156332943");
		super.setNom("LIB_Distance");
		super.setType(3);
		super.setBulle("");
		super.setTypeSaisie(0);
		super.setMasqueSaisie(new fr.pcsoft.wdjava.core.types.WDChaineU("0"));
		super.setLibelle("Calculer\r\ndistance");
		super.setNote("","");
		super.setCurseurSouris(0);
		super.setEtatInitial(0);
		super.setPositionInitiale(8,56);
		super.setTailleInitiale(75,42);
		super.setPlan(0);
		super.setCadrageHorizontal(0);
		super.setCadrageVertical(0);
		super.setTailleMin(0,0);
		super.setTailleMax(134217727,134217727);
		super.setVisibleInitial(true);
		super.setAltitude(5);
		super.setAncrageInitial(0,0,1000,1000,1000,0);
		super.setEllipse(0);
		super.setTauxParallaxe(0,0);
		super.setPresenceLibelle(true);
		super.setStyleLibelle(2236962,-1,creerPolice_GEN("Roboto",-7.,1),3,0,2236962);
		super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,2.,2.,0,1),0,0,0,0);
		activerEcoute();
		super.terminerInitialisation();
		}

	@Override
	public void activerEcoute()
		{}

	}

/**
 * Repeated zone listing one row per active type of the current category, each with an icon, a
 * description, a checkbox and a hidden id attribute; init fills the rows and the save method reads
 * them back.
 */
class GWDZR_Type extends fr.pcsoft.wdjava.ui.champs.repetition.WDZoneRepetee
	{
	@Override
	public void initialiserObjet()
		{
		super.initialiserObjet();
		super.setFenetre(GWDFFEN_Criteres_Etablissements.this.getWDFenetreThis());
		super.setRectCompPrincipal(2,2,158,78);
		super.setQuid(3248689271407087241l);
		super.setChecksum("1156410791");
		super.setNom("ZR_Type");
		super.setType(30);
		super.setBulle("");
		super.setLibelle("Zone répétée");
		super.setMenuContextuelSysteme();
		super.setNote("","");
		super.setCurseurSouris(0);
		super.setNavigable(true);
		super.setEtatInitial(0);
		super.setPositionInitiale(0,168);
		super.setTailleInitiale(320,138);
		super.setValeurInitiale("");
		super.setPlan(0);
		super.setTailleMin(0,0);
		super.setTailleMax(2147483647,2147483647);
		super.setVisibleInitial(true);
		super.setAltitude(6);
		super.setAncrageInitial(10,1000,1000,1000,1000,0);
		super.setNumTab(4);
		super.setModeAscenseur(1,1);
		super.setModeSelection(99);
		super.setSaisieEnCascade(false);
		super.setLettreAppel(65535);
		super.setEnregistrementSortieLigne(true);
		super.setPersistant(false);
		super.setParamAffichage(0,0,2,158,78);
		super.setBtnEnrouleDeroule(true);
		super.setScrollRapide(false,null);
		super.setDeplacementParDnd(0);
		super.setSwipe(0,"",false,false,"",false,false);
		super.setRecyclageChamp(true);
		super.setTauxParallaxe(0,0);
		super.setPresenceLibelle(false);
		super.setStyleLibelle(2171169,creerPolice_GEN("Roboto",-8.,0),-1,0,8421504);
		super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(2,14737632,6316128,-1,2.,2.,1,1),0,0,0,0);
		super.setStyleSeparateurVerticaux(true,14737632);
		super.setStyleSeparateurHorizontaux(1,14737632);
		super.setDessinerLigneVide(false);
		super.setCouleurCellule(-1,-1,2171169,16098626,16777215);
		super.setImagePlusMoins("D:\\Mes Projets Mobile\\VoiciQuébec\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Break_Pict@dpi160.png?E2_4O");
		activerEcoute();
		initialiserSousObjets();
		super.terminerInitialisation();
		}

	/**
	 * Row attribute bound to the value property; it stores the type id that fWD_sauvegardeCriteres
	 * uses to find the matching vqcentreinterets record.
	 */
	class GWDATT_ID_TYPE extends fr.pcsoft.wdjava.ui.champs.repetition.WDAttributZR
		{
		@Override
		public void initialiserObjet()
			{
			super.initialiserObjet();
			super.setNom("ATT_ID_TYPE");
			super.setProprieteAssocie(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VALEUR);
			GWDZR_Type.this.activerEcoute();
			super.terminerInitialisation();
			}

		}

	/**
	 * Type icon; tapping it flips the check of the current row.
	 */
	class GWDIMG_Type extends fr.pcsoft.wdjava.ui.champs.image.WDChampImage
		{
		@Override
		public void initialiserObjet()
			{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Criteres_Etablissements.this.getWDFenetreThis());
			super.setQuid(3248689271407218313l);
			super.setChecksum("1156531831");
			super.setNom("IMG_Type");
			super.setType(30001);
			super.setBulle("");
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(false);
			super.setEtatInitial(0);
			super.setPositionInitiale(4,0);
			super.setTailleInitiale(42,42);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setTailleMin(0,0);
			super.setTailleMax(2147483647,2147483647);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(1,0,1000,1000,1000,0);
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
			super.setStyleLibelle(2236962,creerPolice_GEN("Roboto",-8.,0),-1,0,2236962);
			super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1,-1,-1,-1,2.,2.,0,1),0,0,0,0);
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
			// Toggle the checkbox of the current row
			(mWD_ZR_Type.get(mWD_ZR_Type).get("INT_bMarque")).setValeur(!(mWD_ZR_Type.get(mWD_ZR_Type).get("INT_bMarque")).getBoolean());
			}

		}

	/**
	 * Description label filled from DESC_FR for each row.
	 */
	class GWDLIB_DescriptionType extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle
		{
		@Override
		public void initialiserObjet()
			{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Criteres_Etablissements.this.getWDFenetreThis());
			super.setQuid(3248689271407283849l);
			super.setChecksum("1156595087");
			super.setNom("LIB_DescriptionType");
			super.setType(3);
			super.setBulle("");
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new fr.pcsoft.wdjava.core.types.WDChaineU("0"));
			super.setLibelle("Libellé");
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setEtatInitial(0);
			super.setPositionInitiale(4,41);
			super.setTailleInitiale(146,35);
			super.setPlan(0);
			super.setCadrageHorizontal(0);
			super.setCadrageVertical(0);
			super.setTailleMin(0,0);
			super.setTailleMax(2147483647,2147483647);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			super.setAncrageInitial(9,1000,1000,1000,1000,0);
			super.setEllipse(32768);
			super.setTauxParallaxe(0,0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(2236962,-1,creerPolice_GEN("Roboto",-7.,0),3,0,2236962);
			super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,2.,2.,0,1),0,0,0,0);
			activerEcoute();
			super.terminerInitialisation();
			}

		@Override
		public void activerEcoute()
			{}

		}

	/**
	 * Checkbox with a single option whose state is read as true or 1 by the save method and as
	 * true by the all or none button; it starts at "0".
	 */
	class GWDINT_bMarque extends fr.pcsoft.wdjava.ui.champs.groupeoptions.WDInterrupteur
		{
		class GWDINT_bMarque_Option_0 extends fr.pcsoft.wdjava.ui.champs.groupeoptions.WDCaseACocherNatif
			{
			@Override
			public void initialiserObjet()
				{
				super.initialiserObjet();
				super.setLibelle("");
				super.setHauteurOption(0);
				super.setStyleLibelleOption(2171169,GWDINT_bMarque.this.creerPolice_GEN("Roboto",-8.,0));
				super.terminerInitialisation();
				}

			}

		@Override
		public void initialiserObjet()
			{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Criteres_Etablissements.this.getWDFenetreThis());
			super.setRectCompPrincipal(0,0,94,33);
			super.setQuid(3248689271407349385l);
			super.setChecksum("1156661535");
			super.setNom("INT_bMarque");
			super.setType(5);
			super.setBulle("");
			super.setLibelle("&Interrupteur");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(54,3);
			super.setTailleInitiale(94,33);
			super.setValeurInitiale("0");
			super.setPlan(0);
			super.setTailleMin(0,0);
			super.setTailleMax(134217727,134217727);
			super.setVisibleInitial(true);
			super.setAltitude(3);
			super.setAncrageInitial(4,1000,1000,500,1000,0);
			super.setNumTab(1);
			super.setLettreAppel(65535);
			super.setPersistant(false);
			super.setParamOptions(false,1,true,true,false);
			super.setTauxParallaxe(0,0);
			super.setPresenceLibelle(false);
			super.setStyleLibelle(2171169,creerPolice_GEN("Roboto",-8.,0),-1,0,8421504);
			super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1,-251658240,-218103808,-1,2.,2.,1,1),0,0,0,0);
			super.setCadreInterne(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1,-1,-1,-1,2.,2.,1,1));
			super.setImageCoche("D:\\Mes Projets Mobile\\VoiciQuébec\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_CBox@dpi160.png?E12_8O",1);
			activerEcoute();
			initialiserSousObjets();
			super.terminerInitialisation();
			}

		@Override
		public void activerEcoute()
			{}

		public GWDINT_bMarque_Option_0 mWD_INT_bMarque_Option_0=new GWDINT_bMarque_Option_0();
		@Override
		public void initialiserSousObjets()
			{
			super.initialiserSousObjets();
			super.ajouterOption(mWD_INT_bMarque_Option_0);
			positionnerOptions();
			}

		}

	public GWDATT_ID_TYPE mWD_ATT_ID_TYPE=new GWDATT_ID_TYPE();
	public GWDIMG_Type mWD_IMG_Type=new GWDIMG_Type();
	public GWDLIB_DescriptionType mWD_LIB_DescriptionType=new GWDLIB_DescriptionType();
	public GWDINT_bMarque mWD_INT_bMarque=new GWDINT_bMarque();
	/**
	 * Selecting a row flips its check, so a tap anywhere on the row toggles the type; get(this)
	 * indexes the row by the zone's current value.
	 */
	@Override
	public void selectionLigne()
		{
		super.selectionLigne();
		// Toggle the checkbox of the selected row
		(get(this).get("INT_bMarque")).setValeur(!(get(this).get("INT_bMarque")).getBoolean());
		}

	/**
	 * Adds the id attribute and the three row controls under the names that init and the save
	 * method pass to get, then calls creerAttributAuto.
	 */
	@Override
	public void initialiserSousObjets()
		{
		super.initialiserSousObjets();
		mWD_ATT_ID_TYPE.initialiserObjet();
		super.ajouterAttributZR(mWD_ATT_ID_TYPE);
		mWD_IMG_Type.initialiserObjet();
		super.ajouterChamp("IMG_Type",mWD_IMG_Type);
		mWD_LIB_DescriptionType.initialiserObjet();
		super.ajouterChamp("LIB_DescriptionType",mWD_LIB_DescriptionType);
		mWD_INT_bMarque.initialiserObjet();
		super.ajouterChamp("INT_bMarque",mWD_INT_bMarque);
		creerAttributAuto();
		}

	@Override
	public void activerEcoute()
		{
		super.activerEcouteurSelection();		
		}

	@Override
	protected boolean isModeMultiColonne()
		{
		return true;
		}

	}

/**
 * Start label, hidden at creation; init and fermetureFenetreFille show it with "Départ de: " and
 * the city when the project city is not empty.
 */
class GWDLIB_Depart extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle
	{
	@Override
	public void initialiserObjet()
		{
		super.initialiserObjet();
		super.setFenetre(GWDFFEN_Criteres_Etablissements.this.getWDFenetreThis());
		super.setQuid(3248689271407480457l);
		super.setChecksum("1156791695");
		super.setNom("LIB_Départ");
		super.setType(3);
		super.setBulle("");
		super.setTypeSaisie(0);
		super.setMasqueSaisie(new fr.pcsoft.wdjava.core.types.WDChaineU("0"));
		super.setLibelle("Départ de:");
		super.setNote("","");
		super.setCurseurSouris(0);
		super.setEtatInitial(0);
		super.setPositionInitiale(8,106);
		super.setTailleInitiale(304,18);
		super.setPlan(0);
		super.setCadrageHorizontal(0);
		super.setCadrageVertical(0);
		super.setTailleMin(0,0);
		super.setTailleMax(134217727,134217727);
		super.setVisibleInitial(false);
		super.setAltitude(7);
		super.setAncrageInitial(8,1000,1000,1000,1000,0);
		super.setEllipse(32768);
		super.setTauxParallaxe(0,0);
		super.setPresenceLibelle(true);
		super.setStyleLibelle(2236962,-1,creerPolice_GEN("Roboto",-7.,1),3,0,2236962);
		super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,2.,2.,0,1),0,0,0,0);
		activerEcoute();
		super.terminerInitialisation();
		}

	@Override
	public void activerEcoute()
		{}

	}

/**
 * Period switch whose on state "À venir" has value "1" and whose off state "Toutes" has value "0";
 * declarerGlobale loads it from the "avenir" column and the save method writes it back there.
 */
class GWDINT_Periode extends fr.pcsoft.wdjava.ui.champs.groupeoptions.WDInterrupteurABascule
	{
	@Override
	public void initialiserObjet()
		{
		super.initialiserObjet();
		super.setFenetre(GWDFFEN_Criteres_Etablissements.this.getWDFenetreThis());
		super.setQuid(3248689271407545993l);
		super.setChecksum("1156916055");
		super.setNom("INT_Periode");
		super.setType(132);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setNote("","");
		super.setCurseurSouris(0);
		super.setNavigable(true);
		super.setEtatInitial(0);
		super.setPositionInitiale(91,410);
		super.setTailleInitiale(221,36);
		super.setValeurInitiale("0");
		super.setPlan(0);
		super.setTailleMin(0,0);
		super.setTailleMax(2147483647,2147483647);
		super.setVisibleInitial(true);
		super.setAltitude(8);
		super.setAncrageInitial(5,0,1000,1000,1000,0);
		super.setNumTab(7);
		super.setLettreAppel(0);
		super.setTauxParallaxe(0,0);
		super.setModeAffichage(0,2,false);
		super.setOptionOnOff("À venir","1","Toutes","0");
		super.setStyleGlissiere("",fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(27,14803425,6381921,-1,16.,16.,1,1),fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(27,14803425,6381921,-1,16.,16.,1,1),fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(27,14803425,6381921,-1,16.,16.,1,1),fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(27,14803425,6381921,-1,16.,16.,1,1),fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(27,14803425,6381921,-1,16.,16.,1,1),"",fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(27,14803425,6381921,-1,16.,16.,1,1),fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(27,14803425,6381921,-1,16.,16.,1,1),fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(27,14803425,6381921,-1,16.,16.,1,1),fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(27,14803425,6381921,-1,16.,16.,1,1),fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(27,14803425,6381921,-1,16.,16.,1,1),0,0,56,28,6);
		super.setStyleCurseur("",fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(27,14803425,6381921,15963681,12.,12.,1,1),fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(27,14803425,6381921,15963681,12.,12.,1,1),fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(27,14803425,6381921,15963681,12.,12.,1,1),fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(27,14803425,6381921,15963681,12.,12.,1,1),fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(27,14803425,6381921,15963681,12.,12.,1,1),"",fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(27,14803425,6381921,15963681,12.,12.,1,1),fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(27,14803425,6381921,15963681,12.,12.,1,1),fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(27,14803425,6381921,15963681,12.,12.,1,1),fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(27,14803425,6381921,15963681,12.,12.,1,1),fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(27,14803425,6381921,15963681,12.,12.,1,1),24,24,-2);
		super.setStyleLibelleOn(16777215,8421504,creerPolice_GEN("Roboto",-8.,0));
		super.setStyleLibelleOff(16777215,8421504,creerPolice_GEN("Roboto",-8.,0));
		activerEcoute();
		initialiserSousObjets();
		super.terminerInitialisation();
		}

	@Override
	public void activerEcoute()
		{}

	@Override
	public void initialiserSousObjets()
		{
		super.initialiserSousObjets();
		}

	}

/**
 * Static caption beside the period switch.
 */
class GWDLIB_Periode extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle
	{
	@Override
	public void initialiserObjet()
		{
		super.initialiserObjet();
		super.setFenetre(GWDFFEN_Criteres_Etablissements.this.getWDFenetreThis());
		super.setQuid(3248689271407742601l);
		super.setChecksum("1157053839");
		super.setNom("LIB_Periode");
		super.setType(3);
		super.setBulle("");
		super.setTypeSaisie(0);
		super.setMasqueSaisie(new fr.pcsoft.wdjava.core.types.WDChaineU("0"));
		super.setLibelle("Périodes (dates)");
		super.setNote("","");
		super.setCurseurSouris(0);
		super.setEtatInitial(0);
		super.setPositionInitiale(8,412);
		super.setTailleInitiale(75,35);
		super.setPlan(0);
		super.setCadrageHorizontal(0);
		super.setCadrageVertical(0);
		super.setTailleMin(0,0);
		super.setTailleMax(134217727,134217727);
		super.setVisibleInitial(true);
		super.setAltitude(9);
		super.setAncrageInitial(1,0,1000,1000,1000,0);
		super.setEllipse(0);
		super.setTauxParallaxe(0,0);
		super.setPresenceLibelle(true);
		super.setStyleLibelle(2236962,-1,creerPolice_GEN("Roboto",-7.,1),3,0,2236962);
		super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,2.,2.,0,1),0,0,0,0);
		activerEcoute();
		super.terminerInitialisation();
		}

	@Override
	public void activerEcoute()
		{}

	}

/**
 * Region combo; its design-time "Toutes" entry is replaced in init by "Toutes" plus one
 * "code-name" entry per region.
 */
class GWDCOMBO_Region extends fr.pcsoft.wdjava.ui.champs.combo.WDCombo
	{
	@Override
	public void initialiserObjet()
		{
		super.initialiserObjet();
		super.setFenetre(GWDFFEN_Criteres_Etablissements.this.getWDFenetreThis());
		super.setRectLibelle(0,2,101,40);
		super.setRectCompPrincipal(101,2,203,40);
		super.setQuid(3250094293772544519l);
		super.setChecksum("-2004366455");
		super.setNom("COMBO_Region");
		super.setType(10002);
		super.setBulle("");
		super.setLibelle("Région");
		super.setMenuContextuelSysteme();
		super.setNote("","");
		super.setCurseurSouris(0);
		super.setNavigable(true);
		super.setEtatInitial(0);
		super.setPositionInitiale(8,309);
		super.setTailleInitiale(304,44);
		super.setValeurInitiale("");
		super.setPlan(0);
		super.setCadrageHorizontal(0);
		super.setContenuInitial("Toutes");
		super.setTriee(false);
		super.setTailleMin(0,0);
		super.setTailleMax(2147483647,2147483647);
		super.setVisibleInitial(true);
		super.setAltitude(10);
		super.setAncrageInitial(9,1000,1000,1000,1000,0);
		super.setNumTab(5);
		super.setLettreAppel(65535);
		super.setRetourneValeurProgrammation(false);
		super.setPersistant(false);
		super.setTauxParallaxe(0,0);
		super.setPresenceLibelle(true);
		super.setStyleLibelle(2236962,creerPolice_GEN("Roboto",-7.,1),-2,0,2236962);
		super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,2.,2.,1,1),0,0,0,0);
		super.setCadreInterne(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN("D:\\Mes Projets Mobile\\VoiciQuébec\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Combo@dpi160.png?E5_3NP_32_6_42_6",new int[]{1,4,1,2,2,2,1,4,1},new int[]{6,42,6,32},-1,1,5));
		super.setStyleElement(2236962,-1,creerPolice_GEN("Roboto",-8.,0),48);
		super.setStyleSelection(2236962,14869218,creerPolice_GEN("Roboto",-8.,0));
		super.setStyleBouton(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,2.,2.,1,1),-1);
		activerEcoute();
		super.terminerInitialisation();
		}

	/**
	 * Changing the region rebuilds the MRC list for it and reselects "Toutes", so an MRC belonging
	 * to another region cannot stay selected.
	 */
	@Override
	public void selectionLigne()
		{
		super.selectionLigne();
		// Reload the MRC list for the selected region
		fWD_construireMRC();
		mWD_COMBO_MRC.setValeur(1);
		}

	@Override
	public void activerEcoute()
		{
		super.activerEcouteurSelection();
		}

	}

/**
 * MRC combo showing names built by fWD_construireMRC; it has no events of its own, and the save
 * method turns the chosen name back into a code.
 */
class GWDCOMBO_MRC extends fr.pcsoft.wdjava.ui.champs.combo.WDCombo
	{
	@Override
	public void initialiserObjet()
		{
		super.initialiserObjet();
		super.setFenetre(GWDFFEN_Criteres_Etablissements.this.getWDFenetreThis());
		super.setRectLibelle(0,2,101,40);
		super.setRectCompPrincipal(101,2,203,40);
		super.setQuid(3250094293772806679l);
		super.setChecksum("-2002440295");
		super.setNom("COMBO_MRC");
		super.setType(10002);
		super.setBulle("");
		super.setLibelle("MRC");
		super.setMenuContextuelSysteme();
		super.setNote("","");
		super.setCurseurSouris(0);
		super.setNavigable(true);
		super.setEtatInitial(0);
		super.setPositionInitiale(8,361);
		super.setTailleInitiale(304,44);
		super.setValeurInitiale("");
		super.setPlan(0);
		super.setCadrageHorizontal(0);
		super.setContenuInitial("Toutes");
		super.setTriee(false);
		super.setTailleMin(0,0);
		super.setTailleMax(2147483647,2147483647);
		super.setVisibleInitial(true);
		super.setAltitude(11);
		super.setAncrageInitial(9,1000,1000,1000,1000,0);
		super.setNumTab(6);
		super.setLettreAppel(65535);
		super.setRetourneValeurProgrammation(false);
		super.setPersistant(false);
		super.setTauxParallaxe(0,0);
		super.setPresenceLibelle(true);
		super.setStyleLibelle(2236962,creerPolice_GEN("Roboto",-7.,1),-2,0,2236962);
		super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,2.,2.,1,1),0,0,0,0);
		super.setCadreInterne(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN("D:\\Mes Projets Mobile\\VoiciQuébec\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Combo@dpi160.png?E5_3NP_32_6_42_6",new int[]{1,4,1,2,2,2,1,4,1},new int[]{6,42,6,32},-1,1,5));
		super.setStyleElement(2236962,-1,creerPolice_GEN("Roboto",-8.,0),48);
		super.setStyleSelection(2236962,14869218,creerPolice_GEN("Roboto",-8.,0));
		super.setStyleBouton(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,2.,2.,1,1),-1);
		activerEcoute();
		super.terminerInitialisation();
		}

	@Override
	public void activerEcoute()
		{}

	}
}
