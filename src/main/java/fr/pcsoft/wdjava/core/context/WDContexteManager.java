/*
 * Keeps one context object per class, either in the singleton used by the main thread or in the
 * manager a worker thread carries when the runtime is multi-threaded. Contexts are built on demand
 * from a static factory field of their class and released together with their manager. HF contexts
 * take their own path: they are found by walking the current call chain up to its ensemble, and
 * worker managers keep a derived copy. The static openContexte overloads all initialise the
 * current WDContexte and then apply flag or environment checks.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.ExecutionElement;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.database.hf.HFContexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.task.TaskContextProvider;
import fr.pcsoft.wdjava.thread.ThreadTarget;
import fr.pcsoft.wdjava.thread.ThreadUtils;

import java.util.HashMap;

public class WDContexteManager {

	/**
	 * Distinct bits for the int openContexte overload: the shifts give LOCAL 1, SHARED 2 and
	 * APPLICATION 4, next to THREAD 8 and JNI 16, so callers OR them together.
	 */
	public static final int FLAG_LOCAL = 1;
	public static final int FLAG_SHARED = 1 << FLAG_LOCAL;
	public static final int FLAG_APPLICATION = 1 << FLAG_SHARED;
	public static final int FLAG_THREAD = 8;
	public static final int FLAG_JNI = 16;

	private static final String decrypt(char[] buffer) {
		int length = buffer.length;
		for (int i = 0; i < length; i++) {
			switch (i % 5) {
			case 0:
				buffer[i] ^= 'C';
				break;
			case 1:
				buffer[i] ^= '@';
				break;
			case 2:
				buffer[i] ^= 'h';
				break;
			case 3:
				buffer[i] ^= '{';
				break;
			default:
				buffer[i] ^= 'g';
				break;
			}
		}
		return new String(buffer).intern();
	}
	private static final char[] decrypt(String src) {
		char[] chars = src.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= '\u0067';
		}
		return chars;
	}
	private static final String[] messages = { decrypt(decrypt("")),
			decrypt(decrypt("")), decrypt(decrypt("")), decrypt(decrypt("")),
			decrypt(decrypt("")), decrypt(decrypt("")), decrypt(decrypt("")),
			decrypt(decrypt("")), decrypt(decrypt("")), decrypt(decrypt("")) };

	private static final WDContexteManager INSTANCE = new WDContexteManager();
	private HashMap<Class<? extends WDContexteBase>, WDContexteBase> contexts;

	/**
	 * Adds a context built elsewhere. Debug assertions check that the main manager is not given an
	 * HF context and that the class has no context yet; a context already stored under the new
	 * context's class is released before the put.
	 */
	public synchronized void register(WDContexteBase ctx) {
		DebugLog.assertTrue(!isMain() || !(ctx instanceof HFContexte), messages[3]);
		WDContexteBase oldContexte = contexts.get(ctx.getClass());
		DebugLog.assertNull(oldContexte, messages[4]);
		if (oldContexte != null) {
			oldContexte.release();
		}
		// HF contexts are always stored under the base HF class
		contexts.put((!(ctx instanceof HFContexte) ? ctx.getClass() : HFContexte.class), ctx);
	}

	public static WDContexte openContexte(String dataFile, int flags, int timeout) {
		WDContexte ctx = openContexte(dataFile, flags);
		checkEnvironment(timeout);
		return ctx;
	}

	/**
	 * A thread uses its own manager only when the runtime is multi-threaded and the thread is a
	 * ThreadTarget; every other thread gets the singleton.
	 */
	public static final WDContexteManager getCurrent() {
		if (ApplicationRuntime2.getInstance().isMultiThreaded()) {
			Thread thread = Thread.currentThread();
			if (thread instanceof ThreadTarget) {
				return ((ThreadTarget) thread).getContextManager();
			}
		}
		return getInstance();
	}

	/**
	 * Creates a context only when create is true. A worker manager answers from its map first, and
	 * the main manager first asks a task context provider. After that the context comes from the
	 * call chain, from its ensemble, or from the main ensemble.
	 */
	private HFContexte getHFContext(boolean create) {
		HFContexte hfContext = null;
		boolean main = isMain();
		IWDEnsembleElement globalContext = null;
		if (!main) {
			hfContext = (HFContexte) contexts.get(HFContexte.class);
			if (hfContext != null) {
				return hfContext;
			}
			if (!create) {
				return null;
			}
		} else {
			// The provider is unset while its getContext runs, so a nested call back into this
			// method does not reach it again; the finally restores it even when getContext throws.
			TaskContextProvider fctXContextProvider = ThreadUtils.getContextProvider();
			if (fctXContextProvider != null) {
				ThreadUtils.setContextProvider((TaskContextProvider) null);
				try {
					return fctXContextProvider.getContext();
				} finally {
					ThreadUtils.setContextProvider(fctXContextProvider);
				}
			}
		}
		WDContexte oc = getOrCreate(WDContexte.class);
		int index = 0;
		// Walk up the callers as long as they belong to the same ensemble
		for (ExecutionElement current = oc.getCurrentElement(); current != null;) {
			if ((hfContext = current.getHFContext())!=null) {
				break;
			}
			index++;
			ExecutionElement newItem = oc.getCallerElement(current, index);
			// Stops at the first caller outside the current ensemble, or when there is no caller,
			// and keeps the ensemble of the last element inside it.
			if (newItem == null || newItem.getEnsemble() != current.getEnsemble()) {
				globalContext = current.getEnsemble();
				break;
			}
			current = newItem;
		}
		// With an empty call chain globalContext is still null here, so the main ensemble is used;
		// a newly made context is handed to that ensemble through onCreateHFContext.
		if (hfContext == null) {
			if (globalContext == null) {
				globalContext = ApplicationRuntime2.getInstance().getMainEnsemble();
			}
			hfContext = globalContext.getHFContext();
			if (hfContext == null) {
				if (!create) {
					return null;
				} else {
					hfContext = instantiate(HFContexte.class);
					if (hfContext == null) {
						return null;
					}
					globalContext.onCreateHFContext(hfContext);
				}
			}
		}
		// Worker managers derive a copy, passing true when the thread has an execution object, and
		// register it so the map lookup at the top answers the next call.
		if (!main) {
			Thread thread = Thread.currentThread();
			boolean hasExecContext = thread instanceof ThreadTarget && ((ThreadTarget) thread).getExecutionObject()!=null;
			hfContext = (HFContexte) hfContext.derive(hasExecContext);
			register(hfContext);
		}
		return hfContext;
	}

	/**
	 * Once the map is dropped, register, find and getOrCreate must not be called on this manager.
	 */
	public synchronized void releaseAll() {
		if (contexts!=null) {
			for (WDContexteBase ctx : contexts.values()) {
				ctx.release();
			}
			contexts.clear();
			contexts = null;
		}
	}

	/**
	 * HF lookups go through getHFContext(false), so find never creates a context; for other
	 * classes a missing entry gives null.
	 */
	public synchronized <T extends WDContexteBase> T find(Class<T> clazz) {
		if (clazz == HFContexte.class) {
			return (T) getHFContext(false);
		}
		return (T) contexts.get(clazz);
	}

	/**
	 * When instantiate fails, a debug assertion fires and nothing is cached, so this call returns
	 * null and the next call tries again.
	 */
	public synchronized <T extends WDContexteBase> T getOrCreate(Class<T> clazz) {
		if (clazz == HFContexte.class) {
			return (T) getHFContext(true);
		}
		WDContexteBase ctx = contexts.get(clazz);
		if (ctx == null) {
			ctx = instantiate(clazz);
			DebugLog.assertNotNull(ctx, messages[2] + clazz.getName());
			if (ctx != null) {
				contexts.put(clazz, ctx);
			}
		}
		return (T) ctx;
	}

	/**
	 * Uses the first public static field, inherited ones included, whose declared type is exactly
	 * WDContexteFactory, such as WDContexteChaine.CREATOR, and calls create on it. HFContexte is
	 * redirected to WDHF_Contexte. A class with no such field gives null, and so does any
	 * reflection error, which is also logged.
	 */
	private <T extends WDContexteBase> T instantiate(Class<T> clazz) {
		try {
			if (clazz == HFContexte.class) {
				clazz = (Class<T>) WDHF_Contexte.class;
			}
			for (java.lang.reflect.Field field : clazz.getFields()) {
				if (field.getType() == WDContexteFactory.class && java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
					return (T) ((WDContexteFactory) field.get(null)).create();
				}
			}
		} catch (Exception e) {
			DebugLog.logException(messages[2] + clazz.getName(), e);
		}
		return null;
	}

	/**
	 * The context is initialised before any flag check. For flags 19 (16+2+1) it is local and
	 * shared, no APPLICATION or THREAD check runs, and JNI local access is set to false, the
	 * opposite of shared.
	 */
	public static WDContexte openContexte(String dataFile, int flags) {
		boolean local = (flags & FLAG_LOCAL) > 0;
		boolean shared = (flags & FLAG_SHARED) > 0;
		WDContexte ctx = openContexte(dataFile, local, shared);
		if ((flags & FLAG_APPLICATION) > 0) {
			if (ApplicationRuntime2.getInstance().isLocked()) {
				WDErreurManager.raiseError(MessageFormatter.format(messages[7], new String[0]));
			}
		}
		// Off the main thread, the error names the data file when the thread has an execution
		// object and uses a generic message otherwise.
		if ((flags & FLAG_THREAD) > 0) {
			if (!ThreadUtils.isMainThread()) {
				Thread thread = Thread.currentThread();
				boolean exec = (thread instanceof ThreadTarget)
				&& (((ThreadTarget) thread).getExecutionObject()!=null);
				if (exec) {
					WDErreurManager.raiseError(MessageFormatter.format(messages[8], MessageFormatter.formatArgument(dataFile)));
				} else {
					WDErreurManager.raiseError(MessageFormatter.format(messages[9], new String[0]));
				}
			}
		}
		if ((flags & FLAG_JNI) > 0) {
			WDJNIHelper.setLocalAccess(!shared);
		}
		return ctx;
	}

	public static WDContexteManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Asks the current ThreadTarget's manager, then each parent thread's manager, and stops at the
	 * first hit; only if none has the context does the singleton create one. The caller gets
	 * derive(createIfNew) of the result rather than the stored instance.
	 */
	public static final <T extends WDContexteBase> T findContexte(Class<T> clazz,
			boolean createIfNew) {
		WDContexteBase ctx = null;
		Thread thread = Thread.currentThread();
		ThreadTarget tt = (thread instanceof ThreadTarget ? (ThreadTarget) thread : null);
		// Look in the thread and its parents before falling back to the main manager
		while (tt != null && ctx == null) {
			ctx = tt.getContextManager().find(clazz);
			tt = tt.getParentThread();
		}
		if (ctx == null) {
			ctx = getInstance().getOrCreate(clazz);
		}
		return (T) (ctx!=null ? ctx.derive(createIfNew) : null);
	}

	public WDContexteManager() {
		contexts = new HashMap<Class<? extends WDContexteBase>, WDContexteBase>(6);
	}

	private boolean isMain() {
		return this == INSTANCE;
	}

	/**
	 * A timeout of -1 skips the check; otherwise an unsupported value raises an error whose
	 * message depends on whether the platform is Android.
	 */
	private static final void checkEnvironment(int timeout) {
		if (timeout != -1 && !DeviceInfo.isVersionSupported(timeout)) {
			if (DeviceInfo.getPlatform() == PlatformType.ANDROID) {
				WDErreurManager.raiseError(MessageFormatter.format(messages[6], new String[0]));
			} else {
				WDErreurManager.raiseError(MessageFormatter.format(messages[5], new String[0]));
			}
		}
	}

	public static WDContexte openContexte(String dataFile, boolean localCtx,
			boolean sharedDB, int timeout) {
		WDContexte ctx = openContexte(dataFile, localCtx, sharedDB);
		checkEnvironment(timeout);
		return ctx;
	}

	public static WDContexte openContexte(String dataFile, boolean localCtx,
			boolean sharedDB) {
		WDContexte contexte = WDAppelContexte.getContexte();
		contexte.init(dataFile, localCtx, sharedDB);
		return contexte;
	}

	public static WDContexte openContexte(String dataFile, boolean bLocal) {
		return openContexte(dataFile, bLocal, false);
	}

	public static WDContexte openContexte(String dataFile) {
		return openContexte(dataFile, true);
	}

	// The names the callers use for the operations above
	public static WDContexte begin(String dataFile) {
		return openContexte(dataFile);
	}

	public static WDContexte openContexteWithFlag(String dataFile, boolean bLocal) {
		return openContexte(dataFile, bLocal);
	}

	public static WDContexte openSimpleContexte(String dataFile, boolean bLocal) {
		return openContexte(dataFile, bLocal);
	}

	public static WDContexte openContexteForVersion(String dataFile, int flags, int timeout) {
		return openContexte(dataFile, flags, timeout);
	}

	public <T extends WDContexteBase> T getContexte(Class<T> clazz) {
		return getOrCreate(clazz);
	}

	public void addContexte(WDContexteBase ctx) {
		register(ctx);
	}

	public void attachContext(WDContexteBase ctx) {
		register(ctx);
	}

	public void release() {
		releaseAll();
	}
}
