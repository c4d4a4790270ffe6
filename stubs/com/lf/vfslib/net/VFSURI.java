// Small replacement of com.lf.vfslib (the maker's other library), written from its callers in com.lf.commons.
package com.lf.vfslib.net;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A URI of a virtual file system, kept as a {@link URI}.
 */
public class VFSURI
{
	private final URI uri;

	/**
	 * @param uri the URI text
	 * @throws URISyntaxException if the text is no URI
	 */
	public VFSURI(String uri) throws URISyntaxException
	{
		this.uri = new URI(uri);
	}

	/**
	 * Builds the URI from its parts; characters not allowed in a part are quoted.
	 * @param scheme the scheme
	 * @param userInfo user name and password as <code>user:password</code>, or <code>null</code>
	 * @param host the host
	 * @param port the port, -1 for none
	 * @param path the absolute path
	 * @param query the query, or <code>null</code>
	 * @param fragment the fragment, or <code>null</code>
	 * @throws URISyntaxException if the parts make no URI
	 */
	public VFSURI(String scheme, String userInfo, String host, int port, String path, String query, String fragment) throws URISyntaxException
	{
		this.uri = new URI(scheme, userInfo, host, port, path, query, fragment);
	}

	/**
	 * @return the decoded path
	 */
	public String getPath()
	{
		return uri.getPath();
	}

	/**
	 * @return the URI in US-ASCII, other characters encoded
	 */
	public String toASCIIString()
	{
		return uri.toASCIIString();
	}

	/**
	 * @return the URI text
	 */
	@Override
	public String toString()
	{
		return uri.toString();
	}
}
