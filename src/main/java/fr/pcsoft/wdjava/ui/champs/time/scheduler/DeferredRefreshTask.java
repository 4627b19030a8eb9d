/*
 * Deferred day-grid display refresh that does nothing once the owning planning layout has been
 * released.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

class DeferredRefreshTask implements Runnable
{
	final DayGridView dayGrid;

	@Override
	public void run()
	{
		if (!dayGrid.gridLayout.planningLayout.isReleased())
		{
			dayGrid.refreshDisplay();
		}
	}

	DeferredRefreshTask(DayGridView dayGrid)
	{
		this.dayGrid = dayGrid;
	}
}
