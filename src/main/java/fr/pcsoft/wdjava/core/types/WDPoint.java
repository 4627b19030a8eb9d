/*
 * Models a mutable integer 2D point as a WDObjet, so runtime operators, named properties and
 * serialization work on it. Addition and subtraction build new points, equality compares both
 * coordinates, and assignment copies from another point or from a two-element collection. The X
 * and Y properties are routed through the ordinal table in PointFieldMap, and the WDObjet setter
 * passes its value on to the int setter. The XML and binary forms both store X before Y, so the
 * readers and writers must keep that order.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.serialization.SerializationException;
import fr.pcsoft.wdjava.core.serialization.WDSerializable;
import fr.pcsoft.wdjava.core.serialization.binary.BinaryDeserializer;
import fr.pcsoft.wdjava.core.serialization.binary.BinarySerializer;
import fr.pcsoft.wdjava.core.serialization.xml.XmlDeserializer;
import fr.pcsoft.wdjava.core.serialization.xml.XmlSerializer;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.xml.XMLException;
import fr.pcsoft.wdjava.xml.classic.XMLParser;

import java.io.IOException;

public class WDPoint extends WDObjet implements WDSerializable {

  /**
   * Shared factory the allocation layer uses to build instances of this type.
   */
  public final static ObjectCreator<WDPoint> CREATOR = new WDPointAllocator();
  
  private int pointX;

  private int pointY;

  /**
   * Private so that only the no-argument constructor and the arithmetic operators create points
   * with chosen coordinates.
   */
  private WDPoint(int _x, int _y) {
    super();
    pointX = _x;
    pointY = _y;
  }

  public WDPoint() {
    this(0, 0);
  }

  // Surcharge WDObjet
  public WDObjet opMoins(WDObjet p_autre) {
    // Only another point takes the coordinate path; any other operand falls back to the generic
    // WDObjet subtraction. Example: (5,5) minus (2,1) returns a new point (3,4) and leaves both
    // operands unchanged.
    WDPoint wdPoint = p_autre.checkType(WDPoint.class);
    if (wdPoint != null) {
      return new WDPoint(pointX - wdPoint.pointX, pointY - wdPoint.pointY);
    }
    return super.opMoins(p_autre);
  }

  public WDObjet getElement(String p_nomElement) {
    return getElement(p_nomElement, true);
  }

  public boolean opDiff(WDObjet p_autre) {
    return !super.opEgal(p_autre);
  }

  @Override
  public WDObjet getProp(final EWDPropriete p_propriete) {
    // The table maps a property ordinal to 1 for X or 2 for Y; any other value skips the switch
    // and is resolved by the superclass.
    switch (PointFieldMap.propertyMap[p_propriete.ordinal()]) {
      case 1:
        return WDObjectFactory.createInteger(pointX);
      case 2:
        return WDObjectFactory.createInteger(pointY);
    }
    return super.getProp(p_propriete);
  }

  public WDObjet getElement(String p_nomElement, boolean bException) {
    // A null result means the name matched nothing; with bException false the null is returned to
    // the caller instead of raising an error.
    WDObjet wdObjet = getPropertyAccessor(p_nomElement);
    if (wdObjet == null && bException) {
      WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[1], strings[2],
          getNomType()));
    }
    return wdObjet;
  }
  
  @Override
  public void setProp(final EWDPropriete p_propriete, final int p_valeur) {
    switch (PointFieldMap.propertyMap[p_propriete.ordinal()]) {
      case 1:
        pointX = p_valeur;
        break;
      case 2:
        pointY = p_valeur;
        break;
      default:
        super.setProp(p_propriete, p_valeur);
    }
  }
  
  @Override
  public void setProp(final EWDPropriete p_propriete, final WDObjet p_objet) {
    switch (PointFieldMap.propertyMap[p_propriete.ordinal()]) {
      case 1:
      case 2:
        // Converts the object to an int and reuses the int overload, so X and Y are assigned in
        // one place.
        setProp(p_propriete, p_objet.getInt());
        break;
      default:
        super.setProp(p_propriete, p_objet);
    }
  }
  
  public final int getPointX() {
    return pointX;
  }

  /**
   * A point always holds a value, even at (0,0).
   */
  public boolean isNull() {
    return false;
  }

  public final int getPointY() {
    return pointY;
  }

  public void setValeur(WDObjet p_autre) {
    WDPoint pointSource = p_autre.checkType(WDPoint.class);
    if (pointSource != null) {
      pointX = pointSource.pointX;
      pointY = pointSource.pointY;
    } else {
      ObjetCollection collection = p_autre.checkType(ObjetCollection.class);
      // A collection must hold exactly two elements, read as X then Y: [3,7] gives (3,7), while a
      // three-element collection raises the type error.
      if (collection != null && collection.getNbElements() == 2L) {
        pointX = collection.getElementAt(0L).getInt();
        pointY = collection.getElementAt(1L).getInt();
      } else {
        WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[4], p_autre.getNomType(),
            getNomType()));
      }
    }
  }

  public WDObjet getValeur() {
    return this;
  }

  public boolean opEgal(WDObjet p_autre) {
    // Points are equal only when both coordinates match; other operand types are compared by
    // WDObjet.
    WDPoint wdPoint = p_autre.checkType(WDPoint.class);
    if (wdPoint != null) {
      return pointX == wdPoint.pointX && pointY == wdPoint.pointY;
    }
    return super.opEgal(p_autre);
  }

  public int getTypeVar() {
    return 150;
  }

  public void opCopie(WDObjet p_autre) {
    // Raises an error for every operand, so a point cannot be the target of this copy operation.
    WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[7], new String[0]));
  }

  public WDObjet opPlus(WDObjet p_autre) {
    WDPoint wdPoint = p_autre.checkType(WDPoint.class);
    if (wdPoint != null) {
      // Builds a new point: (1,2) plus (3,4) gives (4,6).
      return new WDPoint(pointX + wdPoint.pointX, pointY + wdPoint.pointY);
    }
    return super.opPlus(p_autre);
  }

  public boolean isEvaluable() {
    return false;
  }

  public void opPriseReference(WDObjet p_autre) {
    // Taking a reference onto a point raises an error naming the source type.
    WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[0], p_autre.getNomType()));
  }

  /**
   * Resets to the origin, the same state the public constructor produces.
   */
  public void razVariable() {
    pointX = 0;
    pointY = 0;
  }

  public void release() {
    // On ne fait rien
  }

  public String toDbgString() {
    return StringUtils.format(strings[6],
        new String[] { String.valueOf(pointX), String.valueOf(pointY) });
  }

  public String getNomType() {
    return MessageFormatter.getMessage(strings[3], new String[0]);
  }

  public void serialize(XmlSerializer p_dataWriter) throws IOException {
    p_dataWriter.write(StringUtils.format(strings[8], new String[] {
      p_dataWriter.getElementName(), String.valueOf(pointX), String.valueOf(pointY) }));
  }

  public void deserialize(XmlDeserializer p_dataReader) throws SerializationException {
    XMLParser xmlReader = p_dataReader.getXmlReader();
    try {
      // Expects X as the first child and Y as its next sibling; the final move steps past Y. An
      // XMLException is rethrown as a SerializationException that carries its message.
      xmlReader.moveToFirstChild();
      pointX = ValueConverter.toInt(xmlReader.getValue());
      xmlReader.moveToNext();
      pointY = ValueConverter.toInt(xmlReader.getValue());
      xmlReader.moveToNext();
    } catch (XMLException e) {
      throw new SerializationException(MessageFormatter.getErrorMessage(strings[5],
          e.getMessage()));
    }
  }

  public void serialize(BinarySerializer p_dataWriter) throws SerializationException {
    // The two ints are wrapped in an object frame and written with empty names, so only their
    // order tells X from Y.
    p_dataWriter.beginObject();
    p_dataWriter.writeInt("", pointX);
    p_dataWriter.writeInt("", pointY);
    p_dataWriter.endObject();
  }

  public void deserialize(BinaryDeserializer p_dataReader) throws SerializationException {
    // Reads the ints in the order serialize writes them; swapping these lines would swap the
    // coordinates.
    pointX = p_dataReader.readInt("");
    pointY = p_dataReader.readInt("");
  }

  // Decodage des chaines : XOR avec une cle cyclique de 5 caracteres
  private static String decodeString(char[] cs) {
    int length = cs.length;
    for (int i = 0; length > i; i++) {
      char c = cs[i];
      int keyIndex = i % 5;
      // Rewrites the array in place, picking each character's XOR value by its position modulo 5,
      // and interns the result so that equal texts share one instance.
      cs[i] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 84 : 106 : 90 : 28 : 18));
    }
    return new String(cs).intern();
  }

  private static char[] toCharArray(String s) {
    char[] cs = s.toCharArray();
    // Only a single-character input gets this extra XOR before decodeString runs.
    if (cs.length == 1) {
      cs[0] ^= 0x54;
    }
    return cs;
  }
  
  /**
   * Built once at class load; the methods above pick their message texts by index.
   */
  private static final String[] strings = {
      decodeString(toCharArray("")),
      decodeString(toCharArray("")),
      decodeString(toCharArray("")),
      decodeString(toCharArray("")),
      decodeString(toCharArray("")),
      decodeString(toCharArray("")),
      decodeString(toCharArray("")),
      decodeString(toCharArray("")),
      decodeString(toCharArray("")) };
}
