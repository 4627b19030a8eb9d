/*
 * Wraps a parallel task in a FutureTask and stores itself as that task's future in the task's
 * shared state. When task-context mode is on, run calls the executor's before and after hooks
 * around the work. It also installs the task as the thread's context provider and clears it in the
 * finally block, even on failure.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.thread.ThreadUtils;

import java.util.concurrent.FutureTask;

public final class ParallelFutureTask extends FutureTask<WDObjet> {
	final WDTacheParallele task;

	@Override
	public void run() {
		boolean taskContextEnabled = ThreadUtils.isTaskContextEnabled();
		if(taskContextEnabled) {
			TaskExecutor.getInstance().beforeExecute(Thread.currentThread(),this);
			ThreadUtils.setTaskContextProvider(task);
		}
		try {
			super.run();
			if(taskContextEnabled) {
				TaskExecutor.getInstance().afterExecute(this,null);
			}
		} catch(Throwable throwable) {
			if(taskContextEnabled) {
				TaskExecutor.getInstance().afterExecute(this,throwable);
			}
		} finally {
			if(taskContextEnabled) {
				ThreadUtils.setTaskContextProvider((TaskContextProvider) null);
			}
		}
	}

	public ParallelFutureTask(WDTacheParallele task) {
		super(task);
		this.task = task;
		// Writes under the task-state lock, the same lock waitForAll holds when it reads or clears
		// the future.
		synchronized(task.state) {
			task.state.future = this;
		}
	}

	public final WDTacheParallele getTask() {
		return task;
	}
}
