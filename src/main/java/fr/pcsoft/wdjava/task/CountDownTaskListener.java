/*
 * Counts a latch down once per finished task, so a thread waiting on the latch wakes when every
 * task it registered has completed.
 */
package fr.pcsoft.wdjava.task;

import java.util.concurrent.CountDownLatch;

class CountDownTaskListener implements TaskCompletionListener {
	final TaskExecutor taskExecutor;
	final CountDownLatch countDownLatch;

	@Override
	public void onTaskDone(WDTacheParallele task) {
		countDownLatch.countDown();
	}

	CountDownTaskListener(final TaskExecutor taskExecutor, final CountDownLatch countDownLatch) {
    	super();

    	this.taskExecutor=taskExecutor;
    	this.countDownLatch=countDownLatch;
    }
}
