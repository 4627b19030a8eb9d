/*
 * Object creator that returns a new, empty parallel task description on each call.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class TaskDescriptionFactory implements ObjectCreator<WDDescriptionTacheParallele> {
	@Override
	public WDDescriptionTacheParallele create() {
		return new WDDescriptionTacheParallele();
	}
}
