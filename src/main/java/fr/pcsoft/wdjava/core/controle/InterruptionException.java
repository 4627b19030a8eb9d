package fr.pcsoft.wdjava.core.controle;

/**
 * Thrown to stop the running code when its processing is interrupted.
 */
public class InterruptionException extends RuntimeException {

	public InterruptionException() {
		super();
	}
}
