package fr.pcsoft.wdjava.core.poo;

/**
 * An object whose data live in the native library, known there by its handle.
 */
public abstract class JniObject extends WDObjectBase
{
	protected long handle;

	protected JniObject(long handle)
	{
		this.handle = handle;
	}

	public final long getIdentifiantJNI()
	{
		return handle;
	}
}
