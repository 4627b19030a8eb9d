/*
 * Runnable that, when run, shows or hides the indeterminate progress bar through WDFenetre
 * according to the flag fixed at construction.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

final class IndeterminateProgressRunnable implements Runnable {
    final boolean active;

    @Override
    public void run()
    {
        WDFenetre.setIndeterminateProgressBarVisible(active);
    }

    IndeterminateProgressRunnable(boolean flag)
    {
        active = flag;
    }
}
