package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Describes how to allocate the elements of an array or the value of a variable of a class type
 * (the generated code creates them).
 */
public interface IWDAllocateur {
	boolean isDynamique();

	int getTypeWL();

	Class getClasseWD();

	WDObjet creerInstance();
}
