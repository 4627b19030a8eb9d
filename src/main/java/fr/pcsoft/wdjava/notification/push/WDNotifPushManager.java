/*
 * Registers the app for push messages and delivers them, through either Firebase or an
 * intent-based push service package; a boolean application setting read once at class load picks
 * the path. subscribe gets a registration token and hands it once to a stored callback. In the
 * intent-based path, listen sends an unregistration request whose result goes to a second stored
 * callback. Service responses reach GCMBroadcastReceiver, which holds a wake lock and forwards
 * them to GCMIntentService; that service stores or clears the token, schedules retries with a
 * doubling delay, or passes message intents to dispatchNotification. Firebase messages are rebuilt
 * into an intent and follow the same dispatchNotification path.
 */
package fr.pcsoft.wdjava.notification.push;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.os.SystemClock;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.application.ConfigSection;
import fr.pcsoft.wdjava.core.application.AppConfig;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.exception.WDException2;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.notification.NotificationDispatcher;
import fr.pcsoft.wdjava.notification.WDNotification;
import fr.pcsoft.wdjava.notification.WDNotificationException;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;

import java.util.Map;
import java.util.UUID;

public class WDNotifPushManager {
    /**
     * Each string constant is built at class initialization by passing a char array through
     * toKeyChars and then decodeString, so they are ready before the static block below reads its
     * setting.
     */
    private static final String EXTRA_RESERVED = decodeString(toKeyChars(""));
    private static final String ACTION_REGISTER = decodeString(toKeyChars(""));
    public static final String EXTRA_CALLBACK_KEY = decodeString(toKeyChars(""));
    public static final String EXTRA_CHANNEL = decodeString(toKeyChars(""));
    public static final String EXTRA_ACTION_ID = decodeString(toKeyChars(""));
    private static final String PREF_KEY_APP_VERSION = decodeString(toKeyChars(""));
    public static final String EXTRA_DATA = decodeString(toKeyChars(""));
    public static final String EXTRA_MESSAGE_BODY = decodeString(toKeyChars(""));
    public static final String STATUS_REGISTERED = decodeString(toKeyChars(""));
    private static final String PREF_KEY_DELAY = decodeString(toKeyChars(""));
    private static final String PUSH_SERVICE_PACKAGE = decodeString(toKeyChars(""));
    private static final String ACTION_UNREGISTER = decodeString(toKeyChars(""));
    public static final String EXTRA_NOTIF_ID = decodeString(toKeyChars(""));
    public static final String EXTRA_PENDING_INTENT = decodeString(toKeyChars(""));
    public static final String EXTRA_SENDER = decodeString(toKeyChars(""));
    private static final String PREF_KEY_TOKEN = decodeString(toKeyChars(""));
    public static final String STATUS_ERROR = decodeString(toKeyChars(""));
    public static final String EXTRA_PAYLOAD_MARK = decodeString(toKeyChars(""));
    public static final String STATUS_UNREGISTERED = decodeString(toKeyChars(""));
    public static final String EXTRA_SOURCE = decodeString(toKeyChars(""));
    public static final String EXTRA_PROJECT_ID = decodeString(toKeyChars(""));
    private static final String ACTION_ID_DEFAULT = decodeString(toKeyChars(""));
    public static final String EXTRA_TITLE_KEY = decodeString(toKeyChars(""));
    /**
     * Indexes as used below: 0 to 3 are status messages for getLocalizedMessage, 4 and 8 are error
     * messages, 5 is a configuration key, 6 is the conversion argument in notifyTokenCallback and
     * 7 is a log message.
     */
    private static final String[] MESSAGES = new String[]{decodeString(toKeyChars("")), decodeString(toKeyChars("")), decodeString(toKeyChars("")), decodeString(toKeyChars("")), decodeString(toKeyChars("")), decodeString(toKeyChars("")), decodeString(toKeyChars("")), decodeString(toKeyChars("")), decodeString(toKeyChars(""))};
    /**
     * Random per class load; it tags retry alarms, and onHandleIntent acts on a retry only when
     * the tag matches, so alarms set under an earlier process are ignored.
     */
    private static final String INSTANCE_ID = UUID.randomUUID().toString();
    /**
     * The class object itself, so synchronized (LOCK), synchronized (WDNotifPushManager.class) and
     * the static synchronized methods all share one monitor.
     */
    private static final Object LOCK = WDNotifPushManager.class;
    /**
     * Bit in flagsEnregistrement, set by startRegisterService and cleared when a registration
     * response or error is handled.
     */
    private static final int FLAG_REGISTERING = 1;
    /**
     * Bit in flagsEnregistrement, set by startUnregisterService and cleared when an unregistration
     * response or error is handled.
     */
    private static final int FLAG_UNREGISTERING = 2;
    /**
     * Starting retry delay, written back by subscribe and listen so that a new request does not
     * inherit an earlier backoff.
     */
    private static final int DEFAULT_DELAY_MS = 3000;

