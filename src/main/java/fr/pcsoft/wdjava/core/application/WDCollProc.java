package fr.pcsoft.wdjava.core.application;

/**
 * A collection of global procedures of a project; the generated subclass names it and gives its project.
 */
public abstract class WDCollProc {

	/** The collection's name in the project. */
	protected abstract String getNomCollection();

	public final String getName() {
		return getNomCollection();
	}

	/** The project the collection belongs to. */
	public abstract WDProjet getProjet();

	/** The ensemble whose HF context the collection's procedures use. */
	public IWDEnsembleElement getEnsemble() {
		return getProjet();
	}
}
