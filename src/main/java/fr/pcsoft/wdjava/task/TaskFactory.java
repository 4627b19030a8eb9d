/*
 * Object creator that returns a new default parallel task on each call.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class TaskFactory implements ObjectCreator<WDTacheParallele> {
	@Override
	public WDTacheParallele create() {
		return new WDTacheParallele();
	}
}
