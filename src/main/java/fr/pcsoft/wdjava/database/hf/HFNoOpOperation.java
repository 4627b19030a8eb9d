/*
 * HF operation that does nothing: execute always returns 0, and only the code and description
 * passed to the base class are kept.
 */
package fr.pcsoft.wdjava.database.hf;

final class HFNoOpOperation extends HFOperation
{
  public HFNoOpOperation(int code, String description)
  {
    super(code,description);
  }

  @Override
  public int execute()
  {
    return 0;
  }
}
