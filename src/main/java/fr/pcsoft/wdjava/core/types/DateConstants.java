/*
 * Declares constants shared by date-related types, plus one abstract method, getTime, that
 * implementers must supply. getTimestamp only forwards to getTime, so an override of getTime
 * changes both results.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.ValueConverter;

import java.util.GregorianCalendar;

public interface DateConstants {

   public static final int MAX_DAY = 31;
   public static final String EMPTY_TEXT = "";
   public static final byte ANY_UNIT = 99;
   public static final byte QUARTER_MONTHS = 3;
   public static final byte CODE_FOUR = 4;
   public static final int MONTHS_PER_YEAR = 12;
   public static final String EMPTY_LABEL = "";
   public static final byte CODE_FOUR_ALT = 4;
   public static final byte CODE_TWO = 2;
   public static final byte CODE_ZERO = 0;
   public static final byte CODE_ONE = 1;
   public static final byte NO_UNIT = 99;
   public static final byte CODE_ZERO_ALT = 0;
   public static final byte CODE_TWO_ALT = 2;
   public static final byte CODE_ONE_ALT = 1;
   public static final int MAX_YEAR = 1799;
   public static final byte CODE_TWO_B = 2;
   public static final byte CODE_THREE = (byte)3;
   public static final byte CODE_ZERO_B = 0;
   public static final byte CODE_FOUR_B = 4;
   public static final byte CODE_ZERO_C = 0;
   /**
    * Interface fields are implicitly static, so this calendar is built once, when the interface is
    * initialized, and every implementer shares the same object.
    */
   public static final GregorianCalendar now = ValueConverter.getFrenchCalendar();

   public long getTime();

   /** The moment of the value in milliseconds (the chart's time scale). */
   public default long getTimestamp() {
      return getTime();
   }
}
