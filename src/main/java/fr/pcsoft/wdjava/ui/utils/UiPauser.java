package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.exception.ReleasedObjectException;
import fr.pcsoft.wdjava.core.utils.MessageDispatcher;
import fr.pcsoft.wdjava.thread.ThreadTarget;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;

public class UiPauser {
    public static boolean enabled = true;
    /**
     * Met le thread courant en pause pendant la durée indiquée, en centièmes de seconde (-1 : pause minimale, 0 : aucune pause).<br>
     * Dans un ThreadTarget, le thread est simplement endormi.<br>
     * Sinon, les messages sont traités pendant l'attente, puis une exception est levée si l'objet courant
     * a été libéré ou si sa fenêtre n'est plus ouverte.
     */
    public final static void waitForWindow(final int timeout) {
        if(UiPauser.enabled && timeout != 0) {
            final int timeoutMeasurement = timeout == -1 ? 1 : Math.abs(timeout * 10);
            final Thread thread = Thread.currentThread();
            if (thread instanceof ThreadTarget) {
                try {
                    Thread.sleep(timeoutMeasurement);
                } catch (InterruptedException e) {
                    // interruption ignorée
                }
            } else {
                final ObjetFils contextObj = WDAppelContexte.getContexte().getCurrentObject();
                MessageDispatcher.waitAndDispatch(timeoutMeasurement, MessageDispatcher.getDefaultMode(), 0, null);
                if (contextObj != null) {
                    if (contextObj.isReleased()) {
                        throw new ReleasedObjectException(contextObj);
                    }
                    final WindowInfo wdFen = contextObj.getObjOrParentOfType(WindowInfo.class);
                    if (wdFen != null && (contextObj.isReleased()||!wdFen.estOuverte())) {
                        throw new ReleasedObjectException((ObjetFils) wdFen);
                    }
                }
            }
        }
    }

    public final static void waitForWindow() {
        UiPauser.waitForWindow(-1);
    }



    /** Lets the user interface redraw (the shortest pause). */
    public final static void refresh() {
        UiPauser.waitForWindow();
    }
}
