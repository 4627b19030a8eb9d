/*
 * Holds map request parameters (path, format, language, markers, mobile flag, zone and scale) and
 * exposes them as EWDPropriete properties. getProp and each setProp overload turn the property's
 * ordinal into a case number through CarteProprieteOrdinals, and unmatched properties go to
 * WDObjectBase. Path, zone and markers are created lazily by their getters and take clones on
 * assignment and cloning. The object has no single value: getValeur reports an error.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

@WDComponentName(DEFAULT_FLAG_MASK = "gglParamètreCarte")
public class WDGglParametreCarte
  extends WDObjectBase
{
  /**
   * Strings looked up by index in the methods below: 3 to 8 are the accepted formats, 9 the
   * bad-format message, 0 the error for assigning case 5, 1 the type name and 2 the no-value
   * error, so reordering entries changes behaviour.
   */
  private static final String[] encodedStrings = { decodeChars(toCharsForDecode("")), decodeChars(toCharsForDecode("")), decodeChars(toCharsForDecode("")), decodeChars(toCharsForDecode("")), decodeChars(toCharsForDecode("")), decodeChars(toCharsForDecode("")), decodeChars(toCharsForDecode("")), decodeChars(toCharsForDecode("")), decodeChars(toCharsForDecode("")), decodeChars(toCharsForDecode("")) };
  /**
   * Returned as is by getListeProprietes, so every caller gets this one shared array.
   */
  public static final EWDPropriete[] supportedProperties = { EWDPropriete.PROP_CADRE, EWDPropriete.PROP_CHEMIN, EWDPropriete.PROP_FORMAT, EWDPropriete.PROP_LANGUE, EWDPropriete.PROP_MARQUEUR, EWDPropriete.PROP_PERIPHERIQUEMOBILE, EWDPropriete.PROP_ZONE, EWDPropriete.PROP_ECHELLE };
  public static final ObjectCreator<WDGglParametreCarte> CREATOR = new WDGglParametreCarteCreator();
  private WDGglChemin chemin = null;
  private String format = null;
  private String langue = null;
  /**
   * Defaults to 1, and razVariable restores that value.
   */
  private int echelle = 1;
  private MarqueurCollection marqueurs = null;
  private boolean peripheriqueMobile = false;
  private WDGglCoordonnee zone = null;
  
  /**
   * The value must be non-null because toLowerCase is called on it. Matching is case-insensitive,
   * and the stored value is the lower-cased form, so "PNG" and "png" store the same string.
   */
  private final void setFormat(String value)
  {
    String str = value.toLowerCase();
    if ((!str.equals(encodedStrings[4])) && (!str.equals(encodedStrings[6])) && (!str.equals(encodedStrings[7])) && (!str.equals(encodedStrings[5])) && (!str.equals(encodedStrings[3])) && (!str.equals(encodedStrings[8]))) {
      WDErreurManager.raiseError(MessageFormatter.formatErrorMessage(encodedStrings[9], new String[0]));
    }
    this.format = str;
  }
  
  @Override
  public WDObjet getClone()
  {
    // Gives the copy its own clones of path, zone and markers when they exist, so edits to these
    // on the copy do not reach this object.
    WDGglParametreCarte localWDGglParametreCarte = (WDGglParametreCarte)super.getClone();
    if (this.chemin != null) {
      localWDGglParametreCarte.chemin = this.chemin.getClone();
    }
    if (this.zone != null) {
      localWDGglParametreCarte.zone = this.zone.getClone();
    }
    if (this.marqueurs != null) {
      localWDGglParametreCarte.marqueurs = ((MarqueurCollection)this.marqueurs.getClone());
    }
    return localWDGglParametreCarte;
  }
  
  /**
   * When checkType returns null the current path is kept and no error is raised. Otherwise a clone
   * is stored, so later edits to the argument are not seen here.
   */
  private final void setChemin(WDObjet object)
  {
    WDGglChemin localWDGglChemin = object.checkType(WDGglChemin.class);
    if (localWDGglChemin != null) {
      this.chemin = localWDGglChemin.getClone();
    }
  }
  
  final String getFormat()
  {
    return this.format;
  }
  
  /**
   * False both when the collection was never created and when it is empty. Unlike getMarqueurs, it
   * never creates the collection.
   */
  public final boolean hasMarqueurs()
  {
    return (this.marqueurs != null) && (this.marqueurs.getCount() > 0L);
  }
  
  /**
   * Drops references only: echelle and peripheriqueMobile keep their values, unlike in
   * razVariable.
   */
  @Override
  public void release()
  {
    this.chemin = null;
    this.format = null;
    this.langue = null;
    this.marqueurs = null;
    this.zone = null;
  }
  
  final String getLangue()
  {
    return this.langue;
  }
  
  public final boolean isPeripheriqueMobile()
  {
    return this.peripheriqueMobile;
  }
  
  @Override
  public void setValeur(WDObjet object)
  {
    // Null members of the source leave this object's path, zone and markers untouched, while
    // format, language, mobile flag and scale are always overwritten. Arguments of any other type
    // go to the base class.
    WDGglParametreCarte localWDGglParametreCarte = object.checkType(WDGglParametreCarte.class);
    if (localWDGglParametreCarte != null)
    {
      if (localWDGglParametreCarte.chemin != null) {
        this.chemin = localWDGglParametreCarte.chemin.getClone();
      }
      if (localWDGglParametreCarte.zone != null) {
        this.zone = localWDGglParametreCarte.zone.getClone();
      }
      if (localWDGglParametreCarte.marqueurs != null) {
        this.marqueurs = ((MarqueurCollection)localWDGglParametreCarte.marqueurs.getClone());
      }
      this.format = localWDGglParametreCarte.format;
      this.langue = localWDGglParametreCarte.langue;
      this.peripheriqueMobile = localWDGglParametreCarte.peripheriqueMobile;
      this.echelle = localWDGglParametreCarte.echelle;
      return;
    }
    super.setValeur(object);
  }
  
  @Override
  public WDObjet getProp(EWDPropriete prop)
  {
    // Case 1 always reads false. Reading cases 2, 5 and 7 goes through the lazy getters, so
    // afterwards hasZone is true even if no zone was ever assigned.
    switch (CarteProprieteOrdinals.ordinals[prop.ordinal()])
    {
    case 7: 
      return getZone();
    case 1: 
      return new WDBooleen(false);
    case 2: 
      return getChemin();
    case 3: 
      return new WDChaine(getFormat());
    case 4: 
      return new WDChaine(getLangue());
    case 5: 
      return getMarqueurs();
    case 6: 
      return new WDBooleen(isPeripheriqueMobile());
    case 8: 
      return new WDEntier4(getEchelle());
    }
    return super.getProp(prop);
  }
  
  @Override
  public void setProp(EWDPropriete prop, WDObjet value)
  {
    // Case 1 writes are ignored. Case 5 raises an error naming the property and leaves the markers
    // unchanged.
    switch (CarteProprieteOrdinals.ordinals[prop.ordinal()])
    {
    case 1: 
      return;
    case 2: 
      setChemin(value);
      return;
    case 3: 
      setFormat(value.getString());
      return;
    case 4: 
      setLangue(value.getString());
      return;
    case 5: 
      WDErreurManager.raiseError(MessageFormatter.formatErrorMessage(encodedStrings[0], prop.getNom()));
      return;
    case 6: 
      setPeripheriqueMobile(value.getBoolean());
      return;
    case 7: 
      setZone(value);
      return;
    case 8: 
      setEchelle(value.getInt());
      return;
    }
    super.setProp(prop, value);
  }
  
  /**
   * A read creates an empty zone on first use, which makes hasZone true from then on.
   */
  public final WDGglCoordonnee getZone()
  {
    if (this.zone == null) {
      this.zone = new WDGglCoordonnee();
    }
    return this.zone;
  }
  
  @Override
  public WDObjet getValeur()
  {
    // Reports an error naming this type. The null return is reached only if raiseError returns.
    WDErreurManager.raiseError(MessageFormatter.formatErrorMessage(encodedStrings[2], getNomType()));
    return null;
  }
  
  /**
   * Restores the same state as the field initializers: null members, scale 1 and mobile flag
   * false.
   */
  @Override
  public void razVariable()
  {
    this.chemin = null;
    this.format = null;
    this.langue = null;
    this.marqueurs = null;
    this.zone = null;
    this.echelle = 1;
    this.peripheriqueMobile = false;
  }
  
  @Override
  public void setProp(EWDPropriete prop, boolean value)
  {
    // Only case 6 (the mobile flag) takes a boolean directly, and everything else goes to the base
    // class.
    switch (CarteProprieteOrdinals.ordinals[prop.ordinal()])
    {
    default: 
      super.setProp(prop, value);
      break;
    case 6: 
      setPeripheriqueMobile(value);
    }
  }
  
  private final void setZone(WDObjet object)
  {
    WDGglCoordonnee localWDGglCoordonnee = object.checkType(WDGglCoordonnee.class);
    if (localWDGglCoordonnee != null) {
      this.zone = localWDGglCoordonnee.getClone();
    }
  }
  
  public final boolean hasZone()
  {
    return this.zone != null;
  }
  
  @Override
  public void setProp(EWDPropriete prop, String value)
  {
    // Cases 3 and 4 go through the same setters as the WDObjet overload. For example, a format
    // string still goes through setFormat's check.
    switch (CarteProprieteOrdinals.ordinals[prop.ordinal()])
    {
    default: 
      super.setProp(prop, value);
      break;
    case 3: 
      setFormat(value);
      break;
    case 4: 
      setLangue(value);
    }
  }
  
  /**
   * Lazily created like the zone, and hasMarqueurs stays false until entries are added.
   */
  final MarqueurCollection getMarqueurs()
  {
    if (this.marqueurs == null) {
      this.marqueurs = new MarqueurCollection();
    }
    return this.marqueurs;
  }
  
  @Override
  public void setProp(EWDPropriete prop, int value)
  {
    switch (CarteProprieteOrdinals.ordinals[prop.ordinal()])
    {
    default: 
      super.setProp(prop, value);
      break;
    case 8: 
      setEchelle(value);
    }
  }
  
  /**
   * No range check, so zero and negative scales are stored as given.
   */
  public final void setEchelle(int value)
  {
    this.echelle = value;
  }
  
  public final int getEchelle()
  {
    return this.echelle;
  }
  
  @Override
  public String getNomType()
  {
    return MessageFormatter.formatMessage(encodedStrings[1], new String[0]);
  }
  
  final WDGglChemin getChemin()
  {
    if (this.chemin == null) {
      this.chemin = new WDGglChemin();
    }
    return this.chemin;
  }
  
  @Override
  public EWDPropriete[] getListeProprietes()
  {
    return supportedProperties;
  }
  
  private final void setLangue(String value)
  {
    this.langue = value;
  }
  
  private final void setPeripheriqueMobile(boolean b)
  {
    this.peripheriqueMobile = b;
  }
  
  /**
   * Requires both an existing path and hasPoint reporting true. Unlike getChemin, it never creates
   * the path.
   */
  public final boolean hasValidChemin()
  {
    return (this.chemin != null) && (this.chemin.hasPoint());
  }
  
  // Restores an obfuscated string constant by XOR with a repeating 5-char key.
  private static String decodeChars(char[] chars)
  {
    int length = chars.length;
    // The key character is chosen by i % 5. For example, index 7 gives 2 and uses 'e', and the
    // characters are rewritten in place.
    for (int i = 0; length > i; i++)
    {
      char arg = chars[i];
      char c;
      switch (i % 5)
      {
      case 0: 
        c = '-';
        break;
      case 1: 
        c = '5';
        break;
      case 2: 
        c = 'e';
        break;
      case 3: 
        c = '}';
        break;
      default: 
        c = 'b';
      }
      chars[i] = ((char)(arg ^ c));
    }
    return new String(chars).intern();
  }
  
  /**
   * A one-character input is XORed with 'b' here and then with the index-0 key in decodeChars, so
   * both keys apply to it. Empty and longer inputs pass through unchanged.
   */
  private static char[] toCharsForDecode(String string)
  {
    char[] chars = string.toCharArray();
    if (chars.length == 1) {
      chars[0] = ((char)(chars[0] ^ 'b'));
    }
    return chars;
  }
  
  @Override
  public boolean isEvaluable()
  {
    // Always false for this type.
    return false;
  }
  
  @Override
  protected int getTypeCode()
  {
    // Fixed per class: WDMarqueur returns a different constant.
    return 2049;
  }
}
