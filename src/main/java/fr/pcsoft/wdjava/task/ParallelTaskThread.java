/*
 * Pool thread for parallel tasks that tracks the task bound to it and the context, linked items
 * and thread actions held in its base class. attachTask binds a task and resets that state.
 * releaseTask tears the state down, but only for the bound task. runTask lets the thread run
 * another task inline while saving and restoring its own binding.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.thread.ThreadAction;
import fr.pcsoft.wdjava.thread.WDBaseThread;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ParallelTaskThread extends WDBaseThread {
	private static final String[] decodedStrings;
	private static final AtomicInteger threadSequence = new AtomicInteger(1);

	static {
		final String[] s = new String[2];
		int i = 0;
		char[] c;
		c = prepareChars("");
		s[i++] = decodeString(c);
		c = prepareChars("");
		s[i++] = decodeString(c);
		decodedStrings = s;
	}

	private WDTacheParallele coTache = null;

	public ParallelTaskThread(Runnable runnable) {
		// The name is a shared prefix plus the counter value passed to padNumber with width 3. The
		// counter starts at 1 and is shared by all instances.
		super(decodedStrings[1] + ValueConverter.padNumber(threadSequence.getAndIncrement(), 3), runnable);
	}

	@Override
	public synchronized void release() {
		super.release();
		coTache = null;
	}

	@Override
	protected void execute() throws InvocationTargetException {
		runAction();
	}

	/**
	 * Task threads refuse pausing and flag handling outright.
	 */
	@Override
	public void pauseThread() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean handleFlag(int flag) {
		throw new UnsupportedOperationException();
	}

	final void releaseTask(final WDTacheParallele task) {
		DebugLog.checkSame(coTache,task,decodedStrings[0]);
		// A call for a task other than the bound one does nothing. A matching call runs the
		// pending thread actions first, then releases the context and clears both lists.
		if(task==coTache) {
			coTache=null;

			executeThreadAction();

			if(context!=null) {
				context.release();
				context=null;
			}
			if(linkedItems!=null) {
				linkedItems.clear();
				linkedItems=null;
			}
			if(threadActions!=null) {
				threadActions.clear();
				threadActions=null;
			}
		}
	}

	public final void attachTask(WDTacheParallele tache) {
		coTache=tache;

		context=null;
		linkedItems=null;
		threadActions=null;
	}

	public final void runTask(final WDTacheParallele tp) {
		// Saves this thread's own task and state so they are back in place after the nested run,
		// on both the success path and the failure path.
		final WDContexteManager sauvegardeContexte=context;
		final WDTacheParallele sauvegardeTache=coTache;
		final LinkedList sauvegardeMapDependance=linkedItems;
		final List<ThreadAction> sauvegardeListeAction=threadActions;

		TaskState taskState=tp.getTaskState();
		// Creates the future on demand. newTaskFor builds a ParallelFutureTask whose constructor
		// stores itself in taskState.future, and the next lines read that field.
		if(taskState.future==null) {
			TaskExecutor.getInstance().newTaskFor(tp);
		}
		try {
			TaskExecutor.getInstance().beforeExecute(this,taskState.future);
			taskState.future.run();
		} catch(Throwable e) {
			// On failure the executor's after hook still fires, so the task's listeners are
			// notified before the saved state is restored.
			TaskExecutor.getInstance().afterExecute(taskState.future,e);
			coTache=sauvegardeTache;
			context=sauvegardeContexte;
			linkedItems=sauvegardeMapDependance;
			threadActions=sauvegardeListeAction;
			return;
		}
		TaskExecutor.getInstance().afterExecute(taskState.future,null);
		coTache=sauvegardeTache;
		context=sauvegardeContexte;
		linkedItems=sauvegardeMapDependance;
		threadActions=sauvegardeListeAction;
	}

	@Override
	public WDObjet getTarget() {
		return coTache;
	}

	// XOR-decodes an obfuscated string
	private static String decodeString(char[] c){
		for(int i=0,l=c.length;l>i;i++) {
			c[i]^= switch(i%5) {
				case 0->'8';
				case 1->'y';
				case 2->'`';
				case 3->'(';
				default->'&';
			};
		}
		return new String(c).intern();
	}

	private static char[] prepareChars(String s) {
		char[] c=s.toCharArray();
		if(c.length==1) {
			c[0]^=0x26;
		}
		return c;
	}
}
