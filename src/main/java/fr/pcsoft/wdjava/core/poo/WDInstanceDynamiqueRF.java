/*
 * Weakly referenced dynamic instance: any class is accepted, InstantiableClass by default, and
 * isInstanceDynamique returns true.
 */
package fr.pcsoft.wdjava.core.poo;

public class WDInstanceDynamiqueRF extends WDInstanceFD
{
	public WDInstanceDynamiqueRF()
	{
		this(InstantiableClass.class);
	}

	public WDInstanceDynamiqueRF(Class<?> classe)
	{
		super(null,classe);
	}

	@Override
	protected final boolean isInstanceDynamique()
	{
		return true;
	}
}
