package com.lf.commons.web.response;

import java.util.Properties;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a release list into a {@link ReleaseListResult}: each <code>release</code> element is a
 * release, its attributes are its properties, e.g.
 * <pre>
 * &lt;releases&gt;
 *   &lt;release APPLICATION="Editor" VERSION="2.1" BUILD="130" ID="editor-2.17.1.130" DATE="2024-05-02"
 *     HOMEPAGE="..." DOWNLOAD_URL="..." DOWNLOAD_URL_JNLP="..." SHOP_URL="..."/&gt;
 * &lt;/releases&gt;
 * </pre>
 */
public class ReleaseHandler extends DefaultHandler
{
	private final ReleaseListResult result;

	/** @param result Receives the releases */
	public ReleaseHandler(ReleaseListResult result)
	{
		this.result = result;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		// The parser factory's default is not namespace aware, where localName may be empty, so
		// qName is used. A prefixed name is not matched.
		if(!qName.equals("release")) return;
		Properties release = new Properties();
		// Each attribute becomes a property under its qualified name.
		for(int i = 0; i < attributes.getLength(); i++) release.setProperty(attributes.getQName(i), attributes.getValue(i));
		result.getReleases().addElement(release);
	}
}
