/*
 * Drives a nesting progress dialog bound to the activity current at construction. Each show raises
 * a counter and pushes its message, and each hide pops it and either redisplays the previous
 * message or tears everything down. For a WDActivite, the constructor registers a listener that
 * destroy later removes. Every public mutator returns immediately off the UI thread. Once destroy
 * clears the activity, a later show finds no host and just destroys again, so an instance is not
 * reusable.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.app.Activity;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.utils.MessageDispatcher;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityLifecycleListener;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.activite.WDActivite;

import java.util.Stack;

public class WDSablierImpl implements Notifier {
    private ProgressDialog progressDialog = null;
    private Stack<String> messageStack = new Stack<>();
    /**
     * Number of unmatched show calls; isShown needs both this above zero and a live dialog.
     */
    private int showCount = 0;
    Activity activity = null;
    /**
     * Bits are OR-ed across show calls and never reset, even by destroy, so setting bit 1 once
     * makes isCancelable false for good.
     */
    private int options = 0;
    private ActivityLifecycleListener activityListener;

    @Override
    public void show(String str, int i) {
        if (!ThreadUtils.isUiThread()) {
            return;
        }
        this.options = i | this.options;
        if (StringUtils.isNullOrEmpty(str)) {
            str = ApplicationRuntime2.getInstance().getDefaultMessage();
        }
        if (!isShown()) {
            Activity activity = this.activity;
            // With no activity, or one that is finishing, there is nothing to host the dialog, so
            // state is released instead.
            if (activity == null || activity.isFinishing()) {
                destroy();
                return;
            } else {
                this.progressDialog = new ProgressDialog(this.activity);
                this.progressDialog.show();
            }
        }
        // Counter and stack grow together so hide can pop the matching message; e.g. show("A"),
        // show("B"), hide() leaves count 1 and redisplays "A".
        this.showCount++;
        this.messageStack.push(str);
        updateMessage(str);
    }

    @Override
    public void destroy() {
        if (!ThreadUtils.isUiThread()) {
            return;
        }
        // The listener is removed only when it was registered, which happens only on a WDActivite.
        if (!(this.activityListener == null || this.activity == null || !(this.activity instanceof WDActivite))) {
            ((WDActivite) this.activity).getActivityListeners().supprimerEcouteurActivite(this.activityListener);
            this.activityListener = null;
        }
        this.activity = null;
        Stack<String> stack = this.messageStack;
        if (stack != null) {
            stack.clear();
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    @Override
    public void updateMessage(String str) {
        if (!ThreadUtils.isUiThread()) {
            return;
        }
        if (isShown()) {
            if (str == null) {
                str = "";
            }
            // An identical message skips both setMessage and the waitForWindow call.
            if (!this.progressDialog.getMessage().equals(str)) {
                this.progressDialog.setMessage(str);
                UiPauser.waitForWindow(-50);
            }
        }
    }

    @Override
    public void updateUI() {
        if (!ThreadUtils.isUiThread()) {
            return;
        }
        MessageDispatcher.processMessages();
    }

    @Override
    public void hide() {
        if (!ThreadUtils.isUiThread()) {
            return;
        }
        if (isShown()) {
            this.showCount--;
            // Popping before peeking makes the previous nesting level's message the one shown.
            this.messageStack.pop();
            if (this.showCount > 0) {
                updateMessage(this.messageStack.isEmpty() ? "" : this.messageStack.peek());
            } else {
                // Count back at zero: dialog, listener and activity reference are all released.
                destroy();
            }
        }
    }

    public WDSablierImpl() {
        Activity activite = ActivityProvider.getCurrentActivity();
        if (activite instanceof Activity) {
            this.activity = (Activity) activite;
            if (activite instanceof WDActivite) {
                this.activityListener = new SablierActivityListener(this);
                ((WDActivite) activite).getActivityListeners().ajouterEcouteurActivite(this.activityListener);
            }
        }
    }

    @Override
    public final boolean isShown() {
        return this.progressDialog != null && this.showCount > 0;
    }

    public final boolean isCancelable() {
        return (this.options & 1) == 0;
    }

    @Override
    public int getOptions() {
        return this.options;
    }

    @Override
    public void show(String str) {
        show(str, 0);
    }

    @Override
    public boolean isDestroyed() {
        // Also true right after construction when no activity was current.
        return this.activity == null;
    }
}
