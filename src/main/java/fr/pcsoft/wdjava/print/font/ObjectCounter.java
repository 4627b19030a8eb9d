package fr.pcsoft.wdjava.print.font;

/**
 * Numbers the objects of a PDF document (1, 2, 3...).
 */
public class ObjectCounter
{
  private int last = 0;

  public int next()
  {
    return ++last;
  }

  public int getCount()
  {
    return last;
  }
}
