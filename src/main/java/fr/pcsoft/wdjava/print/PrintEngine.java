/*
 * Defines what a print back end implements: page geometry, margins and scale, drawing of
 * rectangles, lines, paths, streams, bitmaps and text, and option and font handling. It also
 * covers the print lifecycle through startPrint, endPrint, cancel and a PrintListener callback.
 * The constants are option numbers, bit flags and sentinel values passed through these methods.
 * Interface fields are implicitly public, static and final, so the explicit public on some of them
 * changes nothing.
 */
package fr.pcsoft.wdjava.print;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.dessin.peintre.DashStyle;
import fr.pcsoft.wdjava.ui.dessin.peintre.LineCap;
import fr.pcsoft.wdjava.ui.dessin.peintre.Picture;
import fr.pcsoft.wdjava.ui.color.ColorInfo;

import java.io.InputStream;

public interface PrintEngine
{
  static final int ALIGN_JUSTIFY = 4;
  /**
   * 0x80000000 is the sign bit, so any int holding this flag is negative. FLAG_CUSTOM_SIZE has the
   * same value.
   */
  static final int FLAG_USE_DEFAULT = 0x80000000;
  static final int LINE_STYLE_DASH_DOT = 4;
  static final int ORIENTATION_PORTRAIT = 0;
  static final int OPTION_PAPER_HEIGHT = 13;
  /**
   * Image modes 1, 2, 3, 4, 6 and 8 are not all single bits, so combining them with | collides:
   * CENTER | STRETCH gives 3, which is FIT.
   */
  static final int IMAGE_MODE_STRETCH = 2;
  static final int LINE_STYLE_DASH_DOT_DOT = 5;
  static final int IMAGE_MODE_CENTER = 1;
  /**
   * The FLAG_ text options are single bits from 16 up to 32768 plus 1 << 16, so they combine with
   * |; for example FLAG_WORD_WRAP | FLAG_CLIP is 48.
   */
  static final int FLAG_WORD_WRAP = 32;
  static final int IMAGE_MODE_HOMOTHETIC = 4;
  static final int OPTION_DOCUMENT_NAME = 30;
  /**
   * Shares the value 10 with OPTION_PAGE_COUNT and OPTION_PRINT_QUALITY, so code switching on the
   * option number cannot tell these three apart.
   */
  static final int OPTION_COPIES = 10;
  static final int OPTION_FONT_NAME = 19;
  static final int IMAGE_MODE_TILE = 8;
  static final int ALIGN_TOP = 8;
  /**
   * VALUE_DEFAULT, VALUE_UNCHANGED, VALUE_INHERITED and VALUE_AUTO are the negative numbers -1 to
   * -4. This keeps them apart from any size or count of zero or more.
   */
  static final int VALUE_UNCHANGED = -2;
  static final int OPTION_MARGIN_BOTTOM = 7;
  static final int OPTION_PAPER_WIDTH = 12;
  static final int OPTION_HEADER_HEIGHT = 34;
  static final int ALIGN_MIDDLE = 16;
  static final int LINE_STYLE_DASH = 1;
  static final int FONT_STYLE_STRIKEOUT = 8;
  static final int OPTION_FOOTER_HEIGHT = 38;
  static final int VALUE_DEFAULT = -1;
  static final int OPTION_MARGIN_RIGHT = 6;
  /**
   * 41 is above every other OPTION_ number here, the highest of which is 40.
   */
  static final int OPTION_LAST = 41;
  static final int FONT_STYLE_UNDERLINE = 4;
  /**
   * 7 is BORDER_LEFT | BORDER_TOP | BORDER_RIGHT (1 | 2 | 4), so BORDER_BOTTOM (8) is not
   * included.
   */
  static final int BORDER_ALL = 7;
  /**
   * Same value, 14, as OPTION_COLLATE.
   */
  static final int OPTION_PAPER_FORMAT = 14;
  /**
   * These font style bits (bold 1, italic 2, underline 4, strikeout 8, fixed pitch 32) do not
   * match the FLAG_ values of PrintSettings, where bold is 4 and italic is 8.
   */
  static final int FONT_STYLE_BOLD = 1;
  static final int OPTION_PRINTER_NAME = 28;
  static final int LINE_STYLE_SOLID = 0;
  static final int OPTION_MARGIN_LEFT = 5;
  static final int FONT_STYLE_ITALIC = 2;
  static final int FLAG_NO_PREFIX = 64;
  static final int BORDER_BOTTOM = 8;
  static final int OPTION_ORIENTATION = 15;
  static final int OPTION_RESOLUTION = 25;
  static final int OPTION_PAGE_WIDTH = 11;
  static final int OPTION_LINE_SPACING = 36;
  static final int FLAG_RIGHT_TO_LEFT = 32768;
  static final int OPTION_TAB_SIZE = 35;
  static final int BORDER_LEFT = 1;
  static final int ALIGN_DEFAULT = 0;
  static final int FLAG_SINGLE_LINE = 256;
  static final int LINE_STYLE_DOT = 3;
  static final int BORDER_TOP = 2;
  static final int OPTION_FONT_SIZE = 22;
  static final int CAP_ROUND = 2;
  static final int UNIT_POINT = 8;
  static final int PAPER_LETTER = 11;
  static final int FLAG_CUSTOM_SIZE = 0x80000000;
  static final int UNIT_MILLIMETER = 1;
  /**
   * Same value, 15, as OPTION_ORIENTATION.
   */
  static final int OPTION_DUPLEX = 15;
  static final int FLAG_EXPAND_TABS = 128;
  static final int OPTION_OUTPUT_FILE = 27;
  /**
   * PAGE_CURRENT (-1) and PAGE_LAST (999) are page sentinels, not ordinary page numbers.
   */
  static final int PAGE_CURRENT = -1;
  static final int ERROR_PRINT_FAILED = 5182;
  static final int OPTION_COLOR_MODE = 24;
  static final int FLAG_CLIP = 16;
  static final int OPTION_BACKGROUND_COLOR = 37;
  static final int ROTATION_90 = 1;
  static final int UNIT_INCH = 2;
  static final int ERROR_NO_PRINTER = 10006;
  static final int PAGE_RANGE_SELECTION = 2;
  static final int FLAG_END_ELLIPSIS = 2048;
  static final int IMAGE_MODE_FIT = 3;
  static final int OPTION_FONT_COLOR = 21;
  static final int OPTION_PAPER_SOURCE = 29;
  static final int OPTION_JOB_TITLE = 18;
  static final int BORDER_RIGHT = 4;
  static final int OPTION_SCALE = 17;
  static final int FLAG_PATH_ELLIPSIS = 16384;
  static final int FONT_STYLE_FIXED_PITCH = 32;
  static final int OPTION_LINE_COLOR = 23;
  static final int OPTION_PAGE_COUNT = 10;
  static final int PAGE_RANGE_ALL = 1;
  static final int OPTION_COLLATE = 14;
  static final double DEFAULT_SIZE = 0.0d;
  /**
   * Same value, 9, as OPTION_MARGIN_TOP.
   */
  static final int OPTION_FONT_SIZE_POINTS = 9;
  public static final int ALIGN_RIGHT = 1;
  static final int OPTION_IGNORE_TEXT_HEIGHT = 40;
  static final int OPTION_IGNORE_TEXT_WIDTH = 39;
  static final int OPTION_PREVIEW = 31;
  /**
   * 33 is 32 | 1, so testing an alignment with & ALIGN_RIGHT is also true for ALIGN_CENTER.
   */
  static final int ALIGN_CENTER = 33;
  public static final int ALIGN_LEFT = 2;
  static final int UNIT_PIXEL = 0;
  static final int VALUE_AUTO = -4;
  static final int FLAG_WORD_ELLIPSIS = 8192;
  static final int PAPER_A4 = 4;
  static final int OPTION_PRINT_QUALITY = 10;
  static final int OPTION_FONT_STYLE = 20;
  static final int VALUE_INHERITED = -3;
  static final int OPTION_MARGIN_TOP = 9;
  static final int ORIENTATION_LANDSCAPE = 1;
  static final int PAGE_LAST = 999;
  static final int FLAG_TRANSPARENT = 1024;
  static final int FLAG_CALC_RECT = 512;
  static final int OPTION_BORDER_COLOR = 26;
  static final int JOIN_BEVEL = 2;
  static final int IMAGE_MODE_ZOOM = 6;
  static final int JOIN_ROUND = 3;
  static final int FLAG_HIDE_PREFIX = 1 << 16;
  
