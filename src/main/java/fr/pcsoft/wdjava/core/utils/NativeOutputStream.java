package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.jni.WDJNIHelper;

import java.io.OutputStream;

/**
 * Flux de sortie vers un flux du code natif (le pendant de {@link NativeInputStream}).
 */
public final class NativeOutputStream extends OutputStream
{
	/** Handle natif du flux de sortie. */
	private final long handle;

	public NativeOutputStream(long handle)
	{
		this.handle = handle;
	}

	@Override
	public void write(int octet)
	{
		write(new byte[] { (byte) octet }, 0, 1);
	}

	@Override
	public void write(byte[] donnees, int debut, int taille)
	{
		WDJNIHelper.writeStream(handle, donnees, debut, taille);
	}
}
