/*
 * A paged list whose rows are loaded by a PageCursor created in createModel. updateModel cancels a
 * running cursor, sets the pass budget to the page size with a minimum of 20, and restarts the
 * cursor. onReset and close cancel the cursor, and close also drops it, so updateModel does
 * nothing until createModel runs again.
 */
package fr.pcsoft.wdjava.ui.paging;

import fr.pcsoft.wdjava.ui.champs.ListControl;
import fr.pcsoft.wdjava.ui.utils.UiPauser;

public class PagedListView extends AbstractPagedList
{

	private PageCursor cursor=null;

	@Override
	protected void updateModel()
	{
		if(cursor==null) { return; }
		if(cursor.isRunning())
		{
			cursor.cancel();
		}
		retryDelay=Math.max(20,getPageSize());
		cursor.start();
	}

	@Override
	protected void onReset()
	{
		if(cursor!=null&&cursor.isRunning())
		{
			cursor.cancel();
		}
	}

	@Override
	public void drainCursor()
	{
		if(cursor==null) { return; }
		// Waits in window-sized pauses while the cursor runs; any exception from the pause ends
		// the wait early, even if the cursor is still running.
		while(cursor.isRunning())
		{
			try
			{
				UiPauser.waitForWindow();
			}
			catch(Exception e)
			{
				return;
			}
		}
	}

	@Override
	public void invalidateFrom(int offset)
	{
		super.invalidateFrom(offset);
		// After the base rebuild, the control is told its value changed so the displayed selection
		// is refreshed.
		listControl.onValueChanged();
	}

	public PagedListView(ListControl p_liste)
	{
		super(p_liste);
	}

	@Override
	public void close()
	{
		super.close();

		onReset();

		cursor=null;
	}

	@Override
	protected void createModel()
	{
		cursor=new PageCursor(this);
	}
}
