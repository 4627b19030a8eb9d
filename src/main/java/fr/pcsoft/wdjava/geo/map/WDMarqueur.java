/*
 * Represents one map marker with a name, geographic position, description, image path, click
 * action and alignment, read and written as properties through MapPropertyIndex case numbers.
 * Unmatched properties go to WDObjectBase. A new marker gets a fresh WDGeoPosition and a name from
 * StringUtils.generateId(10). setPosition and setValeur update the position object in place rather
 * than replacing it. getDrawable turns the image path into a sized Drawable, and startActionClic
 * passes a MarqueurCallbackRunnable for the click action to ThreadUtils.execute.
 */
package fr.pcsoft.wdjava.geo.map;

import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.image.ImageLoader;

@WDComponentName(DEFAULT_FLAG_MASK = "Marqueur")
public class WDMarqueur   extends WDObjectBase
{
  /**
   * Entry 0 is the type name, and entries 1 and 2 build the wrong-position-type error in
   * setPosition.
   */
  private static final String[] encodedStrings = { decodeChars(toCharsForDecode("")), decodeChars(toCharsForDecode("")), decodeChars(toCharsForDecode("")) };
  public static final EWDPropriete[] supportedProperties = { EWDPropriete.PROP_NOM, EWDPropriete.PROP_POSITION, EWDPropriete.PROP_DESCRIPTION, EWDPropriete.PROP_IMAGE, EWDPropriete.PROP_ACTIONCLIC, EWDPropriete.PROP_ALIGNEMENT };
  /**
   * Named values 0 to 4 for alignement. setAlignement stores any int without checking this range.
   */
  public static final int ALIGN_GAUCHE = 0;
  public static final int ALIGN_CENTRE = 1;
  public static final int ALIGN_DROITE = 2;
  public static final int ALIGN_HAUT = 3;
  public static final int ALIGN_BAS = 4;
  /**
   * The no-argument constructor replaces this empty default with a generated name.
   */
  private String nom = "";
  private WDGeoPosition position = null;
  private String description = "";
  protected String image = "";
  String actionClic = "";
  private int alignement = 0;
  public static final ObjectCreator<WDMarqueur> CREATOR = new WDMarqueurFactory();
  
  @Override
  public WDObjet getProp(EWDPropriete prop)
  {
    // Position is returned as the marker's own object, not a copy, so changes made through it
    // alter this marker.
    switch (MapPropertyIndex.indices[prop.ordinal()])
    {
    case 3: 
      return getActionClic();
    case 4: 
      return new WDEntier4(getAlignement());
    case 1: 
      return getDescriptionObjet();
    case 5: 
      return new WDChaine(getNom());
    case 2: 
      return getPosition();
    }
    return super.getProp(prop);
  }
  
  @Override
  public void setProp(EWDPropriete prop, int value)
  {
    // Only case 4 (alignment) is handled as an int. Other properties go to setPropInt, not to the
    // int setProp of the base class.
    switch (MapPropertyIndex.indices[prop.ordinal()])
    {
    default: 
      super.setPropInt(prop, value);
      break;
    case 4: 
      setAlignement(value);
    }
  }
  
  /**
   * Copies the string fields and a clone of the other marker's position, or null when it has none.
   */
  public WDMarqueur(WDMarqueur other)
  {
    this.nom = other.nom;
    this.description = other.description;
    this.image = other.image;
    this.actionClic = other.actionClic;
    this.position = ((WDGeoPosition)(other.position != null ? (WDGeoPosition)other.position.getClone() : null));
  }
  
  @Override
  protected void setPropString(EWDPropriete prop, String value)
  {
    // Description, click action and name can be set from a string. Position and alignment fall to
    // the base class here.
    switch (MapPropertyIndex.indices[prop.ordinal()])
    {
    case 1: 
      setDescription(value);
      break;
    case 3: 
      setActionClic(value);
      break;
    case 5: 
      setNom(value);
      break;
    default: 
      super.setPropString(prop, value);
    }
  }
  
  @Override
  public void setProp(EWDPropriete prop, WDObjet value)
  {
    // Alignment given as an object is converted with getInt, and position is delegated to
    // setPosition's type check.
    switch (MapPropertyIndex.indices[prop.ordinal()])
    {
    case 1: 
      setDescription(value.getString());
      break;
    case 5: 
      setNom(value.getString());
      break;
    case 2: 
      setPosition(value);
      break;
    case 3: 
      setActionClic(value.getString());
      break;
    case 4: 
      setAlignement(value.getInt());
      break;
    default: 
      super.setProp(prop, value);
    }
  }
  
  /**
   * An empty path returns null without calling ImageLoader. Otherwise the bounds are set to the
   * intrinsic size, so a 48×64 image gets (0, 0, 48, 64) and has a drawing area before use.
   */
  public final Drawable getDrawable()
  {
    if (!this.image.equals(""))
    {
      Drawable d = ImageLoader.getDrawable(this.image);
      if (d != null) {
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
      }
      return d;
    }
    return null;
  }
  
  /**
   * Returns false, doing nothing, for a null or empty action. True means the runnable was handed
   * to ThreadUtils.execute, not that the action has finished.
   */
  public final boolean startActionClic(ObjetFils carteAndroid)
  {
    if ((this.actionClic != null) && (!this.actionClic.equals(""))) {
      ThreadUtils.execute(new MarqueurCallbackRunnable(this, carteAndroid));
    } else {
      return false;
    }
    return true;
  }
  
