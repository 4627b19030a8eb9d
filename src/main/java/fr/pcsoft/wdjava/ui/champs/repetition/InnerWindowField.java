/*
 * Internal-window field that a repetition zone with internal windows uses for its items.
 * initialiserObjet links it to the zone's parent window and gives it a fixed name, type 31,
 * position 0,0 and an initial size from the zone's base width and last cell height. When an
 * internal window is installed, the field is first resized to that window's initial size.
 * currentItem records which repetition item the field shows, and newInstance copies only the zone
 * link.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDChampFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

final class InnerWindowField
  extends WDChampFenetreInterne
{
  InnerWindowField( WDZoneRepeteeAvecFI zoneRepetee, KeepAliveFilter filter)
  {
    this(zoneRepetee);
  }
  
  private InnerWindowField( WDZoneRepeteeAvecFI zoneRepetee)
  {
    zone = zoneRepetee;
  }
  
  @Override
  protected void installerFenetreInterne( WDFenetreInterne fenetreInterne)
  {
    // The resize comes first, so the field already has the window's initial size when the parent
    // class installs the window.
    setTailleChamp(fenetreInterne._getLargeurInitiale(), fenetreInterne._getHauteurInitiale(), 0);
    super.installerFenetreInterne(fenetreInterne);
  }
  
  @Override
  protected ChampBase newInstance() {
    // The copy shares the zone, but its currentItem starts as null.
    return new InnerWindowField(zone);
  }
  
  @Override
  public void initialiserObjet() {
    super.initialiserObjet();
    super.setFenetre(zone.getFenetreMere());
    super.setNom(name);
    super.setType(31);
    super.setPositionInitiale(0, 0);
    // The zone's base width and last cell height are converted to pixels and truncated to int for
    // the initial size.
    super.setTailleInitiale((int)UnitConverter.convertToPixels(zone.baseWidth, 1), (int)UnitConverter.convertToPixels(zone.lastCellHeight, 1));
    super.setValeurInitiale("");
    super.setPlan(0);
    super.setTailleMin(0, 0);
    // No upper size bound.
    super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
    super.setVisibleInitial(true);
    super.setNumTab(1);
    super.setAltitude(1);
    super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 1);
    // terminerInitialisation runs last, after every initial property has been set.
    super.terminerInitialisation();
  }
  
  public final void setCurrentItem( RepetitionItem item) {
    currentItem = item;
  }
  
  public final RepetitionItem getCurrentItem() {
    return currentItem;
  }
  
  private static char[] prepare( String value) {
    char[] chars = value.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 0x68);
    }
    return chars;
  }
  
  // Decodes an obfuscated string
  private static String decode( char[] chars)
  {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 15;
        break;
      case 1: 
        key = 96;
        break;
      case 2: 
        key = 2;
        break;
      case 3: 
        key = 8;
        break;
      default: 
        key = 104;
      }
      chars[i] = (char)(c ^ key);
    }
    return new String(chars).intern();
  }
  
  private static final String name = decode(prepare(""));
  final WDZoneRepeteeAvecFI zone;
  private RepetitionItem currentItem = null;
}
