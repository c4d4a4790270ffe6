package com.lf.commons.f.diagnostics;

import static com.lf.commons.gui.TestDesktop.onEdt;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.net.InetSocketAddress;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lf.commons.combo.ComboItem;
import com.lf.commons.ui.SplitPanel;
import com.sun.net.httpserver.HttpServer;

/** The message sender against a local HTTP server: /echo answers the request, /fail answers 500 */
class MessageSenderPanelTest
{
	private final SplitPanel statusBar = new SplitPanel();
	private HttpServer server;
	private String base, received;
	private MessageSenderPanel panel;

	@BeforeEach
	void start() throws Exception
	{
		// Port 0 lets the system pick a free port. The actual port is read back after start to
		// build the base URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			// Records the method, content type and UTF-8 decoded body, so the test can check that
			// "ä" went out in the declared encoding.
			received = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
				+ new String(exchange.getRequestBody().readAllBytes(), UTF_8);
			byte[] body = ("<pong>" + received + "</pong>").getBytes(UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.createContext("/fail", exchange -> {
			// A length of -1 sends the status with no response body.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		SwingUtilities.invokeAndWait(() -> {
			panel = new MessageSenderPanel();
			panel.setListener(statusBar);
			// Each template holds the body, target URL, encoding and content type in that order.
			// The echo assertions check the body and content type.
			panel.setTemplates(new ComboItem[] {
				new ComboItem(new String[] { "<ping>ä</ping>", base + "/echo", "UTF-8", "text/xml; charset=UTF-8" }, "Echo"),
				new ComboItem(new String[] { "<ping/>", base + "/fail", "UTF-8", "text/xml" }, "Fail") });
		});
	}

	@AfterEach
	void stop()
	{
		server.stop(0);
	}

	/** Chooses a template and sends its request */
	private void send(int template) throws Exception
	{
		// The combo has an entry before the templates, so index 1 selects Echo and index 2 selects
		// Fail.
		SwingUtilities.invokeAndWait(() -> panel.templateCombo.setSelectedIndex(template));
		// Choosing a template enables Send and the request tab. The response tab stays disabled
		// until a reply has come.
		assertTrue(onEdt(() -> panel.buttonSend_I18N.isEnabled() && panel.tabbedPane.isEnabledAt(0) && !panel.tabbedPane.isEnabledAt(1)));
		SwingUtilities.invokeAndWait(panel.buttonSend_I18N::doClick);
		// The empty task runs after whatever the click queued on the dispatch thread, so the
		// assertions see its results.
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	void postsTheTemplateAndShowsTheResponse() throws Exception
	{
		send(1);
		assertEquals("POST text/xml; charset=UTF-8 <ping>ä</ping>", received);
		assertEquals("<pong>" + received + "</pong>", onEdt(() -> panel.responseArea.getText()));
		// A successful send switches to the response tab at index 1.
		assertEquals(1, (int)onEdt(() -> panel.tabbedPane.getSelectedIndex()));
		assertEquals("The message was sent.", onEdt(() -> statusBar.getMessageLabel().getText()));
	}

	@Test
	void errorResponseShowsAnError() throws Exception
	{
		send(2);
		// A 500 answer leaves the response tab disabled and its text empty.
		assertFalse(onEdt(() -> panel.tabbedPane.isEnabledAt(1)));
		assertEquals("", onEdt(() -> panel.responseArea.getText()));
		assertEquals("The message could not be sent.", onEdt(() -> statusBar.getMessageLabel().getText()));
	}
}
