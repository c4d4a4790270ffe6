package com.lf.commons.editor.actions;

import com.lf.commons.app.window.EditorWindow;
import com.lf.commons.config.ConfigContext;
import com.lf.commons.core.Application;
import com.lf.commons.core.Messages;
import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.gui.DeleteHost;
import com.lf.commons.io.FileExtensionFilter;
import com.lf.commons.task.ImportResult;
import com.lf.commons.ui.SplitPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The smallest host of the editor tests: a desktop with settings and a status bar, installed as
 * the application, and an editor window in it; plus helpers that wait for dialogs.
 */
@SuppressWarnings("serial")
class EditorHost extends JPanel implements AppWindowContext, Application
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
	@Override public void addComponent(Component comp) { }
	@Override public void activate(Object window) { }
	@Override public void hideWindow(Object window) { }
	@Override public void refreshWindow(Object window) { }
	@Override public DeleteHost getActiveWindow() { return null; }
	@Override public DeleteHost[] findWindows(Class type) { return new DeleteHost[0]; }
	@Override public void showTask(ImportResult result, Icon icon, String helpId, Component owner) { }
	@Override public AppWindowContext getAppWindowContext() { return this; }
	@Override public String getCopyright() { return "test"; }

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

	/** Waits (10 s at most) until a window of the type shows, and returns it. */
	static <T extends Window> T await(Class<T> type) throws InterruptedException
	{
		for(int i = 0; i < 500; i++)
		{
			for(Window w : Window.getWindows()) if(type.isInstance(w) && w.isShowing()) return type.cast(w);
			Thread.sleep(20);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/** Runs on the event dispatch thread and waits. */
	static void onEdt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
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
		onEdt(() -> find(window, AbstractButton.class, b -> text.equals(b.getText())).doClick());
	}

	/** @return The first component of the type in the container that passes the test */
	static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test)
	{
		for(Component c : container.getComponents())
		{
			if(type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
			if(c instanceof Container)
			{
				T found = find((Container)c, type, test);
				if(found != null) return found;
			}
		}
		return null;
	}
}
