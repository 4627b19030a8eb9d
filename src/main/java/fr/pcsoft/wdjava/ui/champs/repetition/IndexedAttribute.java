/*
 * Makes one item's value of a repetition attribute visible as a named child object. Its name is
 * the attribute name with the item index in brackets. Reads fall back to the attribute's default
 * value when the item stores none, and writes go through the attribute's setItemValue.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ElementProjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.ObjetFils;

public class IndexedAttribute
  extends ObjetFils
{
  public IndexedAttribute( WDAttributZR attributZR,  int itemIndex)
  {
    attribute = attributZR;
    index = itemIndex;
  }
  
  @Override
  public String getName()
  {
    // The name is the attribute name, then '[', the index, then a fixed suffix.
    return new StringBuffer().append(attribute.getName()).append('[').append(index).append(S_TABLE[0]).toString();
  }
  
  @Override
  public WDObjet getValeur() {
    // items is read at index + 1, so index 0 maps to the list's second element; setValeur uses the
    // same offset.
    WDObjet v = ((RepetitionItem)attribute.items.get(index + 1)).getAttributeValue(attribute.getIndiceAttribut());
    // A null value means the item has nothing stored for this attribute, so the default is
    // returned.
    return v == null ? attribute.getValeurDefautAttribut() : v;
  }
  
  @Override
  public void setValeur( WDObjet valeur) {
    attribute.setItemValue((RepetitionItem)attribute.items.get(index + 1), valeur);
  }
  
  @Override
  public ElementProjet getElementProjet()
  {
    return attribute.getElementProjet();
  }
  
  @Override
  public String getNomType()
  {
    // The type name is looked up as a message resource with no arguments.
    return MessageFormatter.getMessage(S_TABLE[1], new String[0]);
  }
  
  private static char[] prepare( String value) {
    char[] chars = value.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 0x3f);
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
        key = 95;
        break;
      case 1: 
        key = 91;
        break;
      case 2: 
        key = 41;
        break;
      case 3: 
        key = 71;
        break;
      default: 
        key = 63;
      }
      chars[i] = (char)(c ^ key);
    }
    return new String(chars).intern();
  }
  
  private int index = 0;
  final WDAttributZR attribute;
  private static final String[] S_TABLE = { decode(prepare("")), decode(prepare("")) };
}
