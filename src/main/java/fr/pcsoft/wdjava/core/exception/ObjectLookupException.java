package fr.pcsoft.wdjava.core.exception;

/** No window, control or report stands under the given name or number. */
public class ObjectLookupException extends InvalidTypeException
{
	public ObjectLookupException(String message)
	{
		super(message);
	}
}
