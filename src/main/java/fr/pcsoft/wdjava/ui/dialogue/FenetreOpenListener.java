/*
 * Window listener that waits for a window to report it has opened, passes that window's activity
 * to the manager's release routine and then unregisters itself, so it acts once. Activation and
 * closing are ignored.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreListener;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;

class FenetreOpenListener
implements FenetreListener {
    final WDMsgBoxManagerImpl manager;

    FenetreOpenListener(WDMsgBoxManagerImpl wDMsgBoxManagerImpl) {
        this.manager = wDMsgBoxManagerImpl;
    }

    @Override
    public void onWindowOpened(WindowInfo windowInfo) {
        // The cast expects every window reported here to be a WDFenetre; any other type throws
        // ClassCastException.
        WDMsgBoxManagerImpl.callReleaseBlankActivity(this.manager, ((WDFenetre)windowInfo).getActivite());
        windowInfo.supprimerEcouteurFenetre(this);
    }

    @Override
    public void onWindowActivated(WindowInfo windowInfo) {
    }

    @Override
    public void onWindowClosed(WindowInfo windowInfo) {
    }
}
