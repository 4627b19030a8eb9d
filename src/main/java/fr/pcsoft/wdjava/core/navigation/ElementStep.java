/*
 * Step that moves from an object to its child element named by the stored string; release drops
 * the name.
 */
package fr.pcsoft.wdjava.core.navigation;

import fr.pcsoft.wdjava.core.WDObjet;

final class ElementStep implements Step {
	private String element;

	ElementStep(String element) {
		this.element = element;
	}

	@Override
	public final void release() {
		element = null;
	}

	@Override
	public final WDObjet resolve(WDObjet source) {
		return source.getElement(element);
	}
}
