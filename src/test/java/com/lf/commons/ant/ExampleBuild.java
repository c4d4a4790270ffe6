package com.lf.commons.ant;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/** Runs a target of examples/build.xml in-process, as Ant does. */
final class ExampleBuild
{
	private ExampleBuild()
	{
	}

	/**
	 * @param target The target
	 * @param properties Names and values of properties, in pairs (out.dir at least)
	 */
	static void run(String target, String... properties)
	{
		Project project = new Project();
		// Properties come in name and value pairs, so an odd count throws; user properties set
		// here cannot be overridden by property tasks in the build file.
		for(int i = 0; i < properties.length; i += 2) project.setUserProperty(properties[i], properties[i + 1]);
		project.init();
		// Relative to the working directory, so the tests must run from the project root.
		ProjectHelper.configureProject(project, new File("examples/build.xml"));
		project.executeTarget(target);
	}

	/** @return The properties of the file */
	static Properties load(File file) throws IOException
	{
		Properties properties = new Properties();
		try(InputStream in = new FileInputStream(file))
		{
			properties.load(in);
		}
		return properties;
	}
}
