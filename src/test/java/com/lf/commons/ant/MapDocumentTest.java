/*
 * Checks MapDocument, which loads a JavaHelp map and lets the url attributes of its mapID elements
 * be searched by regular expression and rewritten. A single test first uses an empty document,
 * then loads the MAP text, and searches before and after a rewrite.
 */
package com.lf.commons.ant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MapDocumentTest
{
	/** A JavaHelp map; its DTD is named by a public URL that is not fetched */
	static final String MAP = "<?xml version=\"1.0\"?>\n"
			+ "<!DOCTYPE map PUBLIC \"-//Sun Microsystems Inc.//DTD JavaHelp Map Version 2.0//EN\""
			+ " \"http://java.sun.com/products/javahelp/map_2_0.dtd\">\n"
			+ "<map version=\"2.0\">\n"
			+ " <mapID target=\"intro\" url=\"html/intro.html\"/>\n"
			+ " <mapID target=\"intro2\" url=\"html/intro.html\"/>\n"
			+ " <mapID target=\"lib\" url=\"lib/help.jar\"/>\n"
			+ " <mapID target=\"logo\" url=\"images/logo.png\"/>\n"
			+ "</map>\n";

	@Test
	void findsAndRewritesMapUrls() throws Exception
	{
		MapDocument map = new MapDocument();
		// Before anything is loaded, a search finds nothing and a replacement reports false
		// instead of failing.
		assertTrue(map.findFilesMatching(".*").isEmpty());
		assertFalse(map.replaceUrl("html/intro.html", "x.html"));
		map.load(new ByteArrayInputStream(MAP.getBytes(StandardCharsets.UTF_8)));

		// The two mapIDs that share html/intro.html give a single map entry, keyed by the url and
		// holding a File with the same path.
		assertEquals(Map.of("html/intro.html", new File("html/intro.html")), map.findFilesMatching(".*\\.html"));
		assertEquals(Map.of("lib/help.jar", new File("lib/help.jar")), map.findFilesMatching(".*\\.jar"));
		// The pattern must match the whole url: "jar" alone finds nothing in lib/help.jar.
		assertTrue(map.findFilesMatching("jar").isEmpty());

		// The rewrite changes every mapID with that url, so both intro targets move to
		// html/start.htm, which no longer matches .*\.html.
		assertTrue(map.replaceUrl("html/intro.html", "html/start.htm"));
		assertFalse(map.replaceUrl("html/missing.html", "html/other.html"));
		assertTrue(map.findFilesMatching(".*\\.html").isEmpty());
		assertEquals(2, map.selectNodes("/map/mapID[@url='html/start.htm']").size());
		// Three distinct urls with a dot remain: html/start.htm, lib/help.jar and images/logo.png.
		assertEquals(3, map.findFilesMatching(".*\\..*").size());
	}
}
