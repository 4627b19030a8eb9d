package fr.pcsoft.wdjava.print.font;

/**
 * The standard fonts that every PDF reader has (no font file is embedded), by their PDF names.
 */
public enum StandardFont
{
  HELVETICA("Helvetica"),
  HELVETICA_BOLD("Helvetica-Bold"),
  HELVETICA_OBLIQUE("Helvetica-Oblique"),
  HELVETICA_BOLD_OBLIQUE("Helvetica-BoldOblique"),
  COURIER("Courier"),
  COURIER_BOLD("Courier-Bold"),
  COURIER_OBLIQUE("Courier-Oblique"),
  COURIER_BOLD_OBLIQUE("Courier-BoldOblique"),
  TIMES_ROMAN("Times-Roman"),
  TIMES_BOLD("Times-Bold"),
  TIMES_ITALIC("Times-Italic"),
  TIMES_BOLD_ITALIC("Times-BoldItalic");

  private final String pdfName;

  StandardFont(String _pdfName)
  {
    pdfName = _pdfName;
  }

  public final String getPdfName()
  {
    return pdfName;
  }

  /**
   * @return the standard font closest to a font name (fixed pitch: Courier, serif: Times, else Helvetica) in a style
   */
  public static StandardFont forName(String _name, boolean _bold, boolean _italic)
  {
    String name = _name != null ? _name.toLowerCase(java.util.Locale.ROOT) : "";
    int family = name.contains("courier") || name.contains("mono") ? 4 : name.contains("times") || name.contains("serif") && !name.contains("sans") ? 8 : 0;
    return values()[family + (_bold ? 1 : 0) + (_italic ? 2 : 0)];
  }
}
