/*
 * Limits the list-control walk to selected items: each step takes the next selection rank and maps
 * it to that item's position in the control. Construction, registration and ending come from
 * WDParcoursChamp. The mode arguments of these pourTout overloads are ignored.
 */
package fr.pcsoft.wdjava.core.parcours.champ;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDEntier4;

public class WDParcoursChampSelection extends WDParcoursChamp
{
  /**
   * Index logique de l'élément en sélection courant (1 pour le 1er élément en sélection par exemple)
   */
  private int selectionIndex=0;
  
  @Override
  public boolean testParcours()
  {
    // index counts selected items visited, so the index variable receives 1, 2, 3 rather than
    // control positions.
    index++;
    selectionIndex++;
    if (selectionIndex<=0 ||
        selectionIndex>champ.getNbElementSelectionne())
    {
      return false;
    }
    // With items 2 and 5 selected, rank 1 gives position 2, rank 2 gives 5, and rank 3 exceeds the
    // count of 2 and stops.
    elementIndex=champ.getElementSelectionne(selectionIndex);
    // A non-positive position ends the walk even if ranks remain.
    if (elementIndex<=0)
    {
      return false;
    }
    variable.setValeur(elementIndex);
    if (indexVariable!=null)
    {
      indexVariable.setValeur(index);
    }
    return true;
  }

  public static IWDParcours pourTout(WDObjet source, WDObjet variableParcours)
  {
    return new WDParcoursChampSelection(source,variableParcours,null);
  }

  public static IWDParcours pourTout(WDObjet source, WDObjet variableParcours, WDObjet variableIndex, int i)
  {
    return new WDParcoursChampSelection(source,variableParcours,variableIndex);
  }

  private WDParcoursChampSelection(WDObjet source, WDObjet variableParcours, WDObjet variableIndex)
  {
    super(source,variableParcours,variableIndex);
  }

  public static IWDParcours pourTout(WDObjet source)
  {
    return new WDParcoursChampSelection(source,new WDEntier4(),null);
  }

  public static IWDParcours pourTout(WDObjet source, int i)
  {
    return new WDParcoursChampSelection(source,new WDEntier4(),null);
  }

  public static IWDParcours pourTout(WDObjet source, WDObjet variableParcours, WDObjet variableIndex)
  {
    return new WDParcoursChampSelection(source,variableParcours,variableIndex);
  }

  public static IWDParcours pourTout(WDObjet source, WDObjet variableParcours, int i)
  {
    return new WDParcoursChampSelection(source,variableParcours,null);
  }
}
