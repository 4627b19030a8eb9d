/*
 * Walks a list control's items by 1-based position, writing the current position into a loop
 * variable and, when one is given, a running count into an index variable. The pourTout factories
 * build the iterator, or hand off to WDParcoursChampSelection when the mode has flag 4 set. The
 * constructor registers the iterator on the control with empileParcours, and finParcours removes
 * it with depileParcours. Each testParcours call advances both counters and reports whether an
 * item remains; reset rewinds them so the walk starts over.
 */
package fr.pcsoft.wdjava.core.parcours.champ;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.InvalidTypeException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.ListControl;
import fr.pcsoft.wdjava.ui.utils.WindowLookup;

public class WDParcoursChamp implements IWDParcours
{
  private static final String MESSAGE_ID=decode(toKeyChars(""));

  protected ListControl champ=null;
  protected WDObjet variable=null;
  /**
   * Position of the current item in the control, starting at 1; it is 0 before the first
   * testParcours call.
   */
  protected int elementIndex=0;
  protected WDObjet indexVariable=null;
  /**
   * Number of testParcours calls since creation or reset, kept apart from elementIndex so the
   * selection subclass can count items while elementIndex jumps between positions.
   */
  protected long index=0;

  @Override
  public WDObjet getSource()
  {
    return (WDObjet) champ;
  }

  @Override
  public boolean testParcours()
  {
    // Incrementing before the bound check makes the first call yield item 1. With 3 items, the
    // fourth call gives 4 > 3 and returns false; an empty control fails on the first call.
    elementIndex++;
    index++;
    if (elementIndex<=0 ||
        elementIndex>champ.getItemCount())
    {
      return false;
    }
    if (indexVariable!=null)
    {
      indexVariable.setValeur(index);
    }
    variable.setValeur(elementIndex);
    return true;
  }

  protected WDParcoursChamp(WDObjet source, WDObjet variableParcours, WDObjet variableIndex)
  {
    try
    {
      champ=WindowLookup.getObjectOfType(source,ListControl.class);
    }
    catch (InvalidTypeException e)
    {
      WDErreurManager.raiseError(MessageFormatter.getMessage(MESSAGE_ID,new String[0]));
    }
    // Combo controls and combo columns are rejected even when the lookup found a list control.
    if (champ!=null &&
        (champ.isCombo() ||
        champ.isColonneCombo()))
    {
      WDErreurManager.raiseError(MessageFormatter.getMessage(MESSAGE_ID,new String[0]));
    }
    variable=variableParcours;
    indexVariable=variableIndex;
    // The control keeps this iterator registered until finParcours pops it, so every created
    // iterator must be ended with finParcours.
    champ.empileParcours(this);
  }
  
  public static IWDParcours pourTout(WDObjet source, WDObjet variableParcours, WDObjet variableIndex, int modeParcours)
  {
    // Flag 4 switches to walking selected items only; the index variable is not passed on in this
    // case.
    if ((modeParcours & 4)==4)
    {
      return WDParcoursChampSelection.pourTout(source,variableParcours);
    }
    return new WDParcoursChamp(source,variableParcours,variableIndex);
  }

  @Override
  public void release()
  {
    // finParcours dereferences champ, so it must run before release.
    champ=null;
    variable=null;
    indexVariable=null;
  }

  @Override
  public void finParcours()
  {
    champ.depileParcours();
  }

  @Override
  public WDObjet getVariableParcours()
  {
    return variable;
  }
  
  public static IWDParcours pourTout(WDObjet source, WDObjet variableParcours, WDObjet variableIndex)
  {
    return new WDParcoursChamp(source,variableParcours,variableIndex);
  }

  @Override
  public Object getElementCourant()
  {
    // The current element is a new integer wrapping the item's position, not the item itself.
    return new WDEntier4(elementIndex);
  }

  public static IWDParcours pourTout(WDObjet source, WDObjet variableParcours)
  {
    return new WDParcoursChamp(source,variableParcours,null);
  }

  public static IWDParcours pourTout(WDObjet source, int modeParcours)
  {
    if ((modeParcours & 4)==4)
    {
      return WDParcoursChampSelection.pourTout(source);
    }
    // With no caller variable, a fresh WDEntier4 receives the position so getVariableParcours
    // still has a target.
    return new WDParcoursChamp(source,new WDEntier4(),null);
  }

  public static IWDParcours pourTout(WDObjet source)
  {
    return new WDParcoursChamp(source,new WDEntier4(),null);
  }

  @Override
  public int getIndex()
  {
    return (int) index;
  }
  
  public static IWDParcours pourTout(WDObjet source, WDObjet variableParcours, int modeParcours)
  {
    if ((modeParcours & 4)==4)
    {
      return WDParcoursChampSelection.pourTout(source,variableParcours);
    }
    return new WDParcoursChamp(source,variableParcours,null);
  }

  @Override
  public void reset()
  {
    index=0;
    elementIndex=0;
  }

  // Decodes the characters by XOR with a key cycling over five values
  private static String decode(char[] chars)
  {
    int length=chars.length;
    for (int i=0; length>i; i++)
    {
      char c=chars[i];
      int keyIndex=i%5;
      chars[i]=(char) (c ^ (keyIndex!=0 ? keyIndex!=1 ? keyIndex!=2 ? keyIndex!=3 ? 113 : 39 : 26 : 24 : 104));
    }
    return new String(chars).intern();
  }

  private static char[] toKeyChars(String s)
  {
    char[] chars=s.toCharArray();
    if (chars.length==1)
    {
      chars[0]^=0x71;
    }
    return chars;
  }

}
