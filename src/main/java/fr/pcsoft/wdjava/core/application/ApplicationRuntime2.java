/*
 * Runtime singleton for an Android application. It is built once from the app object and holds the
 * application context, the private folders, a bit set of state flags and a queue of
 * PendingIntents, and it wraps the context's services: preferences, package info, manifest
 * metadata, receivers and system services. Startup runs in order through the constructor (flags,
 * dev mode, pending restart), createProject (StrictMode, project load), prepareStart (bootstrap,
 * splash) and startup (foreground or background notice, replay of queued intents). It also
 * requests runtime permissions, turns activity results into broadcasts limited to this package,
 * drives lock task mode, and restarts or kills the process. Its text constants come from strings2,
 * filled once by the static initializer.
 */
package fr.pcsoft.wdjava.core.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.ExceptionHandler;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.service.ServiceMonitor;
import fr.pcsoft.wdjava.core.service.WDServiceLocal;
import fr.pcsoft.wdjava.core.utils.AsyncOperation;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.MessageDispatcher;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.RuptureLiaison;
import fr.pcsoft.wdjava.file.NumberedFile;
import fr.pcsoft.wdjava.gpw.GpwBootstrap;
import fr.pcsoft.wdjava.gpw.GpwException;
import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;
import fr.pcsoft.wdjava.tlm.WDTelemetrie;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;
import fr.pcsoft.wdjava.ui.dialogue.HeadlessMsgBoxManager;
import fr.pcsoft.wdjava.ui.dialogue.MsgBoxManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class ApplicationRuntime2 extends ApplicationRuntime {

	/**
	 * Shared database helper, created lazily by getHelper and then kept for the life of the
	 * process.
	 */
	private static AppDatabase	sHelper					= null;

	/**
	 * Application context taken in the constructor; nearly every wrapper below delegates to it, so
	 * it must be set before any of them runs.
	 */
	private Context				context;

	public static final int	MAX_PROJECT_PARAMS	= 10;

	/**
	 * Wall-clock milliseconds taken at construction and returned by getStartTime.
	 */
	private long				startTime			= 0;
	/**
	 * Parent of the files folder, that is, the app's data folder; it stays null when getFilesDir
	 * returned null, and getFilesPath and isInsideParentDirectory then treat it as "no folder".
	 */
	private File				parentDirectory		= null;
	private File				filesDirectory		= null;

	/**
	 * The single instance: the constructor sets it and refuses to build a second one, and
	 * getInstance returns it.
	 */
	static ApplicationRuntime2	sInstance			= null;

	// Intents en attente d'execution au demarrage
	private List<PendingIntent>	pendingIntents		= null;

	/**
	 * Source of permission request codes, created on the first request that reaches the dialog;
	 * incrementAndGet makes the first code 1, then 2, and so on.
	 */
	private AtomicInteger		requestCounter;

	/**
	 * Local service read by getServiceMonitor and released in terminate; null while no service is
	 * held.
	 */
	WDServiceLocal				serviceLocal		= null;

	/**
	 * Set to true by isUiMode each time it answers true.
	 */
	private boolean				dirty;

	// Flags d'etat de l'application
	private int					flags				= 0;

	// Lorsqu'un redemarrage d'application est effectue
	private static final int	FLAG_RESTART_PENDING	= 0x10;
	/**
	 * Each flag is its own bit of flags, set with |= and tested with &. For example, a start with
	 * the boolean resource true and dev mode set gives 0x01 | 0x40 | 0x200 = 0x241, so isRunning,
	 * hasLargeScreen and isOverrideSet all read true.
	 */
	private static final int	FLAG_DEBUG				= 0x20;
	/**
	 * Set by createProject only when it is called with debug true.
	 */
	private static final int	FLAG_STARTING			= 0x02;
	private static final int	FLAG_RUNNING			= 0x01;
	private static final int	FLAG_READY				= 0x04;
	/**
	 * Set by scheduleIntent and not cleared in this class, so once an intent has been scheduled,
	 * hasPendingState keeps making startup call onBackground.
	 */
	private static final int	FLAG_INTENT_PENDING		= 0x08;
	private static final int	FLAG_NO_ACTIONS			= 0x40;
	private static final int	FLAG_DEV_MODE			= 0x200;
	private static final int	FLAG_LOADED				= 0x100;
	private static final int	FLAG_SUSPENDED			= 0x80;
	/**
	 * Preference key read in the constructor; a stored true makes it invoke the restart method
	 * found by reflection.
	 */
	public final static String	PREF_RESTART_KEY;

	/**
	 * Text constants used by index throughout the class (window names, extras, actions, log
	 * messages).
	 */
	private static final String strings2[];
	static {
		int				decIdx		= 0;
		String[]		decArray	= new String[68];

		// Assigned first because it is final and static and must be set exactly once in this
		// block.
		PREF_RESTART_KEY = decrypt(toCharArray(""));

		// Starting at -1 makes the first ++decIdx yield 0, so the 68 assignments below fill slots
		// 0 to 67 of decArray.
		decIdx = -1;

		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		decArray[++decIdx] = decrypt(toCharArray(""));
		strings2 = decArray;
		// Both statics start empty; only the constructor sets sInstance and only getHelper sets
		// sHelper.
		sInstance = null;
		sHelper = null;
	}

	ApplicationRuntime2(WDAndroidApp app) {
		super();
		// Singleton guard: a second construction throws before any field of this object or the
		// static sInstance is touched.
		if (sInstance != null)
			throw new IllegalStateException(strings2[5]);

		sInstance = this;
		context = app.getApplicationContext();

		// Date de demarrage
		startTime = System.currentTimeMillis();

		ExceptionHandler.install();

		// Reccuperation du repertoire des fichiers
		filesDirectory = context.getFilesDir();
		if (filesDirectory != null)
			parentDirectory = filesDirectory.getParentFile();

		// A plain assignment rather than |=, so the flags start as exactly FLAG_RUNNING before the
		// optional bits below are added.
		flags = FLAG_RUNNING;

		// Flag lu depuis une ressource booleenne (a partir de KitKat)
		if (DeviceInfo.getSdkVersion() >= AndroidVersion.KIT_KAT.getNumero()) {
			final Resources resources = getResources();

			// getIdentifier returns 0 when no resource matches that name, type and package, so the
			// > 0 test skips the read instead of throwing.
			final int viewResId = resources.getIdentifier(strings2[9], strings2[8], strings2[2]);
			if (viewResId > 0) {
				if (resources.getBoolean(viewResId))
					flags |= FLAG_NO_ACTIONS;
			}
		}

		// The empty default leaves dev mode off when the key is missing from the configuration.
		final String modeDev = AppConfig.getValue(ConfigSection.APP, strings2[3], "");
		if (!StringUtils.isEmpty(modeDev)) {
			flags |= FLAG_DEV_MODE;
			try {
				// Writes the dev mode value into a static field of a class found by name;
				// getDeclaredField also finds non-public fields, so setAccessible is needed. A
				// failure is only logged and FLAG_DEV_MODE stays set, so createProject will still
				// try to append to that field.
				Class<?> applicationClass = Class.forName(strings2[6]);
				Field instanceField = applicationClass.getDeclaredField(strings2[1]);
				instanceField.setAccessible(true);
				instanceField.set(null, modeDev);
			} catch (Exception e) {
				DebugLog.logError("", e);
			}
		}
		// Lancement d'un restart d'application si necessaire
		final SharedPreferences defaultPref = getDefaultPreferences();
		if (defaultPref != null && defaultPref.getBoolean(PREF_RESTART_KEY, false)) {
			try {
				Class<?> cls = Class.forName(strings2[7]);
				Method method = cls.getMethod("", boolean.class);

				// The method is static, so it is invoked with a null target and the boxed argument
				// true.
				method.invoke(null, Boolean.TRUE);
			} catch (Exception e) {
				// Only a missing class or method clears the stored request, so a restart that can
				// never be served is not retried at every launch; any other failure keeps the
				// request for the next start.
				if (e instanceof ClassNotFoundException || e instanceof NoSuchMethodException) {
					// Classe ou methode absente : on desactive la demande de restart
					SharedPreferences.Editor edit = defaultPref.edit();
					edit.putBoolean(PREF_RESTART_KEY, false);
					edit.commit();
				}

				DebugLog.logError(strings2[4], e);
			}
		}
	}

	public final File getFilesDirectory() {
		DebugLog.assertNotNull(filesDirectory, strings2[0]);

		File file = filesDirectory;
		// Repli sur un autre repertoire si le repertoire des fichiers est indisponible
		if (file == null) {
			try {
				file = DeviceInfo.getExternalStorageDir();
			}
			catch (NumberedFile e) {
				WDErreurManager.handleException(e);
			}
		}
		return file;
	}

	public final File getDatabaseDirectory() {
		// A dummy database name that no folder of the path holds (the package name is the app's folder's name).
		final String strDBName = ApplicationRuntime2.class.getName();
		final String strDatabaseDir = RuptureLiaison.normalize(
				StringUtils.replace(getContext().getDatabasePath(strDBName).getPath(), strDBName, ""));

		return new File(strDatabaseDir);
	}

	public final File getExternalCacheDirectory() {
		File cacheDir = null;
		// The external cache is tried only when the permission in strings2[10] is granted;
		// otherwise, or when that lookup returns null, the internal cache folder is used.
		if (hasPermission(strings2[10])) {
			cacheDir = HardwareLayerManager.getInstance().getExternalCacheDir(context);
		}

		if (cacheDir == null)
			cacheDir = context.getCacheDir();
		return cacheDir;

	}

	public final boolean hasPermission(final String perm) {

		return ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED;

	}

	/**
	 * Demande a l'utilisateur les permissions qui ne sont pas encore accordees
	 * @param perms permissions demandees
	 * @throws ApplicationException si la demande a l'execution n'est pas possible
	 */
	public final void requestPermissions(final String... perms) throws ApplicationException {

		// Only permissions not yet granted are kept; if all are granted the method returns at once
		// without any dialog.
		final List<String> lacking = new LinkedList<String>();
		for (int i = 0; i < perms.length; i++) {
			final String permission = perms[i];

			if (!hasPermission(permission)) {
				lacking.add(permission);
			}
		}
		if (lacking.isEmpty()) {
			return;
		}
		// Runtime requests need Android 6 and a target SDK of at least 23; otherwise the first
		// missing permission is thrown. For example, {A, B} with A granted on Android 5 throws an
		// ApplicationException for B.
		if (!DeviceInfo.isVersionAtLeast(AndroidVersion.MARSHMALLOW) || getTargetSdkVersion() < 23) {
			throw new ApplicationException(lacking.get(0));
		}

		final Activity activity = ActivityProvider.findCurrentActivity(true);
		boolean mustFinish = false;
		Activity justForMarshmallow;
		// Without a live activity, a temporary one is obtained through reflection to host the
		// dialog; if that fails, the error is logged and the method returns without asking or
		// throwing.
		if (activity == null || activity.isFinishing()) {
			try {
				justForMarshmallow = (Activity) Class.forName(strings2[62]).getDeclaredMethod("").invoke(null);
			}
			catch (Exception e) {
				DebugLog.logError(strings2[63], e);
				return;
			}
			mustFinish = true;
		}
		else
			justForMarshmallow = activity;

		if (requestCounter == null) {
			requestCounter = new AtomicInteger();
		}

		final int requestCode = requestCounter.incrementAndGet();
		// The operation gets the full perms array, not only the lacking list, together with the
		// hosting activity and the new request code.
		final AsyncOperation asyncOperation = new PermissionRequestOperation(this, perms, justForMarshmallow, requestCode);
		try {
			asyncOperation.executeSimple();
		}
		catch (ApplicationException e) {
			// A refusal reported as ApplicationException reaches the caller unchanged; any other
			// failure goes to the error manager and the method returns normally.
			throw e;
		}
		catch (Exception e) {
			WDErreurManager.handleException(e);
		}
		// The temporary activity is finished only after executeSimple has returned, so it is not
		// closed before the operation has run.
		if (mustFinish) {
			justForMarshmallow.finish();
		}
	}

	public final void requirePermission(final String gottenPermission) throws ApplicationException {
		if (!hasPermission(gottenPermission)) {
			// For this one permission, a missing grant is not fatal: the permission in
			// strings2[18] is checked in its place, and the exception is thrown only if that one
			// is missing too.
			if (gottenPermission.equals(strings2[17])) {
				requirePermission(strings2[18]);
			}
			else {
				throw new ApplicationException(gottenPermission);
			}
		}
	}

	@Override
	public void addWindow(final WindowInfo fenetre) {

		super.addWindow(fenetre);
	}

	public boolean createProject(final Class<? extends WDProjet> mainProjectClass, final boolean debug) {

		// Creating a project a second time after launch is a programming error, so it is caught by
		// an assertion.
		DebugLog.assertFalse(isLaunched(), strings2[22]);

		setState(ApplicationState.STARTING);
		// Flag de demarrage de l'application
		if (debug)
			flags |= ApplicationRuntime2.FLAG_STARTING;
		// Permet de lever l'exception de type NetworkOnMainThreadException
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		// The thread policy above allows every operation on the main thread, network included;
		// this VM policy detects all violations but only logs them.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
		// The project must be loaded before the dev mode step, because that step reads
		// getProject's root package.
		if (!loadProject(mainProjectClass)) {
			return false;
		}
		if (isOverrideSet()) {
			try {
				Class<?> c = Class.forName(strings2[6]);
				Field f = c.getDeclaredField(strings2[1]);
				f.setAccessible(true);

				// The class name is the project's root package followed by a fixed suffix.
				Class<?> classCompile = Class.forName(getProject().getPackageRacine() + strings2[21]);

				Field fCompile = classCompile.getField(strings2[20]);
				String strMode = f.get(null).toString();
				// The static field ends up holding the value set by the constructor followed by
				// the value of the compile class's field.
				f.set(null, strMode + fCompile.get(null).toString());
			} catch (Exception e) {
				DebugLog.logError("", e);
			}
		}

		return true;
	}

	/**
	 * Diffuse le resultat d'une activite selon le code de la requete
	 */
	public final void broadcastActivityResult(Context context, final int requestCode, final int resultCode, Intent data) {
		// Request codes 4096 to 4111 each map to one broadcast action. For some codes, the result
		// Uri is moved into a new intent under a fixed extra, so the receiver reads it from an
		// extra rather than from getData.
		Uri uri = null;
		String action;
		switch (requestCode) {
			case 4096:
				action = strings2[50];
				break;
			case 4097:
			case 4098:
				// 4097 and 4098 share the Uri handling and differ only in the action.
				if (requestCode == 4097) {
					action = strings2[41];
				}
				else {
					action = strings2[35];
				}
				if (data != null) {
					uri = data.getData();
				}
				if (uri != null) {
					// The new intent drops every other extra of the returned data and keeps only
					// the Uri.
					data = new Intent();
					data.putExtra(strings2[39], uri);
				}
				break;
			case 4099:
				action = strings2[38];
				break;
			case 4100:
				action = strings2[31];
				break;
			case 4101:
				action = strings2[32];
				if (data != null) {
					final Uri dataUri = data.getData();
					// For 4101, the last path segment of the Uri is parsed into a value and put in
					// a new intent; with no Uri, that intent carries only the action.
					final Intent result = new Intent(action);
					if (dataUri != null) {
						result.putExtra(strings2[42], ValueConverter.parseValue(dataUri.getLastPathSegment()));
					}
					data = result;
				}
				break;
			case 4102:
				action = strings2[40];
				break;
			case 4103:
				action = strings2[43];
				break;
			case 4104:
				action = strings2[36];
				if (data != null) {
					uri = data.getData();
				}
				if (uri != null) {
					data = new Intent();
					data.putExtra(strings2[45], uri);
				}
				break;
			case 4105:
				action = strings2[37];
				break;
			case 4106:
				action = strings2[47];
				break;
			case 4107:
				action = strings2[48];
				// This code broadcasts through the runtime's own context instead of the caller's.
				context = this.context;
				break;
			case 4108:
				action = strings2[51];
				break;
			case 4109:
				action = strings2[33];
				break;
			case 4110:
				action = strings2[44];
				break;
			case 4111:
				action = strings2[49];
				if (data != null) {
					uri = data.getData();
				}
				if (uri != null) {
					data = new Intent();
					data.putExtra(strings2[46], uri);
				}
				break;
			default:
				// An unknown code, such as 5000, leaves the action empty, and then no broadcast is
				// sent.
				action = "";
				break;
		}
		if (!action.equals("")) {
			if (data == null) {
				data = new Intent(action);
			}
			else {
				data.setAction(action);
			}
			// The activity's result code always rides along, under the extra that
			// getResultCodeExtra also returns.
			data.putExtra(strings2[34], resultCode);
			// setPackage limits delivery to receivers of this application.
			data.setPackage(context.getPackageName());
			context.sendBroadcast(data);
		}
	}

	@Override
	protected boolean prepareStart() {
		try {
			GpwBootstrap.initialize();
		}
		catch (GpwException e) {
			// A bootstrap failure shows an error and stops the start; no splash lookup is made.
			WDErreurManager.showError(e.getMessage(), new String[] { MessageFormatter.getMessage(strings2[55], new String[0]) });
			return false;
		}

		final WindowInfo splash = findWindow(strings2[53], false);

		DebugLog.assertNotNull(splash, strings2[52]);

		boolean continueStarting = false;
		// Without a splash window the start does not go on: continueStarting stays false.
		if (splash != null) {
			final AsyncOperation<Boolean> showSplashAsyncExecution = new ShowSplashOperation(this, splash);
			try {
				showSplashAsyncExecution.executeSimple();
				// The splash operation's own result decides whether startup continues; an
				// exception while it runs also gives false.
				continueStarting = showSplashAsyncExecution.getResult().booleanValue();
			}
			catch (Exception e) {
				DebugLog.logError(strings2[54], e);
			}
		}

		return continueStarting;
	}

	@Override
	public final boolean isUiMode() {
		// Answers false only when there is no instance and no open window; in every other case it
		// marks dirty and answers true.
		if (sInstance == null && (openWindows == null || openWindows.isEmpty()))
			return false;
		dirty = true;
		return true;
	}

	public final boolean isStarting() {
		return (flags & ApplicationRuntime2.FLAG_STARTING) > 0;
	}

	public final void setStandalone(final boolean b) {
		if (b) {
			flags |= ApplicationRuntime2.FLAG_RUNNING;
		}
		else {
			flags &= ~ApplicationRuntime2.FLAG_RUNNING;
		}
	}

	@Override
	public final boolean isReady() {
		return (flags & ApplicationRuntime2.FLAG_READY) > 0;
	}

	public final boolean isRestartPending() {
		if (isLaunched()) {
			// On ne tient compte de la demande de restart que lorsque l'application a ete lancee
			flags &= ~ApplicationRuntime2.FLAG_RESTART_PENDING;
		}
		// Once the application is launched, the bit has just been cleared, so a launched
		// application always reads false here.
		return (flags & ApplicationRuntime2.FLAG_RESTART_PENDING) == ApplicationRuntime2.FLAG_RESTART_PENDING;
	}

	public final boolean startMainActivity(final WindowInfo feuilleDemarrage,
			final WDObjet... params) {
		boolean ret = false;

		final Intent intent = this.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		if (intent != null) {
			if (feuilleDemarrage != null) {
				intent.putExtra(strings2[27], feuilleDemarrage.getNomFenetre());

				// The window name, the parameter count and then each parameter as a string go into
				// extras, under a common prefix plus the index; two parameters give the keys
				// prefix+"0" and prefix+"1".
				final int nNbParams = params.length;
				intent.putExtra(strings2[26], nNbParams);
				String strNomParam;
				for (int i = 0; i < nNbParams; ++i) {
					strNomParam = strings2[28] + String.valueOf(i);
					intent.putExtra(strNomParam, params[i].getString());
				}
			}
			// NEW_TASK is required when starting an activity from a non-activity context such as
			// this application context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			ret = true;
		}
		// False only when the package has no launch intent, in which case nothing is started.
		return ret;
	}

	@Override
	protected void onTerminate() {
		ApplicationRuntime2 runtime = ApplicationRuntime2.getInstance();

		// Pour relancer immediatement l'application en cas d'execution dans un kiosque
		if (runtime.isInLockTaskMode()) {
			Intent intent = runtime.getPackageManager().getLaunchIntentForPackage(runtime.getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			PendingIntent mPendingIntent = PendingIntent.getActivity(runtime.getContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
			AlarmManager mgr = (AlarmManager) runtime.getSystemService(strings2[29]);
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
		}

		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public final void startLockMode() {
		// Lock task needs Android 5; below it, and when already locked, nothing happens.
		if (!DeviceInfo.isVersionAtLeast(AndroidVersion.LOLLIPOP)) {
			return;
		}
		if (isInLockTaskMode()) {
			return;
		}
		if (isDeviceOwner()) {
			DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(strings2[19]);
			if (dpm != null) {
				// As device owner, the app first lists its own package as allowed for lock task,
				// then starts it on the current activity.
				dpm.setLockTaskPackages(new ComponentName(context, WDDeviceAdminReceiver.class), new String[] { context.getPackageName() });
			}
		}

		ActivityProvider.getCurrentActivity().startLockTask();
	}

	public final void stopLockMode() {
		if (!DeviceInfo.isVersionAtLeast(AndroidVersion.LOLLIPOP)) {
			return;
		}
		ActivityProvider.getCurrentActivity().stopLockTask();
	}

	public final boolean isDeviceOwner() {
		boolean bApp = false;
		// isDeviceOwnerApp exists from Android 4.3; on older versions the answer is false.
		if (DeviceInfo.isVersionAtLeast(AndroidVersion.JELLY_BEAN_MR2)) {
			DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(strings2[19]);
			if (dpm != null) {
				if (dpm.isDeviceOwnerApp(context.getPackageName())) {
					bApp = true;
				}
			}
		}
		return bApp;
	}

	@SuppressWarnings("deprecation")
	public final boolean isInLockTaskMode() {
		ActivityManager am = (ActivityManager) context.getSystemService(strings2[61]);
		if (am == null) {
			return false;
		}
		// From Android 6 the lock state value is read; on Android 5 the older boolean call is
		// used; below that, lock task does not exist and false is returned.
		if (!DeviceInfo.isVersionAtLeast(AndroidVersion.MARSHMALLOW)) {
			if (DeviceInfo.isVersionAtLeast(AndroidVersion.LOLLIPOP)) {
				return (am.isInLockTaskMode());
			} else {
				return false;
			}
		} else {
			return (am.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE);
		}
	}

	/**
	 * Getter
	 * @return long la date de d?marrage de l'application
	 */
	public final long getStartTime() {
		return startTime;
	}

	public final boolean hasLargeScreen() {
		// Reads the bit the constructor sets from the boolean resource on KitKat and later.
		return (flags & ApplicationRuntime2.FLAG_NO_ACTIONS) > 0;
	}

	public final boolean hasPendingState() {
		// True when any one of four bits is set (intent pending, debug, suspended, loaded);
		// startup then reports background instead of foreground.
		return (flags & ApplicationRuntime2.FLAG_INTENT_PENDING) > 0
				|| (flags & ApplicationRuntime2.FLAG_DEBUG) > 0
				|| (flags & ApplicationRuntime2.FLAG_SUSPENDED) > 0
				|| (flags & ApplicationRuntime2.FLAG_LOADED) > 0;
	}

	public final void onBackground() {
		// The state changes only while the application is active, but the listeners are notified
		// in every case, each on a snapshot copy so that one can unregister itself during the
		// loop.
		if (isActive())
			setState(ApplicationState.BACKGROUND);
		for (ApplicationStateListener l : new java.util.ArrayList<ApplicationStateListener>(stateListeners))
			l.onBackground();
	}

	public final void onForeground() {
		if (isActive())
			setState(ApplicationState.FOREGROUND);
		for (ApplicationStateListener l : new java.util.ArrayList<ApplicationStateListener>(stateListeners))
			l.onForeground();
	}

	@Override
	public final boolean startup() {
		if (super.startup()) {
			// The foreground or background notice comes before the queued intents are sent.
			if (hasPendingState())
				onBackground();
			else
				onForeground();

			// S'il y a des intent en attente, les executer
			if (pendingIntents != null) {
				// Each queued intent is sent once in order; a cancelled one is logged and skipped,
				// and the queue is then emptied and dropped so no intent runs twice.
				for (final PendingIntent i : pendingIntents) {
					try {
						i.send();
					} catch (final PendingIntent.CanceledException e) {
						DebugLog.logError(strings2[59], e);
					}
				}
				pendingIntents.clear();
				pendingIntents = null;
			}
			// In debug mode an extra broadcast announces that startup is done.
			if (isFlagA()) {
				final Intent i = new Intent(strings2[60]);
				context.sendBroadcast(i);
			}

			return true;
		}
		return false;
	}

	public final boolean isFlagA() {
		return (flags & ApplicationRuntime2.FLAG_DEBUG) > 0;
	}

	public final boolean isRunning() {
		return (flags & ApplicationRuntime2.FLAG_RUNNING) > 0;
	}

	public final SharedPreferences getDefaultPreferences() {
		PackageInfo versionInfo = getPackageInfo2();

		// The preference file name is the package name followed by the Application class name;
		// Java string concatenation writes "null" when no class name is declared, and the name is
		// empty when no package info could be read.
		final String PACKAGE_PREFS = versionInfo != null ? versionInfo.packageName + "" + versionInfo.applicationInfo.name : "";

		return getPreferences(PACKAGE_PREFS);
	}

	public final SharedPreferences getPreferences(final String name) {
		return context.getSharedPreferences(name, 4);
	}

	public final Resources getResources() {
		return context.getResources();
	}

	public final AssetManager getAssets() {
		return context.getAssets();
	}

	public final synchronized boolean isIntentPending() {
		return (flags & ApplicationRuntime2.FLAG_INTENT_PENDING) > 0;
	}

	/**
	 * Permet de conna?tre la version "long" de l'application, lue par introspection.
	 * @return entier long, 0 en cas d'erreur
	 */
	public final long getLongVersionCode() {
		// The version field is read by reflection; if the field is missing or the package info is
		// null, the exception is caught and 0 is returned.
		try {
			final PackageInfo info = this.getPackageInfo2();
			final Field field = PackageInfo.class.getField(strings2[16]);
			return field.getLong(info);
		} catch (final Exception e) {
			DebugLog.logError(strings2[15], e);
		}
		return 0;
	}

	public final PackageManager getPackageManager() {
		return context.getPackageManager();
	}

	public final String getPackageName() {
		return context.getPackageName();
	}

	public final ContentResolver getContentResolver() {
		return context.getContentResolver();
	}

	public final Object getSystemService(final String sysService) {
		return context.getSystemService(sysService);
	}

	public final Context getContext() {
		return context;
	}

	public final File getParentDirectory() {
		return parentDirectory;
	}

	@Override
	public final File getFileDir() {
		// A named subfolder of the database folder is created if needed; if it still does not
		// exist, the internal cache folder is used instead.
		File dbDir = getDatabaseDirectory();
		File cacheDir = new File(dbDir, strings2[14]);
		cacheDir.mkdirs();
		boolean bOk = cacheDir.exists();

		DebugLog.assertTrue(bOk, strings2[13]);
		if (!bOk) {
			cacheDir = context.getCacheDir();
		}

		return cacheDir;
	}

	public final String getFilesPath() {
		String filesPath = "";
		// Returns the parent of the files folder, the app's data folder, unlike
		// getFilesPathString, which returns the files folder itself; both give "" when their
		// folder is null.
		File file = getParentDirectory();
		if (file != null) {
			filesPath = file.getPath();
		}
		return filesPath;
	}

	/**
	 * Permet d'obtenir le chemin du repertoire des fichiers
	 * @return chemin des fichiers
	 */
	public final String getFilesPathString() {
		String filesPath = "";
		File file = getFilesDirectory();
		if (file != null) {
			filesPath = file.getPath();
		}
		return filesPath;
	}

	public final int getVersionCode() {
		final PackageInfo versionInfo = getPackageInfo2();

		// Gives 0 when the package info could not be read.
		return versionInfo != null ? versionInfo.versionCode : 0;
	}

	public final PackageInfo getPackageInfo2() {
		PackageInfo versionInfo = null;

		try {
			versionInfo = this.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			DebugLog.logError(strings2[12], e);
		}
		return versionInfo;
	}

	public final ApplicationInfo getApplicationInfo2(final boolean meta) {
		ApplicationInfo appInfo = null;
		try {
			// GET_META_DATA is needed for appInfo.metaData to be filled; without it that bundle is
			// null.
			appInfo = getPackageManager().getApplicationInfo(context.getPackageName(),
					meta ? PackageManager.GET_META_DATA : 0);
		} catch (final PackageManager.NameNotFoundException e) {
			DebugLog.logError(strings2[11], e);
		}
		return appInfo;
	}

	public final String getMetaDataString(final String property) {
		String metaData = null;
		final ApplicationInfo appInfo = getApplicationInfo2(true);
		if (appInfo != null && appInfo.metaData != null)
			metaData = appInfo.metaData.getString(property);
		return metaData;
	}

	public final int getMetaDataInt(final String property, final int i) {
		int metaData = i;
		final ApplicationInfo appInfo = getApplicationInfo2(true);
		if (appInfo != null && appInfo.metaData != null)
			metaData = appInfo.metaData.getInt(property, i);
		return metaData;
	}

	public final boolean getMetaDataBoolean(final String property) {
		boolean metaData = false;
		final ApplicationInfo appInfo = getApplicationInfo2(true);
		if (appInfo != null && appInfo.metaData != null)
			metaData = appInfo.metaData.getBoolean(property);
		return metaData;
	}

	public final int getTargetSdkVersion() {
		int targetSdkVersion = 0;

		final ApplicationInfo appInfo = getApplicationInfo2(false);
		if (appInfo != null)
			targetSdkVersion = appInfo.targetSdkVersion;
		return targetSdkVersion;
	}

	public final void setRunningFlagOn() {
		// Besides marking the runtime ready, this switches the message box class to the headless
		// one.
		flags |= ApplicationRuntime2.FLAG_READY;
		MsgBoxManager.implClassName = HeadlessMsgBoxManager.class.getName();
	}

	public final void setLoaded() {
		flags |= ApplicationRuntime2.FLAG_LOADED;
	}

	public final boolean isSuspended() {
		return (flags & ApplicationRuntime2.FLAG_SUSPENDED) > 0;
	}

	public final void setSuspendedFlag() {
		flags |= ApplicationRuntime2.FLAG_SUSPENDED;
	}

	private boolean isOverrideSet() {

		return (flags & ApplicationRuntime2.FLAG_DEV_MODE) > 0;
	}

	public final void setDebugFlag() {
		flags |= ApplicationRuntime2.FLAG_DEBUG;
	}

	public final void registerReceiver(final BroadcastReceiver receiver, final IntentFilter filter, final boolean runLocal) {
		if (runLocal) {
			// With runLocal, onReceive runs on the dispatcher's Handler thread instead of the main
			// thread.
			context.registerReceiver(receiver, filter, null, MessageDispatcher.getHandler());
		}
		else {
			context.registerReceiver(receiver, filter);
		}
	}

	public final void unregisterReceiver(final BroadcastReceiver receiver) {
		context.unregisterReceiver(receiver);
	}

	public static ApplicationRuntime2 getInstance() {
		return sInstance;
	}

	@Override
	public void enterNesting() {
		super.enterNesting();
	}

	public final boolean isSpecificDevice() {
		try {
			// True only when all three build values match the configured strings.
			return Build.MODEL.equals(strings2[24])
					&& Build.PRODUCT.equals(strings2[24])
					&& Build.DEVICE.equals(strings2[25]);
		}
		catch (final IllegalStateException e) {
			throw e;
		}
	}

	public final synchronized void scheduleIntent(final PendingIntent intent) {
		// Synchronized with isIntentPending, so a reader never sees the flag set before the intent
		// is queued.
		flags |= ApplicationRuntime2.FLAG_INTENT_PENDING;

		addPendingIntent(intent);
	}

	public final void addPendingIntent(final PendingIntent intent) {
		// The queue is created on demand; startup sends it and sets it back to null.
		if (pendingIntents == null)
			pendingIntents = new LinkedList<PendingIntent>();

		pendingIntents.add(intent);
	}

	public final File getCacheDirectory() {
		return context.getCacheDir();
	}

	@Override
	public String getDirectory() {
		String directory = null;
		Resources resources = getResources();
		String isProperties = strings2[58];
		String isDirectory = strings2[57];
		// The folder name is a string resource looked up by name; when it is absent the method
		// returns null.
		int resId = resources.getIdentifier(isProperties, isDirectory, getPackageName());
		if (resId > 0)
			directory = getResources().getString(resId);

		return directory;
	}

	@Override
	public final String getApplicationName() {
		// Without a current project the name is "".
		return currentProject != null ? context.getString(currentProject.getIdNomApplication()) : "";
	}

	public final boolean isInsideParentDirectory(final File f) {
		// A plain text prefix test on the path strings, false when the parent folder is unknown.
		return parentDirectory != null && f.getPath().startsWith(this.parentDirectory.getPath());
	}

	public final void restartApplication() {
		// Guards against starting the launcher twice. Once the application is launched,
		// isRestartPending clears the bit, so each later call sets it again and restarts.
		if (isRestartPending())
			return;

		flags |= ApplicationRuntime2.FLAG_RESTART_PENDING;

		// On redemarre l'application en fonction du projet launcher
		final Intent launcher = getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		if (launcher == null)
			return;

		// CLEAR_TOP brings an existing launcher activity forward instead of stacking a new one,
		// and NEW_TASK is required from this context.
		launcher.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(launcher);
	}

	@Override
	public final ServiceMonitor getServiceMonitor(final boolean create) {
		// A service is started only when none is held and the caller asked for one; the monitor
		// returned is whatever serviceLocal holds afterwards, null if it was not set.
		if (serviceLocal == null && create) {
			final AsyncOperation ao = new StartServiceOperation(this);
			try {
				ao.execute(0, "", 0);
			} catch (final Exception e) {
				DebugLog.logError(strings2[56], e);
			}
		}
		return serviceLocal;
	}

	@Override
	public void terminate(final boolean b) {
		// The service is released and telemetry is stopped before the base class terminates.
		if (serviceLocal != null)
			serviceLocal.release();

		WDTelemetrie.getInstance().terminate();

		super.terminate(b);
	}

	/**
	 * Envoi le résultat d'une demande de permission par broadcast
	 * @param activity
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	public static final void sendPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		// Static so an activity can call it without the runtime; the three extras carry the
		// request code, the permissions and the grant results, and setPackage keeps the broadcast
		// inside this application.
		final Intent intent = new Intent(strings2[67]);
		intent.putExtra(strings2[66], requestCode);
		intent.putExtra(strings2[65], permissions);
		intent.putExtra(strings2[64], grantResults);
		intent.setPackage(activity.getPackageName());
		activity.sendBroadcast(intent);
	}

	public final synchronized AppDatabase getHelper() {
		// Synchronized, so concurrent first calls build a single helper.
		if (sHelper == null)
		{
			sHelper = new AppDatabase(context);
		}
		return sHelper;
	}

	private static String decrypt(final char[] theString) {
		final int length = theString.length;
		// Each character is XORed in place with one of five values, chosen by its index modulo 5,
		// so the pattern repeats every five characters; the result is interned.
		for (int i = 0; length > i; i++)
			switch (i % 5) {
				case 0: {
					theString[i] = (char) (theString[i] ^ 21);
					break;
				}
				case 1: {
					theString[i] = (char) (theString[i] ^ 24);
					break;
				}
				case 2: {
					theString[i] = (char) (theString[i] ^ 78);
					break;
				}
				case 3: {
					theString[i] = (char) (theString[i] ^ 39);
					break;
				}
				default: {
					theString[i] = (char) (theString[i] ^ 34);
					break;
				}
			}
		return new String(theString).intern();
	}

	private static char[] toCharArray(String string) {
		char[] charArray = string.toCharArray();
		// A one-character array is XORed with '"' before decrypt applies its own value for index
		// 0.
		if (charArray.length == 1)
			charArray[0] = (char) (charArray[0] ^ '\"');
		return charArray;
	}

	// The project created by createProject (getApplicationName reads its name from it)
	private WDProjet currentProject = null;
	private boolean locked = false;

	/** Creates the main project (createProject(Class, boolean) calls it). */
	protected final boolean loadProject(Class<? extends WDProjet> projectClass) {
		// currentProject is set only when the one-argument createProject reports success.
		if (!createProject(projectClass)) {
			return false;
		}
		currentProject = getMainProject();
		return true;
	}

	public final WDProjet getProject() {
		// Falls back to the base class's main project while currentProject is not set.
		return currentProject != null ? currentProject : getMainProject();
	}

	public final WDProjet getCurrentProject() {
		return getProject();
	}

	public final WDProjet getProjet() {
		return getProject();
	}

	@Override
	public final String getAppName() {
		return getApplicationName();
	}

	public final String getName() {
		return getApplicationName();
	}

	public final String getApplicationTitle() {
		return getApplicationName();
	}

	public final Context getApplicationContext() {
		return context;
	}

	/** The ensemble of the main project (its HF context is the application's). */
	public final IWDEnsembleElement getMainEnsemble() {
		return getMainProject();
	}

	public final java.util.Iterator<WDProjet> getProjetIterator() {
		return iterateProjects();
	}

	public final WDCollProc getCollProc(final String name) {
		return findCollection(name);
	}

	/** True: the runtime may run WLangage threads, each with its own contexts. */
	public final boolean isMultiThreaded() {
		return true;
	}

	/** True while the application is locked: code that needs the whole application must not run. */
	public final boolean isLocked() {
		return locked;
	}

	public final void setLocked(final boolean locked) {
		this.locked = locked;
	}

	public final boolean isExiting() {
		return isCrashedOrTerminating();
	}

	public final boolean isTerminated() {
		return isCrashedOrTerminating();
	}

	public final void registerComponent(final ApplicationComponent component) {
		addListener(component);
	}

	public final void addShutdownHook(final ApplicationComponent component) {
		addListener(component);
	}

	public final int getNouvelIdentifiant() {
		return allocateId();
	}

	/** The message shown while the application waits (none: the operation shows no text). */
	public final String getDefaultMessage() {
		return null;
	}

	/** The title of the message boxes: the application's name. */
	public final String getMessageTitle() {
		return getApplicationName();
	}

	public final ApplicationInfo getAppInfo() {
		return getApplicationInfo2(false);
	}

	/** True for a file of the application's private folders, which other applications cannot open. */
	public final boolean isRestricted(File fichier) {
		String chemin = fichier.getAbsolutePath();
		String prive = context.getApplicationInfo().dataDir;
		// The separator test keeps a sibling folder whose name only begins with the data folder's
		// name, such as "/data/data/app2" next to "/data/data/app", from counting as private.
		return prive != null && (chemin.equals(prive) || chemin.startsWith(prive + File.separator));
	}

	public final boolean isDebugMode() {
		return isFlagA();
	}

	/** The application's theme (resource id). */
	public final int getThemeId() {
		return context.getApplicationInfo().theme;
	}

	public final void checkPermission(final String permission) throws ApplicationException {
		requestPermissions(permission);
	}

	/** Whether the application runs on its own, without its launcher activity (setStandalone). */
	public final boolean isStandalone() {
		// Reads the same bit as isRunning, set and cleared by setStandalone.
		return (flags & ApplicationRuntime2.FLAG_RUNNING) > 0;
	}

	/** Frees what memory can be freed (after an OutOfMemoryError, before trying again). */
	public final void releaseMemory() {
		// Finalization runs first, so objects waiting on finalizers can be freed by the collection
		// that follows.
		System.runFinalization();
		System.gc();
	}

	// ---------------------------------------------------------------- names other callers use

	public final boolean isLaunchPending() {
		return isIntentPending();
	}

	/** An intent to run once the application is ready. */
	public final void setPendingIntent(final PendingIntent intent) {
		scheduleIntent(intent);
	}

	public final boolean startProject(final Class<? extends WDProjet> mainProjectClass, final boolean debug) {
		return createProject(mainProjectClass, debug);
	}

	public final boolean isAlreadyRunning() {
		return isRunning();
	}

	/** The description of the running project (its options, its developer's address...). */
	public final WDProjet getProjectInfo() {
		return getMainProject();
	}

	/** Number of windows open. */
	public final int getWindowCount() {
		int nombre = 0;
		// Counts by walking the whole iterator, so the cost grows with the number of windows.
		for (java.util.Iterator<?> it = iterateWindows(); it.hasNext(); it.next()) {
			nombre++;
		}
		return nombre;
	}

	/** A value of the application's configuration ("" when it is not set). */
	public final String getConfigValue(final String cle) {
		return AppConfig.getValue(ConfigSection.APP, cle, "");
	}

	public final String getParameter(final String cle) {
		return getConfigValue(cle);
	}

	/** NFC needs a window in the foreground (its activity receives the tags): blocked while none is shown. */
	public final boolean isNfcBlocked() {
		return fr.pcsoft.wdjava.ui.activite.ActivityProvider.getCurrentActivity() == null;
	}

	/** Number of window activities alive. */
	public final int getNbActivites() {
		return fr.pcsoft.wdjava.ui.activite.WDActivite.getNbActivites();
	}

	/** The options of the running project. */
	public final WDProjet getConfiguration() {
		return getMainProject();
	}

	/** The message the application gives to NFC exchanges, set by the project (null when none). */
	public final String getNfcMessage() {
		WDProjet projet = getMainProject();
		return projet != null ? projet.getMessageNFC() : null;
	}

	private final java.util.List<ApplicationStateListener> stateListeners = new java.util.concurrent.CopyOnWriteArrayList<ApplicationStateListener>();

	public final void addStateListener(ApplicationStateListener listener) {
		// Duplicates are skipped, so a listener added twice is notified once.
		if (!stateListeners.contains(listener))
			stateListeners.add(listener);
	}

	public final void removeStateListener(ApplicationStateListener listener) {
		stateListeners.remove(listener);
	}

	/** The extra under which onActivityResult's broadcasts carry the activity's result code. */
	public static String getResultCodeExtra() {
		return strings2[34];
	}
}
