package fr.pcsoft.wdjava.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Lets WLangage code wait for an event (a dialog dismissed, an operation finished) as if it were synchronous. The event
 * is a message sent to {@link #getHandler()} with a number from {@link #newMessageId()}; the waiting code gets it with
 * {@link #waitFor}. On the main thread the wait runs the main thread's messages meanwhile (a nested message loop), so
 * that the user interface keeps working; on another thread it just waits.
 */
public final class MessageDispatcher {

	private static final AtomicInteger compteur = new AtomicInteger(0x2000);
	private static final Set<Integer> recus = new HashSet<Integer>();
	private static Handler handler = null;
	private static Method next = null;

	private MessageDispatcher() {
	}

	/** The handler to which the awaited messages are sent. */
	public static synchronized Handler getHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					synchronized (recus) {
						recus.add(msg.what);
						recus.notifyAll();
					}
				}
			};
		}
		return handler;
	}

	/** Makes the handler ready before a dialog is shown. */
	public static void prepare() {
		getHandler();
	}

	/** A new message number. */
	public static int newMessageId() {
		return compteur.incrementAndGet();
	}

	public static int allocateId() {
		return newMessageId();
	}

	public static int newLockId() {
		return newMessageId();
	}

	/** The default waiting mode. */
	public static int getDefaultMode() {
		return 0;
	}

	private static boolean prendre(int numero) {
		synchronized (recus) {
			return recus.remove(numero);
		}
	}

	/**
	 * Waits for the message of the given number.
	 * @param delai maximum wait in milliseconds (0: no limit)
	 * @return false when the wait ended without the message
	 */
	public static boolean waitFor(long delai, int numero, int mode, Object arg) {
		long fin = delai > 0 ? System.currentTimeMillis() + delai : Long.MAX_VALUE;
		if (Looper.myLooper() != Looper.getMainLooper()) {
			synchronized (recus) {
				while (!recus.remove(numero)) {
					long reste = fin - System.currentTimeMillis();
					if (reste <= 0) {
						return false;
					}
					try {
						recus.wait(Math.min(reste, 1000L));
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						return false;
					}
				}
				return true;
			}
		}
		while (!prendre(numero)) {
			if (System.currentTimeMillis() >= fin || !executerUnMessage(fin)) {
				return prendre(numero);
			}
		}
		return true;
	}

	public static boolean waitForMessage(int client, int numero, int mode, Object arg) {
		return waitFor(0L, numero, mode, arg);
	}

	public static boolean dispatch(long delai, int numero, int mode, Object arg) {
		return waitFor(delai, numero, mode, arg);
	}

	/** Runs the main thread's messages for the given time (a pause that keeps the interface alive). */
	public static void waitAndDispatch(long delai, int mode, int numero, Object arg) {
		if (delai <= 0 && numero == 0) {
			processMessages();
			return;
		}
		waitFor(delai, numero != 0 ? numero : newMessageId(), mode, arg);
	}

	/** Runs the messages of the main thread that are due now. */
	public static void processMessages() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			return;
		}
		MessageQueue file = Looper.myQueue();
		int garde = 1000;
		while (!file.isIdle() && garde-- > 0) {
			if (!executerUnMessage(System.currentTimeMillis() + 1)) {
				return;
			}
		}
	}

	public static void dispatchPendingMessages() {
		processMessages();
	}

	/**
	 * Runs the next message of the main thread (waiting for it at most until the given time).
	 * @return false when no message could be run
	 */
	private static boolean executerUnMessage(long fin) {
		try {
			if (next == null) {
				next = MessageQueue.class.getDeclaredMethod("next");
				next.setAccessible(true);
			}
			// a message that wakes the queue up at the end of the wait
			Handler reveil = getHandler();
			Runnable rien = new Runnable() {
				@Override
				public void run() {
				}
			};
			if (fin != Long.MAX_VALUE) {
				reveil.postDelayed(rien, Math.max(0, fin - System.currentTimeMillis()));
			}
			Message msg = (Message) next.invoke(Looper.myQueue());
			if (msg == null) {
				return false;
			}
			msg.getTarget().dispatchMessage(msg);
			reveil.removeCallbacks(rien);
			return true;
		} catch (Exception e) {
			DebugLog.logError("MessageDispatcher", e);
			return false;
		}
	}
}
