/*
 * Checks AutoOffPanel, whose page holds shell commands for standby, log-off, reboot and shutdown,
 * a countdown in seconds and a standby check box. These are stored under autoOff in the host's
 * ConfigContext. For each test a Host installed in Messages supplies that context, backed by a
 * settings file in a shared temporary folder, and the previous application is put back afterwards.
 * The tests cover field validation, storing and reading through the static getters and setters,
 * running a command after its countdown, and cancelling one from its dialog.
 */
package com.lf.commons.autooff;

import static com.lf.commons.gui.TestDesktop.edt;
import static com.lf.commons.gui.TestDesktop.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.lf.commons.config.ConfigContext;
import com.lf.commons.core.Application;
import com.lf.commons.core.Messages;
import com.lf.commons.data.DataMessage;
import com.lf.commons.gui.TestDesktop;
import com.lf.commons.status.ChoiceDialog;
import com.lf.commons.ui.ComponentUtils;

/**
 * Each test fails after 30 seconds, which bounds the polling loops in the command test.
 */
@Timeout(30)
class AutoOffPanelTest
{
	/**
	 * The folder is static, so the Host created for each test instance points at the same settings
	 * file.
	 */
	@TempDir
	static Path settingsDir;

	/** The host: its settings manager holds the auto-off page's settings, written to a file. */
	static class Host implements TestDesktop
	{
		final ConfigContext config = new ConfigContext(settingsDir.resolve("settings").toFile(), null);
		@Override public ConfigContext getConfigContext() { return config; }
	}

	private final Host host = new Host();
	private final DataMessage store = host.config.getDataMessage();
	private Application previous;
	private AutoOffPanel panel;

	@BeforeEach
	void open() throws Exception
	{
		// The current application is kept so that close can reinstall it, because Messages holds
		// global state that other tests also use.
		previous = Messages.getApplication();
		Messages.install(host);
		// The panel is built and activated on the event dispatch thread, as Swing components
		// require.
		edt(() -> {
			panel = new AutoOffPanel();
			panel.activate();
		});
	}

	@AfterEach
	void close()
	{
		Messages.install(previous);
	}

	@Test
	void invalidCancelSecondsAreMarked() throws Exception
	{
		edt(() -> {
			JTextField seconds = field(panel, "textFieldCancelSeconds_I18N");
			seconds.setText("ten");
			// Invalid text turns the field pink as soon as setText runs, before validateFields is
			// called.
			assertEquals(Color.PINK, seconds.getBackground());
			assertFalse(panel.validateFields());
			// A negative count fails as well.
			seconds.setText("-5");
			assertFalse(panel.validateFields());
			// Blanks around a number are accepted and clear the pink mark.
			seconds.setText(" 15 ");
			assertNotEquals(Color.PINK, seconds.getBackground());
			assertTrue(panel.validateFields());
		});
	}

	@Test
	void storesAndRestoresItsCommands() throws Exception
	{
		edt(() -> {
			// The defaults are written with a countdown of 20 and the standby check box on, and
			// they include sudo reboot as the reboot command.
			AutoOffPanel.storeDefaults("autoOff", store, 20, true);
			host.config.register("autoOff", panel);
			assertEquals("sudo reboot", ((JTextField)field(panel, "textFieldReboot_I18N")).getText());
			assertEquals("20", ((JTextField)field(panel, "textFieldCancelSeconds_I18N")).getText());
			assertTrue(((JCheckBox)field(panel, "checkBoxStandby_I18N")).isSelected());

			((JTextField)field(panel, "textFieldStandby_I18N")).setText("echo standby");
			((JCheckBox)field(panel, "checkBoxStandby_I18N")).setSelected(false);
			// storeUnits copies the edited standby command and the cleared check box into the
			// store, where the static getters read them. The stored 20 wins over the 30 passed as
			// the getter's last argument.
			host.config.storeUnits();
			assertEquals("echo standby", AutoOffPanel.getStandbyCommand("autoOff", store, null));
			assertFalse(AutoOffPanel.getStandbyExit("autoOff", store, true));
			assertEquals(20, AutoOffPanel.getCancelSeconds("autoOff", store, 30));

			// the static setters write what the getters and the page read
			AutoOffPanel.setLogOffValue("autoOff", store, "echo logoff");
			// The setters change the store directly. A panel registered afterwards shows them
			// together with the standby command stored earlier.
			AutoOffPanel.setCancelSeconds("autoOff", store, 5);
			assertEquals("echo logoff", AutoOffPanel.getLogOffCommand("autoOff", store, null));
			AutoOffPanel again = new AutoOffPanel();
			again.activate();
			host.config.register("autoOff", again);
			assertEquals("echo logoff", ((JTextField)field(again, "textFieldLogOff_I18N")).getText());
			assertEquals("echo standby", ((JTextField)field(again, "textFieldStandby_I18N")).getText());
			assertEquals("5", ((JTextField)field(again, "textFieldCancelSeconds_I18N")).getText());
		});
	}

