/*
 * Read-only view of an item's name, enabled and read-only flags, and size.
 */
package fr.pcsoft.wdjava.database.hf;

public interface HFInfo2 
{

	public abstract String getName();

	public abstract boolean isEnabled();

	public abstract boolean isReadOnly();

	public abstract int getSize();

}
