/*
 * Gives each thread its own WDClasse.Membre, created lazily on that thread's first get().
 */
package fr.pcsoft.wdjava.core.poo;

final class MembreThreadLocal extends ThreadLocal<WDClasse.Membre>
{
	@Override
	protected WDClasse.Membre initialValue()
	{
		return new WDClasse.Membre();
	}
}
