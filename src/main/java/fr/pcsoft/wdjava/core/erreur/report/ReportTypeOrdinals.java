/*
 * Builds a table once, when the class loads, that turns each ReportType constant into a fixed
 * number from 1 to 5, so code can switch on these numbers instead of the enum's own ordinals.
 */
package fr.pcsoft.wdjava.core.erreur.report;

// Maps ReportType constants to switch indices; a constant missing at runtime is skipped.
class ReportTypeOrdinals
{
  /**
   * Sized by the number of ReportType constants; a constant not set below keeps 0, which no
   * assigned number uses.
   */
  static final int[] ordinalMap = new int[ReportType.values().length];

  static
  {
    try
    {
      ordinalMap[ReportType.APPLICATION.ordinal()] = 1;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportType.ERROR.ordinal()] = 2;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportType.SYSTEM.ordinal()] = 3;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportType.DEVICE.ordinal()] = 4;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportType.SCREENSHOT.ordinal()] = 5;
    }
    catch (NoSuchFieldError e)
    {
    }
  }
}
