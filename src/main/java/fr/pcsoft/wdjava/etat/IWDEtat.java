package fr.pcsoft.wdjava.etat;

/**
 * A report of the project, as the runtime finds it by name (ApplicationRuntime.findState).
 */
public interface IWDEtat {
}
