package fr.pcsoft.wdjava.core.context;

final class WDContexteMathCreator implements WDContexteFactory<WDContexteMath> {

	@Override
	public WDContexteMath create() {
		return new WDContexteMath();
	}

}
