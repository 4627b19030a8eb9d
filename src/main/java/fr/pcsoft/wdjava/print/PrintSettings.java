/*
 * Per-job settings: a copy count, font settings held as a ColorInfo, a start call and text flags.
 */
package fr.pcsoft.wdjava.print;

import fr.pcsoft.wdjava.ui.color.ColorInfo;

public interface PrintSettings
{
  /**
   * Bold 4 and italic 8 differ from PrintEngine's FONT_STYLE_BOLD 1 and FONT_STYLE_ITALIC 2.
   * FLAG_TRANSPARENT and FLAG_CLIP match PrintEngine's values.
   */
  public static final int FLAG_BOLD = 4;
	
  public static final int FLAG_ITALIC = 8;

  public static final int FLAG_UNDERLINE = 2;

  public static final int FLAG_STRIKEOUT = 512;

  public static final int FLAG_FIXED_PITCH = 256;

  public static final int FLAG_TRANSPARENT = 1024;

  public static final int FLAG_KERNING = 1;

  public static final int FLAG_CLIP = 16;

  void setCopies(int _copies);

  int getCopies();

  ColorInfo getFontSettings();

  void setFontSettings(ColorInfo _fontSettings);

  void start();
}
