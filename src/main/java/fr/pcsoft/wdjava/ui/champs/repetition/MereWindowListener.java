/*
 * Listens to the parent window once. On the first show, it lazily creates the zone's idle load
 * trigger, schedules it, and then unregisters itself.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreListener;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;

class MereWindowListener implements FenetreListener {
	final AbstractZoneRepetee zone;
	final WDFenetre fenetreMere;
	
	@Override
	public void onWindowShown(WindowInfo _windowInfo) {
		if( this.zone.loadingIndicator==null )
			this.zone.loadingIndicator = new IdleLoadTrigger(this.zone);
		this.zone.loadingIndicator.schedule();
		// Because the listener removes itself here, later show events never schedule loading
		// again.
		this.fenetreMere.supprimerEcouteurFenetre(this);
	}

	@Override
	public void onWindowCreated(WindowInfo _windowInfo) {
		// Nothing
	}
	
	@Override
	public void onWindowClosed(WindowInfo _windowInfo) {
		// Nothing
	}

	MereWindowListener(AbstractZoneRepetee _parent, WDFenetre _fenetreMere) {
		this.zone = _parent;
		this.fenetreMere = _fenetreMere;
	}
	
}
