/*
 * infoBitmap opens a context named by strings[0] and asks ComposantLayout for image info on the
 * given component or resource name. It returns that info, or falls back to strings[1], and the
 * context is closed in finally on every path.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.utils.ComposantLayout;

/**
 * Classe implémentant les accès procédural pour la gestion des image et icones.
 */
public class WDAPIBitmap
{
	
	public static WDChaine infoBitmap(String sNomComposantOuResous) {		
		WDContexte contexte = WDContexteManager.openContexte(strings[0],4);
		try {
			// A null or empty name skips the lookup entirely and goes straight to the fallback.
			if (sNomComposantOuResous!=null && !sNomComposantOuResous.equals("")) {				
				String info =  ComposantLayout.getImageInfo(sNomComposantOuResous,7);
				// A lookup that yields null or an empty string also falls through to the fallback.
				if (info!=null && !info.equals(""))
					return new WDChaine(info);
			}
			return new WDChaine(strings[1]);
		} finally {
			contexte.close();
		}
	}
	
	// Décode une chaîne chiffrée par XOR
	private final static String decodeChars(final char cars[]) {
		// Same scheme as the other API classes, with this class's own five keys chosen by index
		// mod 5.
		for(int i=cars.length;--i>=0;) {
			switch(i%5) {
				case 0:cars[i]=(char)(cars[i]^3);break;
				case 1:cars[i]=(char)(cars[i]^75);break;
				case 2:cars[i]=(char)(cars[i]^126);break;
				case 3:cars[i]=(char)(cars[i]^92);break;
				default:cars[i]=(char)(cars[i]^60);break;
			}
		}
		return new String(cars).intern();
	}

	private final static char[] toChars(String plain)
	{
		char cars[] = plain.toCharArray();
		// A single-character input gets the default key 60 before decodeChars applies its index-0
		// key 3.
		if (cars.length==1) 
			cars[0] ^= 60;
		return cars;
	}
	
	/**
	 * The table has two entries: the context name and the fallback result.
	 */
	private final static String strings[] = {
		decodeChars(toChars("")),
		decodeChars(toChars("")),
	};
		
}
