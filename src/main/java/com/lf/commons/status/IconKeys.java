package com.lf.commons.status;

import java.net.URL;

/**
 * The URLs of the library's shared icons, e.g. for {@link com.lf.commons.ui.IconCache}.
 */
public final class IconKeys
{
	/** A notice */
	public static final URL NOTICE = IconKeys.class.getResource("/com/lf/commons/resource/about_16.png");
	/** A directory */
	public static final URL DIRECTORY = IconKeys.class.getResource("/com/lf/commons/resource/folder_16.png");
	/** A file */
	public static final URL fileIcon = IconKeys.class.getResource("/com/lf/commons/resource/document_16.png");

	/**
	 * Constants only; no instances.
	 */
	private IconKeys()
	{
	}
}
