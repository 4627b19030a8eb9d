/*
 * Factory whose create builds a new, separate VM context on every call.
 */
package fr.pcsoft.wdjava.core.context;

final class WDContexteVMCreator implements WDContexteFactory<WDContexteVM> {

	@Override
	public WDContexteVM create() {
		return new WDContexteVM();
	}

}
