package com.lf.commons.web.response;

import com.lf.commons.web.WebResponse;

import java.util.Properties;
import java.util.Vector;

/**
 * A product's release list, read by {@link ReleaseHandler}.
 */
public class ReleaseListResult extends WebResponse
{
	private final Vector<Properties> releases = new Vector<Properties>();

	/** @return The releases in the order of the list, each with its attributes as properties */
	public Vector<Properties> getReleases()
	{
		// The list itself is returned, not a copy, so the handler adds to it directly.
		return releases;
	}
}
