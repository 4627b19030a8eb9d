package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.thread.ThreadUtils;

/** Runs a request to the store on its own thread, then its ending (the WL procedure) on the main thread. */
final class BackgroundTask extends Thread
{
	private final Runnable work;
	private final Runnable end;

	BackgroundTask(Runnable work, Runnable end)
	{
		this.work = work;
		this.end = end;
	}

	@Override
	public void run()
	{
		try
		{
			work.run();
		}
		finally
		{
			ThreadUtils.getMainHandler().post(end);
		}
	}
}
