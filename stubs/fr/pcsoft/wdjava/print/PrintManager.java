/*
 * Stand-in for the runtime's native print engine (the iXxx print functions and the report engine's output).
 * It lays the printed text, lines, frames, ellipses and images out on A4 pages (millimetres, from the top left
 * corner), then writes them as a PDF document with the standard PDF fonts: to the file given to setDestination,
 * or, for the printer, to a file of the application's cache that it hands to the system's print screen
 * (CloudPrinter.printDocument).
 */
package fr.pcsoft.wdjava.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.resources.FontLoader;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.print.font.ContentStream;
import fr.pcsoft.wdjava.print.font.StandardFont;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.dessin.peintre.LineCap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

public class PrintManager
{
  /** Starts a control sequence in a printed text (font or position change: iPolice, iPosX, iPosY). */
  private static final char ESCAPE = '\u001B';
  private static final double MM_PER_POINT = Units.pointsToMm(1);
  /** The standard fonts' WinAnsiEncoding, which windows-1252 matches for the characters it holds. */
  private static final Charset WIN_ANSI = Charset.forName("windows-1252");

  private static PrintManager instance = null;

  public static synchronized PrintManager getInstance()
  {
    if (instance == null)
    {
      instance = new PrintManager();
    }
    return instance;
  }

  private static final class Font
  {
    final double size;
    final int color;
    final StandardFont standard;
    final String name;
    final boolean underline;

    Font(double _size, String _name, int _color, int _style)
    {
      size = _size > 0 ? _size : 10;
      name = _name != null && _name.length() > 0 ? _name : "Arial";
      color = _color;
      standard = StandardFont.forName(name, (_style & 1) != 0, (_style & 2) != 0);
      underline = (_style & 4) != 0;
    }
  }

  private double pageWidth = 210, pageHeight = 297;
  private double marginTop, marginLeft, marginBottom, marginRight;
  private int destinationType;
  private String destinationFile;
  private String lastFile = "";
  private final List<Font> fonts = new ArrayList<Font>();
  private Font font;
  private final List<StringBuilder> pages = new ArrayList<StringBuilder>();
  private final Map<StandardFont, String> fontResources = new LinkedHashMap<StandardFont, String>();
  private final List<Bitmap> images = new ArrayList<Bitmap>();
  private final Map<Integer, WDObjet> parameters = new HashMap<Integer, WDObjet>();
  private double x, y;
  private boolean aborted, magentaTransparent, abortWindow;

  private PrintManager()
  {
    clearSettings();
  }

  // ------------------------------------------------------------------ settings

  public void reset()
    throws PrintException
  {
    clearSettings();
  }

  private void clearSettings()
  {
    clearDocument();
    marginTop = marginLeft = marginBottom = marginRight = 10;
    destinationType = 0;
    destinationFile = "";
    fonts.clear();
    font = new Font(10, null, -1, 0);
    parameters.clear();
    magentaTransparent = false;
  }

  private void clearDocument()
  {
    pages.clear();
    fontResources.clear();
    images.clear();
    aborted = false;
  }

  /** The document goes to a PDF file when a file is given, else to the printer. */
  public void setDestination(int _type, String _file)
    throws PrintException
  {
    if (!pages.isEmpty())
    {
      throw new PrintException("A print job is running: the destination cannot change.");
    }
    destinationType = _type;
    destinationFile = _file != null ? _file : "";
  }

  public void setMargins(double _bottom, double _top, double _right, double _left)
    throws PrintException
  {
    marginBottom = _bottom;
    marginTop = _top;
    marginRight = _right;
    marginLeft = _left;
  }

  public void createFont(int _size, String _name, int _color, int _style, int _angle, int _pitch)
    throws PrintException
  {
    Font created = new Font(_size, _name, _color, _style);
    fonts.add(created);
    font = created;
  }

  /** @return the sequence that, printed, selects font n (its creation order, from 1) */
  public String getFont(int _number, boolean _parent)
    throws PrintException
  {
    if (_number < 1 || _number > fonts.size())
    {
      throw new PrintException("The font " + _number + " was not created.");
    }
    return ESCAPE + "F" + _number + ";";
  }

