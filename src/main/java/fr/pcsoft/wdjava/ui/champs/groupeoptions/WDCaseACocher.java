/*
 * Builds a check-box option backed by a CheckBoxView on the current activity and reports itself as
 * a check box.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.widget.CompoundButton;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

public class WDCaseACocher extends CheckOption {

  @Override
  protected CompoundButton creerOption() {
    return new CheckBoxView(this, ActivityProvider.getActivity());
  }

  @Override
  public boolean isCaseACocher() {
    return true;
  }

}
