/*
 * Immutable pair of a font size and a font name, both set once in the constructor.
 */
package fr.pcsoft.wdjava.print;

public final class FontSpec
{
  private int size;
  private String name;

  public FontSpec(int _size, String _name)
  {
    size = _size;
    name = _name;
  }

  public final int getSize()
  {
    return size;
  }

  public final String getName()
  {
    return name;
  }
}