  public boolean setParameter(int _number, WDObjet _value)
    throws PrintException
  {
    parameters.put(_number, _value.getClone());
    return true;
  }

  public WDObjet getParameter(int _number)
    throws PrintException
  {
    WDObjet value = parameters.get(_number);
    return value != null ? value : new WDChaine("");
  }

  public void setMagentaTransparent(boolean _transparent)
    throws PrintException
  {
    magentaTransparent = _transparent;
  }

  public void setAbortWindow(boolean _inhibited, String _text, String _button)
  {
    abortWindow = !_inhibited;
  }

  /** No printer dialog here: the system's print screen chooses the printer. */
  public boolean configure()
    throws PrintException
  {
    return true;
  }

  public boolean configurePrinter(String _name)
    throws PrintException
  {
    return true;
  }

  public String getPrinterInfo(boolean _current)
    throws PrintException
  {
    return destinationFile.length() > 0 ? destinationFile : CloudPrinter.getDefaultPrinterName();
  }

  public boolean isAborted()
    throws PrintException
  {
    return aborted;
  }

  public String getLastFile()
  {
    return lastFile;
  }

  // ------------------------------------------------------------------ page

  public double getPageWidth()
    throws PrintException
  {
    return pageWidth - marginLeft - marginRight;
  }

  public double getPageHeight()
    throws PrintException
  {
    return pageHeight - marginTop - marginBottom;
  }

  /** @param _mode 1: the whole sheet, else the printable area (mm) */
  public int getPageHeightInMode(int _mode)
    throws PrintException
  {
    return (int) Math.round(_mode == 1 ? pageHeight : getPageHeight());
  }

  public int getPageNumber()
    throws PrintException
  {
    return Math.max(pages.size(), 1);
  }

  public double getPosition(boolean _vertical)
    throws PrintException
  {
    return _vertical ? y : x;
  }

  /**
   * Moves the print position (mm, or percent of the page) now, and returns the sequence that moves it there when it
   * is printed inside a text.
   */
  public String setPosition(double _value, boolean _vertical, boolean _percent)
    throws PrintException
  {
    double mm = _percent ? _value * (_vertical ? pageHeight : pageWidth) / 100 : _value;
    if (_vertical)
    {
      y = mm;
    }
    else
    {
      x = mm;
    }
    return ESCAPE + (_vertical ? "Y" : "X") + String.format(Locale.ROOT, "%.3f", mm) + ";";
  }

  public void newPage()
    throws PrintException
  {
    pages.add(new StringBuilder());
    x = marginLeft;
    y = marginTop;
  }

  private StringBuilder page()
    throws PrintException
  {
    if (pages.isEmpty())
    {
      newPage();
    }
    return pages.get(pages.size() - 1);
  }

  public void skipLines(int _count)
    throws PrintException
  {
    for (int i = 0; i < _count; i++)
    {
      lineFeed(true);
    }
  }

  private void lineFeed(boolean _pageBreak)
    throws PrintException
  {
    page();
    y += lineHeight(font);
    x = marginLeft;
    if (_pageBreak && y + lineHeight(font) > pageHeight - marginBottom)
    {
      newPage();
    }
  }

  // ------------------------------------------------------------------ text

  /**
   * Prints a text at the print position in the current font; the control sequences of iPolice/iPosX/iPosY change
   * font or position on the way.
   * @param _lineFeed the position goes to the start of the next line afterwards (else after the text)
   * @param _flags 2: no automatic page break
   */
  public boolean printText(String _text, boolean _lineFeed, int _flags)
    throws PrintException
  {
    boolean pageBreak = (_flags & 2) == 0;
    page();
    if (pageBreak && y + lineHeight(font) > pageHeight - marginBottom)
    {
      newPage();
    }
    String[] lines = _text.split("\r\n|\n|\r", -1);
    for (int i = 0; i < lines.length; i++)
    {
      printRun(lines[i]);
      if (i < lines.length - 1 || _lineFeed)
      {
        lineFeed(pageBreak);
      }
    }
    return true;
  }

