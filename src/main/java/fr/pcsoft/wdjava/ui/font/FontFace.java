/*
 * Describes one font shipped as an application asset: its name, its asset path, and a flag word
 * whose value 1 marks it bold. The Typeface is loaded from the assets on the first getTypeface
 * call and kept for the calls after it.
 */
package fr.pcsoft.wdjava.ui.font;

import android.graphics.Typeface;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.debug.DebugLog;

public final class FontFace
{
  private static final String debugTag = decryptString(toXorChars(""));
  public static final int BOLD_FLAG = 1;
  private String fontName;
  private String assetPath;
  private int flags;
  private Typeface typeface = null;
  
  public FontFace(String name, String assetPath, int flags)
  {
    fontName = name;
    this.assetPath = assetPath;
    this.flags = flags;
  }
  
  public final String getName()
  {
    return fontName;
  }
  
  public final String getAssetPath()
  {
    return assetPath;
  }
  
  public final boolean isBold()
  {
    return (flags & 0x1) > 0;
  }
  
  public final Typeface getTypeface()
  {
    if (typeface == null)
    {
      // The result is cached in typeface so the asset is read only once, and the debug assertion
      // checks that the load did not give null.
      typeface = Typeface.createFromAsset(ApplicationRuntime2.getInstance().getAssets(), assetPath);
      DebugLog.assertNotNull(typeface, debugTag);
    }
    return typeface;
  }
  
  private static String decryptString(char[] a)
  {
    int n = a.length;for (int i = 0; n > i; i++) a[i] = ((char)(a[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? '<' : 'J') : '$') : 'l') : 'i')));
    return new String(a).intern();
  }
  
  private static char[] toXorChars(String str) {
    char[] c = str.toCharArray();
    if (c.length == 1) c[0] = ((char)(c[0] ^ 0x3C));
    return c;
  }
}
