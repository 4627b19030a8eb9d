/*
 * Keeps the wrapped HFSession behind a WeakReference, so this wrapper alone does not keep it
 * reachable. getReference returns null once the object is collected or when none was set.
 */
package fr.pcsoft.wdjava.core.poo;

import java.lang.ref.WeakReference;

/**
 * Instance protégée par une WeakReference
 */
public class WDInstanceFD extends InstanceBase
{
	protected WeakReference<HFSession> reference;

	public WDInstanceFD(HFSession context)
	{
		this(context,context.getClass());
	}

	protected WDInstanceFD(HFSession context,Class<?> classe)
	{
		super(context,classe);
	}

	@Override
	protected void setReference(HFSession context)
	{
		// A null context stores no WeakReference at all, which getReference also reports as null.
		reference = context != null ? new WeakReference<HFSession>(context) : null;
	}

	@Override
	public InstanceBase creerInstanceNonAllouee()
	{
		return new WDInstanceFD(null,classe);
	}

	@Override
	protected HFSession getReference()
	{
		// Reading the field once into a local means the null check and get act on the same
		// reference even if setReference replaces it meanwhile.
		WeakReference<HFSession> ref = reference;
		return ref != null ? ref.get() : null;
	}

}
