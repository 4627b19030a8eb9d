/*
 * Feeds a chart series from the rows of a list control. initialize takes the first source object
 * as a ListControl. When it is not one, initialize looks the control up by that object's string
 * value through WDIndirection, then starts a traversal over the control. getCurrentValue reads the
 * stored value of the element the traversal currently points at. No value type is reported, so
 * these values never give the axis a date, time or duration type.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.parcours.champ.WDParcoursChamp;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.chart.types.ChartValueType;
import fr.pcsoft.wdjava.ui.champs.ListControl;

public class ListFieldBinder extends ChartModel
{

  private ListControl champListe = null;
  
  
  @Override
  protected void initialize()
  {
    if( sourceObjects!=null && sourceObjects.length >=1 )
    {
      try {
        if(sourceObjects!=null && sourceObjects.length>0)
        {
          champListe = sourceObjects[0].checkType(ListControl.class);
          if(champListe==null) // Résolution à la volé, on autorise à récupérer un champ liste par son nom
          {
            champListe = (ListControl)WDIndirection.get(sourceObjects[0].getString(), 4);
          }
        }

        // Exceptions from the lookup or the traversal are only logged, which can leave the binder
        // with a control but no traversal.
        traversal = WDParcoursChamp.pourTout((WDObjet)champListe);
      } catch (Exception e)
      {
        DebugLog.logException(errorMessage,e);
      }
    }
  }

  @Override
  protected WDObjet getCurrentValue()
  {
    // Indexes the control with the traversal's current variable and returns that element's stored
    // value, so initialize must have set both champListe and traversal.
    return ((WDObjet)champListe).get( traversal.getVariableParcours()).getValeurMemorisee();
  }

  ListFieldBinder(WDObjet... objets)
  {
    super(objets);
  }
  
  
  @Override
  public int getKind()
  {
    return 4;
  }

  @Override
  public String getSourceName()
  {
    // Empty until a control is resolved, and again after release.
    return champListe!=null?((ChampBase)champListe).getName():"";
  }

  @Override
  public void release()
  {
    super.release();
    champListe = null;
  }

  @Override
  public ChartValueType getValueType()
  {
    return null;
  }

  // Déchiffrement des chaînes constantes (XOR sur une clé de 5 caractères)
  private static String decode(char[] chars)
  {
    for(int i=0;i<chars.length;i++)
    {
      int key;
      switch(i%5)
      {
        case 0: key = 108; break;
        case 1: key = 66; break;
        case 2: key = 88; break;
        case 3: key = 95; break;
        default: key = 9; break;
      }
      chars[i] = (char)(chars[i]^key);
    }
    return new String(chars).intern();
  }

  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if(chars.length==1)
    {
      chars[0] ^= 9;
    }
    return chars;
  }

  private final static String errorMessage = decode(toChars(""));
}
