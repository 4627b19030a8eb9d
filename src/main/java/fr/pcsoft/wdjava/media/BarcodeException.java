package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

/**
 * A barcode that cannot be read, written or captured.
 */
public class BarcodeException extends WDBaseException
{
	public BarcodeException(String message)
	{
		super(message);
	}
}
