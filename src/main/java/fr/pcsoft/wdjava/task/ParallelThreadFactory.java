/*
 * Supplies the executor's pool with ParallelTaskThread instances, so every pool thread can bind
 * and run parallel tasks.
 */
package fr.pcsoft.wdjava.task;

import java.util.concurrent.ThreadFactory;

final class ParallelThreadFactory implements ThreadFactory {
	@Override
	public Thread newThread(Runnable runnable) {
		return new ParallelTaskThread(runnable);
	}

	ParallelThreadFactory() {
		super();
	}
}
