/*
 * Callback the executor invokes when a task it tracks finishes.
 */
package fr.pcsoft.wdjava.task;

interface TaskCompletionListener {
	void onTaskDone(WDTacheParallele task);
}
