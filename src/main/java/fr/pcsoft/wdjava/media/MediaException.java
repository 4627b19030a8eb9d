package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

/**
 * Error of a media function (sound, recorder, speech, album, barcode scanner).
 */
public class MediaException extends WDBaseException
{
	public MediaException(String message)
	{
		super(message);
	}

	public MediaException(String message, String detail)
	{
		super(message, detail);
	}
}
