/*
 * Provides two menu actions. The first opens the main menu of the current window inside a call
 * context named by encodedKey with id MENU_CONTEXT_ID. The second shows the context menu of the
 * current object without opening a context. encodedKey is produced at class load by the same kind
 * of encode/decode XOR pair as in the memory API.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public class WDAPIMenu
{
	protected static final int	MENU_CONTEXT_ID	= 0x000C;
	
	private static final String	encodedKey  = decode(encode(""));
	  
	public static final void ouvreMenuPrincipal()
	{
		// The context is opened with both the key and the id 0x000C, and the finally block closes
		// it whatever happens inside.
		WDContexte contexte = WDContexteManager.openContexte(encodedKey,MENU_CONTEXT_ID);
		try {
			// Récupère de la fenêtre courante
			WDFenetre fenetre = (WDFenetre) WDAppelContexte.getContexte().getFenetreCourante();
			if(fenetre!=null) {
				fenetre.ouvrirMenuPrincipal();
			}
		} finally {
			contexte.fermer();
		}
	}
	
	public static final void ouvreMenuContextuel()
	{
		// No context is opened here. instanceof is false for null, so the call does nothing when
		// there is no current object or it is not a ChampBase.
		ObjetFils obj = WDAppelContexte.getContexte().getObjetCourant();
		if(obj instanceof ChampBase) {
			((ChampBase)obj).showContextMenu();
		}
	}
	
	// Déchiffre une chaîne obfusquée
	private static String decode(char[] data) {
		final int size = data.length;
		for(int i=0; i<size; i++) {
			final char c = data[i];
			char v;
			switch(i%5) {
				case 0:
					v = 'i';
					break;
				case 1:
					v = 'V';
					break;
				case 2:
					v = 'Y';
					break;
				case 3:
					v = 'j';
					break;
				default:
					v = 0x03;
					break;
			}
			// The key cycles i, V, Y, j, 0x03 by i % 5, and the array is overwritten in place.
			data[i] = (char)(c ^ v);
		}
		return new String(data).intern();
	}
	private static char[] encode(String strToEncrypt) {
		char[] array = strToEncrypt.toCharArray();
		if(array.length==1) {
			// A single-character input is XORed with 0x03 before decode applies its position-0
			// key. Longer inputs are returned unchanged.
			array[0]^=0x03;
		}
		return array;
	}
}
