/*
 * Serves fixed text from a JDK HttpServer on the loopback interface and runs UrlFetchTask
 * synchronously against it. A successful fetch appends exactly one element, a Vector holding each
 * line of the body as a char array. A failing fetch appends nothing.
 */
package com.lf.commons.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class UrlFetchTaskTest
{
	private static HttpServer server;

	@BeforeAll
	static void startServer() throws Exception
	{
		// Port 0 lets the system pick a free port; url reads the real one back from the server
		// address.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/status", exchange -> {
			// The body has two newline-ended lines, so the fetched Vector holds two entries.
			byte[] body = "state\nbackup server ready\n".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try(OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		server.start();
	}

	@AfterAll
	static void stopServer()
	{
		server.stop(0);
	}

	private static String url(String path)
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Test
	void fetchesLines()
	{
		Vector<Object> results = new Vector<Object>();
		new UrlFetchTask(null, url("/status"), results).run();
		assertEquals(1, results.size());
		Vector<?> lines = (Vector<?>)results.get(0);
		assertEquals(2, lines.size());
		// Index 1 is the second line, read without its newline.
		assertEquals("backup server ready", new String((char[])lines.get(1)));
	}

	@Test
	void failedFetchAddsNothing()
	{
		Vector<Object> results = new Vector<Object>();
		// No context matches /missing, so the server answers 404 and the task adds no result.
		new UrlFetchTask(null, url("/missing"), results).run();
		assertTrue(results.isEmpty());
	}
}
