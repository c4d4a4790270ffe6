package com.lf.commons.status.mime;

import javax.imageio.ImageIO;

/**
 * MIME types by kind of content.
 */
public final class MimeTypes
{
	/** The image types that can be read (those of the installed image readers, e.g. image/png, image/jpeg) */
	public static final String[] IMAGE_TYPES = ImageIO.getReaderMIMETypes();

	/**
	 * Holds only the constant and is never instantiated.
	 */
	private MimeTypes()
	{
	}
}
