/*
 * Walks the options of a combination for a loop construct. The constructor gathers, by reflection,
 * the static Option fields of the combination's runtime class. testParcours advances the shared
 * index and writes it to the counter and key variables, and getVariableParcours returns the option
 * at that index. reset rewinds to before the first element, and release drops the list, after
 * which no element can be read.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedList;

class OptionParcours implements IWDParcours
{
  final WDCombinaison		combinaison;

  final boolean					bSensParcoursAsc;

  final WDObjet					compteur;

  final WDObjet					cle;

  private int						index;

  LinkedList<WDCombinaison.Option>		options;

  @Override
  public int getIndex()
  {
    return index;
  }

  OptionParcours(WDCombinaison combinaison, boolean bSensParcoursAsc, WDObjet compteur, WDObjet cle)
  {
    this.combinaison = combinaison;
    this.bSensParcoursAsc = bSensParcoursAsc;
    this.compteur = compteur;
    this.cle = cle;
    // Starts before the first element so that the first testParcours call moves to index 0.
    index = -1;
    
    options = new LinkedList<>();
    
    Field[] fields = combinaison.getClass().getFields();
    for (Field field : fields)
    {
      // Only static fields are considered as option constants; instance fields are skipped.
      if (!Modifier.isStatic(field.getModifiers()))
      {
        continue;
      }

      Class<?> cl = field.getType();

      if (cl == WDCombinaison.Option.class)
      {
        try
        {
          WDCombinaison.Option option = (WDCombinaison.Option) field.get(null);
          
          // When the definition flag is set every declared option is kept; otherwise only options
          // present in this combination.
          if (combinaison.definition || combinaison.options.contains(option))
          {
            if (bSensParcoursAsc)
            {
              options.addLast(option);
            }
            else
            {
              // Prepending reverses the field order, which gives the descending traversal.
              options.addFirst(option);
            }
          }
        }
        catch (Exception e)
        {
          // A field that cannot be read is logged and skipped, and collection continues with the
          // remaining fields.
          DebugLog.log(debugPrefix + field.getName(), e);
        }
      }
    }
    
  }

  @Override
  public boolean testParcours()
  {
    // Pre-increment: with three options, successive calls reach indexes 0, 1 and 2, and the fourth
    // call returns false.
    ++index;
    if (index < 0 || index >= options.size())
    {
      return false;
    }
    
    // Counter and key both receive the same zero-based position.
    if (null != compteur) compteur.setValeur(ValueConverter.fromInt(index));
    if (null != cle) cle.setValeur(ValueConverter.fromInt(index));
    
    return true;
  }

  @Override
  public Object getElementCourant()
  {
    return getVariableParcours();
  }
  
  @Override
  public void release()
  {
    if (null != options)
    {
      options.clear();
      options = null;
    }
    
  }

  @Override
  public void finParcours()
  {
  }

  @Override
  public WDObjet getSource()
  {
    return combinaison;
  }

  @Override
  public WDObjet getVariableParcours()
  {
    return options.get(index);
  }

  @Override
  public void reset()
  {
    index = -1;
  }
  
  private static final String debugPrefix =  decryptString(toKeyChars(""));
  
  private static String decryptString(char[] chars)
  { 
    int key2 = 0;
    for (int i = 0; chars.length > i; i++)
    {			  
      // Récupération de la clé
      switch (i % 5)
      {
        case 0:
          key2 = 3;
          break;
    
        case 1:
          key2 = 11;
          break;
    
        case 2:
          key2 = 46;
          break;
    
        case 3:
          key2 = 14;
          break;
    
         default:
           key2 = 78;
      }
	    
      // Déchiffrage
      chars[i] = (char) (chars[i] ^ key2);
    }
    return new String(chars).intern();
  }
  
  private static char[] toKeyChars(String key)
  {
    char[] chars = key.toCharArray();
    if (chars.length==1) chars[0] = (char) (chars[0] ^ 'N');
    return chars;
  }
}
