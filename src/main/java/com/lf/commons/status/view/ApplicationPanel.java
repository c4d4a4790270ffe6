package com.lf.commons.status.view;

import com.lf.commons.core.Messages;
import com.lf.commons.io.EditorItem;

import java.lang.management.ManagementFactory;
import java.util.Date;

import javax.swing.ImageIcon;

/**
 * Status tab about the application. By itself it shows the running program: its command, the
 * host's copyright, start time and working directory; a document made by
 * {@link #createUnitData(String, String, ImageIcon, ImageIcon, String)} shows the application's
 * own description.
 */
@SuppressWarnings("serial")
public class ApplicationPanel extends TableTab
{
	public ApplicationPanel()
	{
		super(ApplicationPanel::buildRows, "KEY", "VALUE");
	}

	/** @return (name, value) rows of the running program */
	static Object[][] buildRows()
	{
		// The default "" keeps the split from failing when the property is missing, and NAME is
		// then empty. Only the text before the first space is kept, e.g. "Main" of "Main -v".
		String command = System.getProperty("sun.java.command", "");
		return new Object[][] {
			row("NAME", command.split(" ")[0]),
			row("COPYRIGHT", Messages.getApplication() != null ? Messages.getApplication().getCopyright() : ""),
			row("STARTED", new Date(ManagementFactory.getRuntimeMXBean().getStartTime()).toString()),
			row("DIRECTORY", System.getProperty("user.dir")),
		};
	}

	private static Object[] row(String key, String value)
	{
		// A null value shows as "", so these rows never hold null.
		return new Object[] {Messages.getString(ApplicationPanel.class, key), value != null ? value : ""};
	}

	/** @return The size of an image as "width x height", "" for none */
	private static String size(ImageIcon image)
	{
		// A 32 by 16 icon gives "32 x 16".
		return image != null ? image.getIconWidth() + " x " + image.getIconHeight() : "";
	}

	/**
	 * @param imageName The name of the application image (e.g. its logo)
	 * @param imageDescription The description of the image
	 * @param imageData The image
	 * @param appIconData The application icon
	 * @param description The description of the application
	 * @return A document with these values; of the images their sizes
	 */
	public static EditorItem createUnitData(String imageName, String imageDescription, ImageIcon imageData, ImageIcon appIconData, String description)
	{
		// The rows are in this fixed order, and the images are stored only as their sizes.
		return createDocument(ApplicationPanel.class, new Object[][] {row("NAME", imageName), row("DESCRIPTION", imageDescription),
			row("IMAGE", size(imageData)), row("ICON", size(appIconData)), row("TEXT", description)});
	}
}
