/*
 * Holds a recurrence rule as ordered name/value parts shared with the rule codec, and converts it
 * both ways with a WL repetition. Type, end, day of month and month become FREQ, COUNT or UNTIL,
 * BYMONTHDAY and BYMONTH. toRepetition maps them back and adds the start's hour and minute.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.rdv.WDRepetition;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A recurrence rule (RRULE): its parts (FREQ, COUNT, UNTIL, BYMONTHDAY, BYMONTH...), to and from a WL repetition.
 */
final class RecurrenceValue
{
	/** The frequencies by repetition type (RendezVous..Répétition..Type). */
	private static final String[] FREQUENCES = { "", "DAILY", "WEEKLY", "MONTHLY", "YEARLY" };
	/** The end of a repetition: on a date, or after a number of occurrences. */
	private static final int FIN_DATE = 1;

	final Map<String, String> parts = new LinkedHashMap<String, String>();

	RecurrenceValue()
	{
	}

	RecurrenceValue(WDRepetition repetition)
	{
		int type = repetition.getProp(EWDPropriete.PROP_TYPE).getInt();
		// Type 0 or out of range gives no FREQ part; type 2 gives FREQ=WEEKLY.
		if (type > 0 && type < FREQUENCES.length)
		{
			parts.put("FREQ", FREQUENCES[type]);
		}
		int fin = repetition.getProp(EWDPropriete.PROP_TYPEFIN).getInt();
		if (fin == WDRepetition.END_COUNT)
		{
			parts.put("COUNT", repetition.getProp(EWDPropriete.PROP_NBOCCURRENCE).getString());
		}
		else if (fin == FIN_DATE)
		{
			// The end date goes in as the repetition's own text, unconverted.
			parts.put("UNTIL", repetition.getProp(EWDPropriete.PROP_DATEFIN).getString());
		}
		int jour = repetition.getProp(EWDPropriete.PROP_JOURDUMOIS).getInt();
		// Zero means unset for the day of month and the month, so neither is written.
		if (jour > 0)
		{
			parts.put("BYMONTHDAY", String.valueOf(jour));
		}
		int mois = repetition.getProp(EWDPropriete.PROP_MOIS).getInt();
		if (mois > 0)
		{
			parts.put("BYMONTH", String.valueOf(mois));
		}
	}

	/** The repetition of the rule for an appointment that starts at a date (null without a frequency). */
	WDRepetition toRepetition(DateTimeValue debut)
	{
		String frequence = parts.get("FREQ");
		int type = 0;
		// A missing or unknown FREQ leaves type 0, so null is returned; the empty entry at index 0
		// is never tested.
		for (int i = 1; i < FREQUENCES.length; i++)
		{
			if (FREQUENCES[i].equals(frequence))
			{
				type = i;
			}
		}
		if (type == 0)
		{
			return null;
		}
		WDRepetition repetition = new WDRepetition();
		repetition.setProp(EWDPropriete.PROP_TYPE, new WDEntier4(type));
		// COUNT wins when both ends are present; an unreadable count decodes to 0.
		if (parts.containsKey("COUNT"))
		{
			repetition.setProp(EWDPropriete.PROP_TYPEFIN, new WDEntier4(WDRepetition.END_COUNT));
			repetition.setProp(EWDPropriete.PROP_NBOCCURRENCE, new WDEntier4(WDICalendar.integerCodec.decode(parts.get("COUNT"))));
		}
		else if (parts.containsKey("UNTIL"))
		{
			repetition.setProp(EWDPropriete.PROP_TYPEFIN, new WDEntier4(FIN_DATE));
			// UNTIL passes through the date codec, so a date-only value becomes a WL date-time
			// ending in 000000.
			repetition.setProp(EWDPropriete.PROP_DATEFIN, new WDChaine(WDICalendar.dateRangeCodec.decode(parts.get("UNTIL")).toWDString()));
		}
		if (parts.containsKey("BYMONTHDAY"))
		{
			repetition.setProp(EWDPropriete.PROP_JOURDUMOIS, new WDEntier4(WDICalendar.integerCodec.decode(parts.get("BYMONTHDAY"))));
		}
		if (parts.containsKey("BYMONTH"))
		{
			repetition.setProp(EWDPropriete.PROP_MOIS, new WDEntier4(WDICalendar.integerCodec.decode(parts.get("BYMONTH"))));
		}
		if (debut != null && debut.hasTime())
		{
			// The start time is read as HHMMSS: 093000 gives hour 9 and minute 30.
			repetition.setProp(EWDPropriete.PROP_HEURE, new WDEntier4(Integer.parseInt(debut.getTime().substring(0, 2))));
			repetition.setProp(EWDPropriete.PROP_MINUTE, new WDEntier4(Integer.parseInt(debut.getTime().substring(2, 4))));
		}
		return repetition;
	}
}
