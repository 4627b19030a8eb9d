/*
 * Builds a font from a serialized little-endian description and exposes text measurement, metrics
 * and raw font bytes. The constructor parses the buffer, derives the 1/2/4/8 style bits and finds
 * a face through FontLoader or a fallback asset. It then configures one TextPaint, which
 * buildTextLayout and getFontMetrics reuse.
 */
package fr.pcsoft.wdjava.ui.font;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.resources.FontLoader;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.LittleEndianInputStream;
import fr.pcsoft.wdjava.core.utils.LittleEndianOutputStream;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.ui.dessin.peintre.WDPeintreJNI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WDPoliceJNI
  implements Font
{
  private static final String[] encodedStrings = new String[] {
    /*  0 */ decryptString(toXorChars("")),
    /*  1 */ decryptString(toXorChars("")),
    /*  2 */ decryptString(toXorChars("")),
    /*  3 */ decryptString(toXorChars("")),
    /*  4 */ decryptString(toXorChars("")),
    /*  5 */ decryptString(toXorChars("")),
    /*  6 */ decryptString(toXorChars("")) };
  private int size;
  
  public final static class TextLayout
  {
    private StaticLayout layout;
    
    private TextLayout(StaticLayout layoutP)
    {
      layout = layoutP;
    }
    
    /**
     * Height goes in the upper 32 bits and first-line width in the lower 32, so width 120 and
     * height 30 give (30 << 32) | 120. Masking the width keeps a negative int from sign-extending
     * over the height.
     */
    public final long getMeasuredSize()
    {
      int width = (int)layout.getLineWidth(0);
      int height = layout.getHeight();
      return ((long)height << 32 | (long)width & 0xFFFFFFFFL);
    }
    
    public final double getCharPosX(int offset)
    {
      return layout.getPrimaryHorizontal(offset);
    }
  }
  
  private int style;
  
  private TextPaint paint;
  
  private FontFace font = null;
  
  private int weight;
  
  /**
   * Reads, in order, a string name, a double size truncated to int, an int weight, and three bytes
   * for italic, underline and strike-through, where any byte above 0 turns its flag on.
   */
  public WDPoliceJNI(byte[] data)
  {
    LittleEndianInputStream eis = null;
    String fontName;
    try
    {
      eis = new LittleEndianInputStream(data);
      
      fontName = eis.readString();
      size = (int)eis.readDouble();
      weight = eis.readInt();
      // Weight 600 gives no bold bit, while 700 or more sets bit 1.
      if (weight >= 700) {
        style |= 0x1;
      }
      if (eis.readByte() > 0) {
        style |= 0x2;
      }
      if (eis.readByte() > 0) {
        style |= 0x4;
      }
      if (eis.readByte() > 0) {
        style |= 0x8;
      }
    }
    catch (IOException ee)
    {
      // A read failure becomes an unchecked exception, so callers do not handle IOException.
      throw new IllegalStateException(encodedStrings[0]);
    }
    finally
    {
      StreamUtils.closeQuietly(eis);
    }
    
    font = FontLoader.findFont(fontName, style, true);
    String fontPath = null;
    Typeface typeface;
    // With no face found, one of four bundled assets is chosen from the bold and italic bits and
    // wrapped in a new FontFace with flag value 1.
    if (font == null)
    {
      if (((style & 0x1) > 0) && ((style & 0x2) > 0)) {
        fontPath = encodedStrings[4];
      } else {
        fontPath = (style & 0x1) > 0 ? encodedStrings[6] : (style & 0x2) > 0 ? encodedStrings[2] : encodedStrings[3];
      }
      typeface = Typeface.createFromAsset(ApplicationRuntime2.getInstance().getAssets(), fontPath);
      font = new FontFace(encodedStrings[1], 
        fontPath, 
        1);
    }
    else
    {
      typeface = font.getTypeface();
    }
    // The paint cannot be configured without a typeface, so construction stops here.
    if (typeface == null) {
      throw new IllegalStateException(encodedStrings[5]);
    }
    paint = new TextPaint();
    FontImpl.applyStyleToPaint(paint, typeface, isBold(), isItalic(), isUnderline(), isStrikeThrough(), size);
  }
  
  @Override
  public final int getSize()
  {
    return size;
  }
  
  @Override
  public final int getStyle()
  {
    return style;
  }
  
  @Override
  public final boolean isBold()
  {
    return (style & 0x1) == 1;
  }
  
  @Override
  public final boolean isDynamic()
  {
    return false;
  }
  
  @Override
  public final boolean isItalic()
  {
    return (style & 0x2) == 2;
  }
  
  @Override
  public final boolean isStrikeThrough()
  {
    return (style & 0x8) == 8;
  }
  
  @Override
  public final boolean isUnderline()
  {
    return (style & 0x4) == 4;
  }
  
  public final Typeface getTypeface()
  {
    return font.getTypeface();
  }
  
  public final String getFamilyName()
  {
    return getName();
  }
  
  public final byte[] getFontBuffer()
    throws IOException
  {
    byte[] buffer = null;
    // Access mode 3 is AssetManager.ACCESS_BUFFER, and the whole asset named by the face's path is
    // read into memory.
    InputStream is = ApplicationRuntime2.getInstance().getAssets().open(font.getAssetPath(), 3);
    
    buffer = StreamUtils.readAllBytes(is);
    
    return buffer;
  }
  
  public final byte[] getFontMetrics(WDPeintreJNI peintre)
    throws IOException
  {
    byte[] metrics = null;
    Paint.FontMetrics m = paint.getFontMetrics();
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    
    LittleEndianOutputStream eos = null;
    try
    {
      // Writes, in this order: ascent, descent and their sum, leading, weight, two zero doubles, a
      // zero byte, the italic, strike-through and underline bytes, then three zero ints. Paint
      // reports ascent as negative, hence the abs.
      eos = new LittleEndianOutputStream(baos, 75, 
        1);
      
      float ascent = Math.abs(m.ascent);
      eos.writeDouble(ascent);
      float descent = Math.abs(m.descent);
      eos.writeDouble(descent);
      eos.writeDouble(ascent + descent);
      eos.writeDouble(m.leading);
      
      eos.writeDouble(weight);
      
      eos.writeDouble(0.0D);
      eos.writeDouble(0.0D);
      
      eos.writeByte(0);
      
      eos.writeByte(isItalic() ? 1 : 0);
      eos.writeByte(isStrikeThrough() ? 1 : 0);
      eos.writeByte(isUnderline() ? 1 : 0);
      
      eos.writeInt(0);
      eos.writeInt(0);
      eos.writeInt(0);
    }
    finally
    {
      StreamUtils.closeQuietly(eos);
    }
    
    metrics = baos.toByteArray();
    return metrics;
  }
  
  public final TextLayout buildTextLayout(String s)
  {
    StaticLayout textLayout;
    if (DeviceInfo.isVersionAtLeast(AndroidVersion.MARSHMALLOW)) {
      textLayout = StaticLayout.Builder.obtain(s, 0, s.length(), paint, Integer.MAX_VALUE).setIncludePad(false).build();
    }
    else {
      textLayout = new StaticLayout(s, 0, s.length(), 
        paint, Integer.MAX_VALUE, 
        Layout.Alignment.ALIGN_NORMAL, 
        1.0F, 0.0F, false, TextUtils.TruncateAt.END, Integer.MAX_VALUE);
    }
    return new TextLayout(textLayout);
  }
  
  @Override
  public final String getName()
  {
    return font.getName();
  }
  
  private static String decryptString(char[] a)
  {
    int n = a.length;for (int i = 0; n > i; i++) a[i] = ((char)(a[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? '}' : '\006') : 'Y') : 'V') : ';')));
    return new String(a).intern();
  }
  
  private static char[] toXorChars(String str) {
    char[] c = str.toCharArray();
    if (c.length == 1) c[0] = ((char)(c[0] ^ 0x7D));
    return c;
  }
}
