/*
 * Builds a lookup table from EWDPropriete ordinals to small, dense case numbers 1 to 24, so a
 * switch can branch on a property without depending on the order of the enum's constants. The
 * table is filled once, in the static initializer, when the class is first loaded. Every slot not
 * assigned keeps the default 0, which matches none of those case numbers.
 */
package fr.pcsoft.wdjava.notification;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyIndexMap {
    /**
     * Sized to the whole enum so that the ordinal of any property is a valid index; for example, a
     * property with no entry here reads back 0.
     */
    static final int[] ordinals = new int[EWDPropriete.values().length];
    static {
		// Each assignment sits in its own try, so that if a constant is missing from the
		// EWDPropriete loaded at run time, the NoSuchFieldError skips only that entry and leaves
		// its slot at 0 while the other entries are still filled.
		try {
			ordinals[EWDPropriete.PROP_MESSAGE.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {}
		try {
			ordinals[EWDPropriete.PROP_ICONE.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {}
		try {
			ordinals[EWDPropriete.PROP_GRANDEICONE.ordinal()] = 3;
		}
		catch (NoSuchFieldError e) {}
		try {
			ordinals[EWDPropriete.PROP_TEXTEDEROULANT.ordinal()] = 4;
		}
		catch (NoSuchFieldError e) {}
		try {
			ordinals[EWDPropriete.PROP_SON.ordinal()] = 5;
		}
		catch (NoSuchFieldError e) {}
		try {
			ordinals[EWDPropriete.PROP_VIBRATION.ordinal()] = 6;
		}
		catch (NoSuchFieldError e) {}
		try {
			ordinals[EWDPropriete.PROP_AFFICHAGELED.ordinal()] = 7;
		}
		catch (NoSuchFieldError e) {}
		try {
			ordinals[EWDPropriete.PROP_COULEURLED.ordinal()] = 8;
		}
		catch (NoSuchFieldError e) {}
		try {
			ordinals[EWDPropriete.PROP_ACTIONCLIC.ordinal()] = 9;
		}
		catch (NoSuchFieldError e) {}
		try {
			ordinals[EWDPropriete.PROP_SUPPRIMABLE.ordinal()] = 10;
		}
		catch (NoSuchFieldError e) {}
		try {
			ordinals[EWDPropriete.PROP_ACTIVEAPPLICATION.ordinal()] = 11;
		}
		catch (NoSuchFieldError e) {}
		try {
			ordinals[EWDPropriete.PROP_GROUPE.ordinal()] = 12;
		}
		catch (NoSuchFieldError e) {}
		try {
			ordinals[EWDPropriete.PROP_CONTENU.ordinal()] = 13;
		}
		catch (NoSuchFieldError e) {}
		try {
			ordinals[EWDPropriete.PROP_MAXJAUGE.ordinal()] = 14;
		}
		catch (NoSuchFieldError e) {}
		try {
			ordinals[EWDPropriete.PROP_VALEURJAUGE.ordinal()] = 15;
		}
		catch (NoSuchFieldError e) {}
		try {
			ordinals[EWDPropriete.PROP_TYPEJAUGE.ordinal()] = 16;
		}
		catch (NoSuchFieldError e) {}
		try {
			ordinals[EWDPropriete.PROP_MESSAGESECONDAIRE.ordinal()] = 17;
		}
		catch (NoSuchFieldError e) {}
		try {
			ordinals[EWDPropriete.PROP_CHRONOMETRE.ordinal()] = 18;
		}
		catch (NoSuchFieldError e) {}
		try {
			ordinals[EWDPropriete.PROP_PRIORITE.ordinal()] = 19;
		}
		catch (NoSuchFieldError e) {}
		try {
			ordinals[EWDPropriete.PROP_LOCALE.ordinal()] = 20;
		}
		catch (NoSuchFieldError e) {}
		try {
			ordinals[EWDPropriete.PROP_FORMAT.ordinal()] = 21;
		}
		catch (NoSuchFieldError e) {}
		try {
			ordinals[EWDPropriete.PROP_CATEGORIE.ordinal()] = 22;
		}
		catch (NoSuchFieldError e) {}
		try {
			ordinals[EWDPropriete.PROP_BADGE.ordinal()] = 23;
		}
		catch (NoSuchFieldError e) {}
		try {
			ordinals[EWDPropriete.PROP_ACTIONSUPPLEMENTAIRE.ordinal()] = 24;
		}
		catch (NoSuchFieldError e) {}
	}
}
