/*
 * Holds descriptive data about an HF element: its numeric code, name, alias, size, path,
 * directory, description and location, plus the name of the call context that was current when the
 * object was built. Values are set by a constructor and read through getters. There are no
 * setters, so afterwards they change only through clearFields. copy gives a shallow duplicate.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;

public class HFInfo implements HFWritable, Cloneable
{
  private final static String logTag = endKeyVerification(startKeyVerification(""));
  private int    code        = 0;
  private String name        = "";
  private String alias       = "";
  private int    size        = 0;
  private String path        = "";
  private String directory   = "";
  private String session     = "";
  private String description = "";
  private String location    = "";

  public HFInfo(int codeParam,
         String nameParam,
         int  sizeParam,
         String aliasParam,
         String pathParam,
         String directoryParam,
         String descriptionParam,
         String locationParam)
  {
    code = codeParam;
    name = nameParam;
    alias = aliasParam;
    size = sizeParam;
    path = pathParam;
    directory = directoryParam;
    description = descriptionParam;
    location = locationParam;
    // Session is not a parameter: both constructors take it from WDAppelContexte.getContexte() at
    // construction time.
    session = WDAppelContexte.getContexte().getContextName();
  }

  /**
   * Shorter form. Alias, directory, description and location keep their empty-string defaults, and
   * size stays 0.
   */
  public HFInfo(int codeParam, String nameParam, String pathParam)
  {
    code = codeParam;
    name = nameParam;
    path = pathParam;
    session = WDAppelContexte.getContexte().getContextName();
  }

  public String getLocation()
  {
    return location;
  }

  public String getAlias()
  {
    return alias;
  }

  public String getPath()
  {
    return path;
  }

  public String getDirectory()
  {
    return directory;
  }

  public int getSize()
  {
    return this.size;
  }

  public int getCode()
  {
    return code;
  }

  public String getName()
  {
    return name;
  }

  public String getDescription()
  {
    return description;
  }

  public String getSession()
  {
    return session;
  }

  /**
   * Sets every String field to null, so getters return null afterwards. The int fields code and
   * size keep their values.
   */
  public void clearFields()
  {
    name = null;
    alias = null;
    path = null;
    directory = null;
    session = null;
    description = null;
    location = null;
  }

  /**
   * Returns a field-by-field clone from Object.clone, so the String fields are shared with the
   * source. The catch branch falls back to returning this object itself.
   */
  public HFInfo copy()
  {
    try
    {
      return (HFInfo) super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      DebugLog.log(logTag, e);
    }
    return this;
  }

  private static char[] startKeyVerification(String privateKey)
  {
    char[] cArray = privateKey.toCharArray();
    if (cArray.length == 1)
    {
      cArray[0]^= '@';
    }
    return cArray;
  }

  /**
   * XORs each character in place with one of five fixed characters picked by position modulo 5,
   * then interns the string; logTag is built this way at class load.
   */
  private static String endKeyVerification( char[] privateKey)
  {
    char[] cArray = privateKey;
    int iMax = cArray.length;
    for(int iLoop = 0; iMax>iLoop; iLoop++)
    {
      char cChar = cArray[iLoop];
      cChar = (char) (cChar ^ (iLoop%5!=0? ( iLoop%5!=1? ( iLoop%5!=2? ( iLoop%5!=3? '@':'~' ): ';' ):'C' ):'\u001b'));
      cArray[iLoop]=cChar;
    }
    
    return new String(cArray).intern();
  }
}
