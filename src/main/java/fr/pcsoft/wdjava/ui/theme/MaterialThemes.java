/*
 * Holds the platform Material theme resource ids used by ThemeManager. The dialog and
 * no-action-bar ids are fixed. materialLight and material can be replaced when the class loads, by
 * themes of the same names found in the application package through Resources.getIdentifier.
 */
package fr.pcsoft.wdjava.ui.theme;

import android.content.res.Resources;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;

public class MaterialThemes
{
  public static final int MATERIAL_LIGHT_DIALOG = android.R.style.Theme_Material_Light_Dialog;
  public static final int MATERIAL_LIGHT_NO_ACTION_BAR = android.R.style.Theme_Material_Light_NoActionBar;
  public static final int MATERIAL_DIALOG = android.R.style.Theme_Material_Dialog;
  public static final int MATERIAL_NO_ACTION_BAR = android.R.style.Theme_Material_NoActionBar;
  /**
   * Mutable: the static initializer swaps in an application theme when one is found, and
   * ThemeManager.isMaterialTheme compares against the current value.
   */
  public static int materialLight = android.R.style.Theme_Material_Light;
  public static int material = android.R.style.Theme_Material;

  // The application package may override the default Material themes
  static
  {
    // Runs on first use of the class, so ApplicationRuntime2 must already give access to resources
    // and a context by then.
    ApplicationRuntime2 _application = ApplicationRuntime2.getInstance();
    Resources _resources = _application.getResources();
    String _packageName = _application.getContext().getPackageName();
    int _id = _resources.getIdentifier(decode(toXorChars("")), decode(toXorChars("")), _packageName);
    // getIdentifier returns 0 when no resource matches, which keeps the platform default.
    if (_id > 0)
    {
      materialLight = _id;
    }
    _id = _resources.getIdentifier(decode(toXorChars("")), decode(toXorChars("")), _packageName);
    if (_id > 0)
    {
      material = _id;
    }
  }

  // Decodes an obfuscated string
  private static String decode(char[] chars)
  {
    char[] _chars = chars;
    int _length = _chars.length;

    // Same scheme as the other decode helpers but with its own five keys: each char is XORed in
    // place by its index modulo 5.
    for (int i = 0; _length > i; i++)
    {
      switch (i % 5)
      {
        case 0 :
          _chars[i] = ((char) (_chars[i] ^ 0x7A));
          break;
        case 1 :
          _chars[i] = ((char) (_chars[i] ^ 0x70));
          break;
        case 2 :
          _chars[i] = ((char) (_chars[i] ^ 0x30));
          break;
        case 3 :
          _chars[i] = ((char) (_chars[i] ^ 0x79));
          break;
        default :
          _chars[i] = ((char) (_chars[i] ^ 0x34));
      }
    }
    return new String(_chars).intern();
  }

  /**
   * A one-char string is also XORed with the key decode uses at indexes 4, 9 and so on.
   */
  private static char[] toXorChars(String string)
  {
    char[] _chars = string.toCharArray();

    if (_chars.length == 1)
    {
      _chars[0] = ((char) (_chars[0] ^ 0x34));
    }
    return _chars;
  }
}
