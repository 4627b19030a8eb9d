/*
 * Cuts a text into the pieces between delimiters, putting one piece in the loop variable per
 * successful testParcours call. The delimiter may be a collection of separators, a single value or
 * any object's string form. Going forward, position runs from 0 to past the end; going backward,
 * it runs from the text length down to -1. Each piece also updates the optional counter and
 * start-position variables, and reset restarts the walk.
 */
package fr.pcsoft.wdjava.core.parcours.chaine;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;

public class WDParcoursSousChaine implements IWDParcours {
  private WDObjet variable;
  private String text;
  private Object delimiter;
  /**
   * Forward, the start of the next piece; backward, its exclusive end.
   */
  private int position = 0;
  private final boolean forward;
  protected WDObjet countVariable = null;
  protected WDObjet indexVariable = null;
  protected long count = 0;;

  private WDParcoursSousChaine(WDObjet p_prmVariable, WDObjet p_prmVariableIndex, WDObjet p_prmVariableCompteur, String p_prmTexteDuParcours, Object p_separateur, boolean p_forward) {
    this.variable = p_prmVariable;
    this.text = p_prmTexteDuParcours;
    this.delimiter = p_separateur;
    this.forward = p_forward;
    if (!forward) {
      this.position = p_prmTexteDuParcours.length();
    }
    this.countVariable = p_prmVariableCompteur;
    this.indexVariable = p_prmVariableIndex;
  }

  @Override
  public void release() {
    this.variable = null;
    this.text = null;
    this.delimiter = null;
    this.countVariable = null;
    this.indexVariable = null;
  }

  @Override
  public boolean testParcours() {
    int index = -1;
    // début de la sous-chaîne extraite
    int start = 0;
    String delim = "";
    if (forward) {
      start = position;
      // An empty text yields no piece in either direction; a non-empty one yields at least one.
      if (this.position > text.length() || text.length()==0) {
        return false;
      }

      if (delimiter instanceof WDObjet) {
        ObjetCollection tmpColl = ((WDObjet) delimiter).checkType(ObjetCollection.class);
        if (tmpColl != null) {
          int lenColl = (int) tmpColl.getNbElements();
          int tmpIndex = -1;
          for (int iEltColl = 0; iEltColl < lenColl; iEltColl++) {
            String sSep = tmpColl.getElement(iEltColl).getString();

            int iIndex = text.indexOf(sSep, this.position);
            // Keeps the earliest separator found from position; on a tie the one listed first wins
            // because the comparison is strict.
            if (iIndex >= 0 && (tmpIndex == -1 || iIndex < tmpIndex)) {
              tmpIndex = iIndex;
              delim = sSep;
            }

          }

          index = tmpIndex;
        } else {
          delim = ((WDObjet) delimiter).getString();
          index = text.indexOf(delim, this.position);
        }
      } else {
        delim = delimiter.toString();
        index = text.indexOf(delim, this.position);
      }

      if (index >= 0) {
        // Example: "a;b;" with ";" gives "a" (position 2), then "b" (position 4), then the empty
        // remainder, after which position becomes 5 and the next call returns false.
        variable.setValeur(text.substring(this.position, index));
        this.position = index + delim.length();
      } else {
        variable.setValeur(text.substring(this.position));
        this.position = text.length() + 1;
      }

    } else {
      if (this.position < 0 || text.length()==0) {
        return false;
      }

      if (delimiter instanceof WDObjet) {
        ObjetCollection tmpColl = ((WDObjet) delimiter).checkType(ObjetCollection.class);
        if (tmpColl != null) {
          int lenColl = (int) tmpColl.getNbElements();
          int tmpIndex = -1;
          for (int iEltColl = 0; iEltColl < lenColl; iEltColl++) {
            String sSep = tmpColl.getElement(iEltColl).getString();

            // Searching from just before position skips the delimiter that ended the previous
            // piece, which starts exactly at position.
            int iIndex = text.lastIndexOf(sSep, this.position - 1);
            if (iIndex >= 0 && (tmpIndex == -1 || iIndex > tmpIndex)) {
              tmpIndex = iIndex;
              delim = sSep;
            }

          }

          index = tmpIndex;
        } else {
          delim = ((WDObjet) delimiter).getString();
          index = text.lastIndexOf(delim, this.position - 1);
        }
      } else {
        delim = delimiter.toString();
        index = text.lastIndexOf(delim, this.position - 1);
      }
      if (index >= 0 && index < this.position) {
        start = index + delim.length();
        // Example: "a;b" with ";" from position 3 finds ";" at 1 and gives "b" (start 2, position
        // 1), then finds nothing and gives "a" with position -1.
        variable.setValeur(text.substring(start, this.position));
        this.position = index;
      } else {
        variable.setValeur(text.substring(0, this.position));
        this.position = -1;
      }
    }

    // Only pieces actually produced are counted, since a finished walk returns before this point.
    count++;

    if (countVariable != null) {
      countVariable.setValeur(count);
    }

    if (indexVariable != null) {
      // Stores the 1-based start of the piece in the text, so both the first forward piece and the
      // last backward piece report 1.
      indexVariable.setValeur(start + 1);
    }

    return true;
  }

  @Override
  public void finParcours() {

  }

  @Override
  public WDObjet getVariableParcours() {
    return variable;
  }

  @Override
  public void reset() {
    this.count = 0;

    if (forward) {
      this.position = 0;
    } else {
      this.position = text.length();
    }
  }

  @Override
  public int getIndex() {
    return (int) count;
  }

  @Override
  public WDObjet getSource() {
    return new WDChaine(text);
  }

  @Override
  public Object getElementCourant() {
    return variable;
  }

  public static IWDParcours pourTout(WDObjet p_prmVariable, WDObjet p_prmVariableCompteur, WDObjet p_prmVariableIndex, WDObjet p_prmTexteDuParcours, String separateur) {
    // Passes false as forward, so this overload and the next one cut the text from its end.
    return new WDParcoursSousChaine(p_prmVariable, p_prmVariableCompteur, p_prmVariableIndex, p_prmTexteDuParcours.getString(), separateur, false);
  }

  public static IWDParcours pourTout(WDObjet p_prmVariable, WDObjet p_prmVariableCompteur, WDObjet p_prmVariableIndex, WDObjet p_prmTexteDuParcours, WDObjet p_delimiter) {
    return new WDParcoursSousChaine(p_prmVariable, p_prmVariableCompteur, p_prmVariableIndex, p_prmTexteDuParcours.getString(), p_delimiter, false);
  }

  public static IWDParcours pourTout(WDObjet p_prmVariable, WDObjet p_prmVariableCompteur, WDObjet p_prmVariableIndex, WDObjet p_prmTexteDuParcours, String p_delimiter, int p_modeParcours) {
    // Bit 2 of the mode selects a forward walk; without it the text is cut from the end.
    return new WDParcoursSousChaine(p_prmVariable, p_prmVariableCompteur, p_prmVariableIndex, p_prmTexteDuParcours.getString(), p_delimiter, (p_modeParcours & 2) == 2);
  }

  public static IWDParcours pourTout(WDObjet p_prmVariable, WDObjet p_prmVariableCompteur, WDObjet p_prmVariableIndex, WDObjet p_prmTexteDuParcours, WDObjet p_delimiter, int p_modeParcours) {
    return new WDParcoursSousChaine(p_prmVariable, p_prmVariableCompteur, p_prmVariableIndex, p_prmTexteDuParcours.getString(), p_delimiter, (p_modeParcours & 2) == 2);
  }

}
