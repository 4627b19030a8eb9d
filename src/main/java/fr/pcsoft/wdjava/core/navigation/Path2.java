/*
 * Contract for a bindable path: read and write take an object to copy to or from, matches tests a
 * path string against this one, release frees what the path holds, and an enabled flag can be set
 * and read.
 */
package fr.pcsoft.wdjava.core.navigation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.types.WDChaine;

public interface Path2 {

    public abstract void write(WDObjet target);

    public abstract void setEnabled(boolean enabled);

    public abstract boolean isEnabled();

    public abstract boolean matches(String path);

    public abstract void release();

    public abstract void read(WDObjet source);

    public abstract String getPath();

    public abstract WDObjet getValue();

    /**
     * Shared string object created once when the interface is initialized; DefaultPath.getValue
     * returns it.
     */
    public static final WDChaine SEPARATOR = WDObjectFactory.createChaine("###");
}