  /** Prints one line, its control sequences applied. */
  private void printRun(String _line)
    throws PrintException
  {
    StringBuilder run = new StringBuilder();
    for (int i = 0; i < _line.length(); i++)
    {
      char c = _line.charAt(i);
      int end = c == ESCAPE ? _line.indexOf(';', i) : -1;
      if (end < 0)
      {
        run.append(c);
        continue;
      }
      drawText(run.toString());
      run.setLength(0);
      char kind = i + 1 < end ? _line.charAt(i + 1) : ' ';
      String value = _line.substring(Math.min(i + 2, end), end);
      if (kind == 'F')
      {
        font = fonts.get(Integer.parseInt(value) - 1);
      }
      else if (kind == 'X')
      {
        x = Double.parseDouble(value);
      }
      else if (kind == 'Y')
      {
        y = Double.parseDouble(value);
      }
      i = end;
    }
    drawText(run.toString());
  }

  private void drawText(String _text)
    throws PrintException
  {
    if (_text.length() == 0)
    {
      return;
    }
    drawTextAt(_text, x, y, font);
    x += textWidth(_text, font);
  }

  private void drawTextAt(String _text, double _x, double _y, Font _font)
    throws PrintException
  {
    double baseline = _y + _font.size * 0.8 * MM_PER_POINT;
    StringBuilder p = page();
    p.append("BT /").append(fontResource(_font.standard)).append(' ').append(num(_font.size)).append(" Tf ")
      .append(rgb(_font.color, 0)).append(" rg ").append(num(pt(_x))).append(' ').append(num(pdfY(baseline)))
      .append(" Td (").append(escape(_text)).append(") Tj ET\n");
    if (_font.underline)
    {
      line(_x, baseline + 0.3, _x + textWidth(_text, _font), baseline + 0.3, 0.5, 0, _font.color, LineCap.BUTT);
    }
  }

  public double getTextWidth(String _text)
    throws PrintException
  {
    return textWidth(_text, font);
  }

  private static double textWidth(String _text, Font _font)
  {
    Paint paint = new Paint();
    String name = _font.standard.name();
    Typeface family = name.startsWith("COURIER") ? Typeface.MONOSPACE : name.startsWith("TIMES") ? Typeface.SERIF : Typeface.SANS_SERIF;
    int style = (name.contains("BOLD") ? Typeface.BOLD : 0) | (name.contains("OBLIQUE") || name.contains("ITALIC") ? Typeface.ITALIC : 0);
    paint.setTypeface(Typeface.create(family, style));
    paint.setTextSize((float) _font.size);
    return paint.measureText(_text) * MM_PER_POINT;
  }

  private static double lineHeight(Font _font)
  {
    return _font.size * 1.2 * MM_PER_POINT;
  }

  /** Cuts a text in lines no wider than a width (mm; 0 or less: no cut), at spaces when it can. */
  private List<String> wrap(String _text, double _width)
  {
    List<String> lines = new ArrayList<String>();
    for (String paragraph : _text.split("\r\n|\n|\r", -1))
    {
      String rest = paragraph;
      while (_width > 0 && rest.length() > 1 && textWidth(rest, font) > _width)
      {
        int cut = rest.length() - 1;
        while (cut > 1 && textWidth(rest.substring(0, cut), font) > _width)
        {
          cut--;
        }
        int space = rest.lastIndexOf(' ', cut);
        if (space > 0)
        {
          cut = space;
        }
        lines.add(rest.substring(0, cut));
        rest = rest.substring(cut).trim();
      }
      lines.add(rest);
    }
    return lines;
  }

  private static String part(String _text, int _from, int _to)
  {
    int from = Math.max(_from, 1) - 1;
    int to = _to < 0 ? _text.length() : Math.min(_to, _text.length());
    return from < to ? _text.substring(from, to) : "";
  }

