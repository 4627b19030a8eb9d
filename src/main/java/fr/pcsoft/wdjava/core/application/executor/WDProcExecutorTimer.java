package fr.pcsoft.wdjava.core.application.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs automatic procedures on the user-interface thread, from a timer.
 */
public final class WDProcExecutorTimer
{
	private static final WDProcExecutorTimer instance = new WDProcExecutorTimer();

	private WDProcExecutorTimer()
	{
	}

	public static WDProcExecutorTimer getInstance()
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
		final Handler handler = new Handler(Looper.getMainLooper());
		final long periode = delai;
		final boolean repetee = mode != 1;
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (!procedure.isActive())
				{
					return;
				}
				procedure.run();
				if (repetee)
				{
					handler.postDelayed(this, periode);
				}
			}
		}, delai);
	}
}
