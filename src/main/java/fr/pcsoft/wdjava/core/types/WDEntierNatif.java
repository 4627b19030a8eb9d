package fr.pcsoft.wdjava.core.types;

/**
 * A system integer (the size of a pointer: 8 bytes here); a function can tell it from the other integers by its type.
 */
public class WDEntierNatif extends WDEntier8
{
	public WDEntierNatif()
	{
		super();
	}

	public WDEntierNatif(long valeur)
	{
		super(valeur);
	}
}
