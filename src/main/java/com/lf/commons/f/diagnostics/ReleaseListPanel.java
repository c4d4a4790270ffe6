/*
 * Shows the known releases of one product in a table and enables action-bar buttons according to
 * which rows are ticked. setApplication clears the table and starts an UpdateCheckTask that
 * fetches the release list from the product's update URL, fills this panel's rows array and, when
 * done, refreshes the table and buttons. ReleaseTableModel holds no data of its own: it reads
 * columnNames, columnClasses and rows from this panel on each call, so those fields are the state
 * shared by panel, model and task. Ticking a checkbox or changing the table selection both lead
 * back to updateButtons.
 */
package com.lf.commons.f.diagnostics;

import com.lf.commons.frame.release.ReleaseMessages;
import com.lf.commons.data.DataMessage;
import com.lf.commons.core.Messages;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.ProductInfo;
import com.lf.commons.config.ConfigContext;
import com.lf.commons.config.ConfigurableUnit;
import com.lf.commons.config.UnitConfigUtil;
import com.lf.commons.frame.StatusHost;
import com.lf.commons.table.renderer.StringCellRenderer;
import com.lf.commons.ui.table.LinkCellRenderer;
import com.lf.commons.ui.table.LinkValue;

import java.awt.Dimension;
import java.beans.Beans;
import java.net.URL;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultTreeModel;

/** 
 * This panel is used to present the last releases. 
 */
