/*
 * Gathers the platform Holo theme resource ids, light and dark, full-window and dialog, for
 * ThemeManager.
 */
package fr.pcsoft.wdjava.ui.theme;

public class HoloThemes
{
  public static final int HOLO_LIGHT = android.R.style.Theme_Holo_Light;
  public static final int HOLO_LIGHT_DIALOG = android.R.style.Theme_Holo_Light_Dialog;
  public static final int HOLO = android.R.style.Theme_Holo;
  public static final int HOLO_DIALOG = android.R.style.Theme_Holo_Dialog;
}
