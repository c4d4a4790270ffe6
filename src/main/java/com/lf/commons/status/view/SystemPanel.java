package com.lf.commons.status.view;

import com.lf.commons.core.Messages;
import com.lf.commons.io.EditorItem;

import java.awt.GraphicsEnvironment;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.lang.management.RuntimeMXBean;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.UIManager;

/**
 * Status tab with the system the application runs on: operating system, processors, Java
 * runtime, look and feel, locale, time zone and charset.
 */
@SuppressWarnings("serial")
public class SystemPanel extends TableTab
{
	public SystemPanel()
	{
		super(SystemPanel::buildRows, "KEY", "VALUE");
	}

	/** @return The system values as (name, value) rows */
	static Object[][] buildRows()
	{
		OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
		RuntimeMXBean vm = ManagementFactory.getRuntimeMXBean();
		return new Object[][] {
			row("OS", os.getName() + ' ' + os.getVersion() + " (" + os.getArch() + ')'),
			row("PROCESSORS", String.valueOf(os.getAvailableProcessors())),
			row("LOAD", String.valueOf(os.getSystemLoadAverage())),
			row("JAVA", System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ')'),
			row("VM", vm.getVmName() + ' ' + vm.getVmVersion()),
			row("UPTIME", vm.getUptime() / 1000 + " s"),
			row("HEADLESS", String.valueOf(GraphicsEnvironment.isHeadless())),
			row("LOOK_AND_FEEL", UIManager.getLookAndFeel().getName()),
			row("LOCALE", Locale.getDefault().toString()),
			row("TIME_ZONE", TimeZone.getDefault().getID()),
			row("CHARSET", Charset.defaultCharset().name()),
			row("USER", System.getProperty("user.name")),
		};
	}

	private static Object[] row(String key, String value)
	{
		// Unlike ApplicationPanel, a null value stays null here, e.g. when user.name is unset.
		return new Object[] {Messages.getString(SystemPanel.class, key), value};
	}

	/** @return A document of the system values */
	public static EditorItem createUnitData()
	{
		return createDocument(SystemPanel.class, buildRows());
	}
}