  /**
   * Prints characters [from..to] (from 1) of a text in a box, cut in lines as wide as the box.
   * @return the number of characters printed (the lines that fit in the box's height)
   */
  public int printZone(String _text, double _x, double _y, double _width, double _height, int _option, int _flags, int _from, int _to)
    throws PrintException
  {
    String text = part(_text, _from, _to);
    double lineY = _y;
    int printed = 0;
    for (String line : wrap(text, _width))
    {
      if (lineY + lineHeight(font) > _y + _height + 0.001)
      {
        break;
      }
      if (line.length() > 0)
      {
        drawTextAt(line, _x, lineY, font);
      }
      lineY += lineHeight(font);
      printed = Math.min(text.length(), text.indexOf(line, printed) + line.length());
    }
    return printed;
  }

  public double getZoneHeight(String _text, double _width, Object _unused, int _option, int _from, int _to)
    throws PrintException
  {
    return wrap(part(_text, _from, _to), _width).size() * lineHeight(font);
  }

  // ------------------------------------------------------------------ drawing

  public boolean drawLine(double _x1, double _x2, double _y1, double _y2, double _thickness, int _style, int _color, LineCap _cap)
    throws PrintException
  {
    line(_x1, _y1, _x2, _y2, _thickness, _style, _color, _cap);
    return true;
  }

  public boolean drawHorizontalLine(double _x, double _y, double _thickness, int _style, int _color)
    throws PrintException
  {
    line(_x, _y, pageWidth - marginRight, _y, _thickness, _style, _color, LineCap.BUTT);
    return true;
  }

  public boolean drawVerticalLine(double _x, double _y, double _thickness, int _style, int _color)
    throws PrintException
  {
    line(_x, _y, _x, pageHeight - marginBottom, _thickness, _style, _color, LineCap.BUTT);
    return true;
  }

  private void line(double _x1, double _y1, double _x2, double _y2, double _thickness, int _style, int _color, LineCap _cap)
    throws PrintException
  {
    if (!stroke(_thickness, _style, _color, _cap))
    {
      return;
    }
    page().append(num(pt(_x1))).append(' ').append(num(pdfY(_y1))).append(" m ").append(num(pt(_x2))).append(' ')
      .append(num(pdfY(_y2))).append(" l S Q\n");
  }

  /** Opens a graphic state with a pen; false for the invisible line style (5), which draws nothing. */
  private boolean stroke(double _thickness, int _style, int _color, LineCap _cap)
    throws PrintException
  {
    if (_style == 5)
    {
      return false;
    }
    String dash = _style == 1 ? "[6 3]" : _style == 2 ? "[6 2 1 2]" : _style == 3 ? "[1 2 6 2]" : _style == 4 ? "[6 2 1 2 1 2]" : "[]";
    page().append("q ").append(num(Math.max(_thickness, 0.1))).append(" w ").append(_cap == LineCap.ROUNDED ? 1 : 0)
      .append(" J ").append(dash).append(" 0 d ").append(rgb(_color, 0)).append(" RG ");
    return true;
  }

  /**
   * A frame: its borders (1 left, 2 top, 4 right, 8 bottom), filled when it has a background colour, with rounded
   * corners when a rounding is given.
   */
  public void drawFrame(double _x, double _y, double _width, double _height, double _thickness, int _type, int _color, int _background, int _direction, int _borders, double _roundHeight, double _roundWidth)
    throws PrintException
  {
    double left = pt(_x), right = pt(_x + _width), top = pdfY(_y), bottom = pdfY(_y + _height);
    if ((_background & 0xFF000000) == 0)
    {
      page().append("q ").append(rgb(_background, 0)).append(" rg ");
      path(left, bottom, right, top, pt(Math.max(_roundWidth, 0)), pt(Math.max(_roundHeight, 0)));
      page().append(" f Q\n");
    }
    if (!stroke(_thickness, _type, _color, LineCap.BUTT))
    {
      return;
    }
    if (_roundHeight > 0 || _roundWidth > 0 || (_borders & 15) == 15)
    {
      path(left, bottom, right, top, pt(Math.max(_roundWidth, 0)), pt(Math.max(_roundHeight, 0)));
      page().append(" S Q\n");
      return;
    }
    StringBuilder p = page();
    double[][] sides = { { left, bottom, left, top }, { left, top, right, top }, { right, top, right, bottom }, { left, bottom, right, bottom } };
    for (int i = 0; i < 4; i++)
    {
      if ((_borders & (1 << i)) != 0)
      {
        p.append(num(sides[i][0])).append(' ').append(num(sides[i][1])).append(" m ").append(num(sides[i][2])).append(' ').append(num(sides[i][3])).append(" l ");
      }
    }
    p.append("S Q\n");
  }

