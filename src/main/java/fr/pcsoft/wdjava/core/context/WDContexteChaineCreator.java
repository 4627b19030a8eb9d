/*
 * Factory reached through WDContexteChaine.CREATOR; each create call returns a new chain context.
 */
package fr.pcsoft.wdjava.core.context;

final class WDContexteChaineCreator implements WDContexteFactory<WDContexteChaine> {

	@Override
	public WDContexteChaine create() {
		return new WDContexteChaine();
	}

}