public class ReleaseListPanel extends JPanel implements
  ConfigurableUnit, ListSelectionListener {

  // ***************************************************************************
  // Properties
  // ***************************************************************************

  protected ProductInfo application = null;
  protected StatusHost actionBar = null;


  // ***************************************************************************
  // Members
  // ***************************************************************************

  String[] columnNames = null;
  /**
   * Eight classes for seven visible names: index 7 holds each release's Properties, kept in rows
   * but hidden from the table because the model counts columns from columnNames.
   */
  protected Class[] columnClasses = new Class[] { Boolean.class, String.class, String.class, String.class, LinkValue.class, LinkValue.class, LinkValue.class, Properties.class };
  /**
   * Replaced as a whole by fetchReleases and UpdateCheckTask; each row has columnClasses.length
   * entries with a Boolean tick flag at index 0.
   */
  Object[][] rows = null;

  protected DefaultTreeModel treeModel = null;


  // ***************************************************************************
  // Constructor
  // ***************************************************************************

  /** 
   * Create panel. 
   */
  public ReleaseListPanel() {
    initComponents();

    if (Beans.isDesignTime())
			return;

    // I18N
    Messages.localize(this, getClass());

    // Setup table
    this.columnNames = new String[] { ""
      , Messages.getString(ReleaseMessages.class, "RELEASE")
      , Messages.getString(ReleaseMessages.class, "DATE")
      , Messages.getString(ReleaseMessages.class, "UPDATE")
      , ""
      , ""
      , ""
    };
    // Starts empty so the model reports zero rows until a fetch completes.
    this.rows = new Object[0][this.columnClasses.length];

    // Create default model
    ReleaseTableModel tm = new ReleaseTableModel(this);
    try {
      Runnable r = new ModelSetTask(this, tm);
      // invokeAndWait throws when called on the event dispatch thread, so the task runs directly
      // there; waiting ensures the model is in place before column widths are set below. Any
      // failure is ignored.
      if (SwingUtilities.isEventDispatchThread()) r.run();
      else SwingUtilities.invokeAndWait(r);
    } catch(Exception ex) { }

    // Adjust sizes
    releaseTable.getColumnModel().getColumn(0).setPreferredWidth(20);
    // Widths go by position: 0 is the checkbox, 1 the release name, 2 the date, 3 the update level
    // and 4 to 6 the homepage, download and shop links.
    releaseTable.getColumnModel().getColumn(1).setPreferredWidth(230);
    releaseTable.getColumnModel().getColumn(2).setPreferredWidth(80);
    releaseTable.getColumnModel().getColumn(3).setPreferredWidth(80);
    releaseTable.getColumnModel().getColumn(4).setPreferredWidth(80);
    releaseTable.getColumnModel().getColumn(5).setPreferredWidth(80);
    releaseTable.getColumnModel().getColumn(6).setPreferredWidth(80);

    // Set renderer
    releaseTable.setDefaultRenderer(String.class, new StringCellRenderer());
    LinkCellRenderer lcr = new LinkCellRenderer();
    releaseTable.setDefaultRenderer(LinkValue.class, lcr);

    // Sizes
    releaseTable.setShowGrid(false);
    releaseTable.setIntercellSpacing(new Dimension(0,0));
    releaseTable.getTableHeader().setReorderingAllowed(false);

    // Clicks
    TableCellEditor tce = releaseTable.getDefaultEditor(Boolean.class);
    // Column 0 is the only Boolean column and the only editable one, so this editor serves the
    // tick boxes; ending an edit recomputes the buttons.
    tce.addCellEditorListener( new EditStopListener(this) );
    // Selection changes also recompute the buttons, although the result depends only on ticked
    // rows.
    releaseTable.getSelectionModel().addListSelectionListener(this);
  }


  // ***************************************************************************
  // Public API
  // ***************************************************************************

  /** 
   * Set action bar. 
   */
  public void setActionBar(StatusHost bar) {
    this.actionBar = bar;
    // Brings the new bar's buttons in line with the current rows straight away.
    this.updateButtons();
  }

  /** 
   * Sets the application. 
   */
  public void setApplication(ProductInfo application) {
    // A null application is rejected before any state changes.
    if (application == null)
      throw new NullPointerException();

    this.application = application;
    this.fetchReleases();
    // fetchReleases has just cleared the rows, so this reflects the empty table;
    // UpdateCheckTask.done calls updateButtons again once results are in.
    this.updateButtons();
  }

  /**
   * Fetch latest releases of the application.
   */
  private void fetchReleases() {
    // Clean
    this.rows = new Object[0][this.columnClasses.length];
    ((AbstractTableModel) releaseTable.getModel()).fireTableDataChanged();
    releaseTable.invalidate();
    releaseTable.repaint();

    if (this.application == null)
      return;

    // Get url
    URL updateUrl = null;
    // The query is the update URL plus "?id=" plus the product id; a malformed result prints a
    // stack trace and leaves the table empty.
    try { updateUrl = new URL(application.getUpdateUrl().toString()+"?id="+application.getProductId()); }
    catch (Exception ex) { ex.printStackTrace(); }
    if (updateUrl == null)
      return ;

    // Start task
    int mode = 1;
    // The 1 is passed as the task's priority argument.
    UpdateCheckTask uct = new UpdateCheckTask(this, mode, updateUrl);
    uct.execute();
  }

  /**
   * Updates the enabled-state of our buttons.
   */
  final void updateButtons() {
    if (this.actionBar != null) {
      Properties[] props = getSelectedProperties();
      // Edit and the button at index 3 need at least one ticked row, while refresh is always
      // available. Example: two of five rows ticked gives props.length 2, so both are enabled.
      this.actionBar.getEditButton().setEnabled(props.length >= 1);
      this.actionBar.getButton(3).setEnabled(props.length >= 1);
      this.actionBar.getRefreshButton().setEnabled(true);
    }
  }

  /**
   * Gets the selected properties.
   *
   * @return	the properties of the selected releases
   */
  public Properties[] getSelectedProperties() {
    Properties[] props = new Properties[0];
    for(int i = 0; i < this.rows.length; i++) {
      // Relies on every row holding a Boolean in column 0, which UpdateCheckTask sets for each row
      // it builds.
      if (((Boolean) this.rows[i][0]).booleanValue())
        props = (Properties[])ArrayUtils.append(props, this.rows[i][7]);
    }

    // Never null: an empty table or no ticked row gives an empty array, and entries follow row
    // order.
    return props;
  }


  // ***************************************************************************
  // Configurable API
  // ***************************************************************************

  /**
   * @see com.lf.commons.unit.ConfigurableUnit
   */
  public void configureUnit(String selector, DataMessage configuration) {
    // Restore and save use the same key, so changing it in only one place loses saved table state.
    UnitConfigUtil.restore(selector, configuration, this.releaseTable, "tableReleasesApp");
  }

  /**
   * @see com.lf.commons.unit.ConfigurableUnit
   */
  public void storeUnit(String selector, DataMessage data) {
    UnitConfigUtil.save(selector, data, this.releaseTable, "tableReleasesApp");
  }

  /**
   * @see com.lf.commons.unit.ConfigurableUnit
   */
  public void unitRegistered(ConfigContext ctx, String selector) {
  }

  /**
   * @see com.lf.commons.unit.ConfigurableUnit
   */
  public void unitUnregistered(ConfigContext arg0, String arg1) {
  }


  // ***************************************************************************
  // UI Bindings
  // ***************************************************************************

  private void initComponents() {
    tablePanel = new javax.swing.JPanel();
    javax.swing.JScrollPane scrollPane1 = new javax.swing.JScrollPane();
    releaseTable = new javax.swing.JTable();

    setBorder(javax.swing.BorderFactory.createEmptyBorder());
    setLayout(new java.awt.BorderLayout());

    tablePanel.setLayout(new info.clearthought.layout.TableLayout(new double[][] {{info.clearthought.layout.TableLayout.FILL}, {info.clearthought.layout.TableLayout.FILL}}));
    ((info.clearthought.layout.TableLayout)tablePanel.getLayout()).setHGap(5);

    // Placeholder model; the constructor replaces it with ReleaseTableModel.
    releaseTable.setModel(new DefaultTableModel(
      new Object [][] {
      },
      new String [] {
        "Release", "Date", "Update"
      }
    ));
    // With auto-resize off the preferred widths set in the constructor are kept, and the table
    // scrolls horizontally instead.
    releaseTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
    scrollPane1.setViewportView(releaseTable);

    tablePanel.add(scrollPane1, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

    add(tablePanel, java.awt.BorderLayout.CENTER);
  }

  /**
   * Package-private so ModelSetTask and UpdateCheckTask can reach the table.
   */
  javax.swing.JTable releaseTable;
  private javax.swing.JPanel tablePanel;


  // ***************************************************************************
  // ListSelectionListener implementation
  // ***************************************************************************

  /**
   * Value changed. Enable/disable buttons.
   */
  public void valueChanged(ListSelectionEvent lse) {
    if (lse.getSource() == releaseTable.getSelectionModel()) {
      // Skips the intermediate events of a drag, so the buttons update once per finished selection
      // change.
      if (lse.getValueIsAdjusting())
        return;
      updateButtons();
    }
  }

} // ReleaseListPanel
