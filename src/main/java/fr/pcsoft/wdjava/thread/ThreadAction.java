/*
 * Callback contract for an action that takes no arguments and returns nothing.
 */
package fr.pcsoft.wdjava.thread;

public interface ThreadAction {
	public void execute();
}
