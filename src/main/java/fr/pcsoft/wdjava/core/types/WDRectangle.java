/*
 * Holds a mutable rectangle of four int edges (left, top, right, bottom) as a runtime value
 * object. Scripts read and write the edges as properties through an ordinal switch map. A
 * rectangle can be assigned from another rectangle or from a four- or two-element collection.
 * Adding or subtracting a point yields a new rectangle with only left and top shifted. Binary and
 * XML serialization both write and read the edges in the fixed order left, top, right, bottom, and
 * the error texts come from a static table read by index.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.serialization.SerializationException;
import fr.pcsoft.wdjava.core.serialization.WDSerializable;
import fr.pcsoft.wdjava.core.serialization.binary.BinaryDeserializer;
import fr.pcsoft.wdjava.core.serialization.binary.BinarySerializer;
import fr.pcsoft.wdjava.core.serialization.xml.XmlDeserializer;
import fr.pcsoft.wdjava.core.serialization.xml.XmlSerializer;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.xml.XMLException;
import fr.pcsoft.wdjava.xml.classic.XMLParser;

import java.io.IOException;

public class WDRectangle
  extends WDObjet
  implements WDSerializable
{
  private int left;
  private int top;
  private int right;
  private int bottom;
  
  /**
   * Sets the edges directly with no check, so right may be less than left or bottom less than top.
   * The no-arg constructor, opPlus and opMoins all build instances through here.
   */
  private WDRectangle(int left, int top, int right, int bottom)
  {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }
  
  /**
   * Every entry, 0 through 8, is read by position somewhere in this class, so reordering the array
   * changes which text each call reports.
   */
  private static final String[] messages = { decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")) };
  public static final ObjectCreator<WDRectangle> CREATOR;
  
  static
  {
    CREATOR = new WDRectangleAllocator();
  }
  
  /**
   * Starts as the all-zero rectangle, the same state razVariable resets to.
   */
  public WDRectangle()
  {
    this(0, 0, 0, 0);
  }
  
  @Override
  public int getTypeVar()
  {
    return 151;
  }
  
  @Override
  public void serialize(BinarySerializer ar)
    throws SerializationException
  {
    ar.beginRecord();
    ar.writeInt("", this.left);
    ar.writeInt("", this.top);
    ar.writeInt("", this.right);
    ar.writeInt("", this.bottom);
    
    ar.endRecord();
  }
  
  @Override
  public WDObjet getElement(String membre)
  {
    return getElement(membre, true);
  }
  
  /**
   * getPropertyAccessor returning null reports an error only when bHorsClasse is true; otherwise
   * the null is passed back to the caller unchanged.
   */
  @Override
  public WDObjet getElement(String membre, boolean bHorsClasse)
  {
    WDObjet wdObjet = getPropertyAccessor(membre);
    if ((wdObjet == null) && (bHorsClasse)) {
      WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[0], messages[1], getNomType()));
    }
    return wdObjet;
  }
  
  @Override
  public String getNomType()
  {
    return MessageFormatter.getMessage(messages[4], new String[0]);
  }
  
  @Override
  public String toDbgString()
  {
    return StringUtils.formatMessage(messages[6], new String[] { String.valueOf(this.left), String.valueOf(this.top), String.valueOf(this.right), String.valueOf(this.bottom) });
  }
  
  /**
   * Returns this object itself, not a copy, so changes made through the result also change this
   * rectangle.
   */
  @Override
  public WDObjet getValeur()
  {
    return this;
  }
  
  @Override
  public boolean isEvaluable()
  {
    return false;
  }
  
  @Override
  public WDObjet getProp(EWDPropriete prop)
  {
    // Cases 1 to 4 map to left, top, right and bottom. Any property without one of these cases is
    // handled by the superclass.
    switch (ProprieteSwitchMap.ordinalCases[prop.ordinal()])
    {
    case 1: 
      return WDObjectFactory.createEntier4(this.left);
    case 2: 
      return WDObjectFactory.createEntier4(this.top);
    case 3: 
      return WDObjectFactory.createEntier4(this.right);
    case 4: 
      return WDObjectFactory.createEntier4(this.bottom);
    }
    return super.getProp(prop);
  }
  
  @Override
  public void setProp(EWDPropriete prop, WDObjet wdParam)
  {
    switch (ProprieteSwitchMap.ordinalCases[prop.ordinal()])
    {
    case 1: 
    case 2: 
    case 3: 
    case 4: 
      // Converts the argument with getInt and hands it to the int overload, so that overload is
      // the only place the four edges are stored from properties.
      setProp(prop, wdParam.getInt());
      break;
    default: 
      super.setProp(prop, wdParam);
    }
  }
  
  @Override
  public void setProp(EWDPropriete prop, int nValeur)
  {
    switch (ProprieteSwitchMap.ordinalCases[prop.ordinal()])
    {
    case 1: 
      this.left = nValeur;
      break;
    case 2: 
      this.top = nValeur;
      break;
    case 3: 
      this.right = nValeur;
      break;
    case 4: 
      this.bottom = nValeur;
      break;
    default: 
      super.setProp(prop, nValeur);
    }
  }
  
  @Override
  public void setValeur(WDObjet wdObjet)
  {
    // The checks run in order: a rectangle first, then a collection of exactly 4 elements, then
    // one of exactly 2. Any other value, including a collection of another size, reports a type
    // error naming both types.
    WDRectangle rect = wdObjet.checkType(WDRectangle.class);
    if (rect != null)
    {
      this.left = rect.left;
      this.top = rect.top;
      this.right = rect.right;
      this.bottom = rect.bottom;
    }
    else
    {
      ObjetCollection collection = wdObjet.checkType(ObjetCollection.class);
      if ((collection != null) && (collection.getNbElements() == 4L))
      {
        // Elements are taken in order as left, top, right, bottom; for example [10, 20, 30, 40]
        // gives left 10, top 20, right 30 and bottom 40.
        this.left = collection.getElementAt(0L).getInt();
        this.top = collection.getElementAt(1L).getInt();
        this.right = collection.getElementAt(2L).getInt();
        this.bottom = collection.getElementAt(3L).getInt();
      }
      else if ((collection != null) && (collection.getNbElements() == 2L))
      {
        // Each element goes through WDPoint.setValeur, so any value a point accepts works here.
        // The first point supplies left and top, and the second supplies right and bottom.
        WDPoint topLeft = new WDPoint();
        topLeft.setValeur(collection.getElementAt(0L));
        this.left = topLeft.getPointX();
        this.top = topLeft.getPointY();
        
        WDPoint bottomRight = new WDPoint();
        bottomRight.setValeur(collection.getElementAt(1L));
        this.right = bottomRight.getPointX();
        this.bottom = bottomRight.getPointY();
      }
      else
      {
        WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[2], wdObjet.getNomType(), getNomType()));
      }
    }
  }
  
  public final int getBottom()
  {
    return this.bottom;
  }
  
  public final int getLeft()
  {
    return this.left;
  }
  
  public final int getRight()
  {
    return this.right;
  }
  
  public final int getTop()
  {
    return this.top;
  }
  
  /**
   * A rectangle is never treated as null, even when all four edges are zero.
   */
  @Override
  public boolean isNull()
  {
    return false;
  }
  
  @Override
  public WDObjet opPlus(WDObjet wdObjet)
  {
    // Only the top-left corner moves and a new rectangle is returned, leaving this one unchanged.
    // For example (10, 20, 30, 40) plus point (5, -3) gives (15, 17, 30, 40).
    WDPoint point = wdObjet.checkType(WDPoint.class);
    if (point != null) {
      return new WDRectangle(this.left + point.getPointX(), this.top + point.getPointY(), this.right, this.bottom);
    }
    return super.opPlus(wdObjet);
  }
  
  @Override
  public void opCopie(WDObjet wdObjet)
  {
    // Copying into a rectangle always reports an error, whatever the argument is.
    WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[5], new String[0]));
  }
  
  @Override
  public void opPriseReference(WDObjet wdObjet)
  {
    // Taking a reference always reports an error that includes the argument's type name.
    WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[3], new String[] { wdObjet.getNomType() }));
  }
  
  @Override
  public WDObjet opMoins(WDObjet wdObjet)
  {
    WDPoint point = wdObjet.checkType(WDPoint.class);
    if (point != null) {
      // Mirrors opPlus with subtraction: (10, 20, 30, 40) minus point (5, -3) gives (5, 23, 30,
      // 40), with right and bottom kept.
      return new WDRectangle(this.left - point.getPointX(), this.top - point.getPointY(), this.right, this.bottom);
    }
    return super.opPlus(wdObjet);
  }
  
  @Override
  public boolean opDiff(WDObjet wdObjet)
  {
    return !super.opEgal(wdObjet);
  }
  
  @Override
  public boolean opEgal(WDObjet wdObjet)
  {
    // Two rectangles are equal only when all four edges match; non-rectangle arguments fall back
    // to the superclass comparison.
    WDRectangle rect = wdObjet.checkType(WDRectangle.class);
    if (rect != null) {
      return (this.left == rect.left) && (this.top == rect.top) && (this.right == rect.right) && (this.bottom == rect.bottom);
    }
    return super.opEgal(wdObjet);
  }
  
  @Override
  public void serialize(XmlSerializer stream)
    throws IOException
  {
    // Format 7 receives the serializer prefix followed by the four edges in the same order that
    // deserialize reads them back.
    stream.write(StringUtils.formatMessage(messages[7], new String[] { stream.getPrefix(), String.valueOf(this.left), String.valueOf(this.top), String.valueOf(this.right), String.valueOf(this.bottom) }));
  }
  
  @Override
  public void deserialize(XmlDeserializer ar)
    throws SerializationException
  {
    XMLParser reader = ar.getReader();
    try
    {
      // Enters the element, then reads four consecutive node values as left, top, right and
      // bottom. Each value goes through parseLenientInt, and the final nextNode moves past the
      // bottom value.
      reader.enterNode();
      this.left = ValueConverter.parseLenientInt(reader.getValue());
      reader.nextNode();
      this.top = ValueConverter.parseLenientInt(reader.getValue());
      reader.nextNode();
      this.right = ValueConverter.parseLenientInt(reader.getValue());
      reader.nextNode();
      this.bottom = ValueConverter.parseLenientInt(reader.getValue());
      reader.nextNode();
    }
    catch (XMLException e)
    {
      // Parser failures are wrapped in a SerializationException that carries the parser's message.
      throw new SerializationException(MessageFormatter.getErrorMessage(messages[8], new String[] { e.getMessage() }));
    }
  }
  
  @Override
  public void deserialize(BinaryDeserializer stream)
    throws SerializationException
  {
    // Reads the edges in the same order the binary serialize writes them, so the two methods must
    // change together.
    this.left = stream.readInt("");
    this.top = stream.readInt("");
    this.right = stream.readInt("");
    this.bottom = stream.readInt("");
  }
  
  @Override
  public void razVariable()
  {
    // The chained assignment sets all four edges to 0.
    this.left = (this.top = this.right = this.bottom = 0);
  }
  
  @Override
  public void release() {}
  
  // Decodes an obfuscated string by XOR-ing each char with a five-value rolling key
  private static String decrypt(char[] chars)
  {
    int length = chars.length;
    for (int i = 0; length > i; i++)
    {
      char ch = chars[i];
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 88;
        break;
      case 1: 
        key = 32;
        break;
      case 2: 
        key = 34;
        break;
      case 3: 
        key = 40;
        break;
      default: 
        key = 85;
      }
      chars[i] = (char)(ch ^ key);
    }
    // Interning makes equal results share a single String instance.
    return new String(chars).intern();
  }
  
  // Single-char strings receive an extra XOR on their first char
  private static char[] prepareChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 0x55);
    }
    return chars;
  }
}
