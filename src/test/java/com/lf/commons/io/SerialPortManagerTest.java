/*
 * Checks SerialPortManager against two linked pseudo-terminals that socat creates before any test
 * and destroys after all tests. Setup skips the whole class, rather than failing it, when /dev
 * cannot be written or socat cannot be started. It fails only if socat starts but the links never
 * appear. Each test builds its own manager, so reservations made in one test do not carry into the
 * other.
 */
package com.lf.commons.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jssc.SerialPort;

/** Runs against two virtual ports linked by socat under names jssc lists (needs socat and root). */
class SerialPortManagerTest
{
	private static final String PORT_A = "/dev/ttyS90";
	private static final String PORT_B = "/dev/ttyS91";
	private static Process socat;

	@BeforeAll
	static void startVirtualPorts() throws Exception
	{
		// assumeTrue aborts the class as skipped, so machines without root report no failure.
		assumeTrue(new File("/dev").canWrite(), "needs root to link " + PORT_A);
		try
		{
			socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + PORT_A, "pty,raw,echo=0,link=" + PORT_B).start();
		}
		catch(IOException e)
		{
			// ProcessBuilder.start throws IOException when the program cannot be run;
			// assumeTrue(false) turns that into a skip.
			assumeTrue(false, "socat is missing");
		}
		// socat creates the links asynchronously, so this polls up to 50 times at 100 ms, about 5
		// seconds, before the assertion below gives up.
		for(int i = 0; i < 50 && !(new File(PORT_A).exists() && new File(PORT_B).exists()); i++) Thread.sleep(100);
		assertTrue(new File(PORT_A).exists() && new File(PORT_B).exists(), "socat made no ports");
	}

	@AfterAll
	static void stopVirtualPorts() throws Exception
	{
		// socat is still null when setup was skipped before the process started.
		if(socat != null) socat.destroy();
	}

	@Test
	void listsPorts()
	{
		SerialPortManager manager = new SerialPortManager();
		List<?> ports = manager.listPorts(true);
		assertTrue(ports.containsAll(List.of(PORT_A, PORT_B)), ports.toString());
		// The list is expected in name order, with A before B.
		assertTrue(ports.indexOf(PORT_A) < ports.indexOf(PORT_B));
		assertTrue(manager.hasPort(PORT_A));
		assertEquals(PORT_A, manager.getPort(PORT_A).getPortName());
	}

	@Test
	void portReservedTwiceAndReleased()
	{
		SerialPortManager manager = new SerialPortManager();
		SerialPort port = manager.openPort(PORT_A);
		assertNotNull(port);
		// While a port is reserved, opening it again yields null instead of a second handle.
		assertNull(manager.openPort(PORT_A));
		assertFalse(Arrays.asList(manager.getUnusedPortNames()).contains(PORT_A));
		assertTrue(Arrays.asList(manager.getUnusedPortNames()).contains(PORT_B));

		manager.closePort(PORT_A);
		assertTrue(manager.isPortFree(PORT_A));
		// assertSame shows that the manager hands back the very SerialPort it created the first
		// time, not a new one.
		assertSame(port, manager.openPort(PORT_A));
		// A name that no device carries also yields null.
		assertNull(manager.openPort("/dev/ttyS99"));
	}
}
