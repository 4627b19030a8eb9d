package fr.pcsoft.wdjava.database.hf;

abstract class HFOperation
{
  private int         id    = 0;
  private String label = null;

  public HFOperation(int code, String description)
  {
    id = code;
    label = description;
  }

  public final int getId()
  {
    return id;
  }

  public final String getLabel()
  {
    return label;
  }

  public abstract int execute();

  /** The answer of the operation to the error it handles (what the filter returns). */
  public int getAction()
  {
    return execute();
  }

  public void cleanup()
  {
  }
}
