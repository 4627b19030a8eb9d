/*
 * Stand-in for the exception that the runtime's native library throws when a native call fails
 * (the native library can't be had here). It carries the message and the neutral result the
 * failed call gives, by type.
 */
package fr.pcsoft.wdjava.jni;

public class WDJNIException extends fr.pcsoft.wdjava.core.exception.WDBaseException
{
	public WDJNIException(String message)
	{
		super(message);
	}

	public int getIntValue()
	{
		return 0;
	}

	public String getStringValue()
	{
		return "";
	}

	public boolean getBooleanValue()
	{
		return false;
	}

	public double getDoubleValue()
	{
		return 0.0;
	}
}
