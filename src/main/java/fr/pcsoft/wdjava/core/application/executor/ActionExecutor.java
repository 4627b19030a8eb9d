package fr.pcsoft.wdjava.core.application.executor;

import fr.pcsoft.wdjava.core.WDCallback2;

/**
 * Ends automatic procedures (FinAutomatismeProcédure).
 */
public final class ActionExecutor
{
	private ActionExecutor()
	{
	}

	/**
	 * @param procedure the procedure to end, or null for the automatic procedure that runs
	 */
	public static void finAutomatisme(WDCallback2 procedure)
	{
		ProcedureAuto.finir(procedure != null ? procedure.toString() : null);
	}
}
