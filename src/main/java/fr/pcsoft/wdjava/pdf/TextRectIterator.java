/*
 * Walks the bounding rectangles of a page's text characters through a native handle, with each
 * native call made under WDPDFium.LOCK. Each next call copies the current rectangle into a new
 * RectF, then advances the handle. hasNext closes the handle once no rectangle is left, or on an
 * error. After that it returns false without any native call.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator for the bounding rectangles of a page's text characters.
 */
public final class TextRectIterator implements Iterator<WDGraphicObjects.RectF>
{
	private long handle;

	public TextRectIterator(long handle)
	{
		this.handle = handle;
	}

	@Override
	public WDGraphicObjects.RectF next()
	{
		final WDGraphicObjects.RectF rect = new WDGraphicObjects.RectF();
		try
		{
			synchronized(WDPDFium.LOCK)
			{
				// The value is read before advancing, so the first call returns the first
				// rectangle.
				WDPDFium.jniTextRectIteratorGetValue(this.handle, rect);
				try
				{
					WDPDFium.jniTextRectIteratorNext(this.handle);
				}
				catch(WDJNIException e)
				{
					throw new NoSuchElementException();
				}
			}
		}
		catch(Throwable t)
		{
			DebugLog.logException(t);
		}
		return rect;
	}

	@Override
	public void remove()
	{
	}

	@Override
	public boolean hasNext()
	{
		boolean result = false;
		// A closed handle of 0 answers false straight away.
		if (this.handle != 0)
		{
			try
			{
				synchronized(WDPDFium.LOCK)
				{
					result = WDPDFium.jniTextRectIteratorHasNext(this.handle);
				}
			}
			catch(Throwable t)
			{
				DebugLog.logException(t);
			}
			finally
			{
				// In finally, so the handle is also released when the native call throws and
				// result stays false.
				if (!result)
					close();
			}
		}
		return result;
	}

	public final void close()
	{
		/* Close the handle if it was not already done. */
		if (this.handle != 0)
		{
			try
			{
				synchronized(WDPDFium.LOCK)
				{
					WDPDFium.jniTextRectIteratorDestroy(this.handle);
					// Zeroing the handle under the lock makes close idempotent and keeps hasNext
					// from touching a destroyed handle.
					this.handle = 0;
				}
			}
			catch(Throwable t)
			{
				DebugLog.logException(t);
			}
		}
	}
}
