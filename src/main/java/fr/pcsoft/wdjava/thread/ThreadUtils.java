package fr.pcsoft.wdjava.thread;

import android.os.Handler;
import android.os.Looper;

import fr.pcsoft.wdjava.core.utils.NotifyingTask;
import fr.pcsoft.wdjava.task.TaskContextProvider;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;

/**
 * Runs code on the application's main (UI) thread through Android's main Looper. Several operations are called
 * under more than one name: one body each, the other names delegate to it.
 */
public final class ThreadUtils {

	private static Handler mainHandler = null;

	private ThreadUtils() {
	}

	/** The Handler of the main thread. */
	public static synchronized Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}

	public static Handler getHandler() {
		return getMainHandler();
	}

	public static Handler getUiHandler() {
		return getMainHandler();
	}

	/** True on the main (UI) thread. */
	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	public static boolean isUiThread() {
		return isMainThread();
	}

	public static boolean isUIThread() {
		return isMainThread();
	}

	/** Queues the code on the main thread. */
	public static void post(Runnable code) {
		getMainHandler().post(code);
	}

	public static void postOnMainThread(Runnable code) {
		post(code);
	}

	/** Runs the code now when on the main thread, else queues it there. */
	public static void runOnMainThread(Runnable code) {
		if (isMainThread()) {
			code.run();
		} else {
			post(code);
		}
	}

	public static void runOnUiThread(Runnable code) {
		runOnMainThread(code);
	}

	/** Runs the code on the main thread and waits until it has run. */
	public static void execute(Runnable code) {
		if (isMainThread()) {
			code.run();
			return;
		}
		FutureTask<Void> tache = new FutureTask<Void>(code, null);
		post(tache);
		try {
			tache.get();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		}
	}

	public static void executer(Runnable code) {
		execute(code);
	}

	/** Runs the task on the main thread, waits, and returns its result (null when it failed). */
	public static <T> T execute(NotifyingTask<T> tache) {
		execute((Runnable) tache);
		try {
			return tache.getResult();
		} catch (Exception e) {
			return null;
		}
	}

	/** Runs the task on the main thread for the caller's thread, which waits; returns its result. */
	public static <T> T runInThread(NotifyingTask<T> tache) {
		return execute(tache);
	}

	/** Queues a future task on the main thread (its caller waits on the future). */
	public static void executeFuture(RunnableFuture<?> tache) {
		post(tache);
	}

	// ---------------------------------------------------------------- task context

	/** The provider of the context of the parallel task that the current thread runs (null outside a task). */
	private static final ThreadLocal<TaskContextProvider> fournisseur = new ThreadLocal<TaskContextProvider>();

	public static TaskContextProvider getContextProvider() {
		return fournisseur.get();
	}

	public static void setContextProvider(TaskContextProvider provider) {
		if (provider != null) {
			fournisseur.set(provider);
		} else {
			fournisseur.remove();
		}
	}

	public static void setTaskContextProvider(TaskContextProvider provider) {
		setContextProvider(provider);
	}

	/** True while the current thread runs a parallel task. */
	public static boolean isTaskContextEnabled() {
		return fournisseur.get() != null;
	}

	/** TâcheParallèleAnnule: the parallel task that the current thread runs stops here and ends cancelled. */
	public static void cancelCurrentTask() {
		Thread courant = Thread.currentThread();
		if (isTaskContextEnabled() || (courant instanceof ThreadTarget && ((ThreadTarget) courant).getTarget() != null)) {
			throw new ThreadDeath();
		}
	}

	/** ThreadFin: the WL thread that runs the current code ends here. */
	public static void endCurrentThread() {
		if (Thread.currentThread() instanceof WDBaseThread) {
			throw new ThreadDeath();
		}
	}
}
