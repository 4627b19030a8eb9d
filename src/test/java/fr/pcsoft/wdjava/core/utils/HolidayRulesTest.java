/*
 * Checks that describeRules returns an empty string while no rule has been added.
 */
package fr.pcsoft.wdjava.core.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The list of holiday rules. */
public class HolidayRulesTest {

	@Test
	public void describesNoRuleBeforeAnyIsAdded() {
		assertEquals("", HolidayRules.describeRules());
	}
}
