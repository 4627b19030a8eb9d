/*
 * Wraps a native search handle and steps through its matches. Each match is returned as a
 * RenderRequest holding page index, first character index and character count. Every native call
 * happens under WDPDFium.LOCK. When a step finds no current match, the iterator closes its own
 * handle, and a handle of 0 marks it closed.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.util.Iterator;

/**
 * An iterator for PDF searches.
 */
public final class SearchIterator implements Iterator<RenderRequest>
{
	private long handle;

	public SearchIterator(long handle)
	{
		this.handle = handle;
	}

	public RenderRequest previous()
	{
		try
		{
			synchronized(WDPDFium.LOCK)
			{
				WDPDFium.jniSearchIteratorPrev(this.handle);
				// The native hasNext check reports whether a match sits at the new position; if
				// not, the handle is destroyed and null is returned.
				if(WDPDFium.jniSearchIteratorHasNext(this.handle))
					return currentResult();
				close();
			}
		}
		catch (WDJNIException e)
		{
			DebugLog.logException(e);
		}
		return null;
	}

	@Override
	public void remove()
	{
		throw new UnsupportedOperationException();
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
					WDPDFium.jniSearchIteratorDestroy(this.handle);
					// Zeroing the handle inside the lock makes repeated close calls do nothing and
					// lets isClosed report the state.
					this.handle = 0;
				}
			}
			catch(Throwable t)
			{
				DebugLog.logException(t);
			}
		}
	}

	@Override
	public boolean hasNext()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public RenderRequest next()
	{
		try
		{
			synchronized(WDPDFium.LOCK)
			{
				WDPDFium.jniSearchIteratorNext(this.handle);
				if(WDPDFium.jniSearchIteratorHasNext(this.handle))
					return currentResult();
				close();
			}
		}
		catch (WDJNIException e)
		{
			DebugLog.logException(e);
		}
		return null;
	}

	public final RenderRequest currentResult()
	{
		try
		{
			// The three native getters all read the match at the handle's current position, so
			// this is only meaningful after a step that found one.
			return new RenderRequest(WDPDFium.jniSearchIteratorGetPageIndex(this.handle), WDPDFium.jniSearchIteratorGetFirstCharIndex(this.handle), WDPDFium.jniSearchIteratorGetCharCount(this.handle));
		}
		catch (WDJNIException e)
		{
			DebugLog.logException(e);
		}
		return null;
	}

	public final boolean isClosed()
	{
		try
		{
			return this.handle == 0;
		}
		catch(UnsupportedOperationException e)
		{
			throw e;
		}
	}
}
