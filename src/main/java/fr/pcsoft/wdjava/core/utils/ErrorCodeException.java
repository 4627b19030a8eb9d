/*
 * Checked exception that carries an integer code, which the constructor sets once.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.ValueConverter;

public final class ErrorCodeException extends Exception {
	private int code;

	public ErrorCodeException(final int pCode) {
		code = pCode;
	}
	/** 
	 * @see #getErrorMessage() 
	 */
	public final int getCode() {
		return code;
	}
	public final int getErrorMessage() {
		// Returns an int that ValueConverter derives from the code, not message text.
		return ValueConverter.incrementIfNonNegative(code);
	}
}
