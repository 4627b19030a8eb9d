/*
 * Runnable that holds a context, message and code fixed at construction and, when run, passes them
 * to WDErreurManager.notifyError on whichever thread executes it.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

final class ErrorReporter implements Runnable {
    final WDContexte ctx;
    final String message;
    final int code;

    @Override
    public void run()
    {
        WDErreurManager.notifyError(ctx, message, code);
    }

    ErrorReporter(WDContexte contexte, String s, int i)
    {
        ctx = contexte;
        message = s;
        code = i;
    }
}
