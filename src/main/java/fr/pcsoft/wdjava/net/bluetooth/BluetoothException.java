package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

/**
 * Exception liée à la gestion du Bluetooth.
 */
public class BluetoothException
	extends WDBaseException
{
	private int code = 0; // code de l'erreur

	/**
	 * Construction d'une exception avec un code et un message.
	 * @param _code le code de l'erreur
	 * @param _message le message d'erreur
	 */
	public BluetoothException(int _code, String _message) {
		super(_message);
		code = _code;
	}

	/**
	 * 
	 * @param _message le message
	 * @param _dummy second argument transmis au constructeur parent
	 */
	public BluetoothException(String _message,String _dummy)
	{
		super(_message,_dummy);
	}

	/**
	 * Construction d'une exception avec juste un message
	 * @param _message le message
	 */
	public BluetoothException(String _message)
	{
		super(_message);
	}

	@Override
	public final int getCode() {
		return code;
	}
}
