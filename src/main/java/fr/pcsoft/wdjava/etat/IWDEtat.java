package fr.pcsoft.wdjava.etat;

/**
 * A report of the project, as the runtime finds it by name (ApplicationRuntime.findState).
 */
public interface IWDEtat {
	String getName();

	/** Prints the report with its parameters; its returned value. */
	fr.pcsoft.wdjava.core.WDObjet print(fr.pcsoft.wdjava.core.WDObjet... parametres);

	/** The parameters of the report's query. */
	void setQueryParam(fr.pcsoft.wdjava.core.WDObjet... parametres);

	void setQueryParamWithConnection(int connectionMode, String connectionName, fr.pcsoft.wdjava.core.WDObjet... queryParams);

	boolean isPrinting();

	void onStartPrinting();

	void onStopPrinting();
}