  /** A rectangle path, its corners rounded by rx/ry points (Bézier quarter circles). */
  private void path(double _left, double _bottom, double _right, double _top, double _rx, double _ry)
    throws PrintException
  {
    StringBuilder p = page();
    if (_rx <= 0 && _ry <= 0)
    {
      p.append(num(_left)).append(' ').append(num(_bottom)).append(' ').append(num(_right - _left)).append(' ').append(num(_top - _bottom)).append(" re");
      return;
    }
    double k = 0.5523, rx = Math.min(_rx, (_right - _left) / 2), ry = Math.min(_ry, (_top - _bottom) / 2);
    p.append(num(_left + rx)).append(' ').append(num(_bottom)).append(" m ");
    p.append(num(_right - rx)).append(' ').append(num(_bottom)).append(" l ");
    curve(p, _right - rx + k * rx, _bottom, _right, _bottom + ry - k * ry, _right, _bottom + ry);
    p.append(num(_right)).append(' ').append(num(_top - ry)).append(" l ");
    curve(p, _right, _top - ry + k * ry, _right - rx + k * rx, _top, _right - rx, _top);
    p.append(num(_left + rx)).append(' ').append(num(_top)).append(" l ");
    curve(p, _left + rx - k * rx, _top, _left, _top - ry + k * ry, _left, _top - ry);
    p.append(num(_left)).append(' ').append(num(_bottom + ry)).append(" l ");
    curve(p, _left, _bottom + ry - k * ry, _left + rx - k * rx, _bottom, _left + rx, _bottom);
    p.append("h");
  }

  private static void curve(StringBuilder _p, double _x1, double _y1, double _x2, double _y2, double _x3, double _y3)
  {
    _p.append(num(_x1)).append(' ').append(num(_y1)).append(' ').append(num(_x2)).append(' ').append(num(_y2)).append(' ')
      .append(num(_x3)).append(' ').append(num(_y3)).append(" c ");
  }

  /** An ellipse in the box (x, y, width, height), turned by an angle (degrees) around its centre. */
  public void drawEllipse(double _x, double _y, double _width, double _height, double _angle, int _color, int _style, int _thickness, int _background)
    throws PrintException
  {
    double rx = pt(_width) / 2, ry = pt(_height) / 2;
    double rad = Math.toRadians(_angle), cos = Math.cos(rad), sin = Math.sin(rad);
    String frame = "q " + num(cos) + " " + num(sin) + " " + num(-sin) + " " + num(cos) + " " + num(pt(_x) + rx) + " " + num(pdfY(_y) - ry) + " cm ";
    if ((_background & 0xFF000000) == 0)
    {
      page().append(frame).append(rgb(_background, 0)).append(" rg ");
      path(-rx, -ry, rx, ry, rx, ry);
      page().append(" f Q\n");
    }
    if (stroke(_thickness, _style, _color, LineCap.BUTT))
    {
      page().append(frame);
      path(-rx, -ry, rx, ry, rx, ry);
      page().append(" S Q Q\n");
    }
  }

  // ------------------------------------------------------------------ images

  private static Bitmap loadImage(String _path)
  {
    InputStream in = FontLoader.openStream(_path, false);
    try
    {
      return in != null ? BitmapFactory.decodeStream(in) : null;
    }
    finally
    {
      close(in);
    }
  }

