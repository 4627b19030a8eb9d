/*
 * Builds an internal window whose only content is an AjoutElemSupplJauge control. creerChamps
 * creates that control. initialiserObjet then sets the window's size, colors and context menu,
 * initializes the control and adds it under a decoded name before finishing initialization, so
 * creerChamps must run first. getProjet and getEnsemble both read the runtime's current project on
 * each call. The private helpers XOR-decode the class's constant strings.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

public class GWDFIFI_AjoutElemSuppl_WM extends WDFenetreInterne{
	/**
	 * Decoded once at class load: entry 0 is the checksum, 1 the window name and 2 the name
	 * contenu is added under.
	 */
	private static final String[] CHAINES_ENCODEES = { decodeChars( toEncodedChars("") ),
			decodeChars( toEncodedChars("") ),
			decodeChars( toEncodedChars("") ) };
	/**
	 * Null until creerChamps runs, and initialiserObjet dereferences it.
	 */
	public AjoutElemSupplJauge contenu;

	@Override
	public WDProjet getProjet()
	{
		return ApplicationRuntime2.getInstance().getCurrentProject();
	}

	@Override
	public void initialiserObjet()
	{super.initialiserObjet();
		super.setQuid(2668867505006980455L);
		super.setChecksum(CHAINES_ENCODEES[0]);
		super.setNom(CHAINES_ENCODEES[1]);
		super.setMenuContextuelSysteme();
		super.setNote("");
		super.setTailleInitiale(321,69);
		super.setTailleMin(0 ,0);
		super.setTailleMax(0x7FFFFFFF ,0x7FFFFFFF);
		super.setCouleurFond(0xFFFFFFFF);
		activerEcoute();
		contenu.initialiserObjet();
		super.ajouter(CHAINES_ENCODEES[2],contenu);
		super.terminerInitialisation();
	}

	@Override
	public int getModeContexteHF()
	{
		return 1;
	}

	@Override
	public void declarerGlobale(WDObjet[] elems)
	{
		super.declarerGlobale(elems);
		if( elems != null){
			int nbElement = elems.length;
		}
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

	@Override
	public IWDEnsembleElement getEnsemble()
	{
		return ApplicationRuntime2.getInstance().getCurrentProject();
	}

	@Override
	protected void creerChamps()
	{
		contenu = new AjoutElemSupplJauge(this);
	}

	private static String decodeChars(char[] pCars)
	{
		final int[] CLES_XOR = { 57, 77, 63, 11, 117 };
		int  nbCar = pCars.length;
		for( int nIndCar=0 ; nbCar>nIndCar;nIndCar++)
		{
			char car = pCars[nIndCar];
			// The key repeats every five chars, so the char at index 6 uses CLES_XOR[1], which is
			// 77.
			pCars[nIndCar]= (char)(car ^ CLES_XOR[nIndCar % 5]);
		}
		return (new String(pCars)).intern();
	}

	private static char[] toEncodedChars(String chaine)
	{
		char[] carsEncodes = chaine.toCharArray();

		if (carsEncodes.length == 1)
		{
			carsEncodes[0] ^= 117;
		}

		return carsEncodes;
	}
}
