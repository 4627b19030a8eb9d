/*
 * Converts between appointment objects (WDRendezVous) and iCalendar text in both directions. To
 * parse, text is read line by line into a reused ContentLine and fed to a ComponentBuilder, which
 * opens a component on each begin line, closes it on each end line and adds every other line as a
 * property. Each Event of the resulting calendars is then turned into an appointment. To
 * serialize, each appointment becomes an Event inside a fresh ICalendar, and a CalendarWriter
 * writes that calendar into a string. Static tables map upper-cased names to component and
 * property classes, and each property class pairs an iCalendar name with an appointment property
 * (EWDPropriete) that it reads from or applies to.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationInfo;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.DetectedEncoding;
import fr.pcsoft.wdjava.file.EncodingDetector;
import fr.pcsoft.wdjava.rdv.RendezVousException;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.rdv.WDRepetition;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class WDICalendar
{
    /**
     * Table of five keys filled in the static block: index 0 is the name of the static field read
     * by reflection to find a factory, indexes 1 and 4 are passed to DebugLog.logError when that
     * lookup fails, index 2 is the set of characters escapeText prefixes with a backslash, and
     * index 3 replaces an escaped n or N in unescapeText.
     */
    private final static String[] strings;
    /**
     * Component classes by name; getComponentClass upper-cases its argument before the lookup, so
     * a key can only match if it is stored in upper case.
     */
    private static final HashMap<String,Class<? extends CalendarComponent>> componentClasses = new HashMap<String,Class<? extends CalendarComponent>>();
    /**
     * Property classes by name, read by getPropertyClass with the same upper-casing rule as
     * componentClasses.
     */
    private static final HashMap<String,Class<? extends CalendarProperty>> propertyClasses = new HashMap<String,Class<? extends CalendarProperty>>();
    private static final String unusedKey;
    /**
     * Compared case-insensitively with each line name in parseCalendars and exposed to writers
     * through getBeginKey.
     */
    private static final String BEGIN_KEY ;
    /**
     * Assigned last in the static block; matched case-insensitively by parseCalendars and exposed
     * through getEndKey.
     */
    private static final String END_KEY  ;
    /**
     * Shared codecs that turn property values to and from text; they are stateless as used here,
     * so one instance serves every property.
     */
    static final ValueCodec<Integer> integerCodec = new IntegerCodec();
    static final ValueCodec<String> stringCodec = new StringCodec();
    static final ValueCodec<DateTimeValue> dateRangeCodec = new DateRangeCodec();
    static final ValueCodec<PropertyContainer> containerCodec = new ContainerCodec();
    private final static ValueCodec<RecurrenceValue> recurrenceCodec = new RecurrenceCodec();  
    /**
     * Charset used by parseBytes and parseStream, and by parseFile when no encoding is detected.
     */
    private static final String defaultCharset;

	/**
	 * Both maps are created by their field initializers, which run before this block because they
	 * come first in the text, so the put calls below find them ready. Each blank final field must
	 * be assigned exactly once in this block or the class does not compile.
	 */
	static 
	{
		// Each entry passes through encodeChars and then decodeChars, the same two-step used for
		// every key in this class.
		strings = new String[]{decodeChars(encodeChars("")),
				decodeChars(encodeChars("")),
				decodeChars(encodeChars("")),
				decodeChars(encodeChars(""))
				,decodeChars(encodeChars(""))
		};

		unusedKey = decodeChars(encodeChars(""));
		BEGIN_KEY = decodeChars(encodeChars(""));
		defaultCharset = decodeChars(encodeChars(""));
		
    // Only these two names resolve through getComponentClass; any other name yields null.
    componentClasses.put(decodeChars(encodeChars("")), ICalendar.class);
    componentClasses.put(decodeChars(encodeChars("")), Event.class);

    // Registers each property class that getPropertyClass can resolve; names not registered here
    // yield null.
    propertyClasses.put(decodeChars(encodeChars("")), ProductId.class);
    propertyClasses.put(decodeChars(encodeChars("")), Uid.class);
    propertyClasses.put(decodeChars(encodeChars("")), DateStart.class);
    propertyClasses.put(decodeChars(encodeChars("")), DateEnd.class);
    propertyClasses.put(decodeChars(encodeChars("")), DateTimeStamp.class);
    propertyClasses.put(decodeChars(encodeChars("")), Organizer.class);
    propertyClasses.put(decodeChars(encodeChars("")), Description.class);
    propertyClasses.put(decodeChars(encodeChars("")), Summary.class);
    propertyClasses.put(decodeChars(encodeChars("")), Location.class);
    propertyClasses.put(decodeChars(encodeChars("")), TimezoneId.class);
    propertyClasses.put(decodeChars(encodeChars("")), Categories.class);
    propertyClasses.put(decodeChars(encodeChars("")), Priority.class);
    propertyClasses.put(decodeChars(encodeChars("")), Comment.class);
    propertyClasses.put(decodeChars(encodeChars("")), Attendee.class);
    propertyClasses.put(decodeChars(encodeChars("")), RecurrenceRule.class);
    END_KEY = decodeChars(encodeChars(""));

	}

	/**
	 * Reads a public static field, named by strings[0], from the given class; get(null) works
	 * because the field is static. Any failure, such as a missing, non-public or instance field,
	 * is logged and null is returned, so callers must handle null.
	 */
	public final static <T extends CalendarComponent> ComponentFactory<T> getComponentFactory(Class<T> componentClass)
  {
    ComponentFactory<T> factory = null;
    try
    {
      // The generic cast is unchecked, so a field of another factory type is not caught here but
      // only later, as a ClassCastException where the value is used.
      factory = (ComponentFactory<T>) componentClass.getField(strings[0])
        .get(null);
    }
    catch (Exception e)
    {
			DebugLog.logError(strings[1], e);
    }
    return factory;
  }

  /**
   * A null name throws NullPointerException; toUpperCase follows the default locale.
   */
  public final static Class<? extends CalendarComponent> getComponentClass(String name)
  {
    return componentClasses.get(name.toUpperCase());
  }

  /**
   * Same reflective lookup as getComponentFactory but for properties, logging with strings[4] and
   * returning null on any failure.
   */
  public final static <T extends CalendarProperty> PropertyFactory<T> getPropertyFactory(Class<T> propertyClass)
  {
    PropertyFactory<T> factory = null;
    try
    {
      factory = (PropertyFactory<T>) propertyClass.getField(strings[0])
        .get(null);
    }
    catch (Exception e)
    {
			DebugLog.logError(strings[4], e);

    }
    return factory;
  }

	/**
	 * Returns null for a name not registered in the static block; a null name throws.
	 */
	public final static Class<? extends CalendarProperty> getPropertyClass(String name)
	{
		return propertyClasses.get(name.toUpperCase());
	}

	//Parser part
  private static final List<ICalendar> parseFile(File f)
    throws IOException
  {
    // Starts from the default charset and switches to the detected one only when EncodingDetector
    // returns a result.
    String charset = defaultCharset;

    DetectedEncoding charDetector = EncodingDetector.detect(f);

    if(charDetector != null)
      charset = charDetector.getCharsetName();
    // The reader is closed in the finally block whether parsing returns or throws.
    LineReader lr = new LineReader(new InputStreamReader(new FileInputStream(f), charset));
    try
    {
      return parseCalendars(lr);

    }
    finally
    {
      StreamUtils.closeQuietly(lr);
    }

  }

	/**
	 * Decodes the whole buffer with the default charset (no detection here), parses it and
	 * flattens the Event components of every calendar into one list, in document order. Input with
	 * no calendar gives an empty list. Only IOException is wrapped, keeping just its message;
	 * other exceptions propagate unchanged.
	 */
	public final static List<WDRendezVous> parseBytes(byte[] buffer)
			throws RendezVousException
	{
		List<WDRendezVous> list = new LinkedList<WDRendezVous>();
		try {
			List<ICalendar> listCalendars = parseString(ValueConverter.bytesToStringWithCharset(buffer,
					defaultCharset));
			for (Iterator<ICalendar> iterator = listCalendars.iterator(); iterator.hasNext();) {
				ICalendar calendar = iterator.next();
				// Only Event components are converted; other components of a calendar are ignored.
				List<Event> listEvents = calendar.getComponents(Event.class);
				for (Iterator<Event> iterator1 = listEvents.iterator(); iterator1.hasNext();) {
					Event vevent = iterator1.next();
					list.add(vevent.toRendezVous());
				}

			}

		} catch (IOException e) {
			throw new RendezVousException(e.getMessage());
		}
		return list;
	}

	/**
	 * Accepts either one appointment or a collection; elements of a collection that are not
	 * appointments are skipped, and an object of neither kind yields a calendar with no events.
	 */
	public final static String serializeObject(WDObjet objet)
			throws RendezVousException
	{
		List<WDRendezVous> list = new LinkedList<WDRendezVous>();
		WDRendezVous rdv = objet.checkType(WDRendezVous.class);
		if (rdv != null) {
			list.add(rdv);
		} else {
			ObjetCollection coll = objet.checkType(ObjetCollection.class);
			if (coll != null) {
				int c = (int) coll.getCount();
				for (int i = 0; i < c; i++) {
					rdv = coll.getElementAt(i).checkType(WDRendezVous.class);
					if (rdv != null) {
						list.add(rdv);
					}
				}
			}
		}
		return serializeRendezVous(list);
	}

	/**
	 * Builds one ICalendar holding one Event per appointment, in list order, and writes it to an
	 * in-memory writer.
	 */
	public final static String serializeRendezVous(List<WDRendezVous> list)
			throws RendezVousException
	{
		ICalendar vcal = ICalendar.CREATOR.create();
		for (Iterator<WDRendezVous> iterator = list.iterator(); iterator.hasNext();)
		{
			WDRendezVous rdv = iterator.next();
			// The Event constructor copies the appointment's properties, adding a generated Uid
			// when the appointment gives none.
			vcal.addComponent(new Event(rdv));
		}

		CalendarWriter writer = new CalendarWriter(new StringWriter());
		String result;
		try {
			writer.write(vcal);
			// Flushing before toString makes sure buffered output reaches the result; the result
			// is whatever CalendarWriter.toString returns after that.
			writer.flush();
			result = writer.toString();

		} catch (IOException e) {
			throw new RendezVousException(e.getMessage());
		} finally {
			// Runs on both paths, so the writer is closed even when writing fails.
			StreamUtils.closeQuietly(writer);
		}
		return result;
	}


  /**
   * Unlike parseFile, this does no encoding detection and always decodes with the default charset;
   * the wrapping reader is closed in the finally block.
   */
  private final static List<ICalendar> parseStream(InputStream is)
    throws IOException
  {


    String charset = defaultCharset;
    LineReader lr = new LineReader(new InputStreamReader(is, charset));
    try
    {
      return parseCalendars(lr);

    }
    finally
    {
      StreamUtils.closeQuietly(lr);
    }

  }

  /**
   * Despite its name, rrule holds the whole iCalendar text to parse, not a single rule.
   */
  private final static List<ICalendar> parseString(String rrule)
    throws IOException
  {
    LineReader lr = new LineReader(new StringReader(rrule));
    try
    {
      return parseCalendars(lr);

    }
    finally
    {
      StreamUtils.closeQuietly(lr);
    }
  }

  /**
   * Drives the ComponentBuilder one content line at a time and returns the calendars it collected.
   * Lines seen before any calendar exists are dropped, except begin lines, which may create one.
   * Example: for text starting with a property line and then a begin line, the first line is
   * ignored and the builder starts with the begin line.
   */
  private static List<ICalendar> parseCalendars(LineReader lr)
    throws IOException
  {
    ComponentBuilder builder = new ComponentBuilder();
    // One ContentLine is reused for every line; reset clears the previous line's name, value and
    // parameters so they cannot leak into the next line.
    ContentLine line = new ContentLine();
      while (true)
      {
        line.reset();
        // readLine returns false at the end of input, which ends the loop.
        if (!lr.readLine(line))
          break;
        // Stores the reader's current line number on the builder before the line is handled.
        builder.lineNumber = lr.getLineNumber();
        // Begin lines are checked before the calendar test so that the opening line of a calendar
        // can create currentCalendar.
        if (BEGIN_KEY.equalsIgnoreCase(line.name))
        {
          builder.beginComponent(line.value);
          continue;
        }
        //try to register the line as a Property
		ICalendar calendar = builder.currentCalendar;
				if (calendar == null) {
					continue;
				}
        // An end line closes the current component only when a calendar is open; earlier end lines
        // fall under the skip above.
        if (END_KEY.equalsIgnoreCase(line.name))
        {
            builder.endComponent(line.value);
            continue;
        }
        
        // Any remaining line, known or not, is passed to the builder as a property with its
        // parameters.
        builder.addProperty(line.name, line.value, line.params);
      }

    return builder.calendars;

  }

  /**
   * Prefixes each character found in strings[2] with a backslash; null or blank input is returned
   * as is. The builder is created only at the first character that needs escaping, copying the
   * prefix before it, so text with nothing to escape returns the same instance. Example: if x is
   * in the set, "ax" gives "a\x": at index 1 the builder starts with "a", then gets the backslash
   * and x.
   */
  protected static String escapeText(String s)
  {

    if (StringUtils.isBlank(s))
      return s;
    String escapedChars = WDICalendar.strings[2];
    int c;
    StringBuilder b = null;
    for (int i = 0, len = s.length(); i < len; i++)
    {
      c = s.charAt(i);
      if (escapedChars.indexOf(c) >= 0)
      {
        if (b == null)
        {
          b = new StringBuilder(s.length());
          b.append(s.substring(0, i));
        }
        b.append('\\');
      }
      // Once the builder exists, every character is appended; earlier characters were already
      // copied as the prefix.
      if (b != null)
        b.append((char) c);
    }

    return b != null ? b.toString() : s;

  }

  /**
   * Splits s on separator characters that are not escaped and decodes each piece with codec. A
   * backslash and the character after it are skipped as one unit, so an escaped separator stays
   * inside its piece. Pieces are passed raw, untrimmed and still escaped, and pieces that are
   * blank after trimming are dropped. Example with ',': "a,,b" gives two values, from "a" and "b".
   */
  private static <T> List<T> splitValues(String s, char separator, ValueCodec<T> codec)
  {

    List<T> values = new LinkedList<T>();
    int i = 0;
    int start = 0;
    char c;
    boolean isEscaped = false;
    for (int len = s.length(); i < len; i++)
    {
      c = s.charAt(i);
      if (isEscaped)
      {
        isEscaped = false;
        continue;
      }
      if (c == separator)
      {
        String ssString = s.substring(start, i);
        if (!StringUtils.isBlank(ssString.trim()))
          values.add(codec.decode(ssString));

        // The next piece starts right after the separator.
        start = i + 1;
        continue;
      }
      if (c == '\\')
        isEscaped = true;
    }

    // The text after the last separator, or all of s if there is none; without this step the last
    // value would be lost.
    String ssString = s.substring(start);
    if (!StringUtils.isBlank(ssString.trim()))
      values.add(codec.decode(ssString));
    return values;
  }



  /**
   * Encodes each value with codec and puts one separator between neighbours, so three values give
   * two separators; null or an empty list gives "". No escaping is done here beyond what the codec
   * does.
   */
  private static <T> String joinValues(List<T> values, char separator, ValueCodec<T> codec)
  {
    if (values == null || values.isEmpty())
      return "";
    StringBuilder b = new StringBuilder();
    for (Iterator<T> iterator = values.iterator(); iterator.hasNext();)
    {
      T t = iterator.next();
      // The length test puts the separator only between values; if a value encodes to "", the next
      // value gets no separator before it, because the builder is still empty.
      if (b.length() > 0)
        b.append(separator);
      b.append(codec.encode(t));
    }
    return b.toString();
  }

  /**
   * Removes backslash escapes: a backslash followed by n or N becomes strings[3], and a backslash
   * followed by any other character becomes that character. The builder is created at the first
   * escaped character, copying everything before its backslash (i - 1). Example: "a\;b" gives
   * "a;b". A trailing lone backslash is dropped only when an earlier escape has already created
   * the builder; otherwise s is returned unchanged.
   */
  static String unescapeText(String s)
  {
    if (StringUtils.isBlank(s))
      return s;
    int c;
    boolean isEscaped = false;
    StringBuilder b = null;

    for (int i = 0, len = s.length(); i < len; i++)
    {
      c = s.charAt(i);
      if (isEscaped)
      {
        if (b == null)
        {
          b = new StringBuilder(s.length());
          b.append(s.substring(0, i - 1));
        }
        if (c == 'n' || c == 'N')
          b.append(WDICalendar.strings[3]);
        else
          b.append((char) c);
        isEscaped = false;
        continue;
      }
      if (c == '\\')
      {
        isEscaped = true;
        continue;
      }
      if (b != null)
        b.append((char) c);
    }
    return b != null ? b.toString() : s;

  }
  
  /**
   * XORs each character in place with one of five constants chosen by its index modulo 5, then
   * interns the result so that equal keys share one instance. The array passed in is changed.
   */
  private static String decodeChars(char[] cs)
	{
		int len = cs.length;
		int i = 0;
		while (len > i)
    {
			char c = cs[i];
			switch (i % 5)
			{
				case 1:
					cs[i] = (char) (c ^ 12);
					break;
				case 2:
					cs[i] = (char) (c ^ 106);
					break;
				case 3:
					cs[i] = (char) (c ^ 17);
					break;
				case 4:
					cs[i] = (char) (c ^ 34);
					break;
				default:
					cs[i] = (char) (c ^ 44);
			}
			i++;
		}
		return (new String(cs)).intern();
	}

  /**
   * Copies the string into an array; a one-character string also has that character XORed with 34
   * before decodeChars runs, while longer strings pass through unchanged.
   */
  private static char[] encodeChars(final String in_s) {
		char[] cs = in_s.toCharArray();
		if(cs.length == 1)
			cs[0] = (char) (cs[0] ^ 34);
		return cs;
	}

	/**
	 * Text property holding the event's identifier, mapped to PROP_ID; the Event constructor uses
	 * create when the appointment gives none. Its private decodeChars and encodeChars shadow the
	 * outer methods, so this class's keys use its own constants.
	 */
	static final class Uid extends TextProperty
	{
		public static final String propertyName = decodeChars(encodeChars(""));
		public final static PropertyFactory<Uid> CREATOR = new UidFactory();

		/**
		 * Builds a Uid whose value is a fresh random UUID string, so each call gives a different
		 * identifier.
		 */
		public static final Uid create()
		{
			Uid u = new Uid();
			// UUID-based UID
			u.setValue(UUID.randomUUID().toString());
			return u;
		}
		Uid()
		{
		}
		protected Uid(String value, ParameterSet params)
		{
			super(value, params);

		}
		@Override
		protected EWDPropriete getWdProp()
		{
			return EWDPropriete.PROP_ID;

		}
		@Override
		protected String getName()
		{
			return propertyName;
		}
		private static String decodeChars(char[] cs)
		{
			final int len = cs.length;
			int i = 0;
			while (len > i)
				{
				char c = cs[i];
				switch (i % 5)
				{
					case 1:
						cs[i] = (char) (c ^ 76);
						break;
					case 2:
						cs[i] = (char) (c ^ 13);
						break;
					case 3:
						cs[i] = (char) (c ^ 89);
						break;
					case 4:
						cs[i] = (char) (c ^ 99);
						break;
					default:
						cs[i] = (char) (c ^ 45);
				}
				i++;
			}
			return (new String(cs)).intern();
		}
		private static char[] encodeChars(final String in_s) {
			char[] cs = in_s.toCharArray();
			if(cs.length == 1)
				cs[0] = (char) (cs[0] ^ 99);
			return cs;
		}
	}

	/**
	 * Date property for the event start, mapped to PROP_DATEDEBUT. Event.toRendezVous marks the
	 * appointment as all-day when its value has no time, and RecurrenceRule.applyTo needs it to
	 * build the repetition.
	 */
	static final class DateStart extends DateProperty
	{
		public static final String propertyName = decodeChars(encodeChars(""));
		public final static PropertyFactory<DateStart> CREATOR = new DateStartFactory();

		DateStart()
		{
		}
		protected DateStart(String dateString, ParameterSet params)
		{
			super(dateString, params);
		}
		@Override
		protected EWDPropriete getWdProp()
		{
			return EWDPropriete.PROP_DATEDEBUT;
		}
		@Override
		protected String getName()
		{
			return propertyName;
		}
		private static String decodeChars(char[] cs)
		{
			final int len = cs.length;
			int i = 0;
			while (len > i)
				{
				char c = cs[i];
				switch (i % 5)
				{
					case 1:
						cs[i] = (char) (c ^ 50);
						break;
					case 2:
						cs[i] = (char) (c ^ 38);
						break;
					case 3:
						cs[i] = (char) (c ^ 127);
						break;
					case 4:
						cs[i] = (char) (c ^ 48);
						break;
					default:
						cs[i] = (char) (c ^ 58);
				}
				i++;
			}
			return (new String(cs)).intern();
		}
		private static char[] encodeChars(final String in_s) {
			char[] cs = in_s.toCharArray();
			if(cs.length == 1)
				cs[0] = (char) (cs[0] ^ 48);
			return cs;
		}
	}

	/**
	 * Date property for the event end, mapped to PROP_DATEFIN; the Event constructor drops its
	 * time for all-day appointments.
	 */
	static final class DateEnd extends DateProperty
	{
		public static final String propertyName = decodeChars(encodeChars(""));
		public final static PropertyFactory<DateEnd> CREATOR = new DateEndFactory();

		public DateEnd()
		{
		}
		protected DateEnd(String dateString, ParameterSet params)
		{
			super(dateString, params);
		}
		@Override
		protected EWDPropriete getWdProp()
		{
			return EWDPropriete.PROP_DATEFIN;
		}
		@Override
		protected String getName()
		{
			return propertyName;
		}
		private static String decodeChars(char[] cs)
		{
			final int len = cs.length;
			int i = 0;
			while (len > i)
				{
				char c = cs[i];
				switch (i % 5)
				{
					case 1:
						cs[i] = (char) (c ^ 16);
						break;
					case 2:
						cs[i] = (char) (c ^ 36);
						break;
					case 3:
						cs[i] = (char) (c ^ 54);
						break;
					case 4:
						cs[i] = (char) (c ^ 49);
						break;
					default:
						cs[i] = (char) (c ^ 35);
				}
				i++;
			}
			return (new String(cs)).intern();
		}
		private static char[] encodeChars(final String in_s) {
			char[] cs = in_s.toCharArray();
			if(cs.length == 1)
				cs[0] = (char) (cs[0] ^ 49);
			return cs;
		}
	}

	/**
	 * Date property that has no appointment counterpart: because getWdProp returns null, the Event
	 * constructor never reads it from an appointment and only adds it if the new instance is not
	 * empty.
	 */
	static final class DateTimeStamp extends DateProperty
	{
		public static final String propertyName = decodeChars(encodeChars(""));
		public final static PropertyFactory<DateTimeStamp> CREATOR = new DateTimeStampFactory();

		DateTimeStamp()
		{
		}
		protected DateTimeStamp(String dateString, ParameterSet params)
		{
			super(dateString, params);
		}
		@Override
		protected EWDPropriete getWdProp()
		{
			return null;
		}
		@Override
		protected String getName()
		{
			return propertyName;
		}
		private static String decodeChars(char[] cs)
		{
			final int len = cs.length;
			int i = 0;
			while (len > i)
				{
				char c = cs[i];
				switch (i % 5)
				{
					case 1:
						cs[i] = (char) (c ^ 28);
						break;
					case 2:
						cs[i] = (char) (c ^ 62);
						break;
					case 3:
						cs[i] = (char) (c ^ 100);
						break;
					case 4:
						cs[i] = (char) (c ^ 29);
						break;
					default:
						cs[i] = (char) (c ^ 76);
				}
				i++;
			}
			return (new String(cs)).intern();
		}
		private static char[] encodeChars(final String in_s) {
			char[] cs = in_s.toCharArray();
			if(cs.length == 1)
				cs[0] = (char) (cs[0] ^ 29);
			return cs;
		}
	}

	/**
	 * Contact property mapped to PROP_AUTEUR, read from and applied to the appointment like the
	 * other single-valued properties.
	 */
	static final class Organizer extends ContactProperty
	{
		public static final String propertyName = decodeChars(encodeChars(""));
		public final static PropertyFactory<Organizer> CREATOR = new OrganizerFactory();

		Organizer()
		{
		}
		public Organizer(String name, String value)
		{
			super(name, value);

		}
		@Override
		protected EWDPropriete getWdProp()
		{
			return EWDPropriete.PROP_AUTEUR;
		}
		@Override
		protected String getName()
		{
			return propertyName;
		}
		private static String decodeChars(char[] cs)
		{
			final int len = cs.length;
			int i = 0;
			while (len > i)
				{
				char c = cs[i];
				switch (i % 5)
				{
					case 1:
						cs[i] = (char) (c ^ 49);
						break;
					case 2:
						cs[i] = (char) (c ^ 90);
						break;
					case 3:
						cs[i] = (char) (c ^ 27);
						break;
					case 4:
						cs[i] = (char) (c ^ 54);
						break;
					default:
						cs[i] = (char) (c ^ 98);
				}
				i++;
			}
			return (new String(cs)).intern();
		}
		private static char[] encodeChars(final String in_s) {
			char[] cs = in_s.toCharArray();
			if(cs.length == 1)
				cs[0] = (char) (cs[0] ^ 54);
			return cs;
		}
	}

	/**
	 * Contact property mapped to PROP_INVITE. Unlike the others, Event creates one instance per
	 * item of the appointment's attendee text and joins them back when converting to an
	 * appointment.
	 */
	static final class Attendee extends ContactProperty
	{
		public static final String propertyName = decodeChars(encodeChars(""));
		public final static PropertyFactory<Attendee> CREATOR = new AttendeeFactory();

		Attendee()
		{
		}
		public Attendee(String name, String value)
		{
			super(name, value);

		}
		@Override
		protected EWDPropriete getWdProp()
		{
			return EWDPropriete.PROP_INVITE;
		}
		@Override
		protected String getName()
		{
			return propertyName;
		}
		private static String decodeChars(char[] cs)
		{
			final int len = cs.length;
			int i = 0;
			while (len > i)
				{
				char c = cs[i];
				switch (i % 5)
				{
					case 1:
						cs[i] = (char) (c ^ 28);
						break;
					case 2:
						cs[i] = (char) (c ^ 127);
						break;
					case 3:
						cs[i] = (char) (c ^ 63);
						break;
					case 4:
						cs[i] = (char) (c ^ 86);
						break;
					default:
						cs[i] = (char) (c ^ 13);
				}
				i++;
			}
			return (new String(cs)).intern();
		}
		private static char[] encodeChars(final String in_s) {
			char[] cs = in_s.toCharArray();
			if(cs.length == 1)
				cs[0] = (char) (cs[0] ^ 86);
			return cs;
		}
	}

	/**
	 * Text property mapped to PROP_CONTENU.
	 */
	static final class Description extends TextProperty
	{
		public static final String propertyName = decodeChars(encodeChars(""));
		public final static PropertyFactory<Description> CREATOR = new DescriptionFactory();

		protected Description(String value, ParameterSet params)
		{
			super(value, params);

		}
		Description()
		{
		}
		@Override
		protected EWDPropriete getWdProp()
		{
			return EWDPropriete.PROP_CONTENU;
		}
		@Override
		protected String getName()
		{
			return propertyName;
		}
		private static String decodeChars(char[] cs)
		{
			final int len = cs.length;
			int i = 0;
			while (len > i)
				{
				char c = cs[i];
				switch (i % 5)
				{
					case 1:
						cs[i] = (char) (c ^ 110);
						break;
					case 2:
						cs[i] = (char) (c ^ 20);
						break;
					case 3:
						cs[i] = (char) (c ^ 86);
						break;
					case 4:
						cs[i] = (char) (c ^ 21);
						break;
					default:
						cs[i] = (char) (c ^ 44);
				}
				i++;
			}
			return (new String(cs)).intern();
		}
		private static char[] encodeChars(final String in_s) {
			char[] cs = in_s.toCharArray();
			if(cs.length == 1)
				cs[0] = (char) (cs[0] ^ 21);
			return cs;
		}
	}

	/**
	 * Text property mapped to PROP_TITRE.
	 */
	static final class Summary extends TextProperty
	{
		public static final String propertyName = decodeChars(encodeChars(""));
		public final static PropertyFactory<Summary> CREATOR = new SummaryFactory();

		protected Summary(String value, ParameterSet params)
		{
			super(value, params);

		}
		public Summary()
		{
		}
		@Override
		protected EWDPropriete getWdProp()
		{
			return EWDPropriete.PROP_TITRE;
		}
		@Override
		protected String getName()
		{
			return propertyName;
		}
		private static String decodeChars(char[] cs)
		{
			final int len = cs.length;
			int i = 0;
			while (len > i)
				{
				char c = cs[i];
				switch (i % 5)
				{
					case 1:
						cs[i] = (char) (c ^ 49);
						break;
					case 2:
						cs[i] = (char) (c ^ 23);
						break;
					case 3:
						cs[i] = (char) (c ^ 119);
						break;
					case 4:
						cs[i] = (char) (c ^ 2);
						break;
					default:
						cs[i] = (char) (c ^ 123);
				}
				i++;
			}
			return (new String(cs)).intern();
		}
		private static char[] encodeChars(final String in_s) {
			char[] cs = in_s.toCharArray();
			if(cs.length == 1)
				cs[0] = (char) (cs[0] ^ 2);
			return cs;
		}
	}

	/**
	 * Text property mapped to PROP_LIEU.
	 */
	static final class Location extends TextProperty
	{
		public static final String propertyName = decodeChars(encodeChars(""));
		public final static PropertyFactory<Location> CREATOR = new LocationFactory();

		protected Location(String value, ParameterSet params)
		{
			super(value, params);

		}
		Location()
		{
		}
		@Override
		protected EWDPropriete getWdProp()
		{
			return EWDPropriete.PROP_LIEU;
		}
		@Override
		protected String getName()
		{
			return propertyName;
		}
		private static String decodeChars(char[] cs)
		{
			final int len = cs.length;
			int i = 0;
			while (len > i)
				{
				char c = cs[i];
				switch (i % 5)
				{
					case 1:
						cs[i] = (char) (c ^ 87);
						break;
					case 2:
						cs[i] = (char) (c ^ 98);
						break;
					case 3:
						cs[i] = (char) (c ^ 60);
						break;
					case 4:
						cs[i] = (char) (c ^ 69);
						break;
					default:
						cs[i] = (char) (c ^ 95);
				}
				i++;
			}
			return (new String(cs)).intern();
		}
		private static char[] encodeChars(final String in_s) {
			char[] cs = in_s.toCharArray();
			if(cs.length == 1)
				cs[0] = (char) (cs[0] ^ 69);
			return cs;
		}
	}

	/**
	 * Text property mapped to PROP_FUSEAUHORAIRE. It is registered for parsing but is not in
	 * Event.propertyOrder, so building an Event from an appointment never creates it.
	 */
	static final class TimezoneId extends TextProperty
	{
		public final static PropertyFactory<TimezoneId> CREATOR = new TimezoneIdFactory();
		public static final String propertyName = decodeChars(encodeChars(""));

		TimezoneId()
		{
		}
		@Override
		protected EWDPropriete getWdProp()
		{
			return EWDPropriete.PROP_FUSEAUHORAIRE;
		}
		@Override
		protected String getName()
		{
			return propertyName;
		}
		protected TimezoneId(String value, ParameterSet params)
		{
			super(value, params);

		}
		private static String decodeChars(char[] cs)
		{
			final int len = cs.length;
			int i = 0;
			while (len > i)
				{
				char c = cs[i];
				switch (i % 5)
				{
					case 1:
						cs[i] = (char) (c ^ 124);
						break;
					case 2:
						cs[i] = (char) (c ^ 80);
						break;
					case 3:
						cs[i] = (char) (c ^ 112);
						break;
					case 4:
						cs[i] = (char) (c ^ 5);
						break;
					default:
						cs[i] = (char) (c ^ 56);
				}
				i++;
			}
			return (new String(cs)).intern();
		}
		private static char[] encodeChars(final String in_s) {
			char[] cs = in_s.toCharArray();
			if(cs.length == 1)
				cs[0] = (char) (cs[0] ^ 5);
			return cs;
		}
	}

	/**
	 * List property mapped to PROP_CATEGORIE.
	 */
	static final class Categories extends ListProperty
	{
		public final static PropertyFactory<Categories> CREATOR = new CategoriesFactory();
		public static final String propertyName = decodeChars(encodeChars(""));

		@Override
		protected String getName()
		{
			return propertyName;
		}
		Categories()
		{
		}
		protected Categories(String name, ParameterSet params)
		{
			super(name, params);

		}
		@Override
		protected EWDPropriete getWdProp()
		{
			return EWDPropriete.PROP_CATEGORIE;
		}
		private static String decodeChars(char[] cs)
		{
			final int len = cs.length;
			int i = 0;
			while (len > i)
				{
				char c = cs[i];
				switch (i % 5)
				{
					case 1:
						cs[i] = (char) (c ^ 104);
						break;
					case 2:
						cs[i] = (char) (c ^ 49);
						break;
					case 3:
						cs[i] = (char) (c ^ 61);
						break;
					case 4:
						cs[i] = (char) (c ^ 69);
						break;
					default:
						cs[i] = (char) (c ^ 119);
				}
				i++;
			}
			return (new String(cs)).intern();
		}
		private static char[] encodeChars(final String in_s) {
			char[] cs = in_s.toCharArray();
			if(cs.length == 1)
				cs[0] = (char) (cs[0] ^ 69);
			return cs;
		}
	}

	/**
	 * Integer property mapped to PROP_IMPORTANCE whose value is kept within 0 to 9.
	 */
	static final class Priority extends IntegerProperty
	{
		public final static PropertyFactory<Priority> CREATOR = new PriorityFactory();
		public static final String propertyName = decodeChars(encodeChars(""));

		/**
		 * Goes through setValue, so the appointment value is clamped too.
		 */
		@Override
		public void readFrom(WDObjet objet)
		{
			setValue(objet.getInt());

		}
		Priority()
		{
		}
		@Override
		protected EWDPropriete getWdProp()
		{
			return EWDPropriete.PROP_IMPORTANCE;
		}
		@Override
		protected String getName()
		{
			return propertyName;
		}
		protected Priority(String value, ParameterSet params)
		{
			super(value, params);

		}
		/**
		 * Clamps to the range 0 to 9: 12 is stored as 9 and -3 as 0. The argument is unboxed, so
		 * it must not be null.
		 */
		@Override
		public void setValue(Integer p_value)
		{
			Integer value = p_value;
			if (value < 0)
				value = 0;
			if (value > 9)
				value = 9;
			super.setValue(value);
		}
		private static String decodeChars(char[] cs)
		{
			final int len = cs.length;
			int i = 0;
			while (len > i)
				{
				char c = cs[i];
				switch (i % 5)
				{
					case 1:
						cs[i] = (char) (c ^ 34);
						break;
					case 2:
						cs[i] = (char) (c ^ 86);
						break;
					case 3:
						cs[i] = (char) (c ^ 109);
						break;
					case 4:
						cs[i] = (char) (c ^ 115);
						break;
					default:
						cs[i] = (char) (c ^ 12);
				}
				i++;
			}
			return (new String(cs)).intern();
		}
		private static char[] encodeChars(final String in_s) {
			char[] cs = in_s.toCharArray();
			if(cs.length == 1)
				cs[0] = (char) (cs[0] ^ 115);
			return cs;
		}
	}

	/**
	 * Text property mapped to PROP_NOTE.
	 */
	static final class Comment extends TextProperty
	{
		public final static PropertyFactory<Comment> CREATOR = new CommentFactory();
		public static final String propertyName = decodeChars(encodeChars(""));

		@Override
		protected EWDPropriete getWdProp()
		{
			return EWDPropriete.PROP_NOTE;
		}
		Comment()
		{
		}
		protected Comment(String value, ParameterSet params)
		{
			super(value, params);

		}
		@Override
		protected String getName()
		{
			return propertyName;
		}
		private static String decodeChars(char[] cs)
		{
			final int len = cs.length;
			int i = 0;
			while (len > i)
				{
				char c = cs[i];
				switch (i % 5)
				{
					case 1:
						cs[i] = (char) (c ^ 117);
						break;
					case 2:
						cs[i] = (char) (c ^ 120);
						break;
					case 3:
						cs[i] = (char) (c ^ 38);
						break;
					case 4:
						cs[i] = (char) (c ^ 68);
						break;
					default:
						cs[i] = (char) (c ^ 82);
				}
				i++;
			}
			return (new String(cs)).intern();
		}
		private static char[] encodeChars(final String in_s) {
			char[] cs = in_s.toCharArray();
			if(cs.length == 1)
				cs[0] = (char) (cs[0] ^ 68);
			return cs;
		}
	}

	/**
	 * Property whose value is a RecurrenceValue encoded and decoded by recurrenceCodec, mapped to
	 * PROP_REPETITION.
	 */
	static final class RecurrenceRule extends TypedProperty<RecurrenceValue>
	{
		public final static PropertyFactory<RecurrenceRule> CREATOR = new RecurrenceRuleFactory();
		public static final String propertyName = decodeChars(encodeChars(""));

		/**
		 * Sets a value only when the object is a WDRepetition; otherwise the value stays null,
		 * isEmpty is true and the Event constructor does not add the property.
		 */
		@Override
		public void readFrom(WDObjet objet)
		{
			WDRepetition rep = objet.checkType(WDRepetition.class);
			if (rep != null)
				setValue(new RecurrenceValue(rep));

		}
		@Override
		public boolean isEmpty()
		{
			return value == null;
		}
		@Override
		protected EWDPropriete getWdProp()
		{
			return EWDPropriete.PROP_REPETITION;
		}
		@Override
		protected ValueCodec<RecurrenceValue> getCodec()
		{
			return recurrenceCodec;
		}
		RecurrenceRule()
		{
		}
		protected RecurrenceRule(String value, ParameterSet params)
		{
			super(value, params);

		}
		@Override
		protected RecurrenceValue newValue()
		{
			return new RecurrenceValue();
		}
		@Override
		protected String getName()
		{
			return propertyName;
		}
		/**
		 * Converts the rule into a WDRepetition anchored on the owner's DateStart value, then sets
		 * PROP_AVECREPETITION before the repetition itself.
		 */
		@Override
		protected void applyTo(WDObjet objet)
		{
			EWDPropriete ewdp = getWdProp();
			RecurrenceValue rv;
			DateStart ds;
			CalendarComponent owner;
			// The chain assigns rv, owner and ds as it checks them; if any is null, nothing is
			// applied to the appointment.
			if (ewdp == null || (rv = getValue()) == null
					|| (owner = getOwner()) == null
					|| (ds = owner.getProperty(DateStart.class)) == null)
				return;
			WDRepetition rep = rv.toRepetition(ds.getValue());
			// When toRepetition gives null, neither the flag nor the repetition is set.
			if (rep != null)
			{
				objet.setProp(EWDPropriete.PROP_AVECREPETITION, true);
				objet.setProp(ewdp, rep);
			}
		}
		private static String decodeChars(char[] cs)
		{
			final int len = cs.length;
			int i = 0;
			while (len > i)
				{
				char c = cs[i];
				switch (i % 5)
				{
					case 1:
						cs[i] = (char) (c ^ 113);
						break;
					case 2:
						cs[i] = (char) (c ^ 23);
						break;
					case 3:
						cs[i] = (char) (c ^ 84);
						break;
					case 4:
						cs[i] = (char) (c ^ 61);
						break;
					default:
						cs[i] = (char) (c ^ 62);
				}
				i++;
			}
			return (new String(cs)).intern();
		}
		private static char[] encodeChars(final String in_s) {
			char[] cs = in_s.toCharArray();
			if(cs.length == 1)
				cs[0] = (char) (cs[0] ^ 61);
			return cs;
		}
	}
	
	/**
	 * Event component built from an appointment by walking propertyOrder, and turned back into an
	 * appointment by applying each stored property.
	 */
	final static class Event extends CalendarComponent
	{
		/**
		 * Inserted between attendee texts when toRendezVous joins them into PROP_INVITE.
		 */
		private static final String attendeeSeparator = decodeChars(encodeChars(""));
		public final static ComponentFactory<Event> CREATOR = new EventFactory();
		public static final String componentName = decodeChars(encodeChars(""));
		/**
		 * Order in which the constructor creates properties; ProductId and TimezoneId are not
		 * listed, so they never come from an appointment.
		 */
		private static final Class[] propertyOrder;
		static 
    {
			propertyOrder = new Class[]{Uid.class, DateStart.class, DateEnd.class, DateTimeStamp.class,
					Organizer.class, Description.class, Summary.class, Location.class,
					Categories.class, Priority.class, Comment.class, Attendee.class,
					RecurrenceRule.class};
    }
		/**
		 * For each class in propertyOrder, creates the property through its factory, reads it from
		 * the matching appointment property and adds it unless it is empty.
		 */
		public Event(WDRendezVous rdv)
		{
			for (Class propertyClass : propertyOrder) {
				if(propertyClass == Attendee.class) {
					// The attendee text is split with StringUtils.split, and each item is decoded
					// by containerCodec into its own Attendee; blank text adds none.
					String attendees = rdv.getProp(EWDPropriete.PROP_INVITE).getString();
					if(StringUtils.isBlank(attendees))
						continue;
					String[] attendeesItems = StringUtils.split(attendees);
					for (String item : attendeesItems) {
						Attendee attendee = new Attendee();
						attendee.setValue(containerCodec.decode(item));
						addProperty(attendee);
					}
				}
				else {
					// The factory is looked up by reflection for each class, in propertyOrder
					// order.
					CalendarProperty prop = getPropertyFactory(propertyClass).create();
					EWDPropriete wdProp = prop.getWdProp();
					if (wdProp != null) {
						// The rule is read only when the appointment's PROP_AVECREPETITION flag is
						// true; otherwise the property stays empty and is not added.
						if (wdProp == EWDPropriete.PROP_REPETITION && !rdv.getProp(EWDPropriete.PROP_AVECREPETITION).getBoolean())
							continue;
						prop.readFrom(rdv.getProp(wdProp));
						// For an all-day appointment, a start or end that has a time is replaced
						// by a value with the same date and time zone but no time.
						if (rdv.isAllDay())
						{
							if (propertyClass == DateStart.class || propertyClass == DateEnd.class) {
								DateProperty dprop = (DateProperty) prop;
								DateTimeValue value = dprop.getValue();
								if (value.hasTime()) {
									dprop.setValue(new DateTimeValue(value.getDate(), null, value.getTimeZone()));
								}
							}
						}
					}
					// Empty properties are skipped, except that a missing Uid is replaced by a
					// generated one, so every Event built here has a Uid.
					if (!prop.isEmpty())
						addProperty(prop);
					else if (propertyClass == Uid.class)
						addProperty(Uid.create());
				}
			}
		}
		/**
		 * Applies every non-attendee property to a new appointment in stored order, sets the
		 * all-day flag when the start has no time, then joins all attendees with attendeeSeparator
		 * into PROP_INVITE.
		 */
		public final WDRendezVous toRendezVous()
		{
			WDRendezVous rdv = new WDRendezVous();
			for (Iterator<CalendarProperty> it = properties.getAll().iterator(); it.hasNext();) {
				CalendarProperty prop = it.next();
				Class propertyClass = prop.getClass();
				if (propertyClass != Attendee.class)
				{
					prop.applyTo(rdv);
					if(propertyClass == DateStart.class)
					{
						// The all-day flag is set only from DateStart; the end value does not
						// affect it.
						if (!((DateStart)prop).getValue().hasTime())
							rdv.setProp(EWDPropriete.PROP_JOURNEEENTIERE, true);
					}
				}
			}
			// Attendees are handled after the loop so that all of them end up in one joined value
			// rather than one replacing another.
			List<CalendarProperty> attendees =  properties.getAll(Attendee.class);
			if(attendees != null && !attendees.isEmpty())
			{
				StringBuilder sb = new StringBuilder();
				for (Iterator<CalendarProperty> it = attendees.iterator(); it.hasNext();) {
					CalendarProperty prop = it.next();
					if (sb.length() > 0)
						sb.append(attendeeSeparator);
					sb.append(prop.toString());
				}
				rdv.setProp(EWDPropriete.PROP_INVITE, sb.toString());
			}
			return rdv;
		}
		Event()
		{
		}
		@Override
		public String getName()
		{
			return componentName;
		}
    private static String decodeChars(char[] cs)
		{
			final int len = cs.length;
			int i = 0;
			while (len > i)
				{
				char c = cs[i];
				switch (i % 5)
				{
					case 1:
						cs[i] = (char) (c ^ 17);
						break;
					case 2:
						cs[i] = (char) (c ^ 28);
						break;
					case 3:
						cs[i] = (char) (c ^ 27);
						break;
					case 4:
						cs[i] = (char) (c ^ 27);
						break;
					default:
						cs[i] = (char) (c ^ 7);
				}
				i++;
			}
			return (new String(cs)).intern();
		}
		private static char[] encodeChars(final String in_s) {
			char[] cs = in_s.toCharArray();
			if(cs.length == 1)
				cs[0] = (char) (cs[0] ^ 27);
			return cs;
		}
	}

	/**
	 * Top-level calendar component; serializeRendezVous creates one through CREATOR and adds an
	 * Event per appointment.
	 */
	static final class ICalendar extends CalendarComponent
	{
		public final static ComponentFactory<ICalendar> CREATOR = new ICalendarFactory();
		public static final String componentName = decodeChars(encodeChars(""));

		ICalendar()
		{
		}
		@Override
		public String getName()
		{
			return componentName;
		}
    private static String decodeChars(char[] cs)
		{
			final int len = cs.length;
			int i = 0;
			while (len > i)
				{
				char c = cs[i];
				switch (i % 5)
				{
					case 1:
						cs[i] = (char) (c ^ 62);
						break;
					case 2:
						cs[i] = (char) (c ^ 68);
						break;
					case 3:
						cs[i] = (char) (c ^ 68);
						break;
					case 4:
						cs[i] = (char) (c ^ 84);
						break;
					default:
						cs[i] = (char) (c ^ 100);
				}
				i++;
			}
			return (new String(cs)).intern();
		}
		private static char[] encodeChars(final String in_s) {
			char[] cs = in_s.toCharArray();
			if(cs.length == 1)
				cs[0] = (char) (cs[0] ^ 84);
			return cs;
		}
	}

	/**
	 * Text property with no appointment counterpart (getWdProp returns null).
	 */
	static final class ProductId extends TextProperty
	{
		public final static PropertyFactory<ProductId> CREATOR = new ProductIdFactory();
		/**
		 * First argument to StringUtils.join in create, followed by the application version.
		 */
		private static final String productIdKey = decodeChars(encodeChars(""));
		public static final String propertyName = decodeChars(encodeChars(""));

		/**
		 * Builds the value from productIdKey and ApplicationInfo.getVersion, so it changes with
		 * the application version.
		 */
		public final static ProductId create()
		{
			ProductId pi = new ProductId();
			pi.setValue(StringUtils.join(productIdKey,
					new String[]{ApplicationInfo.getVersion()}));
			return pi;

		}
		ProductId()
		{
		}
		@Override
		protected EWDPropriete getWdProp()
		{
			return null;

		}
		protected ProductId(String value, ParameterSet params)
		{
			super(value, params);
		}
		@Override
		protected String getName()
		{
			return propertyName;
		}
		private static String decodeChars(char[] cs)
		{
			final int len = cs.length;
			int i = 0;
			while (len > i)
				{
				char c = cs[i];
				switch (i % 5)
				{
					case 1:
						cs[i] = (char) (c ^ 70);
						break;
					case 2:
						cs[i] = (char) (c ^ 51);
						break;
					case 3:
						cs[i] = (char) (c ^ 37);
						break;
					case 4:
						cs[i] = (char) (c ^ 38);
						break;
					default:
						cs[i] = (char) (c ^ 21);
				}
				i++;
			}
			return (new String(cs)).intern();
		}
		private static char[] encodeChars(final String in_s) {
			char[] cs = in_s.toCharArray();
			if(cs.length == 1)
				cs[0] = (char) (cs[0] ^ 38);
			return cs;
		}
	}

	/** The keywords of the lines that begin and end a component (CalendarWriter). */
	static String getBeginKey()
	{
		// Same key that parseCalendars compares, ignoring case, with each line name.
		return BEGIN_KEY;
	}

	/**
	 * Returns the key that closes a component, the same key parseCalendars matches to end one.
	 */
	static String getEndKey()
	{
		return END_KEY;
	}

	/** = serializeRendezVous: the appointments as the text of an iCalendar file. */
	public final static String toICalendarString(List<WDRendezVous> list) throws RendezVousException
	{
		// Same result and the same RendezVousException on write failure as serializeRendezVous.
		return serializeRendezVous(list);
	}
}
