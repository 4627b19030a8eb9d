/*
 * Integer value whose setter also writes static ConnectionManager flags, so assigning it changes
 * state shared by every ConnectionManager user.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.net2.ConnectionManager;

final class StateFlagEntier extends WDEntier4 {
    // Stores the value and updates the global flags: 0 sets both, 1 clears debugMode, 4 clears keepAlive
    @Override
    public void setValeur(int i)
    {
        // The lock makes storing the value and writing the flags one step per instance; direct
        // writers of the flags elsewhere do not take this lock.
        synchronized (this) {
            super.setValeur(i);
            // Values other than 0, 1 and 4 still store the number but leave both flags as they
            // were.
            switch (i) {
                case 1:
                    ConnectionManager.debugMode = false;
                    break;

                case 0:
                    ConnectionManager.keepAlive = true;
                    ConnectionManager.debugMode = true;
                    break;

                case 4:
                    ConnectionManager.keepAlive = false;
                    break;
            }
        }
    }

    @Override
    public void setValeur(WDObjet wdobjet)
    {
        // Routes through the int overload so assigning an object updates the flags too.
        setValeur(wdobjet.getInt());
    }
}
