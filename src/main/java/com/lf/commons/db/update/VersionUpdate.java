package com.lf.commons.db.update;

import java.util.Date;

/**
 * The update to one database version: an <code>action</code> element of the update descriptor.
 */
public class VersionUpdate
{
	private final String versionId;
	/**
	 * Date is mutable and stored as given, so changing it afterwards changes this update.
	 */
	private final Date date;
	private final String description;
	/**
	 * A mixed array of SqlGroup and TaskGroup, stored as given, in the order they are meant to
	 * run.
	 */
	private final Object[] actions;

	/**
	 * @param versionId The version reached by this update
	 * @param date The date of the version
	 * @param description The description
	 * @param actions The {@link SqlGroup}s and {@link TaskGroup}s, in order
	 */
	public VersionUpdate(String versionId, Date date, String description, Object[] actions)
	{
		this.versionId = versionId;
		this.date = date;
		this.description = description;
		this.actions = actions;
	}

	/** @return The version reached by this update */
	public String getVersionId()
	{
		return versionId;
	}

	/** @return The date of the version */
	public Date getDate()
	{
		return date;
	}

	/** @return The description */
	public String getDescription()
	{
		return description;
	}

	/** @return The {@link SqlGroup}s and {@link TaskGroup}s, in order */
	public Object[] getActions()
	{
		return actions;
	}
}
