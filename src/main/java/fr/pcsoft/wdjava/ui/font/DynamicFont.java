/*
 * Holds a partial font description in which the name, the size and four style attributes are each
 * either set here or left to be inherited. The style bits hold the bold, italic, underline and
 * strike-through values. A separate mask records which of the six attributes were explicitly
 * given, using 1 for name, 2 bold, 4 italic, 8 underline, 16 strike-through and 32 size, so 63
 * means all six are set. Every setter changes its value and raises its flag, and resolve fills the
 * unflagged attributes from the parent style chain to return a FontImpl.
 */
package fr.pcsoft.wdjava.ui.font;

import fr.pcsoft.wdjava.core.BitUtils;
import fr.pcsoft.wdjava.ui.style.StyleNode;

public class DynamicFont
  implements Font
{
  private static final int BOLD_BIT = 0;
  private static final int ITALIC_BIT = 1;
  private static final int UNDERLINE_BIT = 2;
  private static final int STRIKE_BIT = 3;
  private int styleBits = 0;
  private String name = "";
  private int size = 0;
  /**
   * Flags of the explicitly set attributes. The constructor stores the caller's mask unchanged, so
   * the mask alone decides which of the passed values count as set.
   */
  private int overrideMask = 0;
  
  public DynamicFont(String name, double size, boolean bold, boolean italic, boolean underline, boolean strike, int mask)
  {
    this.name = name;
    // A fractional size is truncated, not rounded, so 11.8 becomes 11.
    this.size = ((int)size);
    styleBits = BitUtils.setBit(styleBits, 0, bold);
    styleBits = BitUtils.setBit(styleBits, 1, italic);
    styleBits = BitUtils.setBit(styleBits, 2, underline);
    styleBits = BitUtils.setBit(styleBits, 3, strike);
    overrideMask = mask;
  }
  
  @Override
  public final int getSize()
  {
    return size;
  }
  
  @Override
  public final int getStyle()
  {
    // Rebuilds the combined style as 1 for bold, 2 italic, 4 underline and 8 strike-through, so
    // bold plus underline gives 5.
    int s = isBold() ? 1 : 0;
    s += (isItalic() ? 2 : 0);
    s += (isUnderline() ? 4 : 0);
    s += (isStrikeThrough() ? 8 : 0);
    return s;
  }
  
  @Override
  public final String getName()
  {
    return name;
  }
  
  public final void setName(String name)
  {
    this.name = name;
    // The flag is added only when it is absent, because adding 1 a second time would carry into
    // the bold flag and corrupt the mask.
    if (!hasName()) {
      overrideMask += 1;
    }
  }
  
  public final boolean hasName()
  {
    return BitUtils.hasFlag(overrideMask, 1);
  }
  
  public final boolean hasBold()
  {
    return BitUtils.hasFlag(overrideMask, 2);
  }
  
  @Override
  public final boolean isBold()
  {
    return BitUtils.isBitSet(styleBits, BOLD_BIT);
  }
  
  public final void setBold(boolean bold)
  {
    styleBits = BitUtils.setBit(styleBits, 0, bold);
    if (!hasBold()) {
      overrideMask += 2;
    }
  }
  
  public final boolean hasItalic()
  {
    return BitUtils.hasFlag(overrideMask, 4);
  }
  
  @Override
  public final boolean isItalic()
  {
    return BitUtils.isBitSet(styleBits, ITALIC_BIT);
  }
  
  public final void setItalic(boolean italic)
  {
    styleBits = BitUtils.setBit(styleBits, 1, italic);
    if (!hasItalic()) {
      overrideMask += 4;
    }
  }
  
  public final boolean hasUnderline()
  {
    return BitUtils.hasFlag(overrideMask, 8); }
  
  public final boolean hasStrikeThrough()
  {
    return BitUtils.hasFlag(overrideMask, 16);
  }
  
  public final void setUnderline(boolean underline)
  {
    styleBits = BitUtils.setBit(styleBits, 2, underline);
    if (!hasUnderline()) {
      overrideMask += 8;
    }
  }
  
  @Override
  public final boolean isUnderline()
  {
    return BitUtils.isBitSet(styleBits, UNDERLINE_BIT);
  }
  
  public final boolean hasSize()
  {
    return BitUtils.hasFlag(overrideMask, 32);
  }
  
  public final void setSize(float size)
  {
    this.size = ((int)size);
    if (!hasSize()) {
      overrideMask += 32;
    }
  }
  
  @Override
  public final boolean isStrikeThrough()
  {
    return BitUtils.isBitSet(styleBits, 3);
  }
  
  public final void setStrikeThrough(boolean strikeThrough)
  {
    styleBits = BitUtils.setBit(styleBits, 3, strikeThrough);
    if (!hasStrikeThrough()) {
      overrideMask += 16;
    }
  }
  
  @Override
  public boolean isDynamic()
  {
    return true;
  }
  
  /**
   * When all six flags are set, the font is built straight from this object's values. Otherwise a
   * local copy of the mask tracks which attributes are still missing while the style chain is
   * walked, and the stored mask is left untouched.
   */
  public FontImpl resolve(StyleNode style)
  {
    int logicalAOrMask = overrideMask;
    if (logicalAOrMask == 63)
    {
      return 
      
        FontFactory.createFontWithSize(getName(), 
        getSize(), getStyle());
    }
    String overrideName = name;
    float overrideSize = size;
    int logicalStyle = styleBits;
    // Inheritance starts one level above the given style, not at the style itself.
    StyleNode level = style.getParent();
    // walks up the parent styles; past the top level, the default font is used
    while (true) {
      Font defaultFont;
      if (level != null) {
        defaultFont = (Font)level.getAttribute(4, false);
      } else {
        defaultFont = (Font)FontImpl.getDefault();
      }
      if (defaultFont != null)
      {
        // A dynamic parent supplies only the attributes it has flagged itself, and the walk
        // continues upward unless the local mask reaches 63. For example, a mask of 34 (bold and
        // size) meeting a parent that sets only the name becomes 35 and moves on.
        if (defaultFont.isDynamic())
        {
          DynamicFont parentFont = (DynamicFont)defaultFont;
          if ((!BitUtils.hasFlag(logicalAOrMask, 1)) && 
            (parentFont.hasName()))
          {
            overrideName = parentFont.getName();
            logicalAOrMask += 1;
          }
          
          if ((!BitUtils.hasFlag(logicalAOrMask, 32)) && 
            (parentFont.hasSize()))
          {
            overrideSize = (float)parentFont.getSize();
            logicalAOrMask += 32;
          }
          
          if ((!BitUtils.hasFlag(logicalAOrMask, 2)) && 
            (parentFont.hasBold())) {
            logicalStyle = BitUtils.setBit(logicalStyle, 0, parentFont.isBold());
            logicalAOrMask += 2;
          }
          if ((!BitUtils.hasFlag(logicalAOrMask, 4)) && 
            (parentFont.hasItalic())) {
            logicalStyle = BitUtils.setBit(logicalStyle, 1, parentFont.isItalic());
            logicalAOrMask += 4;
          }
          if ((!BitUtils.hasFlag(logicalAOrMask, 8)) && 
            (parentFont.hasUnderline())) {
            logicalStyle = 
              BitUtils.setBit(logicalStyle, 2, parentFont.isUnderline());
            logicalAOrMask += 8;
          }
          if ((!BitUtils.hasFlag(logicalAOrMask, 16)) && 
            (parentFont.hasStrikeThrough())) {
            logicalStyle = BitUtils.setBit(logicalStyle, 3, parentFont.isStrikeThrough());
            logicalAOrMask += 16;
          }
          
          if (logicalAOrMask == 63)
          {
            return 
            
              FontFactory.createFontWithSize(overrideName, 
              overrideSize, logicalStyle);
          }
        }
        else
        {
          // A non-dynamic font ends the walk. If nothing was set locally it is returned as is;
          // otherwise every still-unflagged attribute is copied from it and a cached font is
          // built.
          if (logicalAOrMask == 0) {
            return (FontImpl)defaultFont;
          }
          if (!BitUtils.hasFlag(logicalAOrMask, 1))
            overrideName = defaultFont.getName();
          if (!BitUtils.hasFlag(logicalAOrMask, 32))
            overrideSize = (float)defaultFont.getSize();
          if (!BitUtils.hasFlag(logicalAOrMask, 2))
            logicalStyle = 
              BitUtils.setBit(logicalStyle, 0, defaultFont.isBold());
          if (!BitUtils.hasFlag(logicalAOrMask, 4))
            logicalStyle = 
              BitUtils.setBit(logicalStyle, 1, defaultFont.isItalic());
          if (!BitUtils.hasFlag(logicalAOrMask, 16))
            logicalStyle = 
              BitUtils.setBit(logicalStyle, 3, defaultFont.isStrikeThrough());
          if (!BitUtils.hasFlag(logicalAOrMask, 8))
            logicalStyle = BitUtils.setBit(logicalStyle, 2, defaultFont.isUnderline());
          
          return FontFactory.createFontWithSize(overrideName, 
            overrideSize, logicalStyle);
        }
      }
      // A level with no font attribute, or a dynamic font that leaves flags unresolved, passes on
      // to the next parent.
      level = level.getParent();
    }
  }
}
