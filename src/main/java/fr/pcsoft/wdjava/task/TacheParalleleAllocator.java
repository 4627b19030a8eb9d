/*
 * Allocator that builds WDTacheParallele instances with the no-argument constructor, reports type
 * 111 and is not dynamic; predecessor arrays of tasks use it.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

public class TacheParalleleAllocator implements IWDAllocateur {

	@Override
	public Class getClasseWD() {
		return WDTacheParallele.class;
	}

	@Override
	public WDObjet creerInstance() {
		return new WDTacheParallele();
	}

	@Override
	public int getTypeWL() {
		return 111;
	}

	@Override
	public boolean isDynamique() {
		return false;
	}

}
