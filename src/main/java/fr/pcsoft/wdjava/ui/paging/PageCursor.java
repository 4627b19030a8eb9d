package fr.pcsoft.wdjava.ui.paging;

import android.os.Handler;
import android.os.Looper;

/**
 * Reads the rows of a paged list a page at a time, one page at each turn of the main thread's message loop: the list
 * shows its first rows at once and grows while the user can already scroll it. The first page starts after the rows
 * the list keeps (at the first record when it keeps none); the list's waitForLoad stops the cursor at the end of the
 * file.
 */
final class PageCursor implements Runnable
{
	private final AbstractPagedList liste;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running = false;
	private boolean debut = false;

	PageCursor(AbstractPagedList liste)
	{
		this.liste = liste;
	}

	boolean isRunning()
	{
		return running;
	}

	void start()
	{
		running = true;
		debut = true;
		handler.post(this);
	}

	void cancel()
	{
		running = false;
		handler.removeCallbacks(this);
	}

	@Override
	public void run()
	{
		if (!running)
		{
			return;
		}
		boolean vide = liste.listControl.getModelItemCount() == 0;
		if (debut)
		{
			debut = false;
			int dernier = liste.getRecordIndex(liste.listControl.getModelItemCount() - 1);
			boolean suite = dernier > 0 && liste.request.positionner(dernier);
			liste.request.browse(liste.dataField, suite, true, 1L, 0L);
		}
		liste.waitForLoad(vide, vide);
		if (running)
		{
			handler.post(this);
		}
	}
}
