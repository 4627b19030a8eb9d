/*
 * Holds two mutable public ints plus an IntPairOwner reference that is fixed at construction.
 */
package fr.pcsoft.wdjava.core.utils;

class IntPair {
	public int	first;
	public int	second;
	final IntPairOwner	owner;

	/**
	 * @param owner
	 */
	IntPair(IntPairOwner owner) {
		super();
		this.owner = owner;
	}
}
