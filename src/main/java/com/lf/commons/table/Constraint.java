package com.lf.commons.table;

/**
 * A condition on cell values: type 1 equals the value, 2 is in the value (a set), 3 is in the
 * inclusive range given by the first two elements of the value.
 */
public class Constraint
{
	private final int type;
	private final Object value;

	/**
	 * @param type 1 equals, 2 in set, 3 range
	 * @param value The value, set (array) or range (array of two bounds)
	 */
	public Constraint(int type, Object value)
	{
		// The type is not checked. typeName shows an unknown type as its number.
		this.type = type;
		this.value = value;
	}

	/** @return 1 equals, 2 in set, 3 range */
	public int getType()
	{
		return type;
	}

	/** @return The value, set or range */
	public Object getValue()
	{
		return value;
	}

	/**
	 * @param type A constraint type
	 * @return Its name, or the number for an unknown type
	 */
	public static String typeName(int type)
	{
		switch(type)
		{
			case 1: return "equals";
			case 2: return "in set";
			case 3: return "range";
			// An unknown type gives its number, e.g. 7 gives "7".
			default: return String.valueOf(type);
		}
	}
}
