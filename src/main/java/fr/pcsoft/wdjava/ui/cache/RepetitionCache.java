package fr.pcsoft.wdjava.ui.cache;

import android.util.SparseArray;

/**
 * The pictures of a looper's rows (by row index, from 0), kept for the rows around the visible ones.
 */
public class RepetitionCache
{
	private final SparseArray<CacheElement> elements = new SparseArray<CacheElement>();
	private boolean pending = false;
	private boolean disabled = false;

	/**
	 * @return true while a row's picture is being drawn
	 */
	public final boolean isPending()
	{
		return pending;
	}

	final void setPending(boolean pending)
	{
		this.pending = pending;
	}

	/**
	 * @return true when the rows show their pictures (not while one is being drawn)
	 */
	public final boolean isDrawn()
	{
		return !disabled && !pending;
	}

	public final boolean isDisabled()
	{
		return disabled;
	}

	/**
	 * @return the picture of the row at that index, created when missing
	 */
	public final CacheElement getElement(int indice)
	{
		if (disabled || indice < 0)
		{
			return null;
		}
		CacheElement element = elements.get(indice);
		if (element == null)
		{
			element = new CacheElement(this);
			elements.put(indice, element);
		}
		return element;
	}

	/**
	 * @return the picture of the row at that index, or null
	 */
	public final CacheElement getEntry(int indice)
	{
		return elements.get(indice);
	}

	public final CacheElement getItem(int indice)
	{
		return getEntry(indice);
	}

	/**
	 * The rows from premier to dernier changed.
	 */
	public final void invalidate(int premier, int dernier)
	{
		for (int i = 0; i < elements.size(); i++)
		{
			int cle = elements.keyAt(i);
			if (cle >= Math.min(premier, dernier) && cle <= Math.max(premier, dernier))
			{
				elements.valueAt(i).invalidate();
			}
		}
	}

	public final void invalidateCell(int indice)
	{
		invalidate(indice, indice);
	}

	public final void refreshCell(int indice)
	{
		invalidate(indice, indice);
	}

	/**
	 * Keeps the pictures of the rows from premier to dernier only.
	 */
	public final void updateRange(int premier, int dernier)
	{
		for (int i = elements.size() - 1; i >= 0; i--)
		{
			int cle = elements.keyAt(i);
			if (cle < premier || cle > dernier)
			{
				elements.valueAt(i).release();
				elements.removeAt(i);
			}
		}
	}

	/**
	 * Every row changed.
	 */
	public final void clear()
	{
		for (int i = 0; i < elements.size(); i++)
		{
			elements.valueAt(i).invalidate();
		}
	}

	/**
	 * Frees every picture.
	 */
	public final void flush()
	{
		for (int i = 0; i < elements.size(); i++)
		{
			elements.valueAt(i).release();
		}
		elements.clear();
	}

	public final void release()
	{
		flush();
		disabled = true;
	}
}
