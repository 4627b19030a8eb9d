/*
 * An associative-array entry that creates a new element whenever it is written. Each call to
 * getTarget allocates a default element of the array's value type and inserts it as a new node
 * under the stored key and index. Reading occurrence and emptiness consults the array without
 * changing it. Taking a reference proxy is rejected with an error.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

class InsertingSlot extends AssociativeSlot {
    /**
     * Message key for the error raised by getRefProxy, built at class load.
     */
    private static final String errorTag = decode(toChars(""));
    final WDTableauAssociatif tableau;


    @Override
    public WDObjet getRefProxy() {
        // The error is reported through WDErreurManager; if raiseError returns, the caller gets
        // null.
        WDErreurManager.raiseError(MessageFormatter.formatMessage(errorTag));
        return null;
    }


    public InsertingSlot(WDTableauAssociatif tab, String alaCle, int index) {
        super(tab, alaCle, index);
        tableau = tab;
    }

    public InsertingSlot(WDTableauAssociatif tab, long alaCle, int index) {
        super(tab, alaCle, index);
        tableau = tab;
    }

    public InsertingSlot(WDTableauAssociatif tab, double alaCle, int index) {
        super(tab, alaCle, index);
        tableau = tab;
    }

    public InsertingSlot(WDTableauAssociatif tab, boolean alaCle, int index) {
        super(tab, alaCle, index);
        tableau = tab;
    }

    public InsertingSlot(WDTableauAssociatif tab, WDObjet alaCle, int index) {
        super(tab, alaCle, index);
        tableau = tab;
    }

    public InsertingSlot(WDTableauAssociatif tab, int i, int index) {
        super(tab, i, index);
        tableau = tab;
    }

    @Override
    protected int getCount() {
        // Unlike LookupSlot, the count comes from countOccurrences over the key and index rather
        // than from a 0-or-1 lookup test.
        return tableau.countOccurrences(value, index);
    }

    @Override
    protected boolean isAbsent() {
        return WDTableauAssociatif.lookup(tableau, value, index) == null;
    }

    @Override
    protected WDObjet getTarget() {
        // No existing element is reused. A freshly allocated default is wrapped with the key and
        // index in a TableauNode and inserted before being returned, so the delegated write or
        // operator acts on the new element.
        WDObjet element = WDObjectFactory.createAllocatedDefault(tableau.valueType, tableau.allocateur);
        TableauNode n = new TableauNode(value, element, index);
        WDTableauAssociatif.insertNode(tableau, n);
        return element;
    }

    /**
     * A single-character input has its character XORed with 22 first; decode then applies the five
     * position-based keys.
     */
    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        int l = cs.length;
        if (l == 1)
            cs[0] ^= 22;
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
                    ord = 127;
                    break;
                case 2:
                    ord = 86;
                    break;
                case 3:
                    ord = 114;
                    break;
                case 0:
                    ord = 89;
                    break;
                default:
                    ord = 22;
            }
            cs[i] = (char) (cChar0 ^ ord);
        }
        return new String(cs).intern();
    }
}
