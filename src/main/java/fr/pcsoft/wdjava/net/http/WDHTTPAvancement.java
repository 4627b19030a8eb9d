/*
 * HTTP transfer-progress type backed by a native object handle. The kind, sub-kind and class codes
 * select the native class. getPropertyIndex gives -1 for every property, so none is mapped to a
 * native index here.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.allocation.Allocator;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.poo.JniClassHandle;

/** Le type httpAvancement : l'avancement natif d'un transfert HTTP, désigné par son identifiant. */
@WDComponentName(name = "httpAvancement")
public class WDHTTPAvancement extends JniClassHandle
{
	public static final Allocator<WDHTTPAvancement> CREATOR = new AdvancementAllocator();

	public WDHTTPAvancement()
	{
		super();
	}

	public WDHTTPAvancement(long handle)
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
		return 33;
	}

	@Override
	protected int getClassCode()
	{
		return 2073;
	}

	@Override
	protected int getPropertyIndex(EWDPropriete propriete)
	{
		return -1;
	}
}
