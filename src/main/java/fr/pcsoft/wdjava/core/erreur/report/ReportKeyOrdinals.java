/*
 * Builds a table once, when the class loads, that turns each ReportKey constant's ordinal into a
 * fixed number from 1 to 25, so code can switch on these numbers. The numbering groups application
 * keys, then device, Android and display, error, and screenshot keys, in that order. The numbers
 * are set by this block and do not depend on the constants' own ordinals.
 */
package fr.pcsoft.wdjava.core.erreur.report;

// Maps ReportKey constants to switch indices; a constant missing at runtime is skipped.
class ReportKeyOrdinals
{
  /**
   * One slot per ReportKey constant, indexed by ordinal. A constant not listed below, or one whose
   * lookup failed, keeps the default 0, which differs from every assigned number.
   */
  static final int[] ordinalMap = new int[ReportKey.values().length];

  /**
   * Each assignment has its own try block, so one absent constant still leaves the other entries
   * set. For example, if APP_NAME has ordinal 0, ordinalMap[0] becomes 1, and the slot at
   * SCREENSHOT_PATH's ordinal becomes 25.
   */
  static
  {
    try
    {
      ordinalMap[ReportKey.APP_NAME.ordinal()] = 1;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportKey.APP_VERSION.ordinal()] = 2;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportKey.APP_PACKAGE_NAME.ordinal()] = 3;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportKey.APP_START_DATETIME.ordinal()] = 4;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportKey.APP_FRAMEWORK_VERSION.ordinal()] = 5;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportKey.DEVICE_MODEL.ordinal()] = 6;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportKey.DEVICE_MANUFACTURER.ordinal()] = 7;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportKey.DEVICE_BRAND.ordinal()] = 8;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportKey.ANDROID_VERSION_NUM.ordinal()] = 9;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportKey.ANDROID_API_LEVEL.ordinal()] = 10;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportKey.TOTAL_MEMORY_SIZE.ordinal()] = 11;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportKey.AVAILABLE_MEM_SIZE.ordinal()] = 12;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportKey.DISPLAY_DENSITY.ordinal()] = 13;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportKey.DISPLAY_RESOLUTION.ordinal()] = 14;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      // Error keys take 15 to 24 in the order listed here, which differs from the order build()
      // stores them in; ERROR_THREAD is 20 although build() adds it before ERROR_DATETIME, which
      // is 15.
      ordinalMap[ReportKey.ERROR_DATETIME.ordinal()] = 15;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportKey.ERROR_MESSAGE.ordinal()] = 16;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportKey.ERROR_SYSTEM_MESSAGE.ordinal()] = 17;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportKey.ERROR_DEBUG_MESSAGE.ordinal()] = 18;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportKey.ERROR_CODE.ordinal()] = 19;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportKey.ERROR_THREAD.ordinal()] = 20;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportKey.ERROR_STACK_TRACE.ordinal()] = 21;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportKey.ERROR_WL_STACK_TRACE.ordinal()] = 22;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportKey.ERROR_WL_FUNCTION.ordinal()] = 23;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportKey.ERROR_WL_PROCESS.ordinal()] = 24;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      ordinalMap[ReportKey.SCREENSHOT_PATH.ordinal()] = 25;
    }
    catch (NoSuchFieldError e)
    {
    }
  }
}
