package com.lf.commons.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lf.commons.util.ColumnDataMap;

import org.junit.jupiter.api.Test;

class ArgumentParserTest
{
	@Test
	void parseCollectsValuesPerOption()
	{
		ColumnDataMap map = new ColumnDataMap(0);
		ArgumentParser.parse(new String[] { "-a", "x", "y", "-b" }, map, null);
		assertEquals(2, map.size());
		assertArrayEquals(new String[] { "x", "y" }, (String[])map.get("-a"));
		assertArrayEquals(new String[0], (String[])map.get("-b"));
	}
}
