/*
 * Checks the passphrase target of the example build, and also PassphraseTask used directly. The
 * passphrase is derived from a file of random bytes and is written as a property to a file. The
 * first test runs the target in-process. The second configures a task by hand with a random file
 * that does not exist.
 */
package com.lf.commons.ant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.crypto.PassphraseGenerator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.SecureRandom;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PassphraseTaskTest
{
	@TempDir
	File out;

	@Test
	void writesPassphraseOfAskedLengthFromRandomFile() throws Exception
	{
		// The 4096 random bytes are also kept in memory, so the expected passphrase can be
		// recomputed from the same bytes with PassphraseGenerator.
		byte[] random = new byte[4096];
		new SecureRandom().nextBytes(random);
		File randomFile = new File(out, "random.bin");
		Files.write(randomFile.toPath(), random);

		ExampleBuild.run("passphrase", "out.dir", out.getPath(), "random.file", randomFile.getPath(), "passphrase.length", "40");

		String passphrase = ExampleBuild.load(new File(out, "passphrase.properties")).getProperty("ant.lf.passphrase");
		assertEquals(40, passphrase.length());
		// The passphrase may only contain letters, digits, underscore and hyphen.
		assertTrue(passphrase.matches("[A-Za-z0-9_-]+"), passphrase);
		assertEquals(PassphraseGenerator.generate(new ByteArrayInputStream(random), 40), passphrase);
		// Changing the first byte must change the result, so the passphrase depends on the file's
		// content and not only on the asked length.
		random[0]++;
		assertNotEquals(PassphraseGenerator.generate(new ByteArrayInputStream(random), 40), passphrase);
	}

	@Test
	void missingRandomFileFailsOnlyWithFailOnError() throws Exception
	{
		File properties = new File(out, "passphrase.properties");
		// With failOnError set, the missing random file makes execute throw BuildException.
		assertThrows(BuildException.class, () -> task(properties, true).execute());

		task(properties, false).execute();
		// Without failOnError, execute returns normally and the properties file can still be
		// loaded, but it holds no passphrase key.
		assertFalse(ExampleBuild.load(properties).containsKey("ant.lf.passphrase"));
	}

	private PassphraseTask task(File properties, boolean failOnError)
	{
		PassphraseTask task = new PassphraseTask();
		// A bare Project is enough for a task that is created outside a build file.
		task.setProject(new Project());
		task.setRandomFile(new File(out, "missing.bin").getPath());
		task.setFile(properties.getPath());
		task.setFailOnError(failOnError);
		return task;
	}
}
