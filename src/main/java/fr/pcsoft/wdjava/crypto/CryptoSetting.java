/*
 * Exception type for crypto errors; both constructors pass their arguments straight to
 * WDBaseException, optionally with a method name.
 */
package fr.pcsoft.wdjava.crypto;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

public class CryptoSetting extends WDBaseException {
	/**
	 * Constructeur
	 */
	public CryptoSetting(String p_nomMethode, String p_message) {
		super(p_nomMethode, p_message);
	}

	/**
	 * Constructeur
	 */
	public CryptoSetting(String p_message) {
		super(p_message);
	}
}
