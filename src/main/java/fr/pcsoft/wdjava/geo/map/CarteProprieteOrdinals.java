package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * The properties of a map's parameters (WDGglParametreCarte), in the order of its supportedProperties.
 */
class CarteProprieteOrdinals
{
	static final int[] ordinals = new int[EWDPropriete.values().length];

	static
	{
		EWDPropriete[] proprietes = WDGglParametreCarte.supportedProperties;
		for (int i = 0; i < proprietes.length; i++)
		{
			ordinals[proprietes[i].ordinal()] = i + 1;
		}
	}
}
