/*
 * Shows, as a status tab, one table row per object registered with the caches that CacheManager
 * returns, and lets the user release them all. The constructor builds the Swing components in
 * init. Outside design time it then localizes them and swaps the placeholder model for a
 * ColumnNamesTableModel that reads the shared rows array directly. refresh and setResult only
 * replace rows and tell the model to repaint, while createSnapshot and getResult write the same
 * rows into a ModelDocument. The release button hands its event to ReleaseAction on the event
 * thread.
 */
package com.lf.commons.cache.view;

import com.lf.commons.status.StatusDialog;
import com.lf.commons.status.StatusTab;
import com.lf.commons.io.EditorItem;
import com.lf.commons.io.model.ModelDocument;
import com.lf.commons.data.ArgumentParser;
import com.lf.commons.data.DataMessage;
import com.lf.commons.cache.Cache;
import com.lf.commons.cache.CacheEntry;
import com.lf.commons.cache.CacheManager;
import com.lf.commons.core.Messages;
import com.lf.commons.config.ConfigurableUnit;
import com.lf.commons.config.ConfigContext;
import com.lf.commons.config.UnitConfigUtil;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.table.TooltipRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class CacheViewPanel extends JPanel implements StatusTab, ConfigurableUnit, ActionListener {
	private boolean initialized;

	/**
	 * Column types for the table and for reading snapshots; index 1 is Class so ClassCellRenderer
	 * draws the object type, and the String columns use TooltipRenderer.
	 */
	Class[] columnClasses = new Class[] { String.class, Class.class, String.class,
			String.class, String.class, String.class, };

	/**
	 * Starts with a 0 x 6 rows array, so the installed model reports no rows until refresh or
	 * setResult fills it.
	 */
	public CacheViewPanel() { this.rows = new Object[0][6];

		this.context = null;

		init();
		// the GUI builder only needs the bare components
		if (Beans.isDesignTime()) { return; }
    Messages.localize(this, CacheViewPanel.class);
    // Set only outside design time, so isRefreshEnabled stays false in the GUI builder.
    this.initialized = true;
    this.buttonRelease_I18N.addActionListener(this);
		String[] columnNames = new String[] { Messages.get(CacheViewPanel.class, "CACHE"),
				Messages.get(CacheViewPanel.class, "OBJECT_TYPE"),
				Messages.get(CacheViewPanel.class, "LAST_REQUEST"),
				Messages.get(CacheViewPanel.class, "REQUESTS"),
				Messages.get(CacheViewPanel.class, "RELEASES"),
				Messages.get(CacheViewPanel.class, "STRATEGY"), };
		// Installs the model on the event thread: directly if already there, otherwise
		// invokeAndWait blocks the constructor until setModel has run.
		ColumnNamesTableModel model = new ColumnNamesTableModel(this, columnNames); try { Runnable modelSetter = new CacheModelSetter(
                this, model); if (SwingUtilities.isEventDispatchThread()) { modelSetter.run(); }
        else { SwingUtilities.invokeAndWait(modelSetter); } } catch (Exception e) {}

    this.cacheTable.setDefaultRenderer(String.class, new TooltipRenderer());
    ClassCellRenderer classCellRenderer = new ClassCellRenderer(this);
    this.cacheTable.setDefaultRenderer(Class.class, classCellRenderer); }

	@Override
    public String getTitle() {
        return Messages.get(CacheViewPanel.class, "TITLE");
	}

	@Override
    public Component getComponent() {
        return this;
	}

	@Override
    public boolean isRefreshEnabled() {
        return this.initialized;
	}

	public void setInitialized(boolean isInitialized) {
        this.initialized = isInitialized;
    }

	Object[][] rows;

	@Override
    public void refresh() {
    	// Rebuilds rows from the live caches; the model reads rows on every call, so firing a data
    	// change is enough to show them.
    	this.rows = buildRows();
    	((AbstractTableModel) this.cacheTable.getModel()).fireTableDataChanged();
    	this.cacheTable.invalidate();
    	this.cacheTable.repaint();
	}

	// one row per object registered in any cache
	protected static Object[][] buildRows() {
	  // A Vector collects rows because the total is known only after every cache is walked; for
	  // example, caches with 2 and 1 registered entries give 3 rows.
	  Vector vector = new Vector(0);
	  Cache[] caches = CacheManager.getCaches();
    for (int i = 0; i < caches.length; i++) { CacheEntry[] poolObjects = caches[i]
          .getRegisteredObjects();
    for (int j = 0; j < poolObjects.length; j++) { Object[] row = new Object[6];
    // Column 0 is the cache's simple class name; column 1 is the Class loaded from the entry's
    // className, or an empty string when loading throws.
    row[0] = caches[i].getClass().getSimpleName(); try { row[1] = Class
              .forName(poolObjects[j].className); }
          catch (Exception ex) { row[1] = ""; }
    // A null last request or strategy becomes an empty string, and counts are stored as strings to
    // match columnClasses.
    row[2] = poolObjects[j].lastRequest != null ? poolObjects[j].lastRequest.toString()
              : "";
    row[3] = String.valueOf(poolObjects[j].requests);
    row[4] = String.valueOf(poolObjects[j].releases);
    row[5] = poolObjects[j].strategy != null ? poolObjects[j].strategy
              .toString() : "";
    vector.addElement(row); } } int size = vector.size();
    // Copies each collected row into a fresh size x 6 array, column by column.
    Object[][] array = new Object[size][6]; for (int i = 0; i < size; i++) {
    Object[] row = (Object[]) vector.elementAt(i);
    array[i][0] = row[0];
    array[i][1] = row[1];
    array[i][2] = row[2];
    array[i][3] = row[3];
    array[i][4] = row[4];
    array[i][5] = row[5]; } vector.removeAllElements(); return array; }

	@Override
    public void onHidden() { }

	@Override
    public EditorItem getResult() {
        return createSnapshot(); }

	/**
	 * Writes the current cache rows into an uncompressed, formatted UTF-8 DataMessage and wraps it
	 * in a ModelDocument named by the title; if any step throws, it prints the stack trace and
	 * returns null.
	 */
	public static EditorItem createSnapshot() {
	  try {
    	String name = Messages.getDefault(CacheViewPanel.class, "TITLE");
    	DataMessage config = new DataMessage();
        config.setComment(Messages.get(ConfigContext.class, "CONFIG_COMMENT"));
        config.setCompression("UNCOMPRESSED");
        config.setEncoding("UTF-8");
        config.setFormatted(true);
    	ArgumentParser.writeTable(config, buildRows());
        return new ModelDocument(name, null, new Date(), null, config, -1); }
        catch (Exception ex) { ex.printStackTrace(); }
      return null;
	}

	@Override
    public void setResult(EditorItem item) {
        // A null item is rejected at once; any failure to cast or read the content is reported as
        // IllegalArgumentException after printing the trace.
        if (item == null) { throw new NullPointerException(); }
        try {
        // Replaces rows with the table read from the document, using columnClasses for the column
        // types, so a snapshot made by createSnapshot can be shown again.
        this.rows = ArgumentParser.readTable(((ModelDocument) item).getContent(), this.columnClasses);
        ((AbstractTableModel) this.cacheTable.getModel()).fireTableDataChanged();
        this.cacheTable.invalidate();
        this.cacheTable.repaint(); }
        catch (Exception ex) { ex.printStackTrace();
          throw new IllegalArgumentException("Data source is invalid"); }
}

	@Override
    public void configureUnit(String unitName, DataMessage configuration) {
    	// Table settings are loaded from and saved to the unit configuration under the
    	// tableFactories key.
    	UnitConfigUtil.configure(unitName, configuration, this.cacheTable, "tableFactories");
	}

	@Override
    public void storeUnit(String unitName, DataMessage configuration) {
    	UnitConfigUtil.store(unitName, configuration, this.cacheTable, "tableFactories");
	}

	@Override
    public void unitRegistered(ConfigContext configContext, String unitName) { }

	@Override
    public void unitUnregistered(ConfigContext configContext, String unitName) { }

	private JPanel tablePanel;

	JTable cacheTable;
	private JPanel buttonPanel;
	JButton buttonRelease_I18N;

	/**
	 * Adds the button panel to the table panel's south edge or removes it, checking first so it is
	 * not added twice or removed when absent.
	 */
	public void setButtonPanelVisible(boolean visible) {
	  if (visible) {
	    if (!ComponentUtils.contains(this.buttonPanel, this.tablePanel)) {
	      this.tablePanel.add(this.buttonPanel, "South");
	    }
	  } else {
	    if (ComponentUtils.contains(this.buttonPanel, this.tablePanel)) {
	      this.tablePanel.remove(this.buttonPanel);
	    }
	  }
	}

	/**
	 * Dialog set by attach and null until then; ReleaseAction uses it to find a ConnectionsPanel
	 * tab.
	 */
	StatusDialog context;

	@Override
    public void attach(StatusDialog context) { this.context = context; }

	private void init() {
		this.tablePanel = new JPanel();
		JScrollPane scrollPane = new JScrollPane();
		this.cacheTable = new JTable();
		this.buttonPanel = new JPanel();
		JPanel panel = new JPanel();
		this.buttonRelease_I18N = new JButton();

		setLayout(new BorderLayout());

		this.tablePanel.setLayout(new BorderLayout(0, 5));

		this.cacheTable.setRowSelectionAllowed(false);
		// Placeholder model with one empty row and English headers; outside design time the
		// constructor replaces it.
		this.cacheTable.setModel(new CacheTableModel(
			this,
			new Object[][] { { null, null, null, null, null, null } },
			new String[] { "Cache", "Object Type", "Last Request", "Requests", "Releases", "Strategy" }));
		scrollPane.setViewportView(this.cacheTable);

		this.tablePanel.add(scrollPane, "Center");

		// FlowLayout alignment 2 is FlowLayout.RIGHT, so the release button sits at the right
		// edge.
		this.buttonPanel.setLayout(new FlowLayout(2, 5, 0));

		panel.setLayout(new FlowLayout(2, 0, 0));

		this.buttonRelease_I18N.setText("Release Caches");
		panel.add(this.buttonRelease_I18N);

		this.buttonPanel.add(panel);

		this.tablePanel.add(this.buttonPanel, "South");

		add(this.tablePanel, "Center");
	}

  @Override
  public void actionPerformed(ActionEvent event) {
      // Release work is queued on the event thread instead of running inside the listener;
      // ReleaseAction checks the event source itself.
      SwingUtilities.invokeLater(new ReleaseAction(this, event));
  }
}
