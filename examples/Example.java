import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;

import com.lf.commons.app.window.EditorWindow;
import com.lf.commons.autooff.AdvancedSettingsPanel;
import com.lf.commons.autooff.AutoOffPanel;
import com.lf.commons.buttons.ButtonTheme;
import com.lf.commons.buttons.DropDownButton;
import com.lf.commons.buttons.DropDownItem;
import com.lf.commons.buttons.HyperlinkButton;
import com.lf.commons.buttons.ThemedBorderButton;
import com.lf.commons.buttons.ThemedButton;
import com.lf.commons.combo.ComboItem;
import com.lf.commons.config.ConfigContext;
import com.lf.commons.config.unit.UnitMode;
import com.lf.commons.core.Application;
import com.lf.commons.core.Messages;
import com.lf.commons.data.DataMessage;
import com.lf.commons.database.AbstractDatabaseConnector;
import com.lf.commons.database.ConnectionProperties;
import com.lf.commons.database.DatabaseConnectionManager;
import com.lf.commons.database.state.ConnectorState;
import com.lf.commons.database.ui.DatabaseConnectionPanel;
import com.lf.commons.dock.OptionsPanel;
import com.lf.commons.docking.window.DockWindow;
import com.lf.commons.f.diagnostics.CollapsibleLogPanel;
import com.lf.commons.f.diagnostics.MessageSenderPanel;
import com.lf.commons.f.diagnostics.ReleaseListPanel;
import com.lf.commons.f.diagnostics.SequenceRepairPanel;
import com.lf.commons.files.types.FileType;
import com.lf.commons.files.types.FileTypesUnit;
import com.lf.commons.filesystem.FileSystemWindow;
import com.lf.commons.filesystem.FileTypeHandler;
import com.lf.commons.frame.StatusHost;
import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.gui.DeleteHost;
import com.lf.commons.io.FileExtensionFilter;
import com.lf.commons.postgresql.PostgresqlDatabase;
import com.lf.commons.status.StatusDialog;
import com.lf.commons.tabbed.TabUnit;
import com.lf.commons.tabbed.TabbedContainer;
import com.lf.commons.table.renderer.IntegerRenderer;
import com.lf.commons.table.renderer.TextRenderer;
import com.lf.commons.task.ImportResult;
import com.lf.commons.ui.SplitPanel;
import com.lf.commons.ui.Window;
import com.lf.commons.ui.input.PasswordPanel;
import com.lf.commons.ui.table.HighlightRenderer;
import com.lf.commons.ui.table.LinkCellRenderer;
import com.lf.commons.ui.table.LinkValue;
import com.lf.commons.ui.table.ProgressCellRenderer;
import com.lf.commons.util.ProductInfo;
import com.lf.commons.vfs.browser.FileBrowserListeners;
import com.lf.commons.vfs.browser.VFSSessionTab;
import com.lf.commons.window.search.SearchHandler;
import com.lf.commons.window.searchoptions.SearchOptions;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSConnection;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A host program of the library, as brief as it can be: a frame that is the window context
 * (status bar, windows docked as tabs) and the application the library looks up through
 * Messages. It opens the windows named on its command line:
 * <pre>java -cp "target/classes:target/dependency/*" examples/Example.java controls</pre>
 */
public class Example extends JFrame implements AppWindowContext, Application
{
	private final JTabbedPane tabs = new JTabbedPane();
	private final SplitPanel statusBar = new SplitPanel();
	private final ConfigContext config = new ConfigContext(new File(System.getProperty("user.home"), ".lf-commons-example"), new FileExtensionFilter[0]);
	private final List<Component> windows = new ArrayList<>();

	Example()
	{
		super("com.lf.commons example");
		add(tabs, BorderLayout.CENTER);
		add(statusBar, BorderLayout.SOUTH);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(900, 600);
		Messages.install(this);
	}

	// Application
	public AppWindowContext getAppWindowContext() { return this; }
	public String getCopyright() { return "(c) the com.lf.commons developers"; }

	// AppWindowContext: windows are tabs
	public SplitPanel getStatusBar() { return statusBar; }
	public ConfigContext getConfigContext() { return config; }
	public void addComponent(Component comp) { windows.add(comp); tabs.addTab(comp.getName(), comp); }
	public void activate(Object window) { if(window instanceof Component) tabs.setSelectedComponent((Component)window); }
	public void hideWindow(Object window) { windows.remove(window); if(window instanceof Component) tabs.remove((Component)window); }
	public void refreshWindow(Object window) { tabs.repaint(); }
	public DeleteHost getActiveWindow() { return tabs.getSelectedComponent() instanceof DeleteHost ? (DeleteHost)tabs.getSelectedComponent() : null; }
	public DeleteHost[] findWindows(Class type) { return windows.stream().filter(type::isInstance).filter(DeleteHost.class::isInstance).toArray(DeleteHost[]::new); }
	public void showTask(ImportResult result, Icon icon, String helpId, Component owner) { statusBar.showMessage(helpId); result.start(this); }

	/** @return The buttons, the password panel and a table with the library's renderers */
	static Component controls()
	{
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		ThemedButton themed = new ThemedButton(ButtonTheme.BLUE);
		themed.setText("Themed");
		ThemedBorderButton border = new ThemedBorderButton(ButtonTheme.GREEN);
		border.setText("Bordered");
		DropDownButton dropDown = new DropDownButton("Choose");
		dropDown.addItem(new DropDownItem("First", null, "first", null, null));
		dropDown.addItem(DropDownItem.SEPARATOR);
		dropDown.addItem(new DropDownItem("Second", null, "second", null, null));
		dropDown.addActionListener(e -> Messages.getApplication().getAppWindowContext().getStatusBar().showMessage("Chosen: " + e.getActionCommand()));
		buttons.add(themed);
		buttons.add(border);
		buttons.add(new HyperlinkButton("Project page", null, "http://localhost/"));
		buttons.add(dropDown);
		buttons.add(new PasswordPanel());

		DefaultTableModel model = new DefaultTableModel(new Object[][] {
			{ "alpha", 12, new LinkValue("open", link -> Messages.getApplication().getAppWindowContext().getStatusBar().showMessage("Link: " + link), "a link"), 25 },
			{ "beta", 7, new LinkValue("help", "http://localhost/help", "another link"), 80 },
		}, new Object[] { "Text", "Number", "Link", "Progress" });
		JTable table = new JTable(model);
		table.getColumnModel().getColumn(0).setCellRenderer(new HighlightRenderer((t, row, col) -> row == 1, Color.YELLOW, Color.BLACK));
		table.getColumnModel().getColumn(1).setCellRenderer(new IntegerRenderer());
		table.getColumnModel().getColumn(2).setCellRenderer(new LinkCellRenderer());
		table.getColumnModel().getColumn(3).setCellRenderer(new ProgressCellRenderer());

		JPanel panel = new JPanel(new BorderLayout());
		panel.setName("Controls");
		panel.add(buttons, BorderLayout.NORTH);
		panel.add(new JScrollPane(table), BorderLayout.CENTER);
		return panel;
	}

	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(() -> {
			Example host = new Example();
			for(String name : args.length > 0 ? args : new String[] { "controls" }) {
				if(name.equals("controls")) host.addComponent(controls());
				else host.statusBar.showMessage("Unknown window: " + name);
			}
			host.setVisible(true);
		});
	}
}