  /**
   * Releases the position before dropping it. The other fields become null, so the marker is not
   * meant for further use.
   */
  @Override
  public void release()
  {
    this.nom = null;
    this.description = null;
    this.image = null;
    this.actionClic = null;
    if (this.position != null)
    {
      this.position.release();
      this.position = null;
    }
  }
  
  /**
   * Every marker starts with its own position object, which setPosition and setValeur later write
   * into.
   */
  public WDMarqueur()
  {
    this.position = new WDGeoPosition();
    this.nom = StringUtils.generateId(10);
  }
  
  private final void setPosition(WDObjet p)
  {
    // Copies into the existing position object, so references already returned by getProp follow
    // the change. A non-position argument raises the entry 2 error, filled with the argument's
    // type name and entry 1.
    WDGeoPosition temp = p.checkType(WDGeoPosition.class);
    if (temp != null) {
      this.position.setValeur(temp);
    } else {
      WDErreurManager.raiseError(MessageFormatter.formatErrorMessage(encodedStrings[2], new String[] { p.getValeur().getNomType(), MessageFormatter.formatMessage(encodedStrings[1], new String[0]) }));
    }
  }
  
  @Override
  public void setImage(String s)
  {
    this.image = s;
  }
  
  @Override
  public WDObjet getValeur()
  {
    // A marker's value is its name, wrapped as a WDChaine.
    return getProp(EWDPropriete.PROP_NOM);
  }
  
  @Override
  public void setValeur(WDObjet value)
  {
    // Copies field by field but keeps this marker's own position object and copies the source
    // position into it. Other types go to the base class.
    WDMarqueur markerAndroid = value.checkType(WDMarqueur.class);
    
    if (markerAndroid != null)
    {
      this.nom = markerAndroid.nom;
      this.image = markerAndroid.image;
      this.description = markerAndroid.description;
      this.actionClic = markerAndroid.actionClic;
      this.position.setValeur(markerAndroid.position);
      this.alignement = markerAndroid.alignement;
    }
    else
    {
      super.setValeur(value);
    }
  }
  
  private WDChaine getActionClic()
  {
    return new WDChaine(this.actionClic);
  }
  
  private WDChaine getDescriptionObjet()
  {
    return new WDChaine(getDescription());
  }
  
  @Override
  public void razVariable()
  {
    // Draws a new generated name rather than clearing it, and resets the position in place.
    this.nom = StringUtils.generateId(10);
    this.description = "";
    this.image = "";
    this.actionClic = "";
    if (this.position != null) {
      this.position.razVariable();
    }
  }
  
  private final void setDescription(String value)
  {
    this.description = value;
  }
  
  public final void setNom(String value)
  {
    this.nom = value;
  }
  
  public final String getNom()
  {
    return this.nom;
  }
  
  @Override
  public String getNomType()
  {
    return MessageFormatter.formatMessage(encodedStrings[0], new String[0]);
  }
  
  public final String getDescription()
  {
    return this.description;
  }
  
  public final int getAlignement()
  {
    return this.alignement;
  }
  
  private void setActionClic(String action)
  {
    this.actionClic = action;
  }
  
  @Override
  public WDObjet getClone()
  {
    // Replaces the copy's position with a clone so the two markers never share one position
    // object.
    WDMarqueur m = (WDMarqueur)super.getClone();
    m.position = ((WDGeoPosition)this.position.getClone());
    return m;
  }
  
  public final void setAlignement(int value)
  {
    this.alignement = value;
  }
  
  @Override
  public WDChaine getImage()
  {
    return new WDChaine(this.image);
  }
  
  @Override
  public EWDPropriete[] getListeProprietes()
  {
    return supportedProperties;
  }
  
  private final WDObjet getPosition()
  {
    return this.position;
  }
  
  // Restores an obfuscated string constant by XOR with a repeating 5-char key.
  private static String decodeChars(char[] chars)
  {
    int length = chars.length;
    // Same scheme as in WDGglParametreCarte but with different key characters. For example, index
    // 3 uses '\024'.
    for (int i = 0; length > i; i++)
    {
      char arg = chars[i];
      char c;
      switch (i % 5)
      {
      case 0: 
        c = 'h';
        break;
      case 1: 
        c = 'z';
        break;
      case 2: 
        c = 'U';
        break;
      case 3: 
        c = '\024';
        break;
      default: 
        c = '.';
      }
      chars[i] = ((char)(arg ^ c));
    }
    return new String(chars).intern();
  }
  
  private static char[] toCharsForDecode(String string)
  {
    // A one-character input is XORed with '.' before decodeChars applies its index-0 key 'h'.
    char[] chars = string.toCharArray();
    if (chars.length == 1) {
      chars[0] = ((char)(chars[0] ^ '.'));
    }
    return chars;
  }
  
  @Override
  public boolean isEvaluable()
  {
    // Always false for markers.
    return false;
  }
  
  @Override
  protected int getTypeCode()
  {
    return 2011;
  }

  /**
   * Alias returning the same string as getNom.
   */
  public final String getName()
  {
    return getNom();
  }
}
