/*
 * Starts a continuation task once its antecedent tasks finish. The executor calls onTaskDone for
 * each antecedent that completes, and the listener counts completions and stopped tasks to decide
 * when to submit the continuation: after the first antecedent, or after all of them.
 */
package fr.pcsoft.wdjava.task;

import java.util.List;

class ContinuationTaskListener implements TaskCompletionListener {
	final TaskExecutor taskExecutor;
	final WDTacheParallele continuationTask;
	final boolean bAfterOne;
	final List lstPreviousTasks;
	private int failureCount;
	private int completedCount;

	@Override
	public void onTaskDone(WDTacheParallele task) {
		// Every callback counts here, whether the task stopped or not. With bAfterOne false the
		// continuation is submitted only when this count reaches the list size, e.g. 3 of 3.
		completedCount++;
		if(task.isStopped()) {
			failureCount++;
		}
		// failureCount is never reset, so once one antecedent has stopped, every later callback
		// also takes this branch.
		if(failureCount>0) {
			continuationTask.start();
		} else {
			if(bAfterOne && completedCount==1) {
				continuationTask.setPredecessor(task);
				taskExecutor.submitTask(continuationTask);
			} else {
				if(!bAfterOne && completedCount==lstPreviousTasks.size()) {
					continuationTask.setPredecessors(lstPreviousTasks);
					taskExecutor.submitTask(continuationTask);
				}
			}
		}
	}

	ContinuationTaskListener(final TaskExecutor taskExecutor, final WDTacheParallele continuationTask, final boolean bAfterOne, final List lstPreviousTasks) {
		super();
		this.taskExecutor=taskExecutor;
		this.continuationTask=continuationTask;
		this.bAfterOne=bAfterOne;
		this.lstPreviousTasks=lstPreviousTasks;

		this.failureCount=0;
		this.completedCount=0;
	}
}
