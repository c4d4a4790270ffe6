package com.lf.commons.task;

/**
 * Owns the texts about saved connections (e.g. <code>Connections.UNKNOWN_CONNECTION</code>, the
 * name of a connection that has none).
 */
public final class Connections
{
	/**
	 * No instances; the class only owns texts.
	 */
	private Connections()
	{
	}
}
