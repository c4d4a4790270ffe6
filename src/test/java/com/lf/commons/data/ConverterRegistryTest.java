/*
 * Round-trips values through the converter that ConverterRegistry returns for their class, and
 * expects decode(encode(value)) to equal the original. Covered are scalars, SQL temporal types,
 * arrays, DataMessage, Commons VFS FileSystemOptions, ImageIcon, and a DataSet bound to a Derby
 * connector. For the DataSet, the decoder finds the connector again through the connection manager
 * given to the registry, which must be set before decoding.
 */
package com.lf.commons.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

import javax.swing.ImageIcon;

import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.provider.sftp.SftpFileSystemConfigBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lf.commons.database.AbstractDatabaseConnector;
import com.lf.commons.database.ConnectionProperties;
import com.lf.commons.database.DataSet;
import com.lf.commons.database.QueueListener;
import com.lf.commons.db.LocalServers;
import com.lf.commons.db.update.DerbyConnector;
import com.lf.commons.i18n.LocaleCatalog;

class ConverterRegistryTest
{
	/**
	 * Also checks that the converter reports the requested class and its name as its type.
	 */
	private static Object roundTrip(Object value, Class type)
	{
		Converter converter = ConverterRegistry.getConverter(type);
		assertEquals(type, converter.getType());
		assertEquals(type.getName(), converter.getTypeName());
		return converter.decode(converter.encode(value));
	}

	@Test
	void valuesRoundTrip()
	{
		// Each value's runtime class selects its converter, so 42 goes through Integer and 7L
		// through Long. The list also holds a Class object, a euro sign as non-ASCII text, a
		// timestamp with nanoseconds and a negative short.
		Object[] values = { Integer.class, new Color(10, 20, 30), new Date(123456789L), 2.5d, 1.5f, 42, 7L, (short)-3,
				java.sql.Date.valueOf("2024-02-29"), Time.valueOf("13:14:15"), Timestamp.valueOf("2024-02-29 13:14:15.123456789"),
				"text \u20ac", LocaleCatalog.fromString("deu_CH") };
		for(Object value : values) assertEquals(value, roundTrip(value, value.getClass()));
		// Arrays are compared element by element because array equals is identity. The string
		// array tests an empty element, an embedded '=' and a newline.
		assertArrayEquals(new byte[] { 0, -1, 127 }, (byte[])roundTrip(new byte[] { 0, -1, 127 }, byte[].class));
		assertArrayEquals(new String[] { "a", "", "b=c\nd" }, (String[])roundTrip(new String[] { "a", "", "b=c\nd" }, String[].class));
	}

	@Test
	void messagesOptionsAndImagesRoundTrip() throws Exception
	{
		DataMessage dm = new DataMessage();
		dm.setCompression("UNCOMPRESSED");
		dm.put("n", 5);
		dm.put("s", "x");
		DataMessage read = (DataMessage)roundTrip(dm, DataMessage.class);
		assertEquals(5, read.getInt("n"));
		assertEquals("x", read.get("s", String.class));
		// The source message must still report its own compression after being encoded.
		assertEquals("UNCOMPRESSED", dm.getCompression());

		FileSystemOptions options = new FileSystemOptions();
		SftpFileSystemConfigBuilder sftp = SftpFileSystemConfigBuilder.getInstance();
		// Two SFTP settings of different kinds, a string and a boolean, must both come back from
		// the decoded options.
		sftp.setStrictHostKeyChecking(options, "yes");
		sftp.setUserDirIsRoot(options, false);
		FileSystemOptions readOptions = (FileSystemOptions)roundTrip(options, FileSystemOptions.class);
		assertEquals("yes", sftp.getStrictHostKeyChecking(readOptions));
		assertEquals(Boolean.FALSE, sftp.getUserDirIsRoot(readOptions));

		BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
		// A single coloured pixel in an otherwise transparent image shows whether pixel data and
		// alpha come back exactly.
		image.setRGB(1, 1, 0xff336699);
		ImageIcon icon = (ImageIcon)roundTrip(new ImageIcon(image), ImageIcon.class);
		assertEquals(3, icon.getIconWidth());
		BufferedImage readImage = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
		// The decoded image is drawn into a fresh ARGB buffer so that a single pixel can be read
		// regardless of the Image class decoding returns.
		readImage.getGraphics().drawImage(icon.getImage(), 0, 0, null);
		assertEquals(0xff336699, readImage.getRGB(1, 1));
	}

	@Test
	void dataSetKeepsItsTableBinding(@TempDir Path dir)
	{
		// Derby's log is sent to the temporary directory so the run leaves no log file behind.
		System.setProperty("derby.stream.error.file", dir.resolve("derby.log").toString());
		LocalServers.Manager manager = new LocalServers.Manager();
		// The manager must be set before decoding; assertSame below shows the decoded data set
		// gets the very same connector object back.
		ConverterRegistry.setConnectionManager(manager);
		DataMessage store = new DataMessage();
		store.put(ConnectionProperties.CONNECTOR_TYPE, DerbyConnector.class.getName());
		store.put(ConnectionProperties.DB_NAME, dir.resolve("db").toString());
		AbstractDatabaseConnector connector = manager.openConnector(new ConnectionProperties("derby", store, manager), true);
		assertEquals(0, connector.getTypeCode(connector.getUrl()));
		DataSet ds = new DataSet();
		ds.put("ID", 1);
		ds.setConnector(connector);
		ds.setTable("ITEMS");
		ds.setSqlInsert("INSERT INTO %table% VALUES (?)");
		// The decoded data set holds an updater of the same class, not the same instance, so the
		// class is checked with instanceof.
		ds.setUpdater(new Updater());

		DataSet read = (DataSet)roundTrip(ds, DataSet.class);
		assertSame(connector, read.getConnector());
		assertEquals("ITEMS", read.getTargetTable());
		assertEquals("INSERT INTO %table% VALUES (?)", read.getInsertQuery());
		assertTrue(read.getUpdater() instanceof Updater);
		assertArrayEquals(new Object[] { 1 }, read.getValues());
		connector.disconnect();
	}

	/** An updater as a host writes it */
	public static class Updater implements QueueListener
	{
		/**
		 * Left empty: the test checks only the updater's class, never calls it.
		 */
		@Override
		public void onDataSet(DataSet dataset)
		{
		}
	}
}
