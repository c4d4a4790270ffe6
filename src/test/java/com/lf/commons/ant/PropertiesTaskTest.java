/*
 * Runs the properties target of the example build. It checks that host.properties holds the local
 * host's address as ant.lf.ip and its canonical name, in lower case, as ant.lf.hostname.
 */
package com.lf.commons.ant;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.InetAddress;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PropertiesTaskTest
{
	@TempDir
	File out;

	@Test
	void writesHostAddressAndName() throws Exception
	{
		ExampleBuild.run("properties", "out.dir", out.getPath());

		Properties properties = ExampleBuild.load(new File(out, "host.properties"));
		InetAddress host = InetAddress.getLocalHost();
		assertEquals(host.getHostAddress(), properties.getProperty("ant.lf.ip"));
		assertEquals(host.getCanonicalHostName().toLowerCase(), properties.getProperty("ant.lf.hostname"));
	}
}
