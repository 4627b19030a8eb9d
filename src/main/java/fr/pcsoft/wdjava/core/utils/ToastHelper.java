/*
 * Keeps one shared Notifier, created as a WDSablierImpl, and shows or hides it from any thread.
 * getToast rebuilds the instance when it is absent or destroyed. showToast and hideToast act at
 * once on the main thread and otherwise post a runnable to it. Every public method is synchronized
 * on the class, which guards _toastView.
 */
package fr.pcsoft.wdjava.core.utils;

import android.widget.Toast;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.utils.Notifier;
import fr.pcsoft.wdjava.ui.utils.WDSablierImpl;

public class ToastHelper {
    /**
     * Built once at class load with this class's own toCharArray and decodeChars; entry 1 is the
     * message logged when creating the notifier fails.
     */
    private final static String[] encodedStrings = {
            decodeChars(toCharArray("")),
            decodeChars(toCharArray(""))
    };
    private static Notifier _toastView = null;

    public synchronized static Notifier getToast() {
        // If the constructor throws, the error is logged and the old value is returned, which may
        // be null or a destroyed instance.
        if (_toastView == null || _toastView.isDestroyed()) {
            try {
                _toastView = new WDSablierImpl();
            } catch (final Exception e) {
                DebugLog.exception(encodedStrings[1], e);
            }
        }
        return _toastView;
    }

    public final synchronized static boolean isToastShowing() {
        // Never creates an instance, so it is false until getToast has run at least once.
        return _toastView != null && _toastView.isShown();
    }

    public final synchronized static void showToast(final String pMessage) {
        if (ThreadUtils.isMainThread()) {
            getToast().show(pMessage, Toast.LENGTH_LONG);
        } else {
            // The display is deferred to the main thread, so this call returns before the message
            // appears.
            ThreadUtils.runOnMainThread(new MessageRunnable(pMessage));
        }
    }

    public final synchronized static void hideToast() {
        if (ThreadUtils.isMainThread()) {
            getToast().hide();
        } else {
            // Off the main thread the hide is deferred the same way as in showToast.
            ThreadUtils.runOnMainThread(new TaskRunnable());
        }
    }

    // Déchiffre une chaîne masquée par XOR
    private static String decodeChars(char[] chars) {
        // Same in-place XOR as DeviceInfo's, with the key chosen by position modulo 5 from this
        // class's own five values, followed by interning.
        int length = chars.length;

        for (int i = 0; length > i; ++i) {
            char current = chars[i];
            byte key;
            switch (i % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 79;
            }

            chars[i] = (char) (current ^ key);
        }

        return (new String(chars)).intern();
    }

    private static char[] toCharArray(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 79);
        }

        return chars;
    }
}
