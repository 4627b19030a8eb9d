/*
 * Feeds a chart series from one column of a database query or file. initialize resolves the first
 * source object to a data source and forces a selection on a query that has none. It then starts a
 * traversal over that source, using an optional third source object as the iteration variable, and
 * looks up the field named by the second source object. getCurrentValue returns that field's value
 * for the current record, and getValueType maps the field's type code to a chart value type for
 * the axis.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.hf.HFField;
import fr.pcsoft.wdjava.database.hf.HFRequest;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.requete.RequeteDataSource;
import fr.pcsoft.wdjava.ui.champs.chart.types.ChartValueType;

public class DatabaseColumnBinder extends ChartModel
{

  /**
   * Null until initialize finds the field, and again after release; getCurrentValue then returns
   * 0.
   */
  private HFField dataField = null;
  
  
  @Override
  protected void initialize()
  {
    // With fewer than two source objects, neither traversal nor field is set.
    if( sourceObjects!=null && sourceObjects.length >=2 )
    {
      try {
        WDObjet variableSource = null;
        
        HFRequest requete = WDHF_Manager.resolveSource( WDHF_Contexte.getContexteCourantPrincipal(), sourceObjects[0], false );
        // requete au sens strict : on force une selection si l'alias n'en n'a pas
        if( requete.isRequete() )
        {
          if( !((RequeteDataSource)requete).hasSelection() )
          {
            ((RequeteDataSource)requete).select("",0,null,false);
          }
        }
        
        // Without a third source object, null is passed as the traversal variable.
        if( sourceObjects.length>=3 )
        {
          variableSource = sourceObjects[2];
        }
        traversal = WDParcoursFichier.pourTout(requete,variableSource, true );
        
        // On récupère le champ qui nous interesse
        dataField = (HFField) requete.getField( sourceObjects[1].getString());
        
        DebugLog.assertNotNull( dataField , errorMessages[1]);
      } catch (Exception e) {
        // Failures are only logged. Because traversal is assigned before the field lookup, a
        // failing lookup can leave a traversal with dataField still null.
        DebugLog.logException(errorMessages[0],e);
      }
    }
  }
  
  @Override
  protected WDObjet getCurrentValue()
  {
    return dataField!=null?dataField.getValeur():new WDEntier4(0);
  }

  @Override 
  public ChartValueType getValueType()
  {
    if(dataField!=null)
    {
      // Only four field type codes map to a chart type; any other code, or no field, yields null.
      if(dataField.getDataType()==34)
      {
        return ChartValueType.DATETIME;
      }
      else if(dataField.getDataType()==35)
      {
        return ChartValueType.DURATION;
      }
      else if(dataField.getDataType()==14)
      {
        return ChartValueType.DATE;
      }
      else if(dataField.getDataType()==11)
      {
        return ChartValueType.TIME;
      }
    }
    return null;
  }
  
  DatabaseColumnBinder(WDObjet... objets)
  {
    super(objets);
  }
  
  
  @Override
  public int getKind()
  {
    return 2;
  }

  @Override
  public String getSourceName()
  {
    // Concatenates the source name and the field name, each empty when not resolved; the cast
    // expects the traversal source to be an HFRequest.
    String valeur=traversal!=null?((HFRequest)traversal.getSource()).getName():"";
    valeur+="";
    valeur+=dataField!=null?dataField.getName():"";
    return valeur;
  }

  @Override
  public void release()
  {
    // Base state is released first, then the field is dropped, so getCurrentValue falls back to 0.
    super.release();
    dataField = null;
  }

  // Déchiffrement des chaînes constantes (XOR sur une clé de 5 caractères)
  private static String decode(char[] chars)
  {
    for(int i=0;i<chars.length;i++)
    {
      int key;
      switch(i%5)
      {
        case 0: key = 117; break;
        case 1: key = 116; break;
        case 2: key = 2; break;
        case 3: key = 77; break;
        default: key = 34; break;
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
      chars[0] ^= 0x22;
    }
    return chars;
  }

  private final static String[] errorMessages = {
    /*00*/decode(toChars("")),
    /*01*/decode(toChars("")),
  };
}
