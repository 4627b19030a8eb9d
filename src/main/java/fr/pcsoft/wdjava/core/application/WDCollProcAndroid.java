package fr.pcsoft.wdjava.core.application;

/**
 * A collection of global procedures of an Android project. The generated subclass keeps one
 * instance; its static init()/term() run the collection's declaration and termination code, and
 * each procedure brackets its body with initExecProcGlobale/finExecProcGlobale.
 */
public abstract class WDCollProcAndroid extends WDCollProc
{
	// Procedures running on this thread, the innermost last
	private static final ThreadLocal<StringBuilder> procedures = new ThreadLocal<StringBuilder>();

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
		StringBuilder pile = procedures.get();
		if (pile == null)
		{
			pile = new StringBuilder();
			procedures.set(pile);
		}
		pile.append('\n').append(getNomCollection()).append('.').append(nom);
	}

	protected static final void finExecProcGlobale()
	{
		StringBuilder pile = procedures.get();
		if (pile != null)
		{
			pile.setLength(Math.max(0, pile.lastIndexOf("\n")));
		}
	}
}