    /**
     * Bitmask of requests in flight; both bits can be set at once, and the retry receiver is
     * unregistered only when both are clear.
     */
    private static int flagsEnregistrement = 0;
    /**
     * One-shot: notifyTokenCallback executes it once, then clears it and sets it to null.
     */
    private static WDCallback callbackListen = null;
    /**
     * One-shot in the same way, through deliverNotificationCallback.
     */
    private static WDCallback callbackNotification = null;
    /**
     * Created lazily by GCMBroadcastReceiver and released in the finally block of
     * GCMIntentService.onHandleIntent.
     */
    private static PowerManager.WakeLock wakeLock;
    /**
     * Only the callback's name is kept; dispatchNotification resolves it by name each time a
     * notification arrives.
     */
    private static String nomCallbackClic = null;
    private static boolean underFirebase = false;

    static {
        // Read once here; it chooses the branch taken in subscribe, listen and onHandleIntent for
        // the life of the process.
        underFirebase = AppConfig.getBoolean(ConfigSection.APP, decodeString(toKeyChars("")), false);
    }

    /**
     * Replaces any earlier token callback, clearing it, so only the latest subscriber gets the
     * answer.
     */
    public static final void subscribe(WDCallback2 pCallbackRechercheServeur) {
        synchronized (WDNotifPushManager.class) {
            if (callbackListen != null) {
                callbackListen.clear();
            }
            callbackListen = WDCallback.getCallbackWithBoolean(pCallbackRechercheServeur, -1, true);
            if (underFirebase) {
                try {
                    DeviceInfo.checkPlayServices();
                } catch (WDException2 e) {
                    // notifyTokenCallback clears the callback after the error, so the token lookup
                    // below then has no callback to notify.
                    notifyTokenCallback("", e.getMessage());
                }
                // When no token is available yet, the callback stays installed, and
                // FirebaseRegistrationService.onTokenRefresh delivers the token later.
                String token = FirebaseInstanceId.getInstance().getToken();
                if (!StringUtils.isEmpty(token))
                    notifyTokenCallback(token, "");
            } else {
                // The new callback was already installed above, so the answer to the request
                // already in flight reaches it.
                if ((flagsEnregistrement & FLAG_REGISTERING) == FLAG_REGISTERING) {
                    return;
                }
                Context context = ApplicationRuntime2.getInstance().getContext();
                checkPackageInstalled(context);
                storeRetryDelay(DEFAULT_DELAY_MS);

                // loadStoredToken returns "" when nothing is stored or the stored token belongs to
                // another version code, which forces a fresh registration request.
                String token = loadStoredToken(context);
                if (!StringUtils.isEmpty(token)) {
                    notifyTokenCallback(token, "");
                } else {
                    startRegisterService(context);
                }
            }
        }
    }

    /**
     * Under Firebase the callback argument is not stored; in the other path the result of an
     * unregistration request is delivered to it.
     */
    public static final void listen(WDCallback2 pCallbackRecep) {
        synchronized (WDNotifPushManager.class) {
            if (underFirebase) {
                new FirebaseTokenTask().execute();
            } else {
                // Unlike subscribe, this return happens before the callback is replaced, so the
                // earlier callback keeps the pending result and pCallbackRecep is dropped.
                if ((flagsEnregistrement & FLAG_UNREGISTERING) == FLAG_UNREGISTERING)
                    return;

                Context context = ApplicationRuntime2.getInstance().getContext();
                checkPackageInstalled(context);

                if (callbackNotification != null) {
                    callbackNotification.clear();
                }
                callbackNotification = WDCallback.getCallbackWithBoolean(pCallbackRecep, -1, true);
                storeRetryDelay(DEFAULT_DELAY_MS);

                startUnregisterService(context);
            }
        }
    }

