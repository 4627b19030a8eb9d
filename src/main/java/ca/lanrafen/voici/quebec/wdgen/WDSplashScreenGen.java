/*
 * Supplies fixed splash screen settings through IWDSplashScreen. The background image and version
 * string come from R, and both colours are 0xffffff. There is no loading animation and no
 * gradient, and the message, logo and application name ids are all 0.
 */
package ca.lanrafen.voici.quebec.wdgen;

import ca.lanrafen.voici.quebec.R;

import fr.pcsoft.wdjava.core.application.IWDSplashScreen;
import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

public class WDSplashScreenGen implements IWDSplashScreen{

  public boolean isAvecAnimationChargement(){
    return false;
  }

  public int getIdInfoVersion(){
    return R.string.splashscreen_version;
  }

  public int getIdMessageChargement(){
    return 0;
  }

  public int getCouleurLibelle(){
    return 0xffffff;
  }

  public int getCouleurFond(){
    return 0xffffff;
  }

  public int getIdImageFond(){
    return R.drawable.s_p_l_a_s_c_r_e_e_n________3;
  }

  public int getIdLogo(){
    return 0;
  }

  public int getModeAffichageImageFond(){
    return 0x08;
  }

  public int getIdNomApplication(){
    return 0;
  }

  public IWDDegrade getFondDegrade(){
    return null;
  }

}
