package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.service.ServiceMonitor;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.KeyLengthMap;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.HFContexte;
import java.util.Map;

public class ThreadRegistry {
	private static final String[] messages = { decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")) };

	/**
	 * Mapping de tous les threads en cours.
	 */
	private static KeyLengthMap<WDThreadWL> threads;
	/**
	 * Mapping de tous les semaphores déclarés dans le programme.
	 */
	private static KeyLengthMap<Semaphore> semaphores;
	/**
	 * Mapping de tous les verrous déclarés dans le programme.
	 */
	private static KeyLengthMap<Mutex> locks;
	/**
	 * Mapping de tous les Gate déclarés dans le programme.
	 */
	private static KeyLengthMap<ThreadGate> gates;

	public static final String EMPTY_NAME = "";
	public static final String defaultName = decodeString(toXorChars(""));

	/** Préfixe réservé aux threads du framework (le nom de ce package). */
	private static final String reservedPrefix = ThreadRegistry.class.getPackage().getName();
	private static final String reservedName = decodeString(toXorChars(""));

	public static final int FLAG_GLOBAL_CONTEXT = 8;
	public static final int FLAG_NO_START = 4;
	public static final int FLAG_WITH_LISTENER = 2;
	public static final int FLAG_WITH_CONTEXT = 1;

	/**
	 * Verrou d'attente utilisé lorsque le thread courant n'est pas un
	 * WDThreadWL.
	 */
	public final static Object globalLock = new Object();

	static {
		ApplicationRuntime2 wd = ApplicationRuntime2.getInstance();
		wd.addListener(new ExitDelayHook());
	}

	/**
	 * Indique si au moins un thread a une notification active.
	 * 
	 * @return true, if successful
	 */
	public synchronized static boolean isAnyPaused() {
		for (WDThreadWL th : threads.values()) {
			if (th.isRunning()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Récupère un Gate (du moment qu'il est connu).
	 * 
	 * @param signalName
	 *            nom du Gate.
	 * @param autoReset
	 *            <code>true</code> pour créer le Gate s'il n'existe pas.
	 * @param signaled
	 *            <code>true</code> si initialement signalée.
	 * @return le Gate trouvé ou créé, <code>null</code> sinon.
	 */
	public static ThreadGate getGate(String signalName, boolean autoReset,
			boolean signaled) {
		Map<String, ThreadGate> gates = getGates();
		synchronized (gates) {
			ThreadGate gate = gates.get(signalName);
			if (gate == null && autoReset) {
				gate = createGate(signalName, true, signaled);
			}
			return gate;
		}
	}

	public static boolean waitOn(Object verrou, int timeOut)
			throws InterruptedException {
		synchronized (verrou) {
			if (timeOut < 0) {
				verrou.wait();
				return true;
			} else if (timeOut == 0) {
				return false;
			} else {
				long t1 = System.currentTimeMillis();
				verrou.wait(timeOut);
				if (timeOut > 0
						&& System.currentTimeMillis() - t1 >= timeOut) {
					return false;
				}
				return true;
			}

		}
	}

	/**
	 * Crée et lance un thread par ce biais pour le référencer dans la liste
	 * statique <i>threads</i>
	 * 
	 * @param nomThread
	 *            nom du thread
	 * @param callback
	 *            un callback d'une procédure locale ou d'une classe
	 * @param params
	 *            paramètres
	 * @param context
	 *            combinaison des constantes FLAG_*
	 * @param rep
	 *            nombre de répétitions
	 * @param delai
	 *            delai entre les répétitions
	 * @return le thread créé
	 */
	public synchronized static WDThreadWL createThread(String nomThread,
			WDCallback callback, WDObjet[] params, int context, int rep,
			long delai) throws IllegalArgumentException {
		if (!isValidName(nomThread)) {
			throw new IllegalArgumentException(MessageFormatter.format(messages[2]
					, nomThread));
		}
		if (threads == null) {
			threads = new KeyLengthMap<WDThreadWL>(20);
		} else {
			if (threads.containsKey(nomThread)) {
				throw new IllegalArgumentException(MessageFormatter.format(messages[1]
						, nomThread));									
			}
		}
		DebugLog.checkValue(rep,1,messages[0]);
		WDThreadWL thread = new WDThreadWL(nomThread, callback,
				params, rep, delai);
		// On enregistre le thread pour pouvoir contrôler ses threads externes
		// par ce biais
		threads.put(nomThread, thread);
		if (((context & FLAG_WITH_CONTEXT) > 0)
				|| ((context & FLAG_GLOBAL_CONTEXT) > 0)) {
			HFContexte hfLiaison = null;
			boolean isGlobal = ((context & FLAG_GLOBAL_CONTEXT) > 0);
			WDCollProc ensCP = callback.getCollProc();
			if (ensCP != null) {
				HFContexte ensembleHFContexte = ensCP.getEnsemble()
						.getHFContext();
				if (ensembleHFContexte != null) {
					hfLiaison = (HFContexte) ensembleHFContexte.getThreadContext(isGlobal);
				}
			}
			if (hfLiaison == null) {
				hfLiaison = WDContexteManager.findContexte(
						HFContexte.class, isGlobal);
			}
			if (hfLiaison != null) {
				thread.getContextManager().addContexte(hfLiaison);
			}
		}
		Object source = callback.getTarget();
		ThreadListener listener = null;
		if ((context & FLAG_WITH_LISTENER) != 0
				&& source != null && source instanceof ThreadListener) {
			listener = (ThreadListener) source;
		}
		if (listener != null) {
			listener.enregistrerThread(thread);
			thread.setListener(listener);
			if ((context & FLAG_NO_START) == 0) {
				thread.begin();
			}
		} else {
			if (DeviceInfo.getPlatform() == PlatformType.ANDROID) {
				ServiceMonitor serviceMonitor = ApplicationRuntime2.getInstance()
						.getServiceMonitor(true);
				if (serviceMonitor != null) {
					serviceMonitor.startThread(thread);
				} else {
					thread.begin();
				}
			} else if ((context & FLAG_NO_START) == 0) {
				thread.begin();
			}
		}
		return thread;
	}

	/**
	 * Crée un Gate.
	 * 
	 * @param signalName
	 *            nom du Gate.
	 * @param autoReset
	 *            <code>true</code> si reset auto.
	 * @param initialState
	 *            <code>true</code> si initialement signalée.
	 * @return l'obket Gate créé.
	 * @throws RuntimeException
	 */
	public static ThreadGate createGate(String signalName, boolean autoReset,
			boolean initialState) throws IllegalArgumentException {
		Map<String, ThreadGate> gates = getGates();
		synchronized (gates) {
			if (gates.containsKey(signalName)) {
				throw new IllegalArgumentException(
						MessageFormatter.format(messages[3], signalName));
			} else {
				ThreadGate signal = new ThreadGate(autoReset,
						initialState);
				gates.put(signalName, signal);
				return signal;
			}
		}
	}

	public static boolean waitCurrent(int timeOut) throws InterruptedException {
		final Object verrouCourant;
		Thread thread = Thread.currentThread();
		if (thread instanceof WDThreadWL) {
			verrouCourant = ((WDThreadWL) thread).getLock();
		} else {
			verrouCourant = globalLock;
		}
		return waitOn(verrouCourant, timeOut);
	}

	/**
	 * Crée un verrou d'execution (si nécessaire).
	 * 
	 * @param lockName
	 *            nom du verrou.
	 * @return l'objet Mutex créé.
	 */
	public static Mutex createLock(String lockName) {
		Map<String, Mutex> locks = getLocks();
		synchronized (locks) {
			if (locks.containsKey(lockName)) {
				return locks.get(lockName);
			} else {
				Mutex lock = new Mutex();
				locks.put(lockName, lock);
				return lock;
			}
		}
	}

	/**
	 * Crée un semaphore
	 * 
	 * @param semaphoreName
	 *            Le nom du sémaphore.
	 * @param initialCount
	 *            valeur du verrou initial.
	 * @param maximumCount
	 *            valeur maximum pour le verrou.
	 * @return l'objet semaphore créé
	 * @throws RuntimeException
	 */
	public static Semaphore createSemaphore(String semaphoreName,
			int initialCount, int maximumCount) throws IllegalArgumentException {
		Map<String, Semaphore> semaphores = getSemaphores();
		synchronized (semaphores) {
			if (semaphores.containsKey(semaphoreName)) {
				throw new IllegalArgumentException(
						MessageFormatter.format(messages[4], semaphoreName));
			}
			Semaphore semaphore = new Semaphore(initialCount, maximumCount);
			semaphores.put(semaphoreName, semaphore);
			return semaphore;
		}
	}

	private synchronized static Map<String, Semaphore> getSemaphores() {
		if (semaphores == null) {
			semaphores = new KeyLengthMap<Semaphore>(20);
		}
		return semaphores;
	}

	/**
	 * Récupère un verrou d'exclusion existant ou le crée s'il n'existe pas.
	 * 
	 * @param lockName
	 *            le nom du verrou.
	 * @param autoCreate
	 *            <code>true</code> si création auto.
	 * @return l'objet Mutex référencé ou à créer.
	 */
	public static Mutex findLock(String lockName, boolean autoCreate) {
		Map<String, Mutex> locks = getLocks();
		synchronized (locks) {
			Mutex lock = locks.get(lockName);
			if (lock == null && autoCreate) {
				lock = createLock(lockName);
			}
			return lock;
		}
	}

	/**
	 * Récupère un sémaphore.
	 * 
	 * @param semaphoreName
	 *            nom du sémaphore.
	 * @param autoCreate
	 *            <code>true</code> si création auto.
	 * @return le sémaphore trouvé ou créé, <code>null</code> sinon.
	 */
	public static Semaphore findSemaphore(String semaphoreName, boolean autoCreate) {
		Map<String, Semaphore> semaphores = getSemaphores();
		synchronized (semaphores) {
			Semaphore semaphore = semaphores.get(semaphoreName);
			if (semaphore == null && autoCreate) {
				semaphore = createSemaphore(semaphoreName, 1, 0);
			}
			return semaphore;
		}
	}

	/**
	 * Contrôle si le nom spécifié correspond au thread courant.
	 * 
	 * @param nomThread
	 *            un nom de thread.
	 * @return true si le thread courant porte le nom spécifié.
	 */
	public static boolean isCurrentThreadName(String nomThread) {
		return nomThread.equals(EMPTY_NAME)
				|| StringUtils.compare(nomThread, Thread.currentThread().getName(),
						20) == 0;
	}

	/**
	 * Supprime le gate si connu.
	 * 
	 * @param signalName
	 *            nom du Gate.
	 */
	public static void destroyGate(String signalName) {
		Map<String, ThreadGate> gates = getGates();
		ThreadGate gate;
		synchronized (gates) {
			gate = gates.remove(signalName);
		}
		if (gate != null) {
			gate.release();
		}
	}

	/**
	 * On notifie à tous les threads un envent.
	 * 
	 * @param typeEvent
	 *            le type d'event.
	 */
	public static synchronized void notifyAllThreads(int typeEvent) {
		if (threads != null) {
			Object[] cible = threads.values().toArray();
			WDThreadWL th;
			for (int i = 0; i < cible.length; i++) {
				th = (WDThreadWL) cible[i];
				if (th != null) {
					th.dispatchEvent(typeEvent);
				}
			}
		}
	}

	public static boolean joinThread(WDThreadWL thread, int timeOut)
			throws InterruptedException {
		if (timeOut < 0) {
			thread.join();
		} else {
			long t1 = System.currentTimeMillis();
			thread.join(timeOut);
			if (timeOut > 0 && System.currentTimeMillis() - t1 >= timeOut) {
				return false;
			}
		}
		return true;
	}

	private static synchronized Map<String, ThreadGate> getGates() {
		if (gates == null) {
			gates = new KeyLengthMap<ThreadGate>(20);
		}
		return gates;
	}

	/**
	 * On désenregistre un thread.
	 * 
	 * @param thread
	 *            un thread.
	 */
	public static synchronized void unregisterThread(WDThreadWL thread) {
		if (thread.getListener() != null) {
			thread.getListener()
					.supprimerThread(thread);
		}
		if (threads != null) {
			threads.remove(thread.getThreadName());
		}
	}

	public static void destroySemaphore(String nomSemaphore) {
		Map<String, Semaphore> semaphores = getSemaphores();
		Semaphore semaphore;
		synchronized (semaphores) {
			semaphore = semaphores.remove(nomSemaphore);
		}
		if (semaphore != null) {
			semaphore.release();
		}
	}

	private static boolean isValidName(String nomThread) {
		nomThread = StringUtils.normalize(nomThread,
				20,
				0);
		return (!nomThread.equals(reservedName) && !nomThread
				.startsWith(reservedPrefix));
	}

	private synchronized static Map<String, Mutex> getLocks() {
		if (locks == null) {
			locks = new KeyLengthMap<Mutex>(20);
		}
		return locks;
	}

	/**
	 * Crée et lance un thread par ce biais pour le référencer dans la liste
	 * statique <i>threads</i>
	 * 
	 * @param nomThread
	 *            nom du thread
	 * @param callback
	 *            un callback d'une procédure locale
	 * @param params
	 *            paramètres
	 * @param context
	 *            combinaison des constantes FLAG_*
	 * @param rep
	 *            nombre de répétitions
	 * @param delai
	 *            delai entre les répétitions
	 * @return le thread créé
	 */
	public static WDThreadWL createThreadFromRoutine(String nomThread,
			WDCallback2 callback, WDObjet[] params, int context, int rep,
			long delai) throws IllegalArgumentException {
		int nombreDeParams = params != null ? params.length : 0;
		WDCallback wdCallback = WDCallback.getCallbackWithBoolean(callback, nombreDeParams,
				true);
		return createThread(nomThread, wdCallback, params, context, rep, delai);
	}

	/**
	 * Récupère un thread dans la liste des threads en cours à partir de son nom
	 * 
	 * @param nomThread un nom.
	 * @return le thread trouvés ou <code>null</code>.
	 */
	public static WDThreadWL findThread(String nomThread) {
		if (StringUtils.isEmpty(nomThread)) {
			Thread thCurr = Thread.currentThread();
			if (thCurr != null && thCurr instanceof WDThreadWL) {
				return (WDThreadWL) thCurr;
			}
		}
		if (threads != null) {
			synchronized (threads) {
				return threads.get(nomThread);
			}
		}
		return null;
	}

	/**
	 * Renvoie le nom du thread courant s'il s'agit d'un WDBaseThread, une
	 * chaîne vide sinon.
	 * 
	 * @return le nom du thread courant.
	 */
	public final static String getCurrentThreadName() {
		Thread curTh = Thread.currentThread();
		boolean isProprietaire = curTh instanceof WDBaseThread;
		return isProprietaire ? curTh.getName() : "";
	}

	private static String decodeString(char[] data) {
		final char masks[] = { 46, 20, 20, 21, 71 };
		for (int i = 0, length = data.length; i < length; i++) {
			data[i] ^= masks[i % masks.length];
		}
		return new String(data).intern();
	}

	private static char[] toXorChars(String s) {
		char[] data = s.toCharArray();
		if (data.length == 1) {
			data[0] ^= 0x47;
		}
		return data;
	}
}
