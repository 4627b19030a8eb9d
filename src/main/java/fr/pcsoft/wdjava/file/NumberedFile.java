/*
 * Exception with an optional numeric code: getCode returns the index given to the two-argument
 * constructor, and 0 for the other constructors.
 */
package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

public class NumberedFile extends WDBaseException {

	private int	index = 0;

	public NumberedFile(String message) {
		super(message);
	}

	public NumberedFile(int index, String message) {
		super(message);
		this.index = index;
	}

	/**
	 * Final, so subclasses cannot change where the code comes from.
	 */
	@Override
	public final int getCode() {
		return index;
	}

	public NumberedFile(String message, String product) {
		super(message, product);
	}

}
