/*
 * Factory that gives the allocation layer either an empty SSH session or one bound to an existing
 * native handle.
 */
package fr.pcsoft.wdjava.net.ssh;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class SessionCreator implements ObjectCreator<WDSSHSession>
{
	@Override
	public WDSSHSession createEmpty()
	{
		return new WDSSHSession();
	}
	
	@Override
	public WDSSHSession createWithHandle(long handle)
	{
		return new WDSSHSession(handle);
	}	
}