  /** Image sizes in mm, at 96 pixels an inch. */
  private static double pixelsToMm(int _pixels)
  {
    return Units.inchesToMm(_pixels / 96.0);
  }

  public double getImageWidth(String _path)
    throws PrintException
  {
    Bitmap bitmap = loadImage(_path);
    return bitmap != null ? pixelsToMm(bitmap.getWidth()) : 0;
  }

  public double getImageHeight(String _path)
    throws PrintException
  {
    Bitmap bitmap = loadImage(_path);
    return bitmap != null ? pixelsToMm(bitmap.getHeight()) : 0;
  }

  /**
   * Prints an image with its top left corner at (x, y) (at the print position when both are 0 or less), to the
   * corner (x2, y2) when they are given, else at its own size.
   */
  public void printImage(WDObjet _image, double _x, double _y, double _x2, double _y2, int _option, double[] _cut)
    throws PrintException
  {
    Bitmap bitmap = loadImage(_image.getString());
    if (bitmap == null)
    {
      throw new PrintException("The image " + _image.getString() + " cannot be read.");
    }
    double left = _x > 0 || _y > 0 ? _x : x, top = _x > 0 || _y > 0 ? _y : y;
    double width = _x2 > left ? _x2 - left : pixelsToMm(bitmap.getWidth());
    double height = _y2 > top ? _y2 - top : pixelsToMm(bitmap.getHeight());
    images.add(bitmap);
    page().append("q ").append(num(pt(width))).append(" 0 0 ").append(num(pt(height))).append(' ').append(num(pt(left))).append(' ')
      .append(num(pdfY(top + height))).append(" cm /Im").append(images.size()).append(" Do Q\n");
  }

  // ------------------------------------------------------------------ document

  public void preparer()
  {
    clearDocument();
  }

  public void demarrer()
  {
    x = marginLeft;
    y = marginTop;
  }

  /** Ends the document of a report (its result from the report engine) when it is the last part. */
  public void imprimer(WDObjet _result, boolean _last)
  {
    if (_last)
    {
      try
      {
        finishPrinting();
      }
      catch (PrintException e)
      {
        DebugLog.logException(e);
      }
    }
  }

  /** Writes the pages printed since the last end: to the destination file, or to the printer. */
  public void finishPrinting()
    throws PrintException
  {
    if (pages.isEmpty())
    {
      return;
    }
    File file;
    if (destinationFile.length() > 0)
    {
      file = new File(destinationFile);
    }
    else
    {
      Context context = ActivityProvider.getContext();
      file = new File(context.getCacheDir(), "impression.pdf");
    }
    try
    {
      FileOutputStream out = new FileOutputStream(file);
      try
      {
        out.write(writeDocument());
      }
      finally
      {
        out.close();
      }
    }
    catch (IOException e)
    {
      throw new PrintException(e.getMessage());
    }
    finally
    {
      clearDocument();
    }
    lastFile = file.getPath();
    if (destinationFile.length() == 0)
    {
      CloudPrinter.printDocument(lastFile);
    }
  }

