/*
 * Keeps one search over a document and walks its matches as RenderRequest objects. findFirst and
 * findNext each close any live SearchIterator and create a fresh one from the stored query, page
 * index and codes. moveNext and movePrevious step that iterator and rebuild it when none is live.
 * A released document or an empty query yields null, as does any native error, which is logged.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * Searches a text in a PDF document and moves through the results.
 */
public class SearchCursor
{
	/**
	 * Null until a search starts, and set back to null whenever it is closed, so every path checks
	 * it before use.
	 */
	private SearchIterator iterator = null;
	private PdfDocument document;
	private String query;
	private int pageIndex;
	private int flags;
	private int options;

	public SearchCursor(PdfDocument owner, String query, int pageIndex, int codeP, int codeQ)
	{
		super();
		this.document = owner;
		this.query = query;
		this.pageIndex = pageIndex;
		this.flags = codeP;
		this.options = codeQ;
	}

	public final RenderRequest findFirst()
	{
		/* Release the current iterator, if any. */
		if (this.iterator != null)
		{
			this.iterator.close();
			this.iterator = null;
		}
		/* Search with new parameters. */
		if (!this.document.isReleased() && !StringUtils.isNullOrEmpty(this.query))
		{
			try
			{
				this.iterator = WDPDFium.createSearchIterator(this.document.getDocumentHandle(), this.query, this.pageIndex, this.flags, this.options);
				// The new iterator is stepped backward once, and the match it lands on becomes the
				// result.
				return this.iterator.previous();
			}
			catch (WDJNIException e)
			{
				DebugLog.logException(e);
			}
		}
		return null;
	}

	public final RenderRequest moveNext()
	{
		if (this.document.isReleased())
			return null;
		// No iterator, or one that closed itself after running out of matches, triggers a new
		// search through findNext.
		if (this.iterator == null || this.iterator.isClosed())
			return findNext();
		return this.iterator.next();
	}

	public final RenderRequest movePrevious()
	{
		if (this.document.isReleased())
			return null;
		// Like moveNext, a missing or closed iterator starts a new search, here through findFirst.
		if (this.iterator == null || this.iterator.isClosed())
			return findFirst();
		return this.iterator.previous();
	}

	public final RenderRequest findNext()
	{
		/* Release the current iterator, if any. */
		if (this.iterator != null)
		{
			this.iterator.close();
			this.iterator = null;
		}
		/* Search with new parameters. */
		if (!this.document.isReleased() && !StringUtils.isNullOrEmpty(this.query))
		{
			try
			{
				this.iterator = WDPDFium.createSearchIterator(this.document.getDocumentHandle(), this.query, this.pageIndex, this.flags, this.options);
				// Unlike findFirst, the new iterator is stepped forward once.
				return this.iterator.next();
			}
			catch (WDJNIException e)
			{
				DebugLog.logException(e);
			}
		}
		return null;
	}

	/**
	 * After release, document is null, so any later find or move call throws instead of returning
	 * null.
	 */
	public final void release()
	{
		this.document = null;
		this.query = null;
		/* Release the current iterator, if any. */
		if (this.iterator != null)
		{
			this.iterator.close();
			this.iterator = null;
		}
	}

	public final PdfDocument getDocument()
	{
		return this.document;
	}
}
