package fr.pcsoft.wdjava.print.font;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The stream the objects of a PDF document are written to, one object between begin() and end().
 */
public class ContentStream
{
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private int depth = 0;

  public final void begin()
  {
    depth++;
  }

  public final void write(String _text)
  {
    byte[] bytes = _text.getBytes(StandardCharsets.ISO_8859_1);
    out.write(bytes, 0, bytes.length);
  }

  public final void append(String... _parts)
  {
    for (String part : _parts)
    {
      write(part);
    }
    write("\n");
  }

  public final void end()
  {
    depth--;
  }

  public final boolean isOpen()
  {
    return depth > 0;
  }

  /** Number of bytes written so far (the offset of the next object). */
  public final int size()
  {
    return out.size();
  }

  public final byte[] toByteArray()
  {
    return out.toByteArray();
  }
}
