package com.lf.commons.db.update;

import com.lf.commons.resource.ResourceLocator;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.web.xml.XmlDescriptor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.jdom.Element;

/**
 * Parser of the database update descriptor, which lists the versions
 * and the actions needed to update a database.
 */
public class DatabaseUpdateParser extends XmlDescriptor
{
	/* STATIC VARIABLES */

	/** The DTD resource. */
	public static final String DTD_RESOURCE = "database_update.dtd";

	/**
	 * The name of the root element of the descriptor.
	 */
	public static final String ROOT_ELEMENT = "database_update";

	public DatabaseUpdateParser()
	{
		super(ResourceLocator.class.getResource(DTD_RESOURCE), ROOT_ELEMENT);
	}

	/* PUBLIC METHODS */

	/** Returns the final version identifier. */
	public String getFinalVersionId()
	{
		if (!super.isLoaded())
		{
			return null;
		}

		try
		{
			// Any lookup failure is reported as null, the same as an unloaded descriptor.
			return getValue("/database_update/final/versionid");
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** Answers the different versions that are needed for performing an update. */
	public VersionUpdate[] getVersions()
	{
		if (!super.isLoaded())
		{
			return null;
		}

		// get the versions
		if (this.versions == null)
		{
			loadVersions();
		}

		return this.versions;
	}

	/**
	 * Answers the versions needed to perform an update from the
	 * specified starting version id to the specified end version id.
	 */
	public VersionUpdate[] getVersionRange(String startVersionId, String endVersionId)
	{
		if (!super.isLoaded())
		{
			return null;
		}

		// get the versions
		if (this.versions == null)
		{
			loadVersions();
		}

		// get the indice range
		int startIndice = 0;
		// -1 marks an end version that was not found.
		int endIndice = -1;
		VersionUpdate[] subVersions = new VersionUpdate[0];
		for (int indice = 0; indice < this.versions.length; indice++)
		{
			// The start version itself is excluded; an unknown start id leaves the range starting
			// at the first version. With versions A,B,C, start A and end C give B,C.
			if (this.versions[indice].getVersionId().equals(startVersionId))
				startIndice = indice + 1;
			if (this.versions[indice].getVersionId().equals(endVersionId))
				endIndice = indice;
		}
		// An empty version list returns an empty range instead of throwing.
		if ((this.versions.length >= 1) && (endIndice == -1))
			throw new IllegalArgumentException("The specified version identifier is invalid!");

		// get the subVersions
		for (int indice = startIndice; indice <= endIndice; indice++)
			subVersions = (VersionUpdate[]) ArrayUtils.append(subVersions, this.versions[indice]);
		return subVersions;
	}

	/** Loads the versions. We use caching. */
	private synchronized void loadVersions()
	{
		// init
		this.versions = new VersionUpdate[0];

		if (!super.isLoaded())
		{
			return;
		}

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		// get the versions
		try
		{
			String query = "/database_update/action";
			List elements = getElements(query);
			if (elements == null)
			{
				return;
			}
			for (Element element : (List<Element>) elements)
			{
				String versionId = element.getAttributeValue("versionid");
				// Dates must be yyyy-MM-dd; one unparsable or missing date fails the whole version
				// list.
				Date versionDatum = dateFormat.parse(element.getAttributeValue("date"));
				String description = element.getAttributeValue("desc");
				Object[] actions = parseActions(element);
				VersionUpdate versionUpdate = new VersionUpdate(versionId, versionDatum, description, actions);
				this.versions = (VersionUpdate[]) ArrayUtils.append(this.versions, versionUpdate);
			}
		}
		catch (Exception e)
		{
			this.versions = null;
			throw new IllegalStateException("The version entries of the descriptor are invalid!", e);
		}
	}

	/** Answers the actions needed for an update. */
	private synchronized Object[] parseActions(Element element)
	{
		Object[] actions = new Object[0];

		try
		{
			List children = element.getChildren();
			if (children == null)
				return actions;
			for (Element child : (List<Element>) children)
			{
				// Children other than "sqlgroup" and "taskgroup" are ignored.
				if (child.getName().equals("sqlgroup"))
				{
					String description = child.getAttributeValue("desc");
					// A missing "required" attribute throws and empties all actions of this
					// element.
					boolean allDone = child.getAttributeValue("required").equals("yes");
					SqlStatement[] statements = parseSqlStatements(child);
					actions = (Object[]) ArrayUtils.append(actions, new SqlGroup(description, allDone, statements));
				}
				else if (child.getName().equals("taskgroup"))
				{
					String description = child.getAttributeValue("desc");
					boolean allDone = child.getAttributeValue("required").equals("yes");
					TaskItem[] tasks = parseTaskItems(child);
					actions = (Object[]) ArrayUtils.append(actions, new TaskGroup(description, allDone, tasks));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			actions = new Object[0];
		}
		return actions;
	}

	/** Answers the sql statements needed for an update. */
	private synchronized SqlStatement[] parseSqlStatements(Element element)
	{
		SqlStatement[] statements = new SqlStatement[0];

		try
		{
			List children = element.getChildren();
			if (children == null)
				return statements;
			for (Element child : (List<Element>) children)
			{
				String description = child.getAttributeValue("desc");
				String s = child.getAttributeValue("failonerror");
				// failonerror defaults to true when absent, while "multiple" is mandatory here.
				boolean failOnError = s == null || s.equals("yes");
				boolean multiple = child.getAttributeValue("multiple").equals("yes");
				String dbname = child.getAttributeValue("dbname");
				String dbnameregex = child.getAttributeValue("dbnameregex");
				String dbversion = child.getAttributeValue("dbversion");
				String dbversionregex = child.getAttributeValue("dbversionregex");
				String sql = child.getText();
				statements = (SqlStatement[]) ArrayUtils
						.append(statements, new SqlStatement(description, failOnError, multiple, dbname, dbnameregex, dbversion,
								dbversionregex, sql));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			statements = new SqlStatement[0];
		}
		return statements;
	}

	/** Answers the task items needed for an update. */
	private synchronized TaskItem[] parseTaskItems(Element element)
	{
		TaskItem[] tasks = new TaskItem[0];

		try
		{
			List children = element.getChildren();
			if (children == null)
				return tasks;

			for (Element child : (List<Element>) children)
			{
				String description = child.getAttributeValue("desc");
				String s = child.getAttributeValue("failonerror");
				boolean failOnError = s == null || s.equals("yes");
				String dbname = child.getAttributeValue("dbname");
				String dbnameregex = child.getAttributeValue("dbnameregex");
				String dbversion = child.getAttributeValue("dbversion");
				String dbversionregex = child.getAttributeValue("dbversionregex");
				String className = child.getAttributeValue("class");
				Properties params = parseProperties(child);
				tasks = (TaskItem[]) ArrayUtils.append(tasks, new TaskItem(description, failOnError, dbname, dbnameregex,
						dbversion, dbversionregex, className, params));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			tasks = new TaskItem[0];
		}
		return tasks;
	}

	/** Answers the pre actions needed for an update. */
	public PrePostAction[] getPreActions()
	{
		if (!super.isLoaded())
		{
			return null;
		}

		// get the preactions
		if (this.preActions == null)
		{
			loadActions(true);
		}

		return this.preActions;
	}

	/** Answers the post actions needed for an update. */
	public PrePostAction[] getPostActions()
	{
		if (!super.isLoaded())
		{
			return null;
		}

		// get the postactions
		if (this.postActions == null)
		{
			loadActions(false);
		}

		return this.postActions;
	}

	/** Loads the pre/post actions. We use caching. */
	private synchronized void loadActions(boolean pre)
	{
		// init
		if (pre)
		{
			this.preActions = new PrePostAction[0];
		}
		else
		{
			this.postActions = new PrePostAction[0];
		}

		if (!super.isLoaded())
		{
			return;
		}

		// get the pre/post actions
		try
		{
			String s = pre ? "pre" : "post";
			// Queries "/database_update/pre_action" or "/database_update/post_action" depending on
			// the flag.
			String query = "/database_update/" + s + "_action";
			List elements = getElements(query);
			if (elements == null)
			{
				return;
			}
			for (Element element : (List<Element>) elements)
			{
				PrePostAction action = null;
				String descr = element.getAttributeValue("desc");
				// parse the actions needed for pre/postaction
				Object[] actions = parseActions(element);
				action = new PrePostAction(descr, actions);
				if (pre)
				{
					this.preActions = (PrePostAction[]) ArrayUtils.append(this.preActions, action);
				}
				else
				{
					this.postActions = (PrePostAction[]) ArrayUtils.append(this.postActions, action);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// On any failure only the list being loaded is reset, leaving the other cached list
			// unchanged.
			if (pre)
			{
				this.preActions = new PrePostAction[0];
			}
			else
			{
				this.postActions = new PrePostAction[0];
			}
		}
	}

	/** Answers the parameter properties object for a class task. */
	private synchronized Properties parseProperties(Element element)
	{
		Properties params = new Properties();

		try
		{
			List children = element.getChildren();
			if (children == null)
				return params;
			for (Element child : (List<Element>) children)
			{
				// A child without a "name" attribute makes setProperty throw, which clears all
				// parameters of the task.
				params.setProperty(child.getAttributeValue("name"), child.getText());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			params.clear();
		}
		return params;
	}

	/* INSTANCE VARIABLES */

	// actions
	private PrePostAction[] preActions = null;
	/**
	 * These caches stay null until first requested and are never invalidated when the descriptor
	 * is reloaded.
	 */
	private VersionUpdate[] versions = null;
	private PrePostAction[] postActions = null;
}
