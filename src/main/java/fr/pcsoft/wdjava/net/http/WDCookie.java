/*
 * Cookie type backed by a native object handle. The kind, sub-kind and class codes select the
 * native class. getPropertyIndex gives -1 for every property, so none is mapped to a native index
 * here.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.allocation.Allocator;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.poo.JniClassHandle;

/** Le type Cookie : un cookie HTTP de la bibliothèque native, désigné par son identifiant. */
@WDComponentName(name = "Cookie")
public class WDCookie extends JniClassHandle
{
	public static final Allocator<WDCookie> CREATOR = new WDCookieAllocator();

	public WDCookie()
	{
		super();
	}

	public WDCookie(long handle)
	{
		super(handle);
	}

	@Override
	protected int getKindCode()
	{
		return 10;
	}

	@Override
	protected int getSubKind()
	{
		return 32;
	}

	@Override
	protected int getClassCode()
	{
		return 2072;
	}

	@Override
	protected int getPropertyIndex(EWDPropriete propriete)
	{
		return -1;
	}
}
