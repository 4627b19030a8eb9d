package fr.pcsoft.wdjava.core.application.executor;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.thread.WDBaseThread;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs automatic procedures on a thread of their own, away from the user interface.
 */
public final class WDProcExecutorThread
{
	private static final WDProcExecutorThread instance = new WDProcExecutorThread();

	private final ScheduledExecutorService executeur = Executors.newSingleThreadScheduledExecutor(new ThreadFactory()
	{
		@Override
		public Thread newThread(Runnable r)
		{
			// A thread of the runtime: its procedures have their own call contexts (and a copy of the HF context)
			Thread t = new WDBaseThread(WDProcExecutorThread.class.getSimpleName(), r)
			{
			};
			t.setDaemon(true);
			return t;
		}
	});

	private WDProcExecutorThread()
	{
	}

	public static WDProcExecutorThread getInstance()
	{
		return instance;
	}

	/**
	 * @param nom the procedure's name
	 * @param mode 0: every delai ms; 1: once, after delai ms
	 * @param delai in milliseconds
	 */
	public void initExecAutoProcedure_GEN(String nom, int mode, long delai, int option1, int option2)
	{
		final ProcedureAuto procedure = ProcedureAuto.trouver(nom);
		final boolean repetee = mode != 1;
		final ScheduledFuture<?>[] tache = new ScheduledFuture<?>[1];
		Runnable execution = new Runnable()
		{
			@Override
			public void run()
			{
				if (procedure.isActive())
				{
					try
					{
						procedure.run();
					}
					catch (RuntimeException e)
					{
						// A failing run is reported and does not stop the following runs
						DebugLog.logException(nom, e);
					}
					finally
					{
						// Each run starts from the contexts of the moment (a new copy of the HF context)
						((WDBaseThread) Thread.currentThread()).release();
					}
				}
				else if (repetee)
				{
					tache[0].cancel(false);
				}
			}
		};
		tache[0] = repetee ? executeur.scheduleWithFixedDelay(execution, delai, delai, TimeUnit.MILLISECONDS) : executeur.schedule(execution, delai, TimeUnit.MILLISECONDS);
	}
}
