package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEnumeration;

public class WDAPIEnumeration {
	private static final String[] strings = 
	{ // ENUM
		/* ENUM 0 */ decodeChars(stringToChars("")),
		/* ENUM 1 */ decodeChars(stringToChars("")),
		/* ENUM 2 */ decodeChars(stringToChars("")),
		/* ENUM 3 */ decodeChars(stringToChars("")),
		/* ENUM 4 */ decodeChars(stringToChars("")),
		/* ENUM 5 */ decodeChars(stringToChars("")),
	};

	public static final WDObjet enumerationDepuisNom (WDObjet leTag, String leNom) {
		return enumerationDepuisNom(leTag,leNom,null);
	}

	public static final WDObjet enumerationDepuisNom (WDObjet leTag, String leNom,WDObjet valeurDefaut) {
		 // revoit l'élémemnt de l'énumération par rapport à la clé passé en param.
		WDContexte ctx = WDContexteManager.openContexte(strings[3]);
		try {
			WDEnumeration.EnumValue oValueFind = WDEnumeration.findEnumValueByName(leTag,leNom,valeurDefaut);
			if (oValueFind == null)
			{
				WDErreurManager.signalError(MessageFormatter.format(strings[4], leNom,leTag.getString()));
			}
			return oValueFind;
		} finally {ctx.release();}
	}

	public static final WDObjet enumerationVerifieNom (WDObjet leTag, String leNom) {
		 // D'après la clé passé en param, indique si l'élémemnt de l'énumération a été trouvé
		WDContexte ctx = WDContexteManager.openContexte(strings[0]);
		try {
			return new WDBooleen(WDEnumeration.findEnumValueByName(leTag,leNom,null) != null);
		} finally {ctx.release();}
	}



	public static final WDObjet enumerationDepuisValeur (WDObjet leTag, WDObjet valeur) {
		return enumerationDepuisValeur(leTag,valeur,null);
	}
	
	public static final WDObjet enumerationDepuisValeur (WDObjet leTag, WDObjet valeur,WDObjet valeurDefaut) {
		 // revoit l'élémemnt de l'énumération par rapport à la valeur passée en param.
		WDContexte ctx = WDContexteManager.openContexte(strings[1]);
		try {
			WDEnumeration.EnumValue oValueFind = WDEnumeration.findEnumValueByValue(leTag,valeur,valeurDefaut);
			if (oValueFind == null)
			{
				WDErreurManager.signalError(MessageFormatter.format(strings[2], leTag.getString()));
			}
			return oValueFind;
		} finally {ctx.release();}
	}
	
	
	public static final WDObjet enumerationVerifieValeur (WDObjet leTag, WDObjet valeur) {
		 // indique si l'élémemnt de l'énumération a été trouvé d'après la valeur passée en param.
		WDContexte ctx = WDContexteManager.openContexte(strings[5]);
		try {
			return new WDBooleen(WDEnumeration.findEnumValueByValue(leTag,valeur,null) != null);
		} finally {ctx.release();}
	}

	// Strings are stored XOR-masked with a five-character repeating key
	private static String decodeChars(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 96;
				break;
			case 1:
				key = 59;
				break;
			case 2:
				key = 52;
				break;
			case 3:
				key = 104;
				break;
			default:
				key = 1;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 1;
		}
		return chars;
	}
	
}
