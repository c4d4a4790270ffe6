package com.lf.commons.db.update;

import com.lf.commons.core.Messages;
import com.lf.commons.database.AbstractDatabaseConnector;
import com.lf.commons.database.DatabaseConnectionManager;
import com.lf.commons.database.schema.SchemaLoader;
import com.lf.commons.task.ImportResult;
import com.lf.commons.transfer.ImportTasks;
import com.lf.commons.text.HtmlEscaper;

import java.io.InputStream;
import java.sql.Connection;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.zip.ZipInputStream;

import org.apache.commons.vfs2.FileObject;
import org.jdom.Element;

/**
 * This class implements the update task importing a resource file.
 * The parameters of this task are given as properties.
 * The resource is read through a ZipInputStream if it is a ZIP file,
 * or as a plain stream otherwise.
 * The RESOURCE key specifies the resource to be loaded,
 * the LOCATOR key specifies the class whose resources are searched.
 */
public class ResourceImportTask implements UpdateTask
{
	/* STATIC VARIABLES */

	/**
	 * Key of the locator class property.
	 */
	public static final String LOCATOR_KEY = "LOCATOR";

	/**
	 * Key of the resource property.
	 * The value of this property is the resource.
	 */
	public static final String RESOURCE_KEY = "RESOURCE";

	/* INSTANCE VARIABLES */

	private SchemaLoader loader = null;
	private Element tableData = null;

	/* CONSTRUCTORS */

	/** Creates a new resource-importer. */
	public ResourceImportTask()
	{
	}

	/* PUBLIC METHODS */

	/**
	 * Executes the update task.
	 * Implementation of the {@link UpdateTask} interface.
	 */
	@Override
	public boolean execute(AbstractDatabaseConnector connector, Connection conn, Properties params)
	{
		String locator = params.getProperty(LOCATOR_KEY, "");
		String resource = params.getProperty(RESOURCE_KEY, "");

		// The loader and tableData fields are filled as a side effect and then read by the import
		// below, so the two steps must run in this order on the same instance.
		boolean success = loadResource(connector, locator, resource);

		if (success)
		{
			// import the loaded resource data
			ImportResult ir = ImportTasks.createImport(null, null, null, resource, connector, loader, tableData, true);
			if ((ir == null) || (ir.getTask() == null))
			{
				success = false;
			}
			else
			{
				// run the import task
				ir.getTask().run();

				// evaluate the result and log the messages
				success = (ir.getStatus() == 2);
				try
				{
					Vector v = ir.getMessages();
					if (v != null)
						for (String[] stringArray : (Vector<String[]>) v)
							Messages.log(stringArray[1].equals("err") ? Level.WARNING : Level.INFO, stringArray[0]);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return success;
	}

	/** Loads a resource. */
	private boolean loadResource(AbstractDatabaseConnector connector, String locator, String resource)
	{
		ZipInputStream zis = null;
		boolean success = false;
		try
		{
			// retrieve the importation property
			DatabaseConnectionManager connectionManager = connector.getConnectionManager();
			Vector extraParameters = connectionManager.getExtraParameters();
			String[] tablePrefixes = connectionManager.getReservedNames();

			// create schema database loader
			this.loader = new SchemaLoader(connector, extraParameters, tablePrefixes, null, null, true, true, true, null);

			// stream
			String urlStr = Class.forName(locator).getResource(resource).toString();
			FileObject fo = Messages.getFileSystemManager().resolveFile(urlStr);
			InputStream inStr = fo.getContent().getInputStream();
			// 2: plain stream, 4: ZIP stream
			int type = 2;

			// check zip
			try
			{
				// A plain file is probed by reading a first ZIP entry; when none is found the
				// stream has been partly consumed.
				zis = new ZipInputStream(inStr);
				if (zis.getNextEntry() != null)
				{
					type = 4;
					inStr = zis;
				}
			}
			catch (Exception e)
			{}

			// For non-ZIP content both the probe wrapper and the source are closed and a fresh
			// stream is opened, so the loader starts reading at byte zero.
			if (type == 2)
			{
				try
				{
					zis.close();
				}
				catch (Exception ex)
				{}
				try
				{
					inStr.close();
				}
				catch (Exception ex)
				{}
				inStr = fo.getContent().getInputStream();
			}

			// params
			Properties params = new Properties();
			params.setProperty("PARAM_ENCODING", "UTF-8");

			// load Schema/Table Structure
			this.loader.load(inStr, params);
			Element elem_application = this.loader.getApplicationElement();
			Messages.log(Level.CONFIG, "elem_application=\n" + HtmlEscaper.format(elem_application, "ISO-8859-1", null));
			Element elem_database = this.loader.getDatabaseElement();
			Messages.log(Level.CONFIG, "elem_database=\n" + HtmlEscaper.format(elem_database, "ISO-8859-1", null));
			this.tableData = this.loader.getTableDataElement();
			Messages.log(Level.CONFIG, "elem_tabledata=\n" + HtmlEscaper.format(this.tableData, "ISO-8859-1", null));

			// Success only requires table data; a missing application or database element does not
			// fail the load.
			success = (this.tableData != null);
		}
		catch (Throwable tr)
		{
			tr.printStackTrace();
		}
		return success;
	}
}
