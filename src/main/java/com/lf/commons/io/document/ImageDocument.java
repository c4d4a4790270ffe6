package com.lf.commons.io.document;

import com.lf.commons.io.EditorItem;

import java.util.Date;

import javax.swing.ImageIcon;

/**
 * A document of an image held in memory.
 */
public class ImageDocument extends EditorItem
{
	private final ImageIcon image;

	/**
	 * @param name The display name
	 * @param path The path
	 * @param lastModified The time of the last change
	 * @param image The image
	 * @param contentType The MIME type
	 * @param type What the document is opened for, -1 none
	 */
	public ImageDocument(String name, String path, Date lastModified, ImageIcon image, String contentType, int type)
	{
		super(name, path, lastModified, contentType, null, type);
		// No size is set, so getContentLength stays 0 unless a caller sets it.
		this.image = image;
	}

	/** @return The image */
	@Override
	public ImageIcon getContent()
	{
		return image;
	}

	/** @return The image */
	@Override
	public ImageIcon getIcon()
	{
		// The image doubles as the icon, in place of the base class's null.
		return image;
	}
}
