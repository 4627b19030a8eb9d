/*
 * Table from each HFEntityType ordinal to a switch code: 1 to 4 for four entity types and 0 for
 * every other slot.
 */
package fr.pcsoft.wdjava.database.hf;

class ConnectionTypeMap 
{
	static final int [] ordinals = new int[HFEntityType.values().length];
	static {
		// Each entry has its own try, so a constant missing at run time leaves only its slot at 0.
		try {  ordinals[HFEntityType.CONNEXION.ordinal()] = 1; } catch (NoSuchFieldError ignored) {}
		try {  ordinals[HFEntityType.FICHIER.ordinal()] = 2;   } catch (NoSuchFieldError ignored) {}
		try {  ordinals[HFEntityType.REQUETE.ordinal()] = 3;  } catch (NoSuchFieldError ignored) {}
		try {  ordinals[HFEntityType.RUBRIQUE.ordinal()] = 4;   } catch (NoSuchFieldError ignored) {}
	}
}
