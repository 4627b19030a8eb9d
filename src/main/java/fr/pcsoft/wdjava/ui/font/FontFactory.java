/*
 * Builds fonts and converts font sizes between points and pixels. Fully specified fonts are shared
 * through a map of weak references keyed by name, size and style, while partial ones become
 * DynamicFont objects to be resolved later.
 */
package fr.pcsoft.wdjava.ui.font;

import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public class FontFactory
{
  public static final HashMap<Integer, WeakReference<FontImpl>> fontCache = new HashMap(10);
  
  static final FontImpl obtainCached(String name, int size, int style)
  {
    // For size 12 and style 1, the name's hash is XORed with 3072 and then with 1.
    int code = name.hashCode();
    code ^= size << 8;
    code ^= style;
    FontImpl choosenFont = null;
    WeakReference<FontImpl> ref = (WeakReference)fontCache.get(Integer.valueOf(code));
    if (ref != null)
    {
      choosenFont = (FontImpl)ref.get();
    }
    if (choosenFont == null)
    {
      FontImpl font = new FontImpl(name, style, size);
      
      choosenFont = font;
      fontCache.put(Integer.valueOf(code), new WeakReference(font));
      // When an insertion brings the map size to a multiple of 5, entries whose referents were
      // cleared are removed through the iterator.
      if (fontCache.size() % 5 == 0)
      {
        Iterator<Integer> it = fontCache.keySet().iterator();
        while (it.hasNext())
        {
          int key = ((Integer)it.next()).intValue();
          if (fontCache.get(Integer.valueOf(key)).get() == null) {
            it.remove();
          }
        }
      }
    }
    return choosenFont;
  }
  
  public static final Font createFont(String name, float size, int style, int flags)
  {
    // 0 means nothing is set, so no font is returned. 63 means all six attributes are set, so a
    // cached concrete font is returned instead of a dynamic one.
    if (flags == 0) {
      return null;
    }
    if (flags == 63) {
      return createFontWithSize(name, 
        size, 
        style);
    }
    return new DynamicFont(
      name, 
      size, 
      (style & 1) > 0, 
      (style & 2) > 0, 
      (style & 0x4) > 0, 
      (style & 0x8) > 0, 
      flags);
  }
  
  public static final FontImpl createFontWithSize(String name, float size, int style)
  {
    return obtainCached(name, Math.round(size), style);
  }
  
  public static final float pointsToPixels(int points, ChampBase champ)
  {
    // 12 points gives 16 pixels, doubled to 32 on Android when the control's display unit is 1 or,
    // with no control, when isUniteAffichageLogique is false.
    float pixels = Math.round(1.3333334F * points);
    
    return 
      
      (DeviceInfo.getPlatform() == PlatformType.ANDROID) && (((champ != null) && (champ.getDisplayUnitWL() == 1)) || ((champ == null) && (!WDAppelContexte.getContexte().getProjet().isUniteAffichageLogique())))
      
      ?2.0F * pixels : pixels;
  }
  
  public static final int pixelsToPoints(float pixels, ChampBase champ)
  {
    // 16 pixels gives 12 points, halved to 6 under the same condition as pointsToPixels.
    float points = Math.round(0.75F * pixels);
    return 
      (int)((DeviceInfo.getPlatform() == PlatformType.ANDROID) && (((champ != null) && (champ.getDisplayUnitWL() == 1)) || ((champ == null) && (!WDAppelContexte.getContexte().getProjet().isUniteAffichageLogique())))

      ? points / 2.0F : points);
  }
}
