package fr.pcsoft.wdjava.core.exception;

/**
 * A WL object reference that does not lead to an object of the wanted kind: the object is not found
 * ({@link ObjectLookupException}) or is of another type (ComponentTypeException).
 */
public class InvalidTypeException extends Exception
{
	public InvalidTypeException(String message)
	{
		super(message);
	}
}
