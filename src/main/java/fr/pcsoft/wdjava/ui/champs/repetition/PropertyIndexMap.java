package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Index des proprietes de position et de taille, par ordinal de
 * {@link fr.pcsoft.wdjava.core.EWDPropriete}.
 *
 */
class PropertyIndexMap {

	final static int[] propertyIndexes;

	static {
		propertyIndexes = new int[EWDPropriete.values().length];
		try {
			propertyIndexes[EWDPropriete.PROP_X.ordinal()] = 1;
		} catch (NoSuchFieldError e) { /* ignore */ }
		try {
			propertyIndexes[EWDPropriete.PROP_COLONNE.ordinal()] = 2;
		} catch (NoSuchFieldError e) { /* ignore */ }
		try {
			propertyIndexes[EWDPropriete.PROP_Y.ordinal()] = 3;
		} catch (NoSuchFieldError e) { /* ignore */ }
		try {
			propertyIndexes[EWDPropriete.PROP_LIGNE.ordinal()] = 4;
		} catch (NoSuchFieldError e) { /* ignore */ }
		try {
			propertyIndexes[EWDPropriete.PROP_LARGEUR.ordinal()] = 5;
		} catch (NoSuchFieldError e) { /* ignore */ }
		try {
			propertyIndexes[EWDPropriete.PROP_HAUTEUR.ordinal()] = 6;
		} catch (NoSuchFieldError e) { /* ignore */ }
	}
}
