/*
 * Builds a radio-button option whose view is a RadioButtonOption tied to the current activity.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.widget.CompoundButton;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

public class WDBoutonRadio extends CheckOption {

  @Override
  protected CompoundButton creerOption() {
    return new RadioButtonOption(this, ActivityProvider.getActivity());
  }

	@Override
	public void griserOption() {
		// When a checked radio is greyed, selection moves on to the next option unless the group's
		// state is 4.
		super.griserOption();
		if (composant.isChecked() && groupe._getEtat() != 4)
			groupe.selectionnerOptionSuivante();
	}

}
