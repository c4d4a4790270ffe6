package com.lf.commons.cron;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class CronTaskTest
{
	@Test
	void planNamesTheMinutesToRun()
	{
		// Monday 2024-03-04 08:15, Sunday 2024-03-10 08:15
		GregorianCalendar monday = new GregorianCalendar(2024, 2, 4, 8, 15);
		GregorianCalendar sunday = new GregorianCalendar(2024, 2, 10, 8, 15);
		assertTrue(task("*/15 8-18 * * 1-5").matches(monday));
		assertFalse(task("*/15 8-18 * * 1-5").matches(sunday));
		assertTrue(task("15 8 * * 0").matches(sunday));
		assertTrue(task("15 8 * * 7").matches(sunday));
		assertTrue(task("0,15,30 * 4 3 *").matches(monday));
		assertFalse(task("10/20 * * * *").matches(monday));
		assertFalse(task("15 8 * 4 *").matches(monday));
	}

	private static CronTask task(String plan)
	{
		return new CronTask(plan, "", 5, () -> { });
	}
}
