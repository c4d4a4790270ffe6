package com.lf.commons.text;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Escapes text for HTML, so that labels shown in HTML views display literally, and formats XML elements as text.
 */
public final class HtmlEscaper
{
	private HtmlEscaper()
	{
	}

	/**
	 * Replaces <code>&amp; &lt; &gt; &quot;</code> by entities; with an encoding, characters it
	 * cannot encode become numeric character references.
	 * @param text The text (<code>null</code> gives <code>null</code>)
	 * @param encoding The target encoding, or <code>null</code> to keep all other characters
	 * @return The escaped text
	 */
	public static String escape(String text, String encoding)
	{
		if(text == null) return null;
		// An unknown encoding name makes Charset.forName throw.
		CharsetEncoder encoder = (encoding != null) ? Charset.forName(encoding).newEncoder() : null;
		StringBuilder sb = new StringBuilder(text.length() + 16);
		// Code points keep a surrogate pair together, so U+1F600 becomes one reference, &#128512;,
		// not two.
		text.codePoints().forEach(c -> {
			switch(c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				// The single quote is not escaped, so the result suits text and double-quoted
				// attributes.
				case '"': sb.append("&quot;"); break;
				default:
					String s = new String(Character.toChars(c));
					if(encoder != null && !encoder.canEncode(s)) sb.append("&#").append(c).append(';');
					else sb.append(s);
			}
		});
		return sb.toString();
	}

	/**
	 * @param element The element
	 * @param encoding The encoding the text is meant for; characters it cannot encode become character references
	 * @param indent The indent per level, or <code>null</code> for two spaces
	 * @return The element as indented XML text
	 */
	public static String format(Element element, String encoding, String indent)
	{
		// The pretty format indents by two spaces unless indent is given. The encoding decides
		// which characters become references.
		Format format = Format.getPrettyFormat().setEncoding(encoding);
		if(indent != null) format.setIndent(indent);
		return new XMLOutputter(format).outputString(element);
	}
}

