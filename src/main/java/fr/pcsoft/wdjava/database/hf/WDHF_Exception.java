package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * An error of the HF engine on an operation that the caller may ignore (a field the engine can't update alone).
 */
public class WDHF_Exception extends WDJNIException
{
	public WDHF_Exception(String message)
	{
		super(message);
	}
}
