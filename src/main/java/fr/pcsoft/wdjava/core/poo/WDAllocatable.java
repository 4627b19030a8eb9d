package fr.pcsoft.wdjava.core.poo;

/**
 * A variable whose value is allocated on demand (a dynamic array or object): a member that is read from a file
 * is allocated first.
 */
public interface WDAllocatable {

	boolean isAllloue();

	void allocate();
}
