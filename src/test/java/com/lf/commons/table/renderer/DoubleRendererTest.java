package com.lf.commons.table.renderer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.lf.commons.table.Constraint;

class DoubleRendererTest
{
	@Test
	void doubleConstraintsEqualInSetRange()
	{
		DoubleRenderer r = new DoubleRenderer();
		assertTrue(r.satisfies(new Constraint(1, 2.5), 2.5));
		assertFalse(r.satisfies(new Constraint(1, 2.0), 2.5));
		assertTrue(r.satisfies(new Constraint(2, new double[] { 1.0, 2.5 }), 2.5));
		assertFalse(r.satisfies(new Constraint(2, new Double[] { 1.0, 2.0 }), 2.5));
		// The bounds are inclusive: 2.5 matches the range 2.5 to 3.0 at its lower end.
		assertTrue(r.satisfies(new Constraint(3, new double[] { 2.5, 3.0 }), 2.5));
		assertTrue(r.satisfies(new Constraint(3, new Double[] { 1.0, 2.5 }), 2.5));
		assertFalse(r.satisfies(new Constraint(3, new double[] { 2.6, 3.0 }), 2.5));
	}

	@Test
	void floatConstraintsEqualInSetRange()
	{
		FloatRenderer r = new FloatRenderer();
		assertTrue(r.satisfies(new Constraint(1, 0.5f), 0.5f));
		assertTrue(r.satisfies(new Constraint(2, new float[] { 0.5f, 1f }), 0.5f));
		assertFalse(r.satisfies(new Constraint(2, new Float[] { 1f }), 0.5f));
		assertTrue(r.satisfies(new Constraint(3, new Float[] { 0f, 1f }), 0.5f));
		// Bounds are read as lower then upper, so 1 to 0 holds nothing.
		assertFalse(r.satisfies(new Constraint(3, new float[] { 1f, 0f }), 0.5f), "reversed bounds");
	}
}
