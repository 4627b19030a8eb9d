/*
 * Describes a text font by name, point size and a style bit mask, where BOLD, ITALIC, UNDERLINE
 * and STRIKE_THROUGH are separate bits combined with OR and PLAIN is none.
 */
package fr.pcsoft.wdjava.ui.font;

public abstract interface Font
{
  public static final int PLAIN = 0;
  public static final int BOLD = 1;
  public static final int ITALIC = 2;
  public static final int STRIKE_THROUGH = 8;
  public static final int UNDERLINE = 4;

  public abstract int getSize();

  public abstract int getStyle();

  public abstract String getName();

  public abstract boolean isDynamic();

  public abstract boolean isBold();

  public abstract boolean isItalic();

  public abstract boolean isUnderline();

  public abstract boolean isStrikeThrough();
}
