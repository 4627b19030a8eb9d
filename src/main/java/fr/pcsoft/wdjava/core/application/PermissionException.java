package fr.pcsoft.wdjava.core.application;

/**
 * A permission that the application was refused.
 */
public class PermissionException extends ApplicationException {

	public PermissionException(String permission) {
		super(permission);
	}
}
