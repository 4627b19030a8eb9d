/*
 * Runnable that invalidates two scheduler grid layouts, held as the previous and next views,
 * unless the pager's layout has been released by the time it runs.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

class RefreshViewsTask implements Runnable
{
	final SchedulerGridLayout previousView;
	final SchedulerGridLayout nextView;
	final PeriodPager pager;

	@Override
	public void run()
	{
		if (!pager.layout.isReleased())
		{
			previousView.invalidateViews();
			nextView.invalidateViews();
		}

	}

	RefreshViewsTask(PeriodPager pager,SchedulerGridLayout previousView,SchedulerGridLayout nextView)
	{
		this.pager=pager;
		this.previousView=previousView;
		this.nextView=nextView;
	}
}
