package fr.pcsoft.wdjava.print.font;

/**
 * A page of a PDF document being written: its box (points), the stream its objects are written to, the counter
 * that numbers the document's objects and the page's resources.
 */
public interface PageSource
{
  ContentStream getContentStream();

  ObjectCounter getObjectCounter();

  PageBuffer getResources();

  double getWidth();

  double getHeight();

  double getX();

  double getY();

  double getLeft();

  double getTop();
}
