package com.lf.commons.ant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.UUID;

import org.apache.tools.ant.BuildException;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Signs over SFTP and SSH on the local sshd of .ci/start-sshd (stand-ins of security and codesign on
 * its user's PATH); its settings come from system properties (lf.sshd.host, ...) or the environment
 * (LF_SSHD_HOST, ...), with the defaults of start-sshd. Skipped when that sshd is not reachable.
 */
class OSXCodeSignTaskTest
{
	/**
	 * A system property wins over the environment, the environment over the default.
	 */
	static final String HOST = setting("host", "127.0.0.1"), PORT = setting("port", "2222");
	static final String USER = setting("user", "signer"), PASSWORD = setting("password", "signer-pw");
	static final String IDENTITY = setting("identity", "LF Test Signer");

	@TempDir
	File out;
	File signDir;
	/** The remote directory, new for each test */
	String remoteDir = "/tmp/codesign-test-" + UUID.randomUUID();

	@BeforeEach
	void files() throws Exception
	{
		try(Socket socket = new Socket())
		{
			// A 2000 ms connect timeout keeps the skip quick when no sshd listens.
			socket.connect(new InetSocketAddress(HOST, Integer.parseInt(PORT)), 2000);
		}
		catch(Exception e)
		{
			// assumeTrue(false) aborts the test as skipped rather than failed.
			assumeTrue(false, "no sshd on " + HOST + ":" + PORT + " (.ci/start-sshd starts it)");
		}
		signDir = new File(out, "sign");
		signDir.mkdir();
		Files.writeString(new File(signDir, "app.dmg").toPath(), "dmg\n");
		Files.writeString(new File(signDir, "lib.jar").toPath(), "jar\n");
	}

	@ParameterizedTest
	@ValueSource(booleans = { true, false })
	void signsRemotelyAndCopiesBack(boolean overwrite) throws Exception
	{
		String err = errorOutput(() -> sign(IDENTITY, overwrite));
		assertTrue(err.contains("app.dmg: signed") && err.contains("lib.jar: signed"), err);
		// Signing appends a line "SIGNED:" plus the identity, and the file copied back replaces
		// the local one with either overwrite setting.
		assertEquals("dmg\nSIGNED:" + IDENTITY + "\n", Files.readString(new File(signDir, "app.dmg").toPath()));
		assertEquals("jar\nSIGNED:" + IDENTITY + "\n", Files.readString(new File(signDir, "lib.jar").toPath()));
	}

	@Test
	void unknownIdentityFails() throws Exception
	{
		// The output is captured around assertThrows, so the messages are kept though the build
		// fails.
		String err = errorOutput(() -> assertThrows(BuildException.class, () -> sign("Nobody", true)));
		assertTrue(err.contains("Nobody: no identity found") && err.contains("app.dmg could not be signed"), err);
		// A file that could not be signed keeps its local content.
		assertEquals("dmg\n", Files.readString(new File(signDir, "app.dmg").toPath()));
	}

	/** The task's cleanup leaves a directory with files, so remove it where the sshd is this host */
	@AfterEach
	void removeRemoteDir() throws Exception
	{
		File dir = new File(remoteDir);
		// The remote path exists locally only when the sshd runs on this host; otherwise this does
		// nothing. Only one level of files is deleted.
		if(dir.isDirectory())
		{
			for(File file : dir.listFiles()) file.delete();
			dir.delete();
		}
	}

	/** @return What the build wrote to System.err */
	private static String errorOutput(Runnable build)
	{
		PrintStream err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush, so everything written is in the buffer when it is read.
		System.setErr(new PrintStream(buffer, true));
		try
		{
			build.run();
		}
		finally
		{
			// Restored in finally so a failing build leaves System.err redirected for no later
			// test.
			System.setErr(err);
		}
		return buffer.toString();
	}

	private void sign(String identity, boolean overwrite)
	{
		ExampleBuild.run("codesign", "out.dir", out.getPath(), "sign.dir", signDir.getPath(),
				"sshd.host", HOST, "sshd.port", PORT, "sshd.user", USER, "sshd.password", PASSWORD,
				"sshd.remotedir", remoteDir, "codesign.identity", identity,
				"codesign.overwrite", String.valueOf(overwrite));
	}

	private static String setting(String name, String fallback)
	{
		// For "host" this reads LF_SSHD_HOST and the property lf.sshd.host.
		String env = System.getenv("LF_SSHD_" + name.toUpperCase());
		return System.getProperty("lf.sshd." + name, env != null ? env : fallback);
	}
}
