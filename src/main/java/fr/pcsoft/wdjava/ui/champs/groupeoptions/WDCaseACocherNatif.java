/*
 * Builds a check-box option drawn as a platform Switch and reports itself as a check box.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;
import android.widget.Switch;

import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

public class WDCaseACocherNatif extends CheckOption {

  int valeurMinimale = 0;

  @Override
  protected CompoundButton creerOption() {
    Switch option = new NativeSwitchOption(this, ActivityProvider.getActivity());
    // The on and off texts are cleared so that only the switch graphic shows.
    option.setTextOn("");
    option.setTextOff("");
    // setSwitchMinWidth exists only from Jelly Bean on, so the call is guarded by the version
    // check.
    if (DeviceInfo.isVersionAtLeast(AndroidVersion.JELLY_BEAN))
      option.setSwitchMinWidth(0);
    return option;
  }

  @Override
  public boolean isCaseACocher() {
    return true;
  }

  /**
   * The background is deliberately ignored here, which leaves the native switch with its own look.
   */
  @Override
  void appliquerFond(Drawable fond) {
  }

}
