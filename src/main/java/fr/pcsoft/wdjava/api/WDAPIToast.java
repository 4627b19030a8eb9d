package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.toast.ToastDisplay;

/**
 * Affiche un message court (toast) sur l'écran.
 */
public class WDAPIToast
{
	private final static String strings = decrypt( toXorChars("") );
		
	/** 
	 * Affiche un message court à l'écran.
	 * @param message Message à afficher à l'écran
	 * @param duree Durée d'affichage du message. 0 pour une courte durée (défaut) ; 1 pour une durée longue.
	 * @param positionVerticale Position verticale du toast : 0 en haut ; 1 au milieu ; 2 en bas (défaut)
	 * @param positionHorizontale Position horizontale du toast : 0 à gauche ; 1 au centre (défaut) ; 2 à droite.
	 */
	public static final void toastAffiche(String message, int duree, int positionVerticale, int positionHorizontale)
	{
		final WDContexte contexte = WDContexteManager.openContexte( strings );
		try
		{
			ToastDisplay.show(message, duree, positionVerticale, positionHorizontale);
		}
		finally
		{
			contexte.close();
		}
	}

	/** 
	 * Affiche un message court à l'écran avec les valeurs par défaut.
	 * @param  sMessage  Message que l'on souhaite afficher dans le toast
	 */
	public static final void toastAffiche(String sMessage)
	{
		// POSITION_VERTICALE_BAS (2), POSITION_HORIZONTALE_MILIEU (1), DUREE_COURTE (0)
		toastAffiche(sMessage, 0 /*DUREE_COURTE*/, 2 /*POSITION_VERTICALE_BAS*/, 1 /*POSITION_HORIZONTALE_MILIEU*/);
	}
	
	/** 
	 * Affiche un message court à l'écran.
	 * @param  sMessage  Message que l'on souhaite afficher dans le toast
	 * @param  nDuree  Valeurs possibles :
	 * <ul><li>0 : courte durée ; </li><li>1 : longue durée.</li></ul>
	 * @param  nPositionVerticale  Position verticale du toast :<br>
	 * 0 en haut ; 1 au milieu ; 2 en bas
	 */
	public static final void toastAffiche(String sMessage, int nDuree, int nPositionVerticale)
	{
		// POSITION_HORIZONTALE_MILIEU (1)
		toastAffiche(sMessage, nDuree, nPositionVerticale, 1 /*POSITION_HORIZONTALE_MILIEU*/);
	}
	
	/** 
	 * Affiche un message court à l'écran.
	 * @param  sMessage  Message que l'on souhaite afficher dans le toast
	 * @param  nDuree  Valeurs possibles :
	 * <ul><li>0 : courte durée ; </li><li>1 : longue durée.</li></ul>
	 */
	public static final void toastAffiche(String sMessage, int nDuree)
	{
		// POSITION_VERTICALE_BAS (2), POSITION_HORIZONTALE_MILIEU (1)
		toastAffiche(sMessage, nDuree, 2 /*POSITION_VERTICALE_BAS*/, 1 /*POSITION_HORIZONTALE_MILIEU*/);
	}
	
	private static String decrypt( char[] data )
	{
		int len = data.length;
		for (int i = 0; len > i; ++i) 
		{
			int k = i % 5;
			data[i] ^= (k == 0 ? 62 : k == 1 ? 29 : k == 2 ? 76 : k == 3 ? 42 : 92);
		}
		return new String(data).intern();
	}
	private static char[] toXorChars(String s){
		final char[] res = s.toCharArray();
		if(res.length==1)
			res[0] ^= 0x5c;
		return res;
	}
}
