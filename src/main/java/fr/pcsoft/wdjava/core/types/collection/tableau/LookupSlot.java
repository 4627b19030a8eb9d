/*
 * An associative-array entry that reuses the element already stored under its key and index. It
 * creates an element only when a write or operator needs a target. Reading through getRefProxy
 * never inserts anything: a missing key yields the array's defaultValue.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;

class LookupSlot extends AssociativeSlot {
    final WDTableauAssociatif tableau;

    public LookupSlot(WDTableauAssociatif tab, long alaCle, int index) {
        super(tab, alaCle, index);
        tableau = tab;
    }

    public LookupSlot(WDTableauAssociatif tab, int i, int index) {
        super(tab, i, index);
        tableau = tab;
    }

    @Override
    protected boolean isAbsent() {
        return WDTableauAssociatif.lookup(tableau, value, index) == null;
    }

    @Override
    protected WDObjet getTarget() {
        // Lookup comes first. Only on a miss is a default element allocated with the array's
        // allocator and inserted as a new node, so later calls can find it instead of creating
        // another.
        WDObjet element = WDTableauAssociatif.lookup(tableau, value, index);
        if (element != null)
            return element;
        element = WDObjectFactory.createAllocatedDefault(tableau.valueType, tableau.allocateur);
        TableauNode n = new TableauNode(value, element, index);
        WDTableauAssociatif.insertNode(tableau, n);
        return element;
    }

    @Override
    public WDObjet getRefProxy() {
        WDObjet element = WDTableauAssociatif.lookup(tableau, value, index);
        if (element != null)
            return element;
        // For a missing key the array's defaultValue object itself is returned, not a new element,
        // and nothing is added to the array.
        return tableau.defaultValue;
    }

    @Override
    protected int getCount() {
        // Here the count is 0 or 1, depending only on whether the lookup succeeds.
        return WDTableauAssociatif.lookup(tableau, value, index) == null ? 0 : 1;
    }


    public LookupSlot(WDTableauAssociatif tab, double alaCle, int index) {
        super(tab, alaCle, index);
        tableau = tab;

    }

    public LookupSlot(WDTableauAssociatif tab, boolean alaCle, int index) {
        super(tab, alaCle, index);
        tableau = tab;
    }

    public LookupSlot(WDTableauAssociatif tab, String alaCle, int index) {
        super(tab, alaCle, index);
        tableau = tab;
    }

    public LookupSlot(WDTableauAssociatif tab, WDObjet alaCle, int index) {
        super(tab, alaCle, index);
        tableau = tab;
    }
}
