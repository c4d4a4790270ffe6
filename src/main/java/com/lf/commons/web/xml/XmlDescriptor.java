package com.lf.commons.web.xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;
import org.xml.sax.InputSource;

/**
 * Base of the JDOM documents that describe something in XML (maps, configs, database updates):
 * holds the document with its DTD and root element name and offers XPath lookups on it.
 */
public class XmlDescriptor
{
	/** The DTD of the document, or <code>null</code> */
	protected URL dtd;
	/** The name of the root element, or <code>null</code> */
	protected String rootElement;
	/** The document, <code>null</code> until one is loaded or built */
	protected Document document;

	/**
	 * An empty descriptor.
	 */
	public XmlDescriptor()
	{
	}

	/**
	 * @param dtd The DTD of the document
	 * @param rootElement The name of the root element
	 */
	public XmlDescriptor(URL dtd, String rootElement)
	{
		this.dtd = dtd;
		// No document is loaded yet.
		this.rootElement = rootElement;
	}

	/**
	 * Loads the document and validates it against the DTD, so the XML needs a DOCTYPE. The DOCTYPE's
	 * DTD reference (e.g. a public URL) is always read from this descriptor's DTD, so loading
	 * works offline.
	 * @param in The XML
	 * @throws JDOMException If the XML is not well-formed or not valid
	 * @throws IOException If the XML or the DTD can't be read
	 */
	public void load(InputStream in) throws JDOMException, IOException
	{
		// This builder validates, so a document without a DOCTYPE or not matching the DTD fails.
		SAXBuilder builder = new SAXBuilder(true);
		// Every external reference resolves to a fresh stream of this descriptor's DTD, whatever
		// its IDs, so dtd must be set before loading.
		builder.setEntityResolver((publicId, systemId) -> new InputSource(dtd.openStream()));
		// The document is assigned only after a successful build. A failed load keeps the previous
		// one.
		document = builder.build(in);
	}

	/** @return Whether there is a document */
	public boolean isLoaded()
	{
		return document != null;
	}

	/**
	 * @param xpath An XPath expression
	 * @return The selected nodes, or <code>null</code> if the expression is invalid
	 */
	public List selectNodes(String xpath)
	{
		try
		{
			return XPath.selectNodes(document, xpath);
		}
		catch(JDOMException e)
		{
			// An invalid expression gives null, not an empty list.
			return null;
		}
	}

	/** Same as {@link #selectNodes(String)} */
	public List getElements(String xpath)
	{
		return selectNodes(xpath);
	}

	/**
	 * @param xpath An XPath expression
	 * @return The string value of the expression (the text of the first selected node)
	 */
	public String getValue(String xpath) throws JDOMException
	{
		// Unlike selectNodes, an invalid expression throws here.
		return XPath.newInstance(xpath).valueOf(document);
	}
}
