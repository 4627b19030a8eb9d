package fr.pcsoft.wdjava.ui.champs.time.scheduler;

/**
 * The extra parameter by which the other classes of the package reach AgendaItem's private
 * constructors; never created, always null.
 */
final class AccessMarker
{
	private AccessMarker()
	{
	}
}
