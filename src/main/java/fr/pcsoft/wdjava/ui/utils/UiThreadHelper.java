/*
 * Static helpers for UI-thread work: a runnable either runs at once on the caller's thread or is
 * queued on the UI handler, and both flag queries return false whatever their input.
 */
package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.thread.ThreadUtils;

import java.lang.reflect.InvocationTargetException;

public class UiThreadHelper {
    public static final boolean isFalse() {
        return false;
    }

    public static final boolean isFlagSet(int i) {
        return false;
    }

    public static boolean isUiThread() {
        return ThreadUtils.isUiThread();
    }

    /**
     * Runs synchronously on the calling thread, whichever it is; nothing is queued despite the
     * declared exceptions.
     */
    public static void runDirectly(Runnable runnable) throws InvocationTargetException, InterruptedException {
        runnable.run();
    }

    public static void postToUiThread(Runnable runnable) {
        ThreadUtils.getUiHandler().post(runnable);
    }

    /** True while the interface shows a wait of its own (no such wait here). */
    public static boolean isBusy() {
        return isFalse();
    }

    public static void post(Runnable runnable) {
        postToUiThread(runnable);
    }
}
