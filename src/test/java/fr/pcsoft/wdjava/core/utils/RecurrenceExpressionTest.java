package fr.pcsoft.wdjava.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

/** The repetition rule of a repeating appointment: the next occurrence after a date. */
public class RecurrenceExpressionTest {
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	static {
		FORMAT.setTimeZone(TimeZone.getTimeZone("America/Montreal"));
	}

	private static String suivante(String regle, String apres) throws Exception {
		RecurrenceExpression r = RecurrenceExpression.parse(regle);
		r.setTimeZone(FORMAT.getTimeZone());
		Date d = r.getNextOccurrence(FORMAT.parse(apres));
		return d == null ? null : FORMAT.format(d);
	}

	@Test
	public void givesTheNextWeeklyAndMonthlyOccurrence() throws Exception {
		// every Monday (1) at 9:30, from Wednesday 2026-12-16
		assertEquals("2026-12-21 09:30:00", suivante("0 30 9 ? * 1", "2026-12-16 10:00:00"));
		// the 31st at 8:00 skips the months without one
		assertEquals("2027-03-31 08:00:00", suivante("0 0 8 31 * ?", "2027-01-31 09:00:00"));
		// strictly after: the occurrence itself gives the next one
		assertEquals("2026-12-16 10:15:00", suivante("0 0/15 * * * ?", "2026-12-16 10:00:00"));
		assertEquals(null, suivante("0 0 0 30 2 ?", "2026-01-01 00:00:00"));
		assertFalse(RecurrenceExpression.isValid("0 61 9 ? * 1"));
	}
}
