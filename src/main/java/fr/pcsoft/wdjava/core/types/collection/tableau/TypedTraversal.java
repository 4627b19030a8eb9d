/*
 * Runs a collection loop over a TableauBase, adding two array-specific checks to
 * CollectionParcours, and each check runs the parent check first. checkVariable rejects a loop
 * variable whose type code differs from the array's element type, and the message names the
 * expected type. checkSource rejects an array that reports itself as not traversable.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;

class TypedTraversal extends CollectionParcours {

    @Override
    protected void checkVariable() {
        super.checkVariable();
        // The type codes must be exactly equal and no conversion is attempted, so a variable of
        // any other type code is rejected.
        if (tableau.getElementType() != variable.getTypeVar())
            WDErreurManager.raiseError(MessageFormatter.formatMessage(errorMessages[0], ValueConverter.getTypeName(tableau.getElementType())));
    }

    final TableauBase tableau;

    /**
     * Index 0 is the type-mismatch message and takes the element type name as its argument; index
     * 1 is the not-traversable message.
     */
    private static final String[] errorMessages = {decode(toChars("")),
            decode(toChars(""))};

    /**
     * The iterator, the loop variable and the bounds go to the parent; only the array is kept
     * here, for the two checks.
     */
    TypedTraversal(TableauBase src, ObjetCollection iterateur, WDObjet variable, WDObjet inf, WDObjet sup, boolean infEgal, boolean supEgal) {
        super(iterateur, variable, inf, sup, infEgal, supEgal);
        tableau = src;
    }

    @Override
    protected void checkSource() {
        super.checkSource();
        if (!tableau.isTraversable())
            WDErreurManager.raiseError(MessageFormatter.formatMessage(errorMessages[1]));
    }

    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        int l = cs.length;
        if (l == 1) {
            cs[0] ^= 36;
        }
        return cs;
    }

    // Décodage XOR des chaînes embarquées
    private static String decode(char[] cs) {
        int l = cs.length;
        for (int i = 0; l > i; i++) {
            char cChar0 = cs[i];
            int ord;
            switch (i % 5) {
                case 1:
                    ord = 'm';
                    break;
                case 2:
                    ord = 18;
                    break;
                case 3:
                    ord = 'x';
                    break;
                case 0:
                    ord = 24;
                    break;
                default:
                    ord = 36;
            }
            cs[i] = (char) (cChar0 ^ ord);
        }
        return new String(cs).intern();
    }
}
