package fr.pcsoft.wdjava.ui.champs;

import android.view.View;

import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.champs.container.FieldContainer;
import fr.pcsoft.wdjava.ui.contexte.ContexteUiManager;

class FocusChangeListener implements View.OnFocusChangeListener {
	final ChampBase champBase;
	FocusChangeListener(ChampBase champBase) {
		this.champBase=champBase;
	}
	@Override 
	public void onFocusChange( View view, boolean focus ) {
		if(champBase.isReleased()) {
			return;
		}
		if(focus) {
			if(champBase.focusLock!=0) {
				return;
			}
			// lors de l'obtention du focus, on met ce champ en tant que champ courant de la session.
			ContexteUiManager.getInstance().setChampCourant(champBase);
			if(champBase.fenetre!=null&&champBase.fenetre.getFinOuverture()) {
				ThreadUtils.post(new DelayedPCodeRunnable(this));
			}
		} else {
			if(champBase.fenetre!=null&&champBase.fenetre.getFinOuverture()) {
				// recherche du conteneur du champ
				FieldContainer champV11=champBase.getParentOfType(FieldContainer.class);
				if(champV11!=null) {
					champV11.notifFinFocus(champBase);
				}
				ThreadUtils.post(new RefreshRunnable(this));
			}
		}
	}
}