    public static final void setActionCallback(WDCallback2 WDCallback) {
        synchronized (WDNotifPushManager.class) {
            // Stores only the callback's string form; dispatchNotification later finds the
            // callback through WDCallback.getCallbackByName.
            nomCallbackClic = WDCallback.toString();
        }
    }

    /**
     * Shows or forwards one incoming push intent. While the runtime runs, it builds a
     * WDNotification from the extras; otherwise, unless the runtime has ended, it saves the intent
     * for later and starts the app.
     */
    private static final void dispatchNotification(Context context, Intent intent) {
        // Intents carrying this extra are ignored entirely.
        String marker = intent.getStringExtra(EXTRA_PAYLOAD_MARK);
        if (marker == null) {
            ApplicationRuntime2 runtime = ApplicationRuntime2.getInstance();
            if (runtime.isRunning()) {
                String actionId = intent.getStringExtra(EXTRA_ACTION_ID);
                // The default action id is treated as no action, so fromIntent receives null.
                if ((actionId != null) && (actionId.equals(ACTION_ID_DEFAULT))) {
                    actionId = null;
                }
                WDNotification notifType = WDNotification.fromIntent(intent, actionId);
                if (notifType != null) {
                    if (!notifType.hasTexte()) {
                        if (notifType.isVibration()) {
                            WDProjet projet = ApplicationRuntime2.getInstance().getProjet();
                            // The first window is opened only when nothing is open and no click callback is set
                            WindowInfo fenetre = ((runtime.getWindowCount() == 0) && (StringUtils.isEmpty(nomCallbackClic))) ? projet.getFenetre(projet.getNomPremiereFenetre()) : null;
                            ApplicationRuntime2.getInstance().openWindow(fenetre, new WDObjet[0]);
                        }
                        // The parameter count decides the arguments: 0 gives an empty array, 1
                        // gives the notification, and 3 gives the notification, an empty string
                        // and a null third slot.
                        if (!StringUtils.isEmpty(nomCallbackClic)) {
                            WDCallback callback = WDCallback.getCallbackByName(nomCallbackClic, -1, true);
                            int nbParams = callback.getParameterCount();
                            WDObjet[] params = new WDObjet[nbParams];
                            if (nbParams >= 1) {
                                params[0] = notifType;
                            }
                            if (nbParams >= 2) {
                                params[1] = new WDChaine("");
                            }
                            callback.execute(params);
                        }
                    } else {
                        // The click callback name is attached to the notification so that a click
                        // on the displayed notification runs that callback.
                        if (!StringUtils.isEmpty(nomCallbackClic)) {
                            notifType.setProp(EWDPropriete.PROP_ACTIONCLIC, nomCallbackClic);
                        }
                        try {
                            NotificationDispatcher.display(notifType);
                        } catch (WDNotificationException e) {
                            // A display failure is logged and not rethrown, so the service keeps
                            // running.
                            DebugLog.log(MESSAGES[7], e);
                        }
                    }
                }
            } else if (!runtime.isTerminated()) {
                // Read before setPendingIntent so that the launch activity is started only when no
                // launch is already pending; later arrivals just store their own PendingIntent.
                boolean faire = runtime.isLaunchPending();
                // The intent is wrapped as a one-shot service PendingIntent, so the runtime can
                // send it once later and have the service handle it.
                runtime.setPendingIntent(PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_ONE_SHOT));
                if (!faire) {
                    intent = runtime.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    // NEW_TASK is needed to start an activity from a non-activity context;
                    // CLEAR_TOP brings the app to its root activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Turns a service error code into a user message; null counts as "", and any unknown code such
     * as "X" gives MESSAGES[2] formatted with "X".
     */
    private static final String getLocalizedMessage(String str) {
        if (str == null) {
            str = "";
        }
        String msg;
        if (str.equals(STATUS_REGISTERED)) {
            msg = MessageFormatter.getMessage(MESSAGES[1]);
        } else if (str.equals(STATUS_ERROR)) {
            msg = MessageFormatter.getMessage(MESSAGES[0]);
        } else if (str.equals(STATUS_UNREGISTERED)) {
            msg = MessageFormatter.getMessage(MESSAGES[3]);
        } else {
            msg = MessageFormatter.getMessage(MESSAGES[2], str);
        }
        return msg;
    }

    /**
     * Sends the token as a byte buffer plus an error string to the pending subscribe callback,
     * then drops that callback; with no callback waiting it does nothing.
     */
    private static final void notifyTokenCallback(String token, String error) {
        if (callbackListen != null) {
            byte[] bytes = ValueConverter.toBytes(token, MESSAGES[6]);
            callbackListen.execute(new WDObjet[]{new WDBuffer(bytes), new WDChaine(error)});
            callbackListen.clear();
            callbackListen = null;
        }
    }

    /**
     * Reads the project id setting and drops its first character, so a value "x123" yields "123";
     * a value of length 0 or 1 raises an error through WDErreurManager and is not stripped.
     */
    private static final String readProjectId() {
        synchronized (WDNotifPushManager.class) {
            String projectId = ApplicationRuntime2.getInstance().getConfigValue(MESSAGES[5]);
            if (!StringUtils.isEmpty(projectId) && (projectId.length() > 1)) {
                projectId = projectId.substring(1);
            } else {
                WDErreurManager.raiseError(MessageFormatter.getMessage(MESSAGES[4]));
            }
            return projectId;
        }
    }

    /**
     * An empty or null token removes both the token and its version code; otherwise the current
     * version code is stored with the token, so loadStoredToken can drop the token after an app
     * update.
     */
    private static final void storeToken(String token) {
        synchronized (WDNotifPushManager.class) {
            SharedPreferences prefs = ApplicationRuntime2.getInstance().getDefaultPreferences();
            SharedPreferences.Editor edit = prefs.edit();
            if (StringUtils.isEmpty(token)) {

                edit.remove(PREF_KEY_TOKEN);
                edit.remove(PREF_KEY_APP_VERSION);

            } else {

                edit.putString(PREF_KEY_TOKEN, token);
                edit.putInt(PREF_KEY_APP_VERSION, ApplicationRuntime2.getInstance().getVersionCode());
            }

            // commit writes synchronously, so a following loadStoredToken sees the change.
            edit.commit();
        }

    }

    /**
     * Falls back to 3000 ms when no delay has been stored yet.
     */
    private static synchronized int getRetryDelay() {
        SharedPreferences prefs = ApplicationRuntime2.getInstance().getDefaultPreferences();
        return prefs.getInt(PREF_KEY_DELAY, DEFAULT_DELAY_MS);
    }

    /**
     * Sets the registering bit before sending, so subscribe returns early until the response
     * clears it. The request targets the push service package directly and carries a broadcast
     * PendingIntent and the project id.
     */
    private static final void startRegisterService(Context context) {
        synchronized (WDNotifPushManager.class) {
            flagsEnregistrement |= FLAG_REGISTERING;
            Intent i = new Intent(ACTION_REGISTER);
            i.setPackage(PUSH_SERVICE_PACKAGE);
            i.putExtra(EXTRA_PENDING_INTENT, PendingIntent.getBroadcast(context, 0, new Intent(), 0));
            i.putExtra(EXTRA_PROJECT_ID, readProjectId());
            context.startService(i);
        }
    }

    /**
     * An IntentService handles each intent in turn on its own worker thread; this one processes
     * push-service responses, retry alarms and message intents.
     */
    public static class GCMIntentService extends IntentService {
        private static final String[] KEYS = new String[]{decodeServiceString(toServiceChars("")), decodeServiceString(toServiceChars("")), decodeServiceString(toServiceChars("")), decodeServiceString(toServiceChars("")), decodeServiceString(toServiceChars("")), decodeServiceString(toServiceChars("")), decodeServiceString(toServiceChars("")), decodeServiceString(toServiceChars("")), decodeServiceString(toServiceChars("")), decodeServiceString(toServiceChars("")), decodeServiceString(toServiceChars("")), decodeServiceString(toServiceChars("")), decodeServiceString(toServiceChars(""))};
        private static int instanceGenerator = 0;
        /**
         * Receiver for retry alarms, registered once on the first retry and unregistered in
         * handleIntent once no request is pending.
         */
        private static BroadcastReceiver receiver = null;

        public GCMIntentService() {
            // The worker thread name joins a fixed prefix, this load's INSTANCE_ID and a counter,
            // so each instance gets a distinct name.
            super(new StringBuilder(KEYS[12]).append(INSTANCE_ID).append("").append(instanceGenerator++).toString());
        }

        /**
         * Unregistration succeeded: the stored token is removed, the listen callback receives an
         * empty message and the unregistering bit is cleared.
         */
        private final void clearRegistration() {
            WDNotifPushManager.storeToken(null);

            deliverNotificationCallback("");

            flagsEnregistrement = (flagsEnregistrement & ~FLAG_UNREGISTERING);
        }

        /**
         * Unregistration failed: the listen callback receives the localized error and the
         * unregistering bit is cleared.
         */
        private final void finishNotification(String message) {
            WDNotifPushManager.deliverNotificationCallback(message);

            flagsEnregistrement = (flagsEnregistrement & ~FLAG_UNREGISTERING);
        }

        /**
         * Registration succeeded: the token is stored with the current version code, given to the
         * subscribe callback, and the registering bit is cleared.
         */
        private final void finishRegistration(String token) {
            WDNotifPushManager.storeToken(token);
            WDNotifPushManager.notifyTokenCallback(token, "");

            flagsEnregistrement = (flagsEnregistrement & ~FLAG_REGISTERING);
        }

        /**
         * Registration failed: the subscribe callback receives an empty token with the message and
         * the registering bit is cleared.
         */
        private final void finishWithError(String message) {
            WDNotifPushManager.notifyTokenCallback("", message);

            flagsEnregistrement = (flagsEnregistrement & ~FLAG_REGISTERING);
        }

        /**
         * Extras are checked in a fixed order: registration token, then unregistration marker,
         * then error code. For an error, the request type is inferred from whether a valid token
         * is stored: none stored means this answers a registration.
         */
        private final void handleIntent(Context context, Intent intent) {
            try {
                String token = intent.getStringExtra(KEYS[11]);
                if (!StringUtils.isEmpty(token)) {
                    finishRegistration(token);
                } else {
                    String unregistration = intent.getStringExtra(KEYS[9]);
                    if (!StringUtils.isEmpty(unregistration))
                        clearRegistration();
                    else {
                        String error = intent.getStringExtra(KEYS[6]);
                        boolean registrationResponse = StringUtils.isEmpty(WDNotifPushManager.loadStoredToken(context));

                        // Retry case. With the delay at 3000, the alarm fires 3000 ms from now and
                        // 6000 is stored; later retries wait 12000, 24000 and so on until the cap
                        // of 3,600,000 ms, which then stays.
                        if (error.equals(KEYS[10])) {
                            // Schedule a retry and double the delay, up to one hour
                            int delayMs = WDNotifPushManager.getRetryDelay();
                            long nextTimeTick = SystemClock.elapsedRealtime() + delayMs;
                            // The action tells onHandleIntent whether to resend a registration or
                            // an unregistration request; the INSTANCE_ID extra lets it ignore
                            // alarms set under another class load.
                            Intent retryIntent = new Intent(registrationResponse ? KEYS[0] : KEYS[5]);
                            retryIntent.putExtra(KEYS[3], INSTANCE_ID);
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, retryIntent, 0);
                            AlarmManager manager = (AlarmManager) context.getSystemService(KEYS[7]);
                            if (manager != null) {
                                // ELAPSED_REALTIME does not wake the device; the alarm fires once
                                // the device is next awake after that time.
                                manager.set(AlarmManager.ELAPSED_REALTIME, nextTimeTick, pendingIntent);
                            }
                            if (receiver == null) {
                                receiver = new GCMBroadcastReceiver();
                                IntentFilter filter = new IntentFilter(retryIntent.getAction());
                                String packageName = context.getPackageName();
                                filter.addCategory(packageName);
                                String permission = new StringBuilder(packageName).append(KEYS[8]).toString();
                                // The receiver only accepts broadcasts with this action and the
                                // app package as category, from senders holding the permission
                                // named after the package.
                                context.registerReceiver(receiver, filter, permission, null);
                            }
                            WDNotifPushManager.storeRetryDelay(Math.min((delayMs * 2), (60 * 60) * 1000));
                            // Returning skips the finish methods, so the pending bit stays set
                            // while the retry is outstanding, and the finally block keeps the
                            // receiver registered.
                            return;
                        }

                        String message = WDNotifPushManager.getLocalizedMessage(error);
                        if (registrationResponse)
                            finishWithError(message);
                        else {
                            finishNotification(message);
                        }
                    }
                }
            } finally {
                // Runs after every response, the retry return included; the receiver is dropped
                // only when neither request bit remains set.
                if (((WDNotifPushManager.flagsEnregistrement & FLAG_REGISTERING) == 0) && ((WDNotifPushManager.flagsEnregistrement & FLAG_UNREGISTERING) == 0) && (receiver != null)) {
                    context.unregisterReceiver(receiver);
                    receiver = null;
                }
            }
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            try {
                Context context = getApplicationContext();
                String action = intent.getAction();
                if (underFirebase) {
                    if (action.equals(KEYS[2])) {
                        WDNotifPushManager.dispatchNotification(context, intent);
                    }
                } else if (action.equals(KEYS[1])) {
                    handleIntent(context, intent);
                } else if (action.equals(KEYS[4])) {
                    WDNotifPushManager.dispatchNotification(context, intent);
                } else if ((action.equals(KEYS[0])) || (action.equals(KEYS[5]))) {
                    String instanceId = intent.getStringExtra(KEYS[3]);
                    // Only retries whose tag matches this class load resend a request; any others
                    // are dropped.
                    if ((instanceId != null) && (instanceId.equals(INSTANCE_ID))) {
                        if (action.equals(KEYS[0]))
                            WDNotifPushManager.startRegisterService(context);
                        else {
                            WDNotifPushManager.startUnregisterService(context);
                        }
                    }
                }
            } finally {
                synchronized (WDNotifPushManager.LOCK) {
                    if ((wakeLock != null) && (wakeLock.isHeld())) {
                        wakeLock.release();
                    }
                }
            }
        }

        // Decodes an obfuscated string constant of this service
        private static String decodeServiceString(char[] data) {
            // Each char is XORed in place with a key chosen by its index modulo 5; indexes 1 and 4
            // keep the default key. intern() returns the shared canonical String.
            int n = data.length;
            for (int i = 0; n > i; ++i) {
                char c = data[i];
                int p = i % 5;
                int key = 9;
                if (p != 0) {
                    if (p != 1) {
                        if (p != 2) {
                            if (p == 3) {
                                key = 55;
                            }
                        } else {
                            key = 120;
                        }
                    }
                } else {
                    key = 47;
                }
                data[i] = ((char) (c ^ key));
            }
            return new String(data).intern();
        }

        private static char[] toServiceChars(String str) {
            char[] chars = str.toCharArray();
            // A one-character string is XORed once more before decoding; longer strings pass
            // through unchanged.
            if (chars.length == 1) {
                chars[0] ^= 9;
            }
            return chars;
        }
    }

    /**
     * Raises an error through WDErreurManager when the push service package is not installed.
     */
    private static final void checkPackageInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(PUSH_SERVICE_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            WDErreurManager.raiseError(MessageFormatter.getMessage(MESSAGES[8]));
        }
    }

    /**
     * Static synchronized, so it shares the class monitor with the synchronized blocks; commit
     * writes the delay at once.
     */
    private static synchronized void storeRetryDelay(int delayMillis) {
        SharedPreferences prefs = ApplicationRuntime2.getInstance().getDefaultPreferences();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(PREF_KEY_DELAY, delayMillis);
        edit.commit();
    }

    /**
     * Returns the stored token only when it was saved under the current version code. If it was
     * stored under version 5 and the app is now 6, both keys are removed and "" is returned; the
     * result is never null.
     */
    private static final synchronized String loadStoredToken(Context context) {
        SharedPreferences prefs = ApplicationRuntime2.getInstance().getDefaultPreferences();
        String storedToken = prefs.getString(PREF_KEY_TOKEN, "");
        String currentToken = null;
        if (!StringUtils.isEmpty(storedToken)) {
            int currentVersion = ApplicationRuntime2.getInstance().getVersionCode();
            int storedVersion = prefs.getInt(PREF_KEY_APP_VERSION, -1);
            if (currentVersion == storedVersion) {
                currentToken = storedToken;
            } else {
                // The stored token belongs to another application version
                SharedPreferences.Editor edit = prefs.edit();
                edit.remove(PREF_KEY_TOKEN);
                edit.remove(PREF_KEY_APP_VERSION);
                edit.commit();
            }
        }
        if (currentToken == null) {
            currentToken = "";
        }
        return currentToken;
    }

    /**
     * Mirrors startRegisterService with the unregister action, setting the unregistering bit first
     * so listen returns early until the response clears it.
     */
    private static final void startUnregisterService(Context context) {
        synchronized (WDNotifPushManager.class) {
            flagsEnregistrement |= FLAG_UNREGISTERING;
            Intent i = new Intent(ACTION_UNREGISTER);
            i.setPackage(PUSH_SERVICE_PACKAGE);
            i.putExtra(EXTRA_PENDING_INTENT, PendingIntent.getBroadcast(context, 0, new Intent(), 0));
            i.putExtra(EXTRA_PROJECT_ID, readProjectId());
            context.startService(i);
        }
    }

    /**
     * Creates one partial wake lock on first use, acquires it when not already held, and forwards
     * the same intent, action and extras unchanged, to GCMIntentService by setting its class name.
     * Because the lock is acquired at most once before each release, one release in onHandleIntent
     * frees it.
     */
    public static class GCMBroadcastReceiver extends BroadcastReceiver {
        private static final String POWER_SERVICE_NAME = decodeReceiverString(toReceiverChars(""));

        @Override
        public final void onReceive(Context context, Intent intent) {
            synchronized (WDNotifPushManager.LOCK) {
                if (wakeLock == null) {
                    PowerManager powerManager = context.getSystemService(PowerManager.class);
                    if (powerManager != null) {
                        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WDNotifPushManager.class.getName());
                    }
                }
            }
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
            intent.setClassName(context, GCMIntentService.class.getName());
            context.startService(intent);
            setResult(Activity.RESULT_OK, null, null);
        }

        // Decodes an obfuscated string constant of this receiver
        private static String decodeReceiverString(char[] data) {
            // Same positional XOR scheme as the other decoders, with its own key for each index
            // modulo 5, chosen by the nested conditional.
            int n = data.length;
            for (int i = 0; n > i; ++i) {
                char c = data[i];
                int p = i % 5;
                data[i] = ((char) (c ^ (p != 0 ? p != 1 ? p != 2 ? p != 3 ? 41 : 30 : 47 : 81 : 51)));
            }
            return new String(data).intern();
        }

        private static char[] toReceiverChars(String str) {
            char[] chars = str.toCharArray();
            // As in toServiceChars, only a one-character string is pre-XORed.
            if (chars.length == 1) {
                chars[0] ^= 41;
            }
            return chars;
        }
    }

