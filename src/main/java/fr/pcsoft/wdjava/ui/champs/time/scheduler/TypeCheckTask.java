/*
 * Walks a collection for a resource planning collection and, after each element loads, checks it
 * against the owner's expected type. When checkType returns null, it raises an error built from a
 * decoded template, the element's type name and the name for the owner's expected type code. Every
 * other part of the traversal comes from CollectionParcours, which receives the collection, the
 * three variables and the two flags unchanged.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;

class TypeCheckTask extends CollectionParcours {

	/**
	 * Decoded once; format fills it with the element's type name and then the expected type's
	 * name.
	 */
	private static final String typeErrorTemplate=decode(toChars(""));

	final RessourcePlanningCollection planningCollection;
	TypeCheckTask(RessourcePlanningCollection owner,ObjetCollection collection,WDObjet firstVariable,WDObjet secondVariable,WDObjet thirdVariable,boolean firstOption,boolean secondOption) {
		super(collection,firstVariable,secondVariable,thirdVariable,firstOption,secondOption);
		planningCollection=owner;
	}
	
	@Override
	protected void onElementLoaded() {
		// Runs the base step first, so element holds the newly loaded value before it is checked.
		super.onElementLoaded();
		if (element.checkType(planningCollection.getExpectedType())==null) {
        	WDErreurManager.raiseError(MessageFormatter.format(
        			typeErrorTemplate, 
        			element.getNomType(),
        			ValueConverter.getTypeName(planningCollection.getExpectedTypeCode())));
        }
	}

    // Decodes a literal masked with a repeating five-value XOR key.
    private static String decode(char[] cs) {
        int length = cs.length;
        for (int i = 0; length > i; i++) {
            char c1 = cs[i];
            int i1 = i % 5;
            int i2 = 52;
            if (i1 != 0) {
                if (i1 != 1) {
                    if (i1 != 2) {
                        if (i1 == 3) {
                            i2 = 16;
                        }
                    } else {
                        i2 = 4;
                    }
                } else {
                    i2 = 69;
                }
            }
            cs[i] = (char) (c1 ^ i2);
        }
        return new String(cs).intern();
    }

    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        // Pre-XORs a one-character array with 52, which decode XORs again at position 0, leaving
        // that character as it was.
        if (cs.length == 1) {
            cs[0] ^= 0x34;
        }
        return cs;
    }
}
