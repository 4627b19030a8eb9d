package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;

/**
 * Base of the runtime's threads: its own call contexts, the thread that started it, and the hooks its
 * kinds override: onStart, then execute (by default runLoop, which runs the thread's runnable), then
 * onStop and onFinish.
 */
public abstract class WDBaseThread extends Thread implements ThreadTarget
{
	/** The call contexts of the thread (created on first use). */
	protected WDContexteManager context = null;
	/** Objects linked to the running work, released with it. */
	protected LinkedList linkedItems = null;
	/** Actions to run once the running work ends. */
	protected List<ThreadAction> threadActions = null;
	/** The listener that follows this thread (a report, a window...), or null. */
	protected ThreadListener m_owner = null;

	private final ThreadTarget parent;
	private final Runnable action;

	protected WDBaseThread(String name, Runnable action)
	{
		super(name);
		this.action = action;
		Thread current = Thread.currentThread();
		this.parent = current instanceof ThreadTarget ? (ThreadTarget) current : null;
	}

	@Override
	public final void run()
	{
		try
		{
			onStart();
			execute();
		}
		catch (InvocationTargetException e)
		{
			DebugLog.logException(getName(), e.getTargetException());
		}
		catch (ThreadDeath end)
		{
			// the thread's code asked to end here (ThreadFin)
		}
		finally
		{
			onStop();
			onFinish();
		}
	}

	/** The work of the thread. */
	protected void execute() throws InvocationTargetException
	{
		runLoop();
	}

	protected void runLoop()
	{
		runAction();
	}

	/** Runs the runnable the thread was made with. */
	protected void runAction()
	{
		if (action != null)
			action.run();
	}

	/** Runs the actions waiting for the end of the current work, and forgets them. */
	protected void executeThreadAction()
	{
		List<ThreadAction> actions = threadActions;
		threadActions = null;
		if (actions != null)
		{
			for (ThreadAction a : actions)
				a.execute();
		}
	}

	protected void onStart()
	{
	}

	protected void onStop()
	{
	}

	public synchronized void onFinish()
	{
		release();
	}

	/** Starts the thread. */
	public synchronized void begin()
	{
		start();
	}

	/** Frees the thread's call contexts. */
	public synchronized void release()
	{
		if (context != null)
		{
			context.releaseAll();
			context = null;
		}
	}

	/** Suspends the thread's work; each kind of thread says how. */
	public void pauseThread()
	{
	}

	/** Reacts to a flag of the runtime; false when the thread has nothing to do with it. */
	public boolean handleFlag(int flag)
	{
		return false;
	}

	/** The value the thread's work gave, or null. */
	public WDObjet getValue()
	{
		return null;
	}

	public final String getThreadName()
	{
		return getName();
	}

	public final ThreadListener getListener()
	{
		return m_owner;
	}

	public final void setListener(ThreadListener listener)
	{
		m_owner = listener;
	}

	@Override
	public synchronized WDContexteManager getContextManager()
	{
		if (context == null)
			context = new WDContexteManager();
		return context;
	}

	@Override
	public final ThreadTarget getParentThread()
	{
		return parent;
	}

	@Override
	public Object getExecutionObject()
	{
		return getTarget();
	}

	@Override
	public WDObjet getTarget()
	{
		return null;
	}

	@Override
	public boolean dispatchEvent(int typeEvent)
	{
		return false;
	}
}
