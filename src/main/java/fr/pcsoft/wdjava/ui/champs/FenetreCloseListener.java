/*
 * Window listener that reacts only to closing: it detaches its handler, clears the static
 * ChampWindowHandler.current, then removes itself from the window so it does not fire again; open
 * and change events do nothing.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreListener;

class FenetreCloseListener implements FenetreListener {
    final ChampWindowHandler handler;

    FenetreCloseListener(ChampWindowHandler champwindowhandler) {
        handler = champwindowhandler;
    }

    @Override
    public void onWindowClosed(WindowInfo windowinfo) {
        handler.detach();
        ChampWindowHandler.current = null;
        windowinfo.supprimerEcouteurFenetre(this);
    }

    @Override
    public void onWindowOpened(WindowInfo windowinfo) {
    }

    @Override
    public void onWindowChanged(WindowInfo windowinfo) {
    }
}
