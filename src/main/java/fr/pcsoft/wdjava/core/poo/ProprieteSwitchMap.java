package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * The properties of a named element of a native array (NamedJniProxy): whether it exists, whether it is missing.
 */
class ProprieteSwitchMap
{
	static final int[] indices = new int[EWDPropriete.values().length];

	static
	{
		indices[EWDPropriete.PROP_EXISTE.ordinal()] = 1;
		indices[EWDPropriete.PROP_VIDE.ordinal()] = 2;
	}
}
