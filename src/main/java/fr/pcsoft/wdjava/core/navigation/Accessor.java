/*
 * Contract for a bound navigation source. It exposes counts, indexed items, a typed value and
 * text, open, close, validate and refresh calls, and resolution of a Path2 to an object.
 */
package fr.pcsoft.wdjava.core.navigation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;

public abstract interface Accessor<T> {

    public abstract int getCount();

    public abstract WDObjet resolve(Path2 path);

    public abstract void setIndex(int index);

    public abstract void setName(String name);

    public abstract Object getItem(int index);

    public abstract void setLabel(String label);

    public abstract boolean isActive();

    public abstract boolean isEmpty();

    public abstract void reset();

    public abstract T getValue();

    public abstract void clear();

    public abstract void refresh();

    public abstract int size();

    public abstract String getText();

    public abstract void validate() throws WDException;

    public abstract void close();

    public abstract void open();

    public abstract boolean isReady();

    /** How the bound source is read. */
    public abstract AccessMode getNode();

    /**
     * The default implementation returns getNode, so implementers supply only getNode.
     */
    public default AccessMode getAccessMode() {
        return getNode();
    }
}
