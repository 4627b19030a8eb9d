/*
 * Configures a fixed-size infinite gauge that belongs to a GWDFIFI_AjoutElemSuppl_WM_EXPRESS
 * owner. initialiserObjet pushes identity, geometry, anchoring, label style and outer frame into
 * the WDJaugeInfinie base, then calls terminerInitialisation. Its checksum, name and font name
 * come from the static textes table, which is filled once when the class loads, before any
 * instance is initialised.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.jauge.WDJaugeInfinie;

class AjoutElemSupplExpressJauge
  extends WDJaugeInfinie
{
  final GWDFIFI_AjoutElemSuppl_WM_EXPRESS owner;
  
  @Override
  public void initialiserObjet()
  {
    super.initialiserObjet();
    // The gauge joins the owner's internal window; owner is final and set by the constructor, so
    // it is already available here.
    super.setFenetreInterne(owner.getWDFenetreInterneThis());
    super.setQuid(2668867505007045991L);
    super.setChecksum(textes[1]);
    super.setNom(textes[2]);
    super.setType(113);
    super.setLibelle("");
    super.setNote("");
    super.setEtatInitial(0);
    super.setPositionInitiale(11, 142);
    super.setTailleInitiale(48, 48);
    super.setPlan(0);
    super.setTailleMin(0, 0);
    super.setTailleMax(2147483647, 2147483647);
    super.setVisibleInitial(true);
    super.setAltitude(1);
    super.setAncrageInitial(5, 1000, 1000, 500, 500, 0);
    super.setPresenceLibelle(false);
    super.setStyleLibelle(0, super.creerPolice_GEN(textes[0], -11.0D, 0), -1, 0, 0);
    super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -251658240, -218103808, -1, 4.0D, 4.0D));
    // activerEcoute is overridden as an empty method below, so this call does nothing for this
    // class.
    activerEcoute();
    // Comes after every setter so the base finishes with the complete configuration.
    super.terminerInitialisation();
  }
  
  @Override
  protected int getTypeJauge()
  {
    // Selects the gauge variant used by WDJaugeInfinie; AjoutElemSupplJauge returns the same
    // value.
    return 1;
  }
  
  @Override
  public void activerEcoute() {}
  
  AjoutElemSupplExpressJauge(GWDFIFI_AjoutElemSuppl_WM_EXPRESS owner)
  {
    super();
    this.owner = owner;
  }
  
  /**
   * Built once at class load; each entry goes through toKeyChars first and then decode.
   */
  private static final String[] textes = { AjoutElemSupplExpressJauge.decode(AjoutElemSupplExpressJauge.toKeyChars("")), AjoutElemSupplExpressJauge.decode(AjoutElemSupplExpressJauge.toKeyChars("")), AjoutElemSupplExpressJauge.decode(AjoutElemSupplExpressJauge.toKeyChars("")) };
  
  // XOR de chaque caractère avec une clé cyclique de 5 valeurs
  private static String decode(char[] chars)
  {
    int i = chars.length;
    for (int j = 0; i > j; j++)
    {
      int key;
      switch (j % 5)
      {
        case 0: key = 78; break;
        case 1: key = 4; break;
        case 2: key = 103; break;
        case 3: key = 12; break;
        default: key = 104; break;
      }
      chars[j] = ((char)(chars[j] ^ key));
    }
    // intern returns the pooled instance, so equal decoded texts share one String object.
    return new String(chars).intern();
  }
  
  private static char[] toKeyChars(String s)
  {
    char[] chars = s.toCharArray();
    // Only a one-character input gets this extra XOR before the cyclic one in decode; any other
    // length passes through unchanged.
    if (chars.length == 1)
    {
      chars[0] = ((char)(chars[0] ^ 0x68));
    }
    return chars;
  }
}
