package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.jni.WDJNIHelper;

import java.io.OutputStream;

/**
 * An output stream given by the native code (its handle): what is written goes to it.
 */
public final class NativeOutputStream extends OutputStream
{
	private final long handle;

	public NativeOutputStream(long handle)
	{
		this.handle = handle;
	}

	@Override
	public void write(int b)
	{
		write(new byte[] {(byte) b}, 0, 1);
	}

	@Override
	public void write(byte[] donnees, int debut, int taille)
	{
		WDJNIHelper.writeStream(handle, donnees, debut, taille);
	}
}