    /**
     * Rebuilds a Firebase message as an intent and passes it to dispatchNotification. The intent
     * targets GCMIntentService, so if the app is not running, the PendingIntent saved by
     * dispatchNotification later starts that service, which dispatches it again under Firebase.
     */
    public static final class FirebaseNotificationService extends FirebaseMessagingService {
        private static final String[] MESSAGE_KEYS = new String[]{decodeMessageString(toMessageChars("")), decodeMessageString(toMessageChars("")), decodeMessageString(toMessageChars("")), decodeMessageString(toMessageChars("")), decodeMessageString(toMessageChars("")), decodeMessageString(toMessageChars(""))};

        @Override
        public void onMessageReceived(RemoteMessage message) {
            Context context = ApplicationRuntime2.getInstance().getContext();
            Intent intent = new Intent(MESSAGE_KEYS[2]);
            intent.setClass(context, GCMIntentService.class);
            boolean redirected = false;
            Map<String, String> data = message.getData();
            // A data payload with either marker key has all its pairs copied as extras. Otherwise
            // the notification title and body are used, with a marker extra added, and a message
            // with neither is dropped.
            if ((data != null) && ((data.containsKey(MESSAGE_KEYS[1])) || (data.containsKey(MESSAGE_KEYS[0])))) {
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();

                    intent.putExtra(key, value);
                }
                redirected = true;
            } else {
                RemoteMessage.Notification notif = message.getNotification();
                if (notif != null) {
                    intent.putExtra(MESSAGE_KEYS[1], MESSAGE_KEYS[5]);
                    String title = notif.getTitle();
                    if (!StringUtils.isEmpty(title)) {
                        intent.putExtra(MESSAGE_KEYS[4], title);
                    }
                    String body = notif.getBody();
                    if (!StringUtils.isEmpty(body)) {
                        intent.putExtra(MESSAGE_KEYS[3], body);
                    }
                    redirected = true;
                }
            }
            if (redirected) {
                WDNotifPushManager.dispatchNotification(context, intent);
            }
        }

