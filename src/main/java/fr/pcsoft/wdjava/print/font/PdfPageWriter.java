/*
 * Writes the page object of a PDF page into a content stream. The entries are label text, object
 * numbers taken from the page source's counter and resources, the page size from the writer's own
 * PageSource, and the object number of its PageBuffer. The writer holds one PageSource and one
 * PageBuffer from construction until release, which clears the buffer and drops both. The getters
 * and writePage need both, so they must not be called after release.
 */
package fr.pcsoft.wdjava.print.font;

import java.io.IOException;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.math.MathUtils;
import fr.pcsoft.wdjava.ui.dessin.peintre.Releasable;

/**
 * Classe permettant d'écrire une page d'un document PDF.
 */
public class PdfPageWriter
  extends PageWriter
  implements Releasable
{
  private static final String[] labels = new String[]	//
      { decrypt( toCharArray( "" ) ), decrypt( toCharArray( "" ) ), decrypt(
          toCharArray( "" ) ), decrypt( toCharArray( "" ) ), decrypt( toCharArray( "" ) ),
          decrypt( toCharArray( "" ) ), decrypt( toCharArray( "" ) ), decrypt( toCharArray( "" ) ),
          decrypt( toCharArray( "" ) ), decrypt( toCharArray( "" ) ) };

  private PageSource source;
  private PageBuffer buffer;

  PdfPageWriter(PageSource _source)
  {
    this.source = _source;
    this.buffer = new PageBuffer();
  }

  @Override
  public void release()
  {
    // After release the getters throw NullPointerException, because source is null.
    source = null;

    if (buffer != null)
    {
      buffer.clear();
      buffer = null;
    }
  }

  @Override
  protected void writePage(PageSource _pageSource)
      throws IOException
  {
    // The size comes from the PageSource given to the constructor, not from _pageSource. The
    // stream, counter and resources below come from _pageSource, and the two can be different
    // objects.
    double roundedWidth = MathUtils.round( getSourceWidth(), 2 );
    double roundedHeight = MathUtils.round( getSourceHeight(), 2 );

    ContentStream stream = _pageSource.getContentStream();
    stream.begin();
    stream.write( labels[6] );

    // The next() calls run in this order, so the number appended below is the third one the
    // counter hands out in this method. Reordering them changes which numbers land in the stream.
    int width = _pageSource.getObjectCounter().next();
    int height = _pageSource.getObjectCounter().next();

    DebugLog.assertNotEquals( width, 0L, labels[8] );
    DebugLog.assertNotEquals( height, 0L, labels[2] );

    stream.append( labels[3], String.valueOf( _pageSource.getObjectCounter().next()), labels[0] );

    // Both entries write the same rounded width and height; only their label prefixes differ.
    stream.append( labels[9], String.valueOf( roundedWidth ), " ", String.valueOf( roundedHeight ), "" );
    stream.append( labels[7], String.valueOf( roundedWidth ), " ", String.valueOf( roundedHeight ), "" );

    stream.append( labels[1], String.valueOf( _pageSource.getResources().getObjectNumber()), labels[0] );

    // The buffer must already have a non-zero object number when the page is written.
    DebugLog.assertNotEquals( buffer.getObjectNumber(), 0L, labels[5] );

    stream.append( labels[4], String.valueOf( buffer.getObjectNumber()), labels[0] );
    stream.end();
  }

  public final double getSourceWidth()
  {
    return source.getWidth();
  }

  public final double getSourceHeight()
  {
    return source.getHeight();
  }

  public final double getSourceX()
  {
    return source.getX();
  }

  public final double getSourceY()
  {
    return source.getY();
  }

  public final double getSourceLeft()
  {
    return source.getLeft();
  }

  public final double getSourceTop()
  {
    return source.getTop();
  }

  final PageBuffer getBuffer()
  {
    return buffer;
  }

  final PageSource getSource()
  {
    return source;
  }

  private static String decrypt(char[] chars)
  {
    for (int i = 0, j = chars.length; j > i; i++)
    {
      int mask;

      switch (i % 5)
      {
        case 0:
          mask = 4;
          break;
        case 1:
          mask = 78;
          break;
        case 2:
          mask = 116;
          break;
        case 3:
          mask = 81;
          break;
        default:
          mask = 119;
      }

      chars[i] ^= mask;
    }

    return new String( chars ).intern();
  }

  private static char[] toCharArray(String string)
  {
    char[] chars = string.toCharArray();
    
    if (chars.length == 1)
    {
      chars[0] ^= 119;
    }

    return chars;
  }
}
