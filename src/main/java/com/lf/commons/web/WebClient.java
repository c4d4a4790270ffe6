package com.lf.commons.web;

import java.awt.Component;
import java.awt.Cursor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

/**
 * HTTP requests through <code>java.net</code>.
 */
public final class WebClient
{
	/**
	 * The class holds only static methods.
	 */
	private WebClient()
	{
	}

	/**
	 * Gets an XML document and parses it into a response.
	 * @param url The URL
	 * @param types The class names of the response (a {@link WebResponse} with a no-argument
	 *        constructor) and of its SAX handler (a {@link DefaultHandler} with a constructor taking the
	 *        response), e.g. <code>ReleaseListResult</code> and <code>ReleaseHandler</code>
	 * @return The response, filled by the handler
	 * @throws Exception If the request fails, the server answers with an error, or the body can't be parsed
	 */
	public static WebResponse fetch(URL url, String[] types) throws Exception
	{
		// The response class needs a public no-argument constructor.
		WebResponse response = (WebResponse)Class.forName(types[0]).getConstructor().newInstance();
		// The handler's constructor must take exactly the response's runtime class, since
		// getConstructor matches parameter types exactly, not their supertypes.
		DefaultHandler handler = (DefaultHandler)Class.forName(types[1]).getConstructor(response.getClass()).newInstance(response);
		// The stream is closed after parsing, also when parsing fails.
		try(InputStream in = url.openStream())
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// External general and parameter entities and the external DTD are turned off, so the
			// parser reads only this stream. A parser that lacks one of these features throws
			// here.
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.newSAXParser().parse(in, handler);
		}
		return response;
	}

	/**
	 * Sends a request body and reads the answer; the owner shows the wait cursor meanwhile.
	 * @param url The URL
	 * @param body The request body
	 * @param user The user for HTTP basic authentication (<code>null</code> for none)
	 * @param password The password of the user
	 * @param owner The component that waits for the answer (<code>null</code> for none)
	 * @param contentType The content type of the body, e.g. <code>text/xml; charset=UTF-8</code>
	 *        (<code>null</code> for none)
	 * @return The body of the answer, <code>null</code> if the request failed or the server answered
	 *         with an error
	 */
	public static byte[] send(String url, byte[] body, String user, String password, Component owner, String contentType)
	{
		// The owner's cursor is kept and restored in the finally block on every path.
		Cursor cursor = owner != null ? owner.getCursor() : null;
		if(owner != null) owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			HttpURLConnection con = (HttpURLConnection)new URL(url).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			if(contentType != null) con.setRequestProperty("Content-Type", contentType);
			// The credentials are sent as "user:password" in UTF-8 and Base64. For example, user a
			// and password b give "Basic YTpi".
			if(user != null) con.setRequestProperty("Authorization", "Basic "
				+ Base64.getEncoder().encodeToString((user + ':' + password).getBytes(StandardCharsets.UTF_8)));
			try(OutputStream out = con.getOutputStream())
			{
				out.write(body);
			}
			// Any status of 400 or more gives null without reading the body.
			if(con.getResponseCode() >= 400) return null;
			try(InputStream in = con.getInputStream())
			{
				return in.readAllBytes();
			}
		}
		catch(IOException e)
		{
			// A failed connection gives the same null as an error answer, so callers cannot tell
			// the two apart.
			return null;
		}
		finally
		{
			if(owner != null) owner.setCursor(cursor);
		}
	}
}
