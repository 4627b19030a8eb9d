package fr.pcsoft.wdjava.net;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

/**
 * Erreur des fonctions réseau (Wi-Fi, HTTP) : un message, un détail, et un code d'erreur éventuel.
 */
public class NetException extends WDBaseException
{
	private int code = 0;

	public NetException(String message)
	{
		super(message);
	}

	public NetException(String message, String detail)
	{
		super(message, detail);
	}

	public NetException(int code, String message)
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
