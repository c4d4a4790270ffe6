package com.lf.commons.editor.actions;

import com.lf.commons.app.window.EditorWindow;
import com.lf.commons.config.ConfigContext;
import com.lf.commons.core.Messages;
import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.gui.TestDesktop;
import com.lf.commons.io.FileExtensionFilter;
import com.lf.commons.ui.SplitPanel;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * The smallest host of the editor tests: a desktop with settings and a status bar, installed as
 * the application, and an editor window in it; plus helpers for images and dialogs.
 */
@SuppressWarnings("serial")
class EditorHost extends JPanel implements TestDesktop
{
	final SplitPanel statusBar = new SplitPanel();
	final ConfigContext config;
	final EditorWindow window = new EditorWindow()
	{
		@Override
		public AppWindowContext getContext()
		{
			return EditorHost.this;
		}
	};

	EditorHost(File dir) throws IOException
	{
		config = new ConfigContext(new File(dir, "settings.conf"), new FileExtensionFilter[] {new FileExtensionFilter(new String[] {"png"}, "PNG", true, "png")});
		Messages.install(this);
	}

	@Override public SplitPanel getStatusBar() { return statusBar; }
	@Override public ConfigContext getConfigContext() { return config; }

	/** Writes a PNG of the given size. */
	static File png(File file, int width, int height) throws IOException
	{
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/** @return The image in the bytes, null if they are none */
	static BufferedImage image(byte[] bytes) throws IOException
	{
		return ImageIO.read(new ByteArrayInputStream(bytes));
	}

	static BufferedImage image(File file) throws IOException
	{
		return image(Files.readAllBytes(file.toPath()));
	}

	/** @return Whether the local sshd of .ci/start-sshd answers on 127.0.0.1:2222 */
	static boolean sshdUp()
	{
		try(Socket s = new Socket())
		{
			s.connect(new InetSocketAddress("127.0.0.1", 2222), 1000);
			return true;
		}
		catch(IOException e)
		{
			return false;
		}
	}

	/** Clicks the button with the text in the window (on the event dispatch thread). */
	static void click(Window window, String text) throws Exception
	{
		TestDesktop.edt(() -> TestDesktop.button(window, text).doClick());
	}
}
