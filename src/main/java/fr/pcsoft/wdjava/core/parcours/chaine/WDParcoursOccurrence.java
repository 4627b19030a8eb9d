/*
 * Walks the places where a searched value occurs in a text, writing each 1-based match position
 * into the loop variable. The pourTout methods pass the searched value as source and the
 * container's string as text. Each testParcours call searches from position and then moves it past
 * the match, forward from 0 or backward from the last character. reset restores that start and the
 * counter.
 */
package fr.pcsoft.wdjava.core.parcours.chaine;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;
import fr.pcsoft.wdjava.text.TextSearch;

public class WDParcoursOccurrence implements IWDParcours {
  private WDObjet variable;
  private Object source;
  private String text;
  /**
   * A negative value ends the walk, so a backward walk over an empty text (start -1) yields
   * nothing.
   */
  private int position = 0;
  private final boolean forward;
  private final boolean ignoreCase;
  private final boolean regex;
  private final boolean ignoreCaseFlag;
  protected WDObjet indexVariable = null;
  protected long count = 0;;

  @Override
  public boolean testParcours() {
    // The count grows on every call, including the last one that finds nothing; the index variable
    // gets the count only on a match.
    count++;
    if (this.position < 0) {
      return false;
    }
    int index = -1;
    // A collection source goes through indexOfAny with its own mode bits: 2 for regex, 1 for a
    // backward walk.
    if (source instanceof ObjetCollection) {
      int modeParcours=0;
      if (regex)
        modeParcours|= 2;
      if (!forward)
        modeParcours|= 1;
      
      index=ValueConverter.asDuree(TextSearch.indexOfAny(new WDChaine(text), (WDObjet) source, ValueConverter.incrementIfNonNegative(position), modeParcours));
    } else {
      if (regex) {
        index = TextSearch.indexOfPattern(text, source.toString(), this.position, ignoreCase, ignoreCaseFlag, !forward);
      } else {
        index = TextSearch.indexOf(text, source.toString(), this.position, ignoreCase, ignoreCaseFlag, !forward);
      }
    }

    if (index >= 0) {
      variable.setValeur(index + 1);
      // The next search starts one character beyond the match start, or one before it when walking
      // backward, rather than after the match's end.
      this.position = (forward) ? index + 1 : index - 1;

      if (indexVariable != null) {
        indexVariable.setValeur(count);
      }

      return true;
    }
    return false;
  }

  @Override
  public void finParcours() {

  }

  @Override
  public WDObjet getVariableParcours() {
    return variable;
  }

  public static IWDParcours pourTout(WDObjet p_variable, WDObjet p_var, WDObjet p_chaine, WDObjet p_conteneur, int p_modeParcours, int p_filtre) {
    return new WDParcoursOccurrence(p_variable, p_var, p_chaine, p_conteneur.getString(), p_modeParcours, p_filtre);
  }

  public static IWDParcours pourTout(WDObjet p_variable, WDObjet p_var, String p_chaine, WDObjet p_conteneur, int p_modeParcours, int p_filtre) {
    return new WDParcoursOccurrence(p_variable, p_var, p_chaine, p_conteneur.getString(), p_modeParcours, p_filtre);
  }

  public static IWDParcours pourTout(WDObjet p_variable, WDObjet p_var, String p_chaine, WDObjet p_conteneur, int p_modeParcours) {
    return new WDParcoursOccurrence(p_variable, p_var, p_chaine, p_conteneur.getString(), p_modeParcours, 0);
  }

  public static IWDParcours pourTout(WDObjet p_variable, WDObjet p_var, WDObjet p_chaine, WDObjet p_conteneur, int p_modeParcours) {
    return new WDParcoursOccurrence(p_variable, p_var, p_chaine, p_conteneur.getString(), p_modeParcours, 0);
  }

  private WDParcoursOccurrence(WDObjet p_prmVariable, WDObjet p_prmVarIndex, Object p_prmObjet, String p_prmTexteDuParcours, int p_modeParcours, int p_filtre) {
    this.variable = p_prmVariable;
    this.source = p_prmObjet;
    this.text = p_prmTexteDuParcours;
    // Bit 2 of the mode selects a forward walk. In the filter, bit 4 turns on case-insensitive
    // search and bit 2 turns on regex, so a filter of 0 means a plain case-sensitive search.
    this.forward = (p_modeParcours & 2) == 2;
    this.ignoreCase = ((p_filtre & 4) == 4);
    this.ignoreCaseFlag = ((p_filtre & 4) == 4);
    this.regex = ((p_filtre & 2) == 2);
    
    if (!this.forward) {
      this.position = p_prmTexteDuParcours.length() - 1;
    }

    this.indexVariable = p_prmVarIndex;
  }

  @Override
  public void release() {
    this.variable=null;
    this.text=null;
    source=null;
    this.indexVariable = null;
  }

  @Override
  public void reset() {
    this.count = 0;

    if (forward) {
      this.position = 0;
    } else {
      this.position = text.length() - 1;
    }
  }

  @Override
  public int getIndex() {
    return (int) count;
  }

  @Override
  public Object getElementCourant() {
    return variable;
  }

  @Override
  public WDObjet getSource() {
    return new WDChaine(text);
  }
}
