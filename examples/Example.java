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
import java.nio.file.Files;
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
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;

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
import com.lf.commons.f.diagnostics.ReportViewer;
import com.lf.commons.f.diagnostics.SequenceRepairPanel;
import com.lf.commons.files.types.FileType;
import com.lf.commons.files.types.FileTypesUnit;
import com.lf.commons.filesystem.FileSystemWindow;
import com.lf.commons.filesystem.FileTypeHandler;
import com.lf.commons.frame.StatusHost;
import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.gui.DeleteHost;
import com.lf.commons.gui.WindowInfoPanel;
import com.lf.commons.io.FileExtensionFilter;
import com.lf.commons.postgresql.PostgresqlDatabase;
import com.lf.commons.status.StatusDialog;
import com.lf.commons.tabbed.TabUnit;
import com.lf.commons.tabbed.TabbedContainer;
import com.lf.commons.report.PrintingManager;
import com.lf.commons.table.renderer.IntegerRenderer;
import com.lf.commons.table.renderer.TextRenderer;
import com.lf.commons.task.ImportResult;
import com.lf.commons.ui.MenuItem;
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
 * (status bar, windows docked as tabs), the application the library looks up through Messages
 * and the handler of search results; a tabbed container lies in a dock window of its own. It
 * opens the windows named on its command line (controls, explorer [folder], a URI with ://,
 * database, status, options, tabbed, preferences, sequences, releases, sender, log):
 * <pre>java -cp "target/classes:target/dependency/*" examples/Example.java controls</pre>
 */
