/*
 * Picks an activity's theme from its window's settings and sets it. From Honeycomb on, unless the
 * window's template name starts with PREFIX_TEMPLATE, applyTheme chooses between light and dark,
 * maximized and dialog, and with or without the extended action bar. It uses Material themes on
 * Lollipop or later when the project enables them, and Holo themes otherwise. The chosen id is set
 * on the activity and recorded on the window. The prefixes and lookup names are filled by the
 * static initializer at the end.
 */
package fr.pcsoft.wdjava.ui.theme;

import android.app.Activity;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;

public class ThemeManager
{
  /**
   * Prefixes compared against lowercased template names; isTemplateWindow tests the primary and
   * secondary ones.
   */
  public static final String PREFIX_PRIMARY;
  public static final String PREFIX_SECONDARY;
  public static final String PREFIX_TEMPLATE;
  /**
   * Entries 1 and 2 are theme names looked up in the application package, entry 3 is their
   * resource type, and entry 0 is the title prefix used by startsWithPrefix.
   */
  private static final String[] strings = new String[4];

  public static final void applyTheme(Activity activity, WDFenetre p_window)
  {
    // An empty PREFIX_TEMPLATE excludes no window; otherwise a window whose lowercased template
    // name starts with it keeps its current theme.
    if ((DeviceInfo.isVersionAtLeast(AndroidVersion.HONEYCOMB)) && (PREFIX_TEMPLATE.isEmpty() || !p_window.getNomGabarit().toLowerCase().startsWith(PREFIX_TEMPLATE)))
    {
      // Material is chosen only on Lollipop or later and only when the project enables Material
      // Design.
      boolean _isMaterialEnabled = (DeviceInfo.isVersionAtLeast(AndroidVersion.LOLLIPOP)) && (p_window.getProjet().isActiveThemeMaterialDesign());
      int _theme = 0;
      if (!p_window.isThemeDark())
      {
        if (p_window.isMaximisee())
        {
          // A maximized window without the extended action bar first tries a no-action-bar theme:
          // the platform Material one, or without Material a theme found by name in the
          // application package.
          if (!p_window.isAvecActionBarExt())
          {
            if (_isMaterialEnabled)
            {
              _theme = MaterialThemes.MATERIAL_LIGHT_NO_ACTION_BAR;
            }
            else
            {
              _theme = activity.getResources().getIdentifier(strings[1], strings[3], activity.getPackageName());
            }
          }
          // Reached when the window has the extended action bar or the package lookup returned 0,
          // so the plain light theme is the fallback.
          if (_theme == 0)
          {
            if (_isMaterialEnabled)
            {
              _theme = MaterialThemes.materialLight;
            }
            else
            {
              _theme = HoloThemes.HOLO_LIGHT;
            }
          }
        }
        else
        {
          // A window that is not maximized gets a dialog theme.
          if (_isMaterialEnabled)
          {
            _theme = MaterialThemes.MATERIAL_LIGHT_DIALOG;
          }
          else
          {
            _theme = HoloThemes.HOLO_LIGHT_DIALOG;
          }
        }
      }
      else if (p_window.isMaximisee())
      {
        if (!p_window.isAvecActionBarExt())
        {
          if (_isMaterialEnabled)
          {
            _theme = MaterialThemes.MATERIAL_NO_ACTION_BAR;
          }
          else
          {
            _theme = activity.getResources().getIdentifier(strings[2], strings[3], activity.getPackageName());
          }
        }
        if (_theme == 0)
        {
          if (_isMaterialEnabled)
          {
            _theme = MaterialThemes.material;
          }
          else
          {
            _theme = HoloThemes.HOLO;
          }
        }
      }
      else if (_isMaterialEnabled)
      {
        _theme = MaterialThemes.MATERIAL_DIALOG;
      }
      else
      {
        _theme = HoloThemes.HOLO_DIALOG;
      }
      if (_theme > 0)
      {
        // Activity.setTheme only takes effect before the activity's views are created, so this
        // call must come before its content is inflated.
        activity.setTheme(_theme);

        p_window.setIdThemeActivity(_theme);
      }
    }
  }

  private static final boolean isTemplateWindow(WindowInfo p_window)
  {
    // The template name is lowercased but the prefixes are not, so each match is case-sensitive on
    // the prefix side.
    String _windowName = p_window.getNomGabarit().toLowerCase();

    return (_windowName.startsWith(PREFIX_SECONDARY)) || (_windowName.startsWith(PREFIX_PRIMARY));
  }

  public static final boolean isMaterialTheme(int theme)
  {
    // Compares against the current materialLight and material values, so application overrides
    // count as Material; before Lollipop the result is always false.
    return (DeviceInfo.isVersionAtLeast(AndroidVersion.LOLLIPOP)) && ((theme == MaterialThemes.materialLight) || (theme == MaterialThemes.MATERIAL_LIGHT_DIALOG) || (theme == MaterialThemes.MATERIAL_LIGHT_NO_ACTION_BAR) || (theme == MaterialThemes.material) || (theme == MaterialThemes.MATERIAL_DIALOG) || (theme == MaterialThemes.MATERIAL_NO_ACTION_BAR));
  }

  public static final boolean startsWithPrefix(String title, WindowInfo window)
  {
    boolean _isTemplate = false;

    // The result depends only on whether the title starts with strings[0], compared
    // case-sensitively.
    if (title.startsWith(strings[0]))
    {
      _isTemplate = true;
    }
    return _isTemplate;
  }

  // Decodes an obfuscated string
  private static String decode(char[] chars) {
    char[] _chars = chars;
    int _length = _chars.length;

    // Each char is XORed in place with one of five keys chosen by its index modulo 5; the result
    // is interned.
    for (int i = 0; _length > i; i++) {
      switch (i % 5) {
        case 0 :
          _chars[i] = ((char) (_chars[i] ^ 0x56));
          break;
        case 1 :
          _chars[i] = ((char) (_chars[i] ^ 0x7E));
          break;
        case 2 :
          _chars[i] = ((char) (_chars[i] ^ 0x69));
          break;
        case 3 :
          _chars[i] = ((char) (_chars[i] ^ 0x62));
          break;
        default :
          _chars[i] = ((char) (_chars[i] ^ 0x38));
      }
    }
    return new String(_chars).intern();
  }

  /**
   * A one-char string is also XORed with the key decode uses at indexes 4, 9 and so on.
   */
  private static char[] toXorChars(String string) {
    char[] _chars = string.toCharArray();

    if (_chars.length == 1) {
      _chars[0] = ((char) (_chars[0] ^ 0x38));
    }
    return _chars;
  }

  static {
    // strings is allocated by its field initializer, which runs before this block because it
    // appears earlier in the class, so the array is ready here.
    PREFIX_PRIMARY = decode(toXorChars(""));
    PREFIX_SECONDARY = decode(toXorChars(""));
    PREFIX_TEMPLATE = decode(toXorChars(""));
    strings[0] = decode(toXorChars(""));
    strings[1] = decode(toXorChars(""));
    strings[2] = decode(toXorChars(""));
    strings[3] = decode(toXorChars(""));
  }
}
