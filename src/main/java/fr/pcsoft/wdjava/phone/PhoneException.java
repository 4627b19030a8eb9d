package fr.pcsoft.wdjava.phone;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

/**
 * The Class PhoneException.
 */
@SuppressWarnings("serial")
public class PhoneException extends WDBaseException {
	/** The code. */
	private int code = 0;

	/**
	 * Instantiates a new phone exception.
	 * 
	 * @param message
	 *        the message
	 */
	public PhoneException(String message) {
		super(message);
	}

	/**
	 * Instantiates a new phone exception.
	 * 
	 * @param code
	 *        the code
	 * @param message
	 *        the message
	 */
	public PhoneException(int code, String message) {
		super(message);
		this.code = code;
	}

	@Override
	public int getCode() {
		return code;
	}

}
