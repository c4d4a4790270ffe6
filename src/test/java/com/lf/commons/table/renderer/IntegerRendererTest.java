/*
 * Checks how IntegerRenderer and LongRenderer test constraints. Type 1 means equality, type 2
 * means membership in a set, and type 3 means an inclusive range. The set and range may be given
 * as primitive or boxed arrays. An unknown type or a value of the wrong class never satisfies a
 * constraint. The last test checks that an exact filter matches values by their formatted text.
 */
package com.lf.commons.table.renderer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.DecimalFormat;

import org.junit.jupiter.api.Test;

import com.lf.commons.table.Constraint;

class IntegerRendererTest
{
	@Test
	void integerConstraintsEqualInSetRange()
	{
		IntegerRenderer r = new IntegerRenderer();
		assertTrue(r.satisfies(new Constraint(1, 7), 7));
		assertFalse(r.satisfies(new Constraint(1, 8), 7));
		assertTrue(r.satisfies(new Constraint(2, new int[] { 1, 7, 9 }), 7));
		assertTrue(r.satisfies(new Constraint(2, new Integer[] { 1, 7 }), 7));
		assertFalse(r.satisfies(new Constraint(2, new int[] { 1, 9 }), 7));
		assertTrue(r.satisfies(new Constraint(3, new int[] { 7, 10 }), 7));
		assertTrue(r.satisfies(new Constraint(3, new Integer[] { 1, 7 }), 7));
		assertFalse(r.satisfies(new Constraint(3, new int[] { 8, 10 }), 7));
		// Bounds given as 10 then 1 hold nothing, so 7 fails.
		assertFalse(r.satisfies(new Constraint(3, new int[] { 10, 1 }), 7), "reversed bounds");
		// Type 4 is not one of the known types, so nothing satisfies it.
		assertFalse(r.satisfies(new Constraint(4, 7), 7), "unknown type");
		assertFalse(r.satisfies(new Constraint(1, 7), "7"), "wrong value type");
	}

	@Test
	void longConstraintsEqualInSetRange()
	{
		LongRenderer r = new LongRenderer();
		// 5000000000 is above the int maximum of 2147483647, so these tests need long constraints.
		assertTrue(r.satisfies(new Constraint(1, 5000000000L), 5000000000L));
		assertTrue(r.satisfies(new Constraint(2, new long[] { 1L, 5000000000L }), 5000000000L));
		assertFalse(r.satisfies(new Constraint(2, new Long[] { 1L, 2L }), 5000000000L));
		assertTrue(r.satisfies(new Constraint(3, new Long[] { 0L, 6000000000L }), 5000000000L));
		assertFalse(r.satisfies(new Constraint(3, new long[] { 0L, 4000000000L }), 5000000000L));
	}

	@Test
	void filterMatchesTheFormattedText()
	{
		IntegerRenderer r = new IntegerRenderer();
		r.setMatchMode(1);
		r.setExactMatch(true);
		// The filter text is 1234567 formatted with grouping, so an exact match succeeds only for
		// that full value. 1234 formats to a different text and fails.
		r.setFilterText(new DecimalFormat("###,###,###").format(1234567));
		assertTrue(r.matches(1234567));
		assertFalse(r.matches(1234));
		assertFalse(r.matches("1234567"), "not an Integer");
	}
}
