/*
 * Checks how ConfigDocument turns command-line options, system elements, files and VFS objects
 * into child elements of one root, which are then read back through XPath selections and values.
 * The first test builds one document from each kind of input and checks the order and content of
 * the children. The second checks that files named without a folder get the working directory as
 * their dir attribute.
 */
package com.lf.commons.ant;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.VFS;
import org.jdom.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigDocumentTest
{
	@TempDir
	File temp;

	@Test
	void buildsElementsFromOptionsSystemsFilesAndObjects() throws Exception
	{
		File file = new File(temp, "a.txt");
		file.createNewFile();
		File dir = new File(temp, "sub");
		dir.mkdir();
		// A ram: file resolved through the default VFS manager gives the url element a source that
		// needs no real file or network.
		FileObject object = VFS.getManager().resolveFile("ram:///config/b.txt");
		Vector systems = new Vector();
		systems.add(new Element("system").setText("linux"));

		// The option words give two elements: -target takes the words after it, joined as "dist
		// all", and -verbose, which has nothing after it, gets an empty value.
		ConfigDocument config = new ConfigDocument("config", new String[] { "-target", "dist", "all", "-verbose" },
				new File[] { file, dir, new File("/") }, new FileObject[] { object }, systems);

		List<Element> children = config.selectNodes("/config/*");
		List<String> names = children.stream().map(Element::getName).collect(Collectors.toList());
		// options (in the parser's map order), then systems, files and objects
		assertEquals(List.of("target", "verbose"), names.subList(0, 2).stream().sorted().collect(Collectors.toList()));
		// A plain file becomes a fileset, while both the sub directory and the root directory
		// become dirsets.
		assertEquals(List.of("system", "fileset", "dirset", "dirset", "url"), names.subList(2, 7));
		assertEquals("dist all", config.getValue("/config/target"));
		assertEquals("", config.getValue("/config/verbose"));
		assertEquals("linux", config.getValue("/config/system"));
		assertEquals(temp.getPath(), config.getValue("/config/fileset/@dir"));
		assertEquals("a.txt", config.getValue("/config/fileset/include/@name"));
		// The sub directory is named by an include, in the same way as a.txt in the fileset; the
		// root's dirset instead carries an exclude pattern under its own dir.
		assertEquals("sub", config.getValue("/config/dirset[1]/include/@name"));
		assertEquals("/", config.getValue("/config/dirset[2]/@dir"));
		assertEquals("*/**", config.getValue("/config/dirset[2]/exclude/@name"));
		assertEquals("ram:///config/b.txt", config.getValue("/config/url"));
	}

	@Test
	void bareNamesLieInTheWorkingFolder()
	{
		// Relative File objects have no parent folder, yet every resulting set must report the
		// absolute working directory as dir.
		for(Object set : ConfigDocument.filesToElements(new File[] { new File("pom.xml"), new File("src") })) {
			assertEquals(new File("").getAbsolutePath(), ((Element)set).getAttributeValue("dir"));
		}
	}
}
