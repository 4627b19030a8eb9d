/*
 * Carries a values array and a count, both fixed at construction, for the DbRecordSet kept as
 * owner. getValues hands back the stored array itself.
 */
package fr.pcsoft.wdjava.database.hf;

class ResultBuffer
{

  private int         count  = 0;
  private Object[]    values = null;

  final DbRecordSet owner;

  protected ResultBuffer(DbRecordSet rsetParam, Object[] valuesParam, int countParam)
  {
    owner = rsetParam;
    values = valuesParam;
    // Count is stored as given and is not checked against the length of values.
    count = countParam;
  }

  public int getCount()
  {
    return count;
  }

  public Object[] getValues()
  {
    return values;
  }

}
