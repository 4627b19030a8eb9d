package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A creator that can also build its value from a number (WDObjectFactory.createFromClassName).
 */
public interface ValueObjectCreator<T extends WDObjet> extends ObjectCreator<T> {
	WDObjet createFromValue(long valeur);
}
