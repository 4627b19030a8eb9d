package fr.pcsoft.wdjava.print.font;

/**
 * An object of a PDF document (a page's content, its resources): its number and its bytes.
 */
public class PageBuffer
{
  private int objectNumber = 0;
  private final StringBuilder content = new StringBuilder();

  public final int getObjectNumber()
  {
    return objectNumber;
  }

  public final StringBuilder getContent()
  {
    return content;
  }

  public final void clear()
  {
    content.setLength(0);
  }
}
