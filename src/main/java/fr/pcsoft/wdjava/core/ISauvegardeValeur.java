package fr.pcsoft.wdjava.core;

/**
 * An object whose value can be saved and restored (a control's persistent value).
 */
public interface ISauvegardeValeur {
	void sauverValeur();

	boolean restaurerValeur();
}