        // Decodes an obfuscated string constant of this service
        private static String decodeMessageString(char[] data) {
            // Positional XOR decoder; index 2 keeps the default key, and the other positions are
            // set by the branches.
            int n = data.length;
            for (int i = 0; n > i; ++i) {
                char c = data[i];
                int p = i % 5;
                int key = 2;
                if (p != 0) {
                    if (p != 1) {
                        if (p != 2) {
                            key = p != 3 ? 66 : 41;
                        }
                    } else {
                        key = 115;
                    }
                } else {
                    key = 30;
                }
                data[i] = ((char) (c ^ key));
            }
            return new String(data).intern();
        }

        private static char[] toMessageChars(String str) {
            char[] chars = str.toCharArray();
            // Only a one-character string is pre-XORed before decoding.
            if (chars.length == 1) {
                chars[0] ^= 66;
            }
            return chars;
        }
    }

    /**
     * A refreshed token goes to a pending subscribe callback, if there is one; the token is not
     * written to preferences here.
     */
    public static final class FirebaseRegistrationService extends FirebaseInstanceIdService {
        @Override
        public void onTokenRefresh() {
            FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
            String token = instance.getToken();
            notifyTokenCallback(token, "");
        }
    }

    /**
     * One-shot like notifyTokenCallback: the listen callback gets a single string, then is cleared
     * and set to null.
     */
    private static final void deliverNotificationCallback(String message) {
        if (callbackNotification != null) {
            callbackNotification.execute(new WDObjet[]{new WDChaine(message)});
            callbackNotification.clear();
            callbackNotification = null;
        }
    }

    // Decodes an obfuscated string constant
    private static String decodeString(char[] data) {
        // The variable p first holds the index modulo 5 and is then overwritten with that
        // position's XOR key.
        int n = data.length;
        for (int i = 0; n > i; ++i) {
            char c = data[i];
            int p = i % 5;
            if (p != 0) {
                if (p != 1) {
                    if (p != 2) {
                        p = p != 3 ? 57 : 105;
                    } else {
                        p = 2;
                    }
                } else {
                    p = 89;
                }
            } else {
                p = 95;
            }
            data[i] = ((char) (c ^ p));
        }
        return new String(data).intern();
    }

    private static char[] toKeyChars(String str) {
        char[] chars = str.toCharArray();
        // A one-character input is XORed once more before decodeString; other lengths are returned
        // unchanged.
        if (chars.length == 1) {
            chars[0] ^= 57;
        }
        return chars;
    }
}
