package fr.pcsoft.wdjava.core.serialization;

/**
 * A value could not be written or read back (Sérialise / Désérialise).
 */
public class SerializationException extends Exception {

	public SerializationException(String message) {
		super(message);
	}
}