  private byte[] writeDocument()
    throws IOException
  {
    ContentStream out = new ContentStream();
    List<Integer> offsets = new ArrayList<Integer>();
    int firstFont = 3 + 2 * pages.size();
    int firstImage = firstFont + fontResources.size();
    StringBuilder resources = new StringBuilder("<< /Font <<");
    int n = firstFont;
    for (String resource : fontResources.values())
    {
      resources.append(" /").append(resource).append(' ').append(n++).append(" 0 R");
    }
    resources.append(" >> /XObject <<");
    for (int i = 0; i < images.size(); i++)
    {
      resources.append(" /Im").append(i + 1).append(' ').append(firstImage + i).append(" 0 R");
    }
    resources.append(" >> >>");

    out.write("%PDF-1.4\n");
    object(out, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
    StringBuilder kids = new StringBuilder();
    for (int i = 0; i < pages.size(); i++)
    {
      kids.append(3 + 2 * i).append(" 0 R ");
    }
    object(out, offsets, "<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages.size() + " >>");
    for (int i = 0; i < pages.size(); i++)
    {
      object(out, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + num(pt(pageWidth)) + " " + num(pt(pageHeight))
        + "] /Resources " + resources + " /Contents " + (4 + 2 * i) + " 0 R >>");
      byte[] content = pages.get(i).toString().getBytes("ISO-8859-1");
      offsets.add(out.size());
      out.write((offsets.size()) + " 0 obj\n<< /Length " + content.length + " >>\nstream\n");
      out.write(new String(content, "ISO-8859-1"));
      out.write("\nendstream\nendobj\n");
    }
    for (StandardFont standard : fontResources.keySet())
    {
      object(out, offsets, "<< /Type /Font /Subtype /Type1 /BaseFont /" + standard.getPdfName() + " /Encoding /WinAnsiEncoding >>");
    }
    for (Bitmap bitmap : images)
    {
      ByteArrayOutputStream pixels = new ByteArrayOutputStream();
      DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
      for (int row = 0; row < bitmap.getHeight(); row++)
      {
        for (int col = 0; col < bitmap.getWidth(); col++)
        {
          int argb = bitmap.getPixel(col, row);
          if (magentaTransparent && (argb & 0xFFFFFF) == 0xFF00FF)
          {
            argb = 0xFFFFFF;
          }
          deflater.write((argb >> 16) & 0xFF);
          deflater.write((argb >> 8) & 0xFF);
          deflater.write(argb & 0xFF);
        }
      }
      deflater.close();
      offsets.add(out.size());
      out.write(offsets.size() + " 0 obj\n<< /Type /XObject /Subtype /Image /Width " + bitmap.getWidth() + " /Height " + bitmap.getHeight()
        + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length " + pixels.size() + " >>\nstream\n");
      out.write(new String(pixels.toByteArray(), "ISO-8859-1"));
      out.write("\nendstream\nendobj\n");
    }
    int xref = out.size();
    out.write("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
    for (int offset : offsets)
    {
      out.write(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
    }
    out.write("trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
    return out.toByteArray();
  }

  private static void object(ContentStream _out, List<Integer> _offsets, String _body)
  {
    _offsets.add(_out.size());
    _out.begin();
    _out.append(_offsets.size() + " 0 obj");
    _out.append(_body);
    _out.append("endobj");
    _out.end();
  }

  // ------------------------------------------------------------------ helpers

  private String fontResource(StandardFont _font)
  {
    String resource = fontResources.get(_font);
    if (resource == null)
    {
      resource = "F" + (fontResources.size() + 1);
      fontResources.put(_font, resource);
    }
    return resource;
  }

  private static double pt(double _mm)
  {
    return Units.mmToPoints(_mm);
  }

  private double pdfY(double _mm)
  {
    return pt(pageHeight - _mm);
  }

  private static String num(double _value)
  {
    return String.format(Locale.ROOT, "%.2f", _value);
  }

  /** PDF colour operands of a WL colour (0xBBGGRR); a default colour gives the fallback. */
  private static String rgb(int _color, int _fallback)
  {
    int c = (_color & 0xFF000000) != 0 ? _fallback : _color;
    return num((c & 0xFF) / 255.0) + " " + num(((c >> 8) & 0xFF) / 255.0) + " " + num(((c >> 16) & 0xFF) / 255.0);
  }

  private static String escape(String _text)
  {
    StringBuilder escaped = new StringBuilder();
    for (char c : new String(_text.getBytes(WIN_ANSI), StandardCharsets.ISO_8859_1).toCharArray())
    {
      if (c == '(' || c == ')' || c == '\\')
      {
        escaped.append('\\');
      }
      escaped.append(c);
    }
    return escaped.toString();
  }

  private static void close(InputStream _in)
  {
    if (_in != null)
    {
      try
      {
        _in.close();
      }
      catch (IOException e)
      {
        DebugLog.logException(e);
      }
    }
  }
}
