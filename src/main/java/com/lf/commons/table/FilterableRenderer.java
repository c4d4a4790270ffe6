package com.lf.commons.table;

/**
 * A renderer whose values can be filtered by their text and by constraints.
 */
public interface FilterableRenderer
{
	/**
	 * @param value The cell value
	 * @return Whether the value matches the renderer's filter text
	 */
	boolean matches(Object value);

	/**
	 * @param constraint The constraint
	 * @param value The cell value
	 * @return Whether the value satisfies the constraint
	 */
	boolean satisfies(Constraint constraint, Object value);
}
