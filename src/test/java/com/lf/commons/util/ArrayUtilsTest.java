package com.lf.commons.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class ArrayUtilsTest
{
	@Test
	void appendKeepsComponentType()
	{
		File[] files = (File[])ArrayUtils.append(new File[] { new File("a") }, new File("b"));
		assertArrayEquals(new File[] { new File("a"), new File("b") }, files);

		double[] widths = (double[])ArrayUtils.append(new double[] { 1.5 }, Double.valueOf(2.5));
		assertArrayEquals(new double[] { 1.5, 2.5 }, widths);
	}

	@Test
	void containsOnPrimitiveArray()
	{
		assertTrue(ArrayUtils.contains(Float.valueOf(2f), new float[] { 1f, 2f, 3f }));
		assertFalse(ArrayUtils.contains(Float.valueOf(4f), new float[] { 1f, 2f, 3f }));
	}
}
