package fr.pcsoft.wdjava.core.application;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Iterates the projects of the runtime: the main project first, then the projects it registered.
 */
final class ProjectIterator implements Iterator<WDProjet> {

	private final Iterator<WDProjet> projets;

	ProjectIterator(ApplicationRuntime runtime) {
		List<WDProjet> liste = new ArrayList<WDProjet>();
		if (runtime.mainProject != null) {
			liste.add(runtime.mainProject);
		}
		if (runtime.projects != null) {
			for (WDProjet p : runtime.projects) {
				if (p != runtime.mainProject) {
					liste.add(p);
				}
			}
		}
		projets = liste.iterator();
	}

	@Override
	public boolean hasNext() {
		return projets.hasNext();
	}

	@Override
	public WDProjet next() {
		return projets.next();
	}
}
