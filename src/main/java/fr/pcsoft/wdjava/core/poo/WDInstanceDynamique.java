/*
 * Instance wrapper that accepts any class, InstantiableClass by default, and reports itself as
 * dynamic.
 */
package fr.pcsoft.wdjava.core.poo;

/**
 * Permet de stocker n'importe quel type de classe.
 */
public class WDInstanceDynamique extends WDInstance
{
	public WDInstanceDynamique()
	{
		this(InstantiableClass.class);
	}

	public WDInstanceDynamique(Class<?> classe)
	{
		super(null,classe);
	}

	@Override
	public void razVariable()
	{
		// Resetting calls liberer instead of building a new object through the default constructor
		// as WDInstance does.
		liberer();
	}

	@Override
	protected final boolean isInstanceDynamique()
	{
		return true;
	}

	@Override
	public InstanceBase creerInstanceNonAllouee()
	{
		return new WDInstanceDynamique(classe);
	}

}
