/*
 * Immutable record of one selection change, giving the object it came from, the first and last
 * rows affected and whether the change belongs to a multiple selection, for
 * SelectionListener.onSelectionChanged.
 */
package fr.pcsoft.wdjava.ui.champs;

/**
 * The rows (from 0) whose selection changed, sent to a SelectionListener.
 */
public class SelectionRange
{
	private final Object source;
	private final int first;
	private final int last;
	private final boolean multiple;

	public SelectionRange(Object source, int first, int last, boolean multiple)
	{
		this.source = source;
		this.first = first;
		this.last = last;
		this.multiple = multiple;
	}

	public Object getSource()
	{
		return source;
	}

	public int getFirst()
	{
		return first;
	}

	public int getLast()
	{
		return last;
	}

	public boolean isMultiple()
	{
		return multiple;
	}
}
