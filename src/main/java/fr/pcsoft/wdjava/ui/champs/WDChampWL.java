/*
 * Wraps a nullable reference to a field object (ObjetFils) as a language value. Taking a reference
 * copies the target of another reference or takes a field directly, clears on a null value and
 * raises an error for anything else. getRefProxy hands out the target, raising an error when
 * nothing is referenced or the target is released. Error messages come from a static string table
 * built when the class initializes.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.ObjetFils;

/**
 * Référence vers un champ.
 */
public class WDChampWL extends WDObjet
{
  /**
   * Champ référencé
   */
  private ObjetFils champ;

  /**
   * Constructeur
   */
  public WDChampWL()
  {
    super();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void opPriseReference(WDObjet wdobjet)
  {
    // When the value is another reference, take its target so both refer to the same field instead
    // of chaining references.
    WDChampWL l = wdobjet.checkType(WDChampWL.class);
    if (l != null)
    {
      champ = l.champ;
    }
    else
    {
      ObjetFils objetfils = wdobjet.checkType(ObjetFils.class);
      if (objetfils != null)
      {
        champ = objetfils;
      }
      else if (wdobjet.isValeurNull())
      {
        champ = null;
      }
      else
      {
        // Any other value is rejected, and the message includes that value's type name.
        WDErreurManager.declencherErreur(MessageFormatter.formatError(strings[3],wdobjet.getNomType(),MessageFormatter.format(strings[2], new String[0])));
      }
    }
  }
  @Override
  public WDObjet getRefProxy()
  {
    // Two checks come before the field is returned: one for no referenced field, and one for a
    // field that has been released.
    if (champ == null)
    {
      WDErreurManager.declencherErreur(MessageFormatter.formatError(strings[1], new String[0]));
    }
    if (champ.isReleased())
    {
      WDErreurManager.declencherErreur(MessageFormatter.formatError(strings[0], new String[0]));
    }
    return champ;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void liberer()
  {
    champ = null;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isAllloue()
  {
    return champ != null;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isNull()
  {
    return champ == null;
  }

  /**
   * Constructeur
   * @param _champ champ rattaché
   */
  public WDChampWL(ObjetFils _champ)
  {
    super();
    champ = _champ;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public WDObjet getClone()
  {
    // The clone refers to the same field object; the field itself is not duplicated.
    WDChampWL champ2 = new WDChampWL();
    champ2.champ = champ;
    return champ2;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void release()
  {
    // Like liberer, this only drops the reference and leaves the field untouched.
    champ = null;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public int getTypeVar()
  {
    return 138;
  }

  /**
   * Déchiffrement des chaînes par XOR avec une clé cyclique de 5 valeurs.
   */
  private static String decrypt(char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 5;
          break;
        case 1:
          key = 89;
          break;
        case 2:
          key = 28;
          break;
        case 3:
          key = 5;
          break;
        default:
          key = 4;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interned so equal decoded strings share one instance.
    return new String(chars).intern();
  }

  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1)
    {
      // A one-character input is XORed with 4 here before decrypt applies its cyclic key.
      chars[0] ^= 4;
    }
    return chars;
  }
  
  /**
   * Factory de construction des objets.
   */
  @SuppressWarnings("unused")
	public static final ObjectCreator<WDChampWL> CREATOR = new ChampCreator();
  /**
   * Filled when the class initializes; getRefProxy reads entries 0 and 1, and opPriseReference
   * reads entries 2 and 3.
   */
  private static final String [] strings = {decrypt(toChars("")),decrypt(toChars("")),decrypt(toChars("")),decrypt(toChars(""))};
	
}
