package fr.pcsoft.wdjava.hardware;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

/**
 * A volume that cannot be read or changed.
 */
public class VolumeException extends WDBaseException
{
	private final int code;

	public VolumeException(String message, int code)
	{
		super(message);
		this.code = code;
	}

	@Override
	public int getCode()
	{
		return code;
	}
}
