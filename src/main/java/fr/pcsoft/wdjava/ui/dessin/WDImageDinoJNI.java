package fr.pcsoft.wdjava.ui.dessin;

/**
 * An image of the native drawing library, known by its native handle (0: not allocated yet).
 */
public class WDImageDinoJNI
{
	private final long handle;

	public WDImageDinoJNI()
	{
		this(0L);
	}

	public WDImageDinoJNI(long handle)
	{
		this.handle = handle;
	}

	public final long getHandle()
	{
		return handle;
	}
}
