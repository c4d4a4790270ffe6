package com.lf.commons.ui.status;

import java.net.URL;

/**
 * The icons of status bar messages, as URLs for {@link com.lf.commons.ui.SplitPanel#showMessage(String, URL, int)}.
 */
public final class StatusStyles
{
	/** An information */
	public static final URL INFO = icon("about_16.png");
	/** Same as {@link #INFO} */
	public static final URL STYLE_INFO = INFO;
	/** Same as {@link #INFO} */
	public static final URL INFO_ICON = INFO;
	/** An error */
	public static final URL ERROR = icon("error_16.png");
	/** A warning */
	public static final URL WARNING_ICON = icon("warning_16.png");
	/** Same as {@link #WARNING_ICON} */
	public static final URL ICON_WARNING = WARNING_ICON;
	/** Same as {@link #WARNING_ICON} */
	public static final URL warningIcon = WARNING_ICON;
	/** A success */
	public static final URL SUCCESS = icon("check2_16.png");
	/** Same as {@link #SUCCESS} */
	public static final URL ICON_OK = SUCCESS;
	/** Same as {@link #SUCCESS} */
	public static final URL successIcon = SUCCESS;
	/** Work in progress */
	public static final URL RUNNING = icon("hourglass_16.png");
	/** Same as {@link #RUNNING} */
	public static final URL PROGRESS = RUNNING;
	/** Same as {@link #RUNNING} */
	public static final URL WAIT = RUNNING;
	/** Same as {@link #RUNNING} */
	public static final URL WORKING = RUNNING;

	/**
	 * Only static constants; no instances are made.
	 */
	private StatusStyles()
	{
	}

	private static URL icon(String name)
	{
		// The leading slash resolves the name from the classpath root. A missing resource gives
		// null here, so its constant is null rather than class loading failing.
		return StatusStyles.class.getResource("/com/lf/commons/resource/" + name);
	}
}
