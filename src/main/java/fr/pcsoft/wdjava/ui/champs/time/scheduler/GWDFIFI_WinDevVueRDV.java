/*
 * Lays out one appointment inside an internal window. declarerGlobale takes the object passed as
 * the first window parameter and registers it as a window global. It then copies that object's
 * content, title, background colour, image, importance and repetition properties into six child
 * fields. creerChamps builds those fields, and initialiserObjet configures the window and attaches
 * each field under a name from LISTE_FENETRES_GLOBALES. Both initialiserObjet and declarerGlobale
 * call straight into the fields, so creerChamps must have run before either of them.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

public class GWDFIFI_WinDevVueRDV extends WDFenetreInterne {
	/**
	 * Holds the names for the global variable, the checksum, the window name and each child field.
	 * Each entry is built once at class load by passing the output of prepareKey through decrypt.
	 */
	private static final String LISTE_FENETRES_GLOBALES[]= {
		decrypt(prepareKey("")),  decrypt(prepareKey("")),  decrypt(prepareKey("")),  decrypt(prepareKey("")), 
		decrypt(prepareKey("")),  decrypt(prepareKey("")),  decrypt(prepareKey("")),  decrypt(prepareKey("")),  decrypt(prepareKey("")) 
			};

	public RdvImageField champRepetition;
	public RdvTitleLabel champContenu;
	public RdvSubLabel champTitre;
	public ImageChampRdv champImage;
	public RdvEmptyLabel champFond;
	public ImageChampHidden champImportance;
	/**
	 * Starts as the shared unallocated-variable reference until declarerGlobale replaces it with
	 * the caller's first parameter.
	 */
	public WDObjet objetGlobal= WDVarNonAllouee.ref; 

	@Override
	public void declarerGlobale(WDObjet[] sourceParam){
		super.declarerGlobale(sourceParam);
		// A null parameter array counts as zero parameters, so it takes the missing-parameter
		// branch instead of failing on length.
		int nombreParametre= sourceParam!=null?sourceParam.length:0;
		if (nombreParametre>0) {
			objetGlobal= sourceParam[0]; 
		} else {
			objetGlobal= null;
			// Reports that one parameter was expected but nombreParametre were received.
			erreurPassageParametreFenetre(nombreParametre,1);
		}
		// Registers the object under the first table name so code running in this window can reach
		// it as a global.
		super.ajouterVariableGlobale(LISTE_FENETRES_GLOBALES[0],objetGlobal);
		champContenu.setValeur(objetGlobal.getProp(EWDPropriete.PROP_CONTENU)); 
		champTitre.setValeur(objetGlobal.getProp(EWDPropriete.PROP_TITRE)); 
		champFond.setCouleurFond(objetGlobal.getProp(EWDPropriete.PROP_COULEURFOND).getInt()); 
		champImage.setValeur(objetGlobal.getProp(EWDPropriete.PROP_IMAGE)); 
		// The importance icon is shown for any importance value other than zero.
		champImportance.setVisible((objetGlobal.getProp(EWDPropriete.PROP_IMPORTANCE)).opDiff(0)); 
		champRepetition.setVisible(objetGlobal.getProp(EWDPropriete.PROP_AVECREPETITION).getBoolean()); 
		// Compact layout applies when the window is at most twice as tall as the background field
		// and the image property is not empty. For example, a height of 40 against a background of
		// 25 gives 40 ≤ 50, so the image moves up to the title's row.
		if ((WDContexte.getMoiMeme().getHauteur()).opInfEgal((new WDEntier4(2)).opMult(champFond.getHauteur()))&&((objetGlobal.getProp(EWDPropriete.PROP_IMAGE)).opDiff(""))){ 
			champImage.setY(champTitre.getY().getInt()); 
			// The title's new X is the image's left edge plus its width, so the title starts
			// exactly where the image ends.
			champTitre.setX((champImage.getX().opPlus(champImage.getLargeur())).getInt()); 
		}
	}




	@Override
	public void initialiserObjet(){
		super.initialiserObjet();
		super.setQuid(2684697483085605480L);
		super.setChecksum(LISTE_FENETRES_GLOBALES[4]);
		super.setNom(LISTE_FENETRES_GLOBALES[5]);
		super.setMenuContextuelSysteme();
		super.setNote("");
		super.setTailleInitiale(175,225);
		super.setTailleMin(0,0);
		super.setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
		super.setCouleurFond(0xFFFFFFFF);
		// activerEcoute is overridden as empty below, so this call does nothing in this class.
		activerEcoute();
		// Each field is initialised before ajouter attaches it under its table name. The
		// background goes first, and terminerInitialisation runs only after all six fields are
		// attached.
		champFond.initialiserObjet();
		super.ajouter(LISTE_FENETRES_GLOBALES[8],champFond);
		champContenu.initialiserObjet();
		super.ajouter(LISTE_FENETRES_GLOBALES[1],champContenu);
		champTitre.initialiserObjet();
		super.ajouter(LISTE_FENETRES_GLOBALES[3],champTitre);
		champImage.initialiserObjet();
		super.ajouter(LISTE_FENETRES_GLOBALES[6],champImage);
		champImportance.initialiserObjet();
		super.ajouter(LISTE_FENETRES_GLOBALES[7],champImportance);
		champRepetition.initialiserObjet();
		super.ajouter(LISTE_FENETRES_GLOBALES[2],champRepetition);
		super.terminerInitialisation();
	}




	@Override
	protected void creerChamps(){
		// Creates the six child fields bound to this window.
		champFond= new RdvEmptyLabel(this);
		champContenu= new RdvTitleLabel(this);
		champTitre= new RdvSubLabel(this);
		champImage= new ImageChampRdv(this);
		champImportance= new ImageChampHidden(this);
		champRepetition= new RdvImageField(this);
	}




	@Override
	public WDProjet getProjet(){
		// Both project accessors return the same project object from the application runtime
		// singleton.
		return ApplicationRuntime2.getInstance().getProjet(); 
	}



	@Override
	public IWDEnsembleElement getEnsemble(){
		return ApplicationRuntime2.getInstance().getProjet(); 
	}


	@Override
	public void activerEcoute() {
	}

	@Override
	public int getModeContexteHF(){
		return 1;
	}

	@Override
	public boolean isUniteAffichageLogique(){
		return false;
	}








	
	/**
	 * Applies an in-place XOR to the array, picking one of five key values from the character's
	 * position modulo 5. The result is interned so that equal names share one String instance.
	 */
	private static String decrypt(char[] EncryptedString) {
		int nSize = EncryptedString.length;
		for (int i = 0; nSize>i; i++) {
		    char Key;
		    switch (i%5) {
		        case 0: Key = 61; break;
		        case 1: Key = 92; break;
		        case 2: Key = 77; break;
		        case 3: Key = 99; break;
		        default: Key = 92; break;
		    }
		    EncryptedString[i] = (char) (EncryptedString[i] ^ Key);
		}
		return new String(EncryptedString).intern();
	}
	
	/**
	 * Turns the string into a char array. A single-character input is first XORed with the same
	 * value as decrypt's last key slot, and any other length is returned unchanged.
	 */
	private static char[] prepareKey(String strKey){
	    char[] KeyArray = strKey.toCharArray();
	    if (KeyArray.length==1)
	    {    
	        KeyArray[0] = (char) (KeyArray[0] ^ 92);
	    }
	    return  KeyArray;
	}
	
	
			
	
}