	@Test
	void runsTheStandbyCommandAfterItsCountdownAndCancelStopsIt(@TempDir Path dir) throws Exception
	{
		// harmless commands only: standby without exit keeps the JVM
		File ran = dir.resolve("ran").toFile(), cancelled = dir.resolve("cancelled").toFile();
		edt(() -> {
			// Every command field is set to echo, so the panel holds no real power command;
			// standby is then pointed at touch on a marker file.
			for(String name : new String[] {"textFieldStandby_I18N", "textFieldLogOff_I18N", "textFieldReboot_I18N", "textFieldShutdown_I18N"})
				((JTextField)field(panel, name)).setText("echo auto-off");
			host.config.register("autoOff", panel);
			((JTextField)field(panel, "textFieldStandby_I18N")).setText("touch " + ran);
			((JCheckBox)field(panel, "checkBoxStandby_I18N")).setSelected(false);
			((JTextField)field(panel, "textFieldCancelSeconds_I18N")).setText("1");
			// A one-second countdown lets the command finish well within the polling that follows.
			panel.buttonExecStandby_I18N.doClick();
		});
		// Polls up to 100 times at 100 ms, about ten seconds, for the marker file that the standby
		// command creates.
		for(int i = 0; i < 100 && !ran.exists(); i++) Thread.sleep(100);
		assertTrue(ran.exists());
		// Running the action stored the page's fields first, so the store now holds the touch
		// command.
		assertEquals("touch " + ran, AutoOffPanel.getStandbyCommand("autoOff", store, null));
		// the settings were written before the command ran
		ConfigContext saved = new ConfigContext(settingsDir.resolve("settings").toFile(), null);
		// A fresh context on the same file reads the settings back from disk.
		saved.read();
		assertEquals("touch " + ran, AutoOffPanel.getStandbyCommand("autoOff", saved.getDataMessage(), null));

		// The store is changed directly to a second marker and a 30-second countdown, which leaves
		// time to press the dialog's button.
		AutoOffPanel.setStandbyValue("autoOff", store, "touch " + cancelled);
		AutoOffPanel.setCancelSeconds("autoOff", store, 30);
		// The helper thread waits for a showing ChoiceDialog and clicks its first button on the
		// event dispatch thread.
		new Thread(() -> {
			try {
				for(int i = 0; i < 100 && cancelButton() == null; i++) Thread.sleep(100);
				SwingUtilities.invokeLater(() -> cancelButton().doClick());
			} catch(InterruptedException e) {
				// the test times out
			}
		}).start();
		// After the action returns true, the half-second wait gives the cancelled command time to
		// show that it did not run.
		assertTrue(AutoOffPanel.runAutoOffAction(AutoOffPanel.STANDBY_FUNCTION, null));
		Thread.sleep(500);
		assertFalse(cancelled.exists());
	}

	private static JButton cancelButton()
	{
		// Scans all windows for a showing ChoiceDialog and returns the first JButton collected
		// from it, or null while no such dialog is shown.
		for(Window window : Window.getWindows()) {
			if(window instanceof ChoiceDialog && window.isShowing()) {
				Vector buttons = new Vector();
				ComponentUtils.collectComponents(window, buttons, JButton.class.getName());
				return (JButton)buttons.get(0);
			}
		}
		return null;
	}
}
