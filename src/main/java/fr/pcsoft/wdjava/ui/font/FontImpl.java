/*
 * Holds a font's name, size and style bits, turns them into an Android Typeface once at
 * construction, and applies the font to a TextView, a Paint or a RemoteViews view. The constructor
 * passes only the bold and italic bits to createTypeface. That method first maps some name
 * prefixes to platform family names, depending on the SDK level, and otherwise asks FontLoader. If
 * both fail, the default typeface for the style is used. Underline and strike-through never reach
 * the typeface and are set as paint flags instead. withStyle and withSize return this when nothing
 * changes and otherwise get the font from FontFactory.
 */
package fr.pcsoft.wdjava.ui.font;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.resources.FontLoader;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

public class FontImpl
  implements Font, FontStyle
{
  /**
   * Lookup table read by index in createTypeface and applyToRemoteViews; each entry passes through
   * toXorChars and then decode when the class loads.
   */
  private static final String[] strings = { decode(toXorChars("")), decode(toXorChars("")),
      decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")),
      decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")),
      decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")),
      decode(toXorChars("")), decode(toXorChars("")),
      decode(toXorChars("")), decode(toXorChars("")) };
  private int size;
  /**
   * Bit mask built from the Font constants; the is... methods each test one bit, so 5 means bold
   * plus underline.
   */
  private int styleFlags;
  private String name;
  private static FontImpl defaultInstance = null;
  /**
   * The constructor never leaves this null, because its last fallback is
   * Typeface.defaultFromStyle.
   */
  public Typeface typeface;

  public FontImpl(String p_name, int p_style, int p_size)
  {
    name = p_name;
    styleFlags = p_style;
    size = p_size;

    // Values 1 and 2 match Typeface.BOLD and Typeface.ITALIC, so a style of 3 asks for
    // BOLD_ITALIC.
    int _flags = 0;
    if (isBold())
    {
      _flags = BOLD;
    }
    if (isItalic())
    {
      _flags |= ITALIC;
    }
    // An empty name skips the lookup and goes straight to the default typeface for the style.
    if (!StringUtils.isNullOrEmpty(name))
    {
      typeface = createTypeface(name, _flags);
    }
    if (null == typeface)
    {
      typeface = Typeface.defaultFromStyle(_flags);
    }
  }

  public final void applyToRemoteViews(RemoteViews remoteViews, int p_id)
  {
    // The size is given in scale-independent pixels, so the user's font scale applies to remote
    // views.
    remoteViews.setTextViewTextSize(p_id, TypedValue.COMPLEX_UNIT_SP, getSize());
    // Both decorations set gives STRIKE_THRU_TEXT_FLAG | UNDERLINE_TEXT_FLAG, passed as the int
    // argument of the method named by strings[0].
    int _flag = 0;
    if (isStrikeThrough())
    {
      _flag = Paint.STRIKE_THRU_TEXT_FLAG;
    }
    if (isUnderline())
    {
      _flag |= Paint.UNDERLINE_TEXT_FLAG;
    }
    remoteViews.setInt(p_id, strings[0], _flag);
  }

  /**
   * Sets up the given paint with this font, or a new paint when null, then measures the text and
   * rounds up, so 12.1 pixels gives 13; a passed paint is changed in place.
   */
  public final int measureTextWidth(String p_text, Paint p_paint)
  {
    if (null == p_paint)
    {
      p_paint = new Paint();
    }
    applyToPaint(p_paint);
    float _width = p_paint.measureText(p_text);
    return (int) Math.ceil(_width);
  }

  public static Typeface createTypeface(String p_name, int p_style) {
    Typeface _typeface = null;
    String _fontName = null;
    // Prefix matching is case-insensitive; the more specific prefixes are tested first, so a name
    // matching strings[14] never falls through to strings[2].
    final String _fontNameLower = p_name.toLowerCase();

    if (_fontNameLower.startsWith(strings[10]))
    {
      if (_fontNameLower.startsWith(strings[14]))
      {
        _fontName = strings[3];
      }
      else
      {
        if (_fontNameLower.startsWith(strings[12]))
        {
          _fontName = strings[8];
        }
        else
        {
          _fontName = strings[2];
        }
      }
    }
    // This block can overwrite a family chosen above. It needs ICE_CREAM_SANDWICH or later, and
    // some branches need JELLY_BEAN or JELLY_BEAN_MR1; below those levels _fontName stays as the
    // first block left it.
    if (_fontNameLower.startsWith(strings[4]))
    {
      int _sdkVersion = DeviceInfo.getSdkVersion();
      if (_sdkVersion >= AndroidVersion.ICE_CREAM_SANDWICH.getNumero())
      {
        if (_fontNameLower.startsWith(strings[9]))
        {
          if (_sdkVersion >= AndroidVersion.JELLY_BEAN.getNumero())
          {
            _fontName = strings[13];
          }
        }
        else
        {
          if (_fontNameLower.startsWith(strings[5]))
          {
            if (_sdkVersion >= AndroidVersion.JELLY_BEAN.getNumero())
            {
              _fontName = strings[11];
            }
          }
          else
          {
            if (_fontNameLower.startsWith(strings[7]))
            {
              if (_sdkVersion >= AndroidVersion.JELLY_BEAN_MR1.getNumero())
              {
                _fontName = strings[6];
              }
            }
            else
            {
              _fontName = strings[2];
            }
          }
        }
      }
    }
    // The platform family is tried first. If no prefix matched, or Typeface.create gave null, the
    // original name goes to FontLoader, and null is returned when that fails too.
    if (!StringUtils.isNullOrEmpty(_fontName))
    {
      _typeface = Typeface.create(_fontName, p_style);
      if (null != _typeface)
      {
        return _typeface;
      }
    }
    FontFace fontFace = FontLoader.findFont(p_name, p_style, false);
    if (null != fontFace)
    {
      _typeface = fontFace.getTypeface();

    }
    return _typeface;
  }

  // Bold and italic missing from the typeface itself are simulated on the paint
  public static void applyStyleToPaint(Paint paint, Typeface p_typeface, boolean p_bold, boolean p_italic, boolean p_underline, boolean p_strikethrough, int p_textSize) {
    // The text size here is in pixels, unlike the density- or scale-based units used for views.
    paint.setTypeface(p_typeface);
    int _style = 0;
    if (p_bold)
    {
      _style += BOLD;
    }
    if (p_italic)
    {
      _style += ITALIC;
    }
    // Keeps only the requested styles the typeface lacks: asking for bold and italic (3) of a BOLD
    // typeface (1) leaves 2, so only the skew is faked.
    _style &= ~p_typeface.getStyle();
    paint.setFakeBoldText((_style & BOLD) != 0);
    // A skew of -0.25 simulates italic; 0 clears any skew left on a reused paint.
    paint.setTextSkewX((_style & ITALIC) != 0 ? -0.25F : 0.0F);
    paint.setUnderlineText(p_underline);
    paint.setStrikeThruText(p_strikethrough);
    paint.setTextSize(p_textSize);
  }

  /**
   * Lazily built shared font with an empty name, plain style and size 10, so it uses the system
   * default typeface.
   */
  public static FontImpl getDefault()
  {
    if (null == defaultInstance)
    {
      defaultInstance = new FontImpl("" /*name*/, PLAIN /*styleFlags*/, 10 /*size*/);
    }
    return defaultInstance;
  }

  @Override
  public final int getSize()
  {
    return size;
  }

  public final void applyToTextView(TextView p_textView)
  {
    // Bold and italic go through setTypeface's style argument, which lets the TextView fake
    // whatever the typeface lacks.
    int _style = 0;
    if (isBold())
    {
      _style = BOLD;
    }
    if (isItalic())
    {
      _style += ITALIC;
    }
    p_textView.setTypeface(getTypeface(), _style);
    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is in density-independent pixels, not the
    // sp used for remote views.
    p_textView.setTextSize(1, getSize());
    // Only the strike-through and underline bits change and the other paint flags are kept;
    // setPaintFlags is skipped when the result equals the old flags.
    int _prev = p_textView.getPaintFlags();
    int _current = 0;
    if (isStrikeThrough())
    {
      _current = _prev | Paint.STRIKE_THRU_TEXT_FLAG;
    }
    else
    {
      _current = _prev & ~Paint.STRIKE_THRU_TEXT_FLAG;
    }
    if (isUnderline())
    {
      _current |= Paint.UNDERLINE_TEXT_FLAG;
    }
    else
    {
      _current &= ~Paint.UNDERLINE_TEXT_FLAG;
    }
    if (_prev != _current)
    {
      p_textView.setPaintFlags(_current);
    }
  }

  public final Typeface getTypeface()
  {
    return typeface;
  }

  /**
   * A TextView's own paint is used and so gets reconfigured to this font; any other view, or null,
   * measures with a fresh Paint.
   */
  public final int measureViewText(String text, View view)
  {
    Paint _paint = null;

    if ((view instanceof TextView))
    {
      _paint = ((TextView) view).getPaint();
    }
    return measureTextWidth(text, _paint);
  }

  @Override
  public final boolean isDynamic()
  {
    return false;
  }

  /**
   * The same style returns this; otherwise FontFactory.obtainCached supplies a font with the same
   * name and size.
   */
  public FontImpl withStyle(int p_style)
  {
    if (p_style == styleFlags)
    {
      return this;
    }
    return FontFactory.obtainCached(name, size, p_style);
  }

  @Override
  public final String getName()
  {
    return name;
  }

  @Override
  public final boolean isStrikeThrough()
  {
    return (styleFlags & STRIKE_THROUGH) == STRIKE_THROUGH;
  }

  public final void applyToPaint(Paint paint)
  {
    // The size is converted to pixels by UnitConverter before it reaches the paint.
    applyStyleToPaint(paint, typeface, isBold(), isItalic(), isUnderline(), isStrikeThrough(), UnitConverter.toPixels(getSize(), 2));
  }

  /**
   * Compares the float with the int size, so 12.0 matches a size of 12 and returns this, while
   * 12.5 builds a new font through FontFactory.
   */
  public FontImpl withSize(float size)
  {
    if (size == this.size)
    {
      return this;
    }
    return FontFactory.createFontWithSize(name, size, styleFlags);
  }

  @Override
  public final boolean isItalic()
  {
    return (styleFlags & ITALIC) == ITALIC;
  }

  @Override
  public final boolean isBold()
  {
    return (styleFlags & BOLD) == BOLD;
  }

  @Override
  public final boolean isUnderline()
  {
    return (styleFlags & UNDERLINE) == UNDERLINE;
  }

  @Override
  public final int getStyle()
  {
    return styleFlags;
  }

  // Decodes an entry of the obfuscated string table
  private static String decode(char[] chars)
  {
    char[] _chars = chars;
    int _length = _chars.length;

    // Each char is XORed with one of five keys chosen by its index modulo 5, so the sixth char
    // reuses the first key; the array changes in place and the result is interned.
    for (int i = 0; _length > i; i++)
    {
      switch (i % 5)
      {
        case 0 :
          _chars[i] = ((char) (_chars[i] ^ 0x50));
          break;
        case 1 :
          _chars[i] = ((char) (_chars[i] ^ 0x7E));
          break;
        case 2 :
          _chars[i] = ((char) (_chars[i] ^ 0x01));
          break;
        case 3 :
          _chars[i] = ((char) (_chars[i] ^ 0x43));
          break;
        default :
          _chars[i] = ((char) (_chars[i] ^ 0x2C));
      }
    }
    return new String(_chars).intern();
  }

  /**
   * Copies the string into a new array; a one-char string is also XORed with the key decode uses
   * at indexes 4, 9 and so on.
   */
  private static char[] toXorChars(String string)
  {
    char[] _chars = string.toCharArray();

    if (_chars.length == 1)
    {
      _chars[0] = ((char) (_chars[0] ^ 0x2C));
    }
    return _chars;
  }

  /**
   * The applyTo overloads only forward to the matching applyTo... method.
   */
  public final void applyTo(TextView p_textView)
  {
    applyToTextView(p_textView);
  }

  /** The font on a paint (the name the agenda uses). */
  public final void applyTo(Paint paint)
  {
    applyToPaint(paint);
  }

  /** The font on a view of remote views (the name the widget's button uses). */
  public final void applyTo(RemoteViews remoteViews, int p_id)
  {
    applyToRemoteViews(remoteViews, p_id);
  }
}
