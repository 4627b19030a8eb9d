package fr.pcsoft.wdjava.print.font;

import java.io.IOException;

/**
 * Writes the page object of a PDF document for a page source.
 */
public abstract class PageWriter
{
  protected abstract void writePage(PageSource _pageSource)
      throws IOException;
}
