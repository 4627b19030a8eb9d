package fr.pcsoft.wdjava.core.navigation;

import fr.pcsoft.wdjava.core.WDObjet;

final class IndexStep implements Step {
	private int index;

	@Override
	public final WDObjet resolve(WDObjet source) {
		return source.get(index);
	}

	IndexStep(int index) {
		this.index = index;
	}

	@Override
	public final void release() {
		// an index holds no reference to release
	}
}
