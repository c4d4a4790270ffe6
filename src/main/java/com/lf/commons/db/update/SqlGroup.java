package com.lf.commons.db.update;

/**
 * A group of SQL statements: a <code>sqlgroup</code> element of the update descriptor.
 */
public class SqlGroup
{
	private final String description;
	private final boolean required;
	/**
	 * Stored as given, not copied, so later changes to the array show here. It keeps the order of
	 * the descriptor, which is the order the statements are meant to run in.
	 */
	private final SqlStatement[] statements;

	/**
	 * @param description The description
	 * @param required Whether all statements must be done (<code>required="yes"</code>)
	 * @param statements The statements, in order
	 */
	public SqlGroup(String description, boolean required, SqlStatement[] statements)
	{
		this.description = description;
		this.required = required;
		this.statements = statements;
	}

	/** @return The description */
	public String getDescription()
	{
		return description;
	}

	/** @return Whether all statements must be done */
	public boolean isRequired()
	{
		return required;
	}

	/** @return The statements, in order */
	public SqlStatement[] getStatements()
	{
		return statements;
	}
}
