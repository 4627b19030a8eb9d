package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

/**
 * The application lacks something it needs: a permission (the message is the permission's name).
 */
public class ApplicationException extends WDBaseException {

	public ApplicationException(String message) {
		super(message);
	}
}
