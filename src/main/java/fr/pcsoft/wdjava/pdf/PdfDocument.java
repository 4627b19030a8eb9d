/*
 * Wraps a native document handle: a zero handle means closed, getPageCount answers 0 once closed
 * or when the native call fails, and close frees the handle at most once, under the renderer's
 * lock.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * An open PDF document: the handle that the native renderer gave for it.
 */
public class PdfDocument
{
	private long handle;

	public PdfDocument(long handle)
	{
		this.handle = handle;
	}

	public final long getNativeHandle()
	{
		return this.handle;
	}

	public final long getDocumentHandle()
	{
		return getNativeHandle();
	}

	public final boolean isClosed()
	{
		return this.handle == 0L;
	}

	public final boolean isReleased()
	{
		return isClosed();
	}

	public final int getPageCount()
	{
		try
		{
			return isClosed() ? 0 : WDPDFium.getPageCount(this.handle);
		}
		catch (WDJNIException e)
		{
			DebugLog.logException(e);
			return 0;
		}
	}

	public final void close()
	{
		synchronized (WDPDFium.LOCK)
		{
			// Testing the handle inside the lock turns a second or concurrent close into a no-op.
			if (this.handle != 0L)
			{
				WDPDFium.closeDocument(this.handle);
				this.handle = 0L;
			}
		}
	}
}