public class Example extends JFrame implements AppWindowContext, Application, SearchHandler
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

	// AppWindowContext: windows are tabs; components a window has placed itself stay where they are
	public SplitPanel getStatusBar() { return statusBar; }
	public ConfigContext getConfigContext() { return config; }
	public void addComponent(Component comp) { if(comp.getParent() == null) { windows.add(comp); tabs.addTab(comp.getName(), comp); } }
	public void activate(Object window) { if(window instanceof Component) tabs.setSelectedComponent((Component)window); }
	public void hideWindow(Object window) { windows.remove(window); if(window instanceof Component) tabs.remove((Component)window); }
	public void refreshWindow(Object window) { tabs.repaint(); }
	public DeleteHost getActiveWindow() { return tabs.getSelectedComponent() instanceof DeleteHost ? (DeleteHost)tabs.getSelectedComponent() : null; }
	public DeleteHost[] findWindows(Class type) { return windows.stream().filter(type::isInstance).filter(DeleteHost.class::isInstance).toArray(DeleteHost[]::new); }
	public void showTask(ImportResult result, Icon icon, String helpId, Component owner) { statusBar.showMessage(helpId); result.start(this); }

	// SearchHandler: search results are windows
	public void addResult(DeleteHost result) { result.attach(this, windows.size()); addComponent(result.getComponent()); activate(result); }
	public void update() { }
	public AppWindowContext getContainer() { return this; }

	/** The host's connection manager: connectors connect themselves, SQL connections are opened on their URLs. */
	static class Manager extends DatabaseConnectionManager
	{
		@Override public String getConnectionString(AbstractDatabaseConnector con) { return con.getUrl(); }
		@Override public boolean connect(AbstractDatabaseConnector con, boolean write, Boolean readcommitted, boolean precreate) { return con.getTypeCode(con.getUrl()) == 0; }
		@Override public boolean isConnected(AbstractDatabaseConnector con) { return con.isConnected(); }
		@Override public boolean disconnect(AbstractDatabaseConnector con) { return con.disconnect(); }
		@Override public Connection createSqlConnection(AbstractDatabaseConnector con, String url) { try { return con.connectUrl(url); } catch(SQLException e) { return null; } }
		@Override public boolean existsInDatabase(String table, String tableName) { return false; }
		@Override public ConnectorState createConnectorState(AbstractDatabaseConnector con, Connection sqlcon) { return new ConnectorState(); }
		@Override public boolean initialize(AbstractDatabaseConnector con, ConnectorState state) { return true; }
		@Override public boolean testConnection(String table) { return false; }
		@Override public boolean dropTable(String type) { return false; }
		@Override public boolean createTable(String type) { return false; }
		@Override public boolean supportsTable(String type) { return true; }
		@Override public boolean isValidName(String name) { return true; }
		@Override public boolean isReservedName(String name) { return false; }
		@Override public boolean updateRecord(String table, String key, String value) { return false; }
		@Override public void configure(ConnectionProperties props, boolean inserter, boolean updater, boolean monitored, boolean async) { }
		@Override public void refreshConnection(ConnectionProperties con) { }
	}

	/** @return The connection to the local PostgreSQL server, kept by a new manager */
	static ConnectionProperties localPostgres()
	{
		DataMessage settings = new DataMessage();
		settings.put(ConnectionProperties.CONNECTION_NAME, "Local PostgreSQL");
		settings.put(ConnectionProperties.CONNECTOR_TYPE, PostgresqlDatabase.class.getName());
		settings.put(ConnectionProperties.DB_HOST, "127.0.0.1");
		settings.put(ConnectionProperties.DB_PORT, "5432");
		settings.put(ConnectionProperties.DB_NAME, "lftest");
		settings.put(ConnectionProperties.DB_USER, "lftest");
		settings.put(ConnectionProperties.DB_USER_PWD, "lftest-pw");
		Manager manager = new Manager();
		ConnectionProperties connection = new ConnectionProperties("local", settings, manager);
		manager.addConnection("local", connection);
		return connection;
	}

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

	/** Opens the local file explorer, on a folder if one is given, and the editor window it opens text files in. */
	void explorer(String folder)
	{
		EditorWindow editor = new EditorWindow() { public AppWindowContext getContext() { return Example.this; } };
		editor.setName("Editor");
		FileType[] types = { new FileType("txt log xml properties java md", FileExtensionFilter.CASE_INSENSITIVE_SUFFIX, "TEXT", "text/plain", FileType.OPEN | FileType.EDIT) };
		new FileTypesUnit().setFileTypes(config.getSettings(), "FileTypes", types);
		if(folder != null) {
			config.getSettings().setInt("FileSystemUnitMode", UnitMode.MODE_DIR);
			config.getSettings().setString("FileSystemUnitDir", new File(folder).getAbsolutePath());
		}
		FileSystemWindow explorer = new FileSystemWindow();
		explorer.setName(explorer.getTitle());
		explorer.setSearchOptions(new SearchOptions(null));
		explorer.setSearchHandler(this);
		explorer.addFileFilter(new FileTypeHandler(config, "FileTypes", new FileTypesUnit(), editor, null, null, null));
		explorer.attach(this, windows.size());
		explorer.configureUnit("FileSystemWindow", config.getSettings());
		addComponent(explorer);
		addComponent(editor);
	}

	/** Opens the remote file browser on a URI, e.g. sftp://user:password@host:port/path. */
	void browse(String uri)
	{
		URI u = URI.create(uri);
		DataMessage cache = new DataMessage();
		cache.put("PARAM_PROTOCOL", u.getScheme());
		cache.put("PARAM_HOST", u.getHost());
		cache.put("PARAM_PORT", u.getPort());
		cache.put("PARAM_PATH", u.getPath());
		if(u.getUserInfo() != null) {
			String[] user = u.getUserInfo().split(":", 2);
			cache.put("PARAM_USER", user[0]);
			cache.put("PARAM_USER_PWD", user.length > 1 ? user[1] : null);
		}
		cache.put("PARAM_NAME", u.getHost() != null ? u.getHost() : u.getScheme());
		cache.put("PARAM_ID", uri);
		VFSConnection connection = new VFSConnection(VFSLibSettings.getManagerNetwork(), cache, VFSConnection.getDefaultFileSystemOptions(u.getScheme(), null));
		VFSLibSettings.getManagerNetwork().getConnections().add(connection);
		FileBrowserListeners browser = new FileBrowserListeners();
		addComponent(browser);
		browser.attach(this, windows.size() - 1);
		VFSSessionTab tab = new VFSSessionTab(connection, connection.getName(null), connection.getDisplayURI(), true);
		browser.addTab(tab);
		tab.connect(true);
		activate(browser);
	}

	/** @return The connection settings form, loaded with the settings of the local PostgreSQL connection */
	static Component database()
	{
		DatabaseConnectionPanel form = new DatabaseConnectionPanel();
		form.loadSettings(localPostgres().getConnector());
		form.setName("Database");
		return form.asComponent();
	}

	/** Shows the status dialog with some of its tabs; Escape closes it. */
	void status()
	{
		StatusDialog dialog = new StatusDialog(this);
		for(String title : new String[] { "System", "Memory", "Threads", "Environment" }) dialog.addTab(StatusDialog.createTab(title));
		dialog.setCloseKey(KeyEvent.VK_ESCAPE);
		config.register("status", dialog);
		centerDialog(dialog);
		SwingUtilities.invokeLater(dialog::showDialog);
	}

	/** Opens the options window with the file search options as its panel. */
	void options()
	{
		OptionsPanel options = new OptionsPanel() { };
		options.setName(options.getTitle());
		addComponent(options);
		options.attach(this, windows.size() - 1);
		options.addPanel(() -> new SearchOptions(null).getPanel());
	}

	/** A dock window of tabbed containers: a window of the frame, which the containers' Hide Window hides. */
	class Dock extends WindowInfoPanel implements DockWindow
	{
		Dock() { super(new BorderLayout()); }
		public AppWindowContext getAppWindowContext() { return Example.this; }
		public void refresh() { repaint(); }
		public String getHelpId() { return null; }
		public Component getActiveContainer() { return getComponent(0); }
	}

	/** Opens a tabbed container with two tabs in a dock window, and the container's menu in the menu bar. */
	void tabbed()
	{
		TabbedContainer tables = new TabbedContainer(null, "Tables", null, true);
		Dock dock = new Dock();
		dock.add(tables);
		dock.setName(tables.getTitle());
		addComponent(dock);
		tables.attach(dock, "tables");
		JMenu menu = new JMenu(tables.getTitle());
		List<MenuItem> items = new ArrayList<>();
		for(String name : tables.getMenuNames()) {
			JMenuItem button = menu.add(name);
			MenuItem item = new MenuItem(name, button);
			button.addActionListener(e -> tables.handleMenuItem(item));
			item.setEnabled(false);
			items.add(item);
		}
		tables.setMenuItems(items.toArray(new MenuItem[0]));
		if(getJMenuBar() == null) setJMenuBar(new JMenuBar());
		getJMenuBar().add(menu);
		for(String title : new String[] { "First", "Second" }) tables.addTab(new TabUnit(title, title + " table", true, null) {
			{ component = new JScrollPane(new JTable(3, 2)); }
			public void unload() { }
			public void beforeShow() { }
			public void show() { }
			public void activate() { }
			public void deactivate() { }
			public void refresh() { }
			public Window getContent() { return null; }
		});
		config.register("tables", tables);
	}

	/** Opens the auto-off preferences, whose commands only echo, and the advanced settings. */
	void preferences()
	{
		AutoOffPanel autoOff = new AutoOffPanel();
		autoOff.activate();
		AutoOffPanel.setStandbyValue("autooff", config.getSettings(), "echo standby");
		AutoOffPanel.setLogOffValue("autooff", config.getSettings(), "echo log off");
		AutoOffPanel.setRebootValue("autooff", config.getSettings(), "echo reboot");
		AutoOffPanel.setShutdownValue("autooff", config.getSettings(), "echo shut down");
		config.register("autooff", autoOff);
		AdvancedSettingsPanel advanced = new AdvancedSettingsPanel();
		advanced.activate();
		config.register("advanced", advanced);
		autoOff.getPanel().setName(autoOff.getTitle());
		advanced.getPanel().setName(advanced.getTitle());
		addComponent(autoOff.getPanel());
		addComponent(advanced.getPanel());
	}

	/** @return The sequences of the local PostgreSQL database */
	Component sequences()
	{
		ConnectionProperties connection = localPostgres();
		AbstractDatabaseConnector connector = connection.getRegistry().openConnector(connection, false);
		connection.getRegistry().connect(connector, false, null, false);
		SequenceRepairPanel panel = new SequenceRepairPanel();
		panel.setStatusBar(statusBar);
		panel.setDbConnection(connector);
		panel.setName("Sequences");
		return panel;
	}

	/** @return The releases of the example product on the web server, with the buttons the list enables */
	Component releases(URL server) throws IOException
	{
		URL updates = new URL(server, "releases");
		JButton edit = new JButton("Edit"), install = new JButton("Install"), refresh = new JButton("Refresh");
		ReleaseListPanel list = new ReleaseListPanel();
		list.setActionBar(new StatusHost() {
			public SplitPanel getStatusBar() { return statusBar; }
			public AbstractButton getEditButton() { return edit; }
			public AbstractButton getButton(int index) { return install; }
			public AbstractButton getRefreshButton() { return refresh; }
		});
		ProductInfo product = new ProductInfo() {
			public URL getUpdateUrl() { return updates; }
			public String getProductId() { return "example-1.17.0.5"; }
		};
		list.setApplication(product);
		refresh.addActionListener(e -> list.setApplication(product));
		JPanel bar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bar.add(edit);
		bar.add(install);
		bar.add(refresh);
		JPanel panel = new JPanel(new BorderLayout());
		panel.setName("Releases");
		panel.add(list, BorderLayout.CENTER);
		panel.add(bar, BorderLayout.SOUTH);
		return panel;
	}

	/** @return The message sender with a template for the web server's echo service */
	Component sender(URL server)
	{
		MessageSenderPanel sender = new MessageSenderPanel();
		sender.setListener(statusBar);
		sender.setTemplates(new ComboItem[] { new ComboItem(new String[] { "<ping/>", server + "echo", "UTF-8", "text/xml" }, "Echo") });
		sender.setName("Sender");
		return sender;
	}

	/** @return The log panel, showing the host's log messages */
	static Component log()
	{
		Vector<String[]> messages = new Vector<>();
		messages.add(new String[] { "Example started\n" });
		CollapsibleLogPanel log = new CollapsibleLogPanel(messages);
		new Timer(1000, e -> log.refresh()).start();
		log.setName("Log");
		return log;
	}

	/**
	 * @param jrxml A report design, compiled into a temporary folder
	 * @return The report viewer on the compiled report
	 */
	static Component report(File jrxml) throws JRException, IOException
	{
		File folder = Files.createTempDirectory("report").toFile();
		JasperCompileManager.compileReportToFile(jrxml.getPath(), new File(folder, "report.jasper").getPath());
		ReportViewer viewer = new ReportViewer("Report", "report.jasper", folder, true, new PrintingManager());
		viewer.setName("Report");
		return viewer;
	}

	/** @return The address of a web server on a free local port with the example product's releases (/releases) and an echo service (/echo) */
	static URL serve() throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/releases", exchange -> reply(exchange, "<releases><release APPLICATION='Example' VERSION='1.1' BUILD='7' ID='example-1.17.1.7' DATE='2024-05-02' HOMEPAGE='http://127.0.0.1/'/></releases>".getBytes()));
		server.createContext("/echo", exchange -> reply(exchange, exchange.getRequestBody().readAllBytes()));
		server.start();
		return new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	/** Answers a request with a body. */
	static void reply(HttpExchange exchange, byte[] body) throws IOException
	{
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	public static void main(String[] args) throws IOException
	{
		List<String> names = Arrays.asList(args.length > 0 ? args : new String[] { "controls" });
		URL server = names.contains("releases") || names.contains("sender") ? serve() : null;
		SwingUtilities.invokeLater(() -> {
			Example host = new Example();
			host.setVisible(true);
			for(int i = 0; i < names.size(); i++) {
				String name = names.get(i);
				try {
					if(name.equals("controls")) host.addComponent(controls());
					else if(name.equals("explorer")) host.explorer(i + 1 < names.size() && new File(names.get(i + 1)).isDirectory() ? names.get(++i) : null);
					else if(name.contains("://")) host.browse(name);
					else if(name.equals("database")) host.addComponent(database());
					else if(name.equals("status")) host.status();
					else if(name.equals("options")) host.options();
					else if(name.equals("tabbed")) host.tabbed();
					else if(name.equals("preferences")) host.preferences();
					else if(name.equals("sequences")) host.addComponent(host.sequences());
					else if(name.equals("releases")) host.addComponent(host.releases(server));
					else if(name.equals("sender")) host.addComponent(host.sender(server));
					else if(name.equals("log")) host.addComponent(log());
					else if(name.equals("report")) host.addComponent(report(new File(i + 1 < names.size() && names.get(i + 1).endsWith(".jrxml") ? names.get(++i) : "examples/hello.jrxml")));
					else host.statusBar.showMessage("Unknown window: " + name);
				} catch(Exception e) {
					host.statusBar.showMessage(name + ": " + e);
				}
			}
		});
	}
}