  String getName();
  
  int getPageIndex();
  
  double getWidth();
  
  double getHeight();
  
  void setMargin(double _margin);
  
  double getMargin();
  
  void setScale(double _scale);
  
  double getScale();
  
  double getDpi();
  
  PrintSettings getSettings();
  
  PrintSettings createSettings(String _name, double _size, boolean _bold, boolean _italic, boolean _underline, boolean _strike, int _flags);
  
  String describe(boolean _all);
  
  /**
   * Corners are given bottom-left first, then top-right. drawTextBox, drawLine, drawStyledLine and
   * drawPath use the same order.
   */
  void drawRect(double _botLeftX, double _botLeftY, double _topRightX, double _topRightY);
  
  void drawTextBox(double _botLeftX, double _botLeftY, double _topRightX, double _topRightY, double _padding, ColorInfo _background, DashStyle _border, LineCap _capStyle)
    throws PrintException;
  
  void drawLine(double _botLeftX, double _botLeftY, double _topRightX, double _topRightY, double _width, ColorInfo _color, ColorInfo _dash, DashStyle _style)
    throws PrintException;
  
  void drawStyledLine(double _botLeftX, double _botLeftY, double _topRightX, double _topRightY, double _width, ColorInfo _color, ColorInfo _dash, DashStyle _style, int point, double _alignment, double _dpi)
    throws PrintException;
  
