package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;

/**
 * A collection of global procedures of an Android project. The generated subclass keeps one
 * instance; its static init()/term() run the collection's declaration and termination code, and
 * each procedure brackets its body with initExecProcGlobale/finExecProcGlobale, which push and pop
 * the procedure on the call context.
 */
public abstract class WDCollProcAndroid extends WDCollProc
{
	protected final void initDeclarationCollection()
	{
		initExecProcGlobale(getNomCollection());
	}

	protected static final void finDeclarationCollection()
	{
		finExecProcGlobale();
	}

	protected final void initTerminaisonCollection()
	{
		initExecProcGlobale(getNomCollection());
	}

	protected static final void finTerminaisonCollection()
	{
		finExecProcGlobale();
	}

	public final void initExecProcGlobale(String nom)
	{
		WDAppelContexte.getContexte().empilerElement(new ExecutionElement(nom, getEnsemble(), this));
	}

	protected static final void finExecProcGlobale()
	{
		WDAppelContexte.getContexte().release();
	}
}