  void setPage(int _page)
    throws PrintException;
  
  void applySettings(PrintSettings _settings)
    throws PrintException;
  
  void setCallback(PrintListener _printListener);
  
  void drawPath(Picture _svgPath, double _botLeftX, double _botLeftY, double _topRightX, double _topRightY)
    throws PrintException;
  
  /**
   * Unlike the other drawing calls, the sizes here are ints, plus a long count, and they come
   * before the four corner coordinates.
   */
  void drawStream(InputStream _stream, int _width, int height, long _count, double _botLeftX, double _botLeftY, double _topRightX, double _topRigthY)
    throws PrintException;
  
  @Deprecated
  void drawObjectLegacy(Object _chartObject, double _botLeftX, double _botLeftY, double _topRightX, double _topRightY, double _width, double _height, double _fleft, double _ftop, int _fright)
    throws PrintException;
  
  @Deprecated
  void drawObjectCompat(Object _mapObject, double _botLeftX, double _botLeftY, double _topRightX, double _topRightY, int _scaling)
    throws PrintException;
  
  void setProperty(String _property, int _value)
    throws PrintException;
  
  /**
   * Reports its outcome as a boolean and declares no PrintException, unlike setProperty.
   */
  boolean applyOption(int _option, WDObjet _value);
  
  boolean selectFont(String _fontName)
    throws PrintException;
  
  double getStringWidth(String _text)
    throws PrintException;
  
  int getPageCount();
  
  WDObjet getValue(int _index);
  
  boolean hasOption(String _option)
    throws PrintException;
  
  void startPrint()
    throws PrintException;
  
  void endPrint()
    throws PrintException;
  
  boolean isPrinting();
  
  boolean isEnabled();
  
  void cancel();
  
  double measureText(String _text, double _degrees, PrintSettings _mode)
    throws PrintException;
  
  int drawBitmap(String _imagePath, double _leftX, double _leftY, double _maxWidth, double _maxHeight, int _rotationState, int _frame)
    throws PrintException;
}
