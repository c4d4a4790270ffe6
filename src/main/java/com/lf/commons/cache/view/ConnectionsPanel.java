/*
 * Shows database connections in a filterable list, with a read-only text area for details of the
 * selected one. It also writes the same connection data into a keyed DataMessage document and
 * reads it back. When a host dialog is attached, refresh reads live connections from the
 * connection manager. Otherwise it re-filters the snapshot loaded by setResult. Picking a filter
 * queues FilterActionRunnable, which calls refresh; refresh replaces filteredConnections and
 * refreshList hands that vector to the list. valueChanged indexes straight into
 * filteredConnections, so the list and that vector must stay in step.
 */
package com.lf.commons.cache.view;

import com.lf.commons.config.ConfigContext;
import com.lf.commons.config.ConfigurableUnit;
import com.lf.commons.config.UnitConfigUtil;
import com.lf.commons.core.Messages;
import com.lf.commons.data.DataMessage;
import com.lf.commons.database.ConnectionDef;
import com.lf.commons.database.ConnectorFactory;
import com.lf.commons.database.DatabaseConnectionManager;
import com.lf.commons.database.DatabaseConnectorDef;
import com.lf.commons.io.EditorItem;
import com.lf.commons.io.model.ModelDocument;
import com.lf.commons.status.StatusDialog;
import com.lf.commons.status.StatusTab;
import com.lf.commons.ui.IconCache;
import com.lf.commons.combo.ComboBoxUtil;
import com.lf.commons.combo.ComboItem;
import com.lf.commons.ui.status.StatusStyles;
import com.lf.commons.util.ArrayUtils;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.DefaultCaret;

/**
 * Panel that lists the database connections registered with the
 * connection manager.
 *
 */
public class ConnectionsPanel extends JPanel implements StatusTab, ConfigurableUnit, ActionListener, ListSelectionListener {
  
  /**
   * Returned by isRefreshEnabled. It becomes true once construction completes outside design time.
   */
  private boolean active;
  /**
   * The vector currently given to the list. valueChanged treats list indices as indices into it.
   * It is null until the first refresh or setResult.
   */
  private Vector<ConnectionDef> filteredConnections = null;
  /**
   * Snapshot built by setResult. refresh uses it only while no host is attached.
   */
  private Vector<ConnectionDef> allConnections = null;

  /**
   * Set by attach. When non-null, refresh reads live registered connections and refreshList posts
   * a count message to the host's status panel.
   */
  private StatusDialog host = null;
  
  private JSplitPane splitPane;
  private JList connectionList;
  private JLabel labelConnections_I18N;
  
  /**
   * Package-visible so that FilterActionRunnable can check whether an event came from this combo
   * box.
   */
  JComboBox comboBoxFilter_I18N;
  
  private JTextArea paramsArea;
  private JLabel labelParams_I18N;

  /**
   * Creates a new instance of the connections panel.
   */
  public ConnectionsPanel() {
    
    initComponents();
    
    // At design time only the components are built; localization, the renderer and the listeners
    // are skipped.
    if (Beans.isDesignTime()) {
      return;
    }
    
    Messages.localize(this, ConnectionsPanel.class);
    
    this.active = true;

    this.connectionList.setCellRenderer(new ConnectionCellRenderer());
    this.connectionList.addListSelectionListener(this);

    // The combo box is filled with connector entries, then an "all" item whose data is an empty
    // string goes in at index 0. An empty type makes filterConnections keep every connection.
    ComboBoxUtil.addFieldItems(this.comboBoxFilter_I18N, (DatabaseConnectorDef) null, false, true);
    ComboItem itemAll = new ComboItem("", Messages.getString(ConnectionsPanel.class, "DMBS_ALL"));
    this.comboBoxFilter_I18N.insertItemAt(itemAll, 0);
    this.comboBoxFilter_I18N.setSelectedIndex(0);
    // The listener is added after index 0 is selected, so that initial selection does not trigger
    // a refresh.
    this.comboBoxFilter_I18N.addActionListener(this);
    
    ((DefaultCaret) this.paramsArea.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
  }
  
  @Override
  public String getTitle() {
    return Messages.getString(ConnectionsPanel.class, "TITLE");
  }
  
  @Override
  public Component getComponent() {
    return this;
  }

  @Override
  public boolean isRefreshEnabled() {
    return this.active;
  }

  /**
   * Controls wether refresh will be performed or not
   */
  public void setActive(boolean active) {
    this.active = active;
  }
  
  @Override
  public synchronized void refresh() {
    
    if (this.filteredConnections != null) {
      this.filteredConnections.removeAllElements();
    }
    
    // The data of the selected item is the name prefix to filter on; the "all" item carries an
    // empty string.
    ComboItem item = (ComboItem) this.comboBoxFilter_I18N.getSelectedItem();
    String type = (String) item.getData();
    
    // With a host, the live connections are shown; without one, the data loaded by setResult is
    // filtered again.
    if (this.host != null) {
      Vector<ConnectionDef> transientConns = DatabaseConnectionManager.getRegisteredConnections();
      this.filteredConnections = ConnectionsPanel.filterConnections(type, transientConns);
    } else {
      this.filteredConnections = ConnectionsPanel.filterConnections(type, this.allConnections);
    }
    
    this.refreshList();
  }
  
  @Override
  public void onHidden() {
    // ignored
  }
  
  private void refreshList() {
    
    this.connectionList.setListData(this.filteredConnections);
    this.connectionList.invalidate();
    this.connectionList.repaint();
    
    // A message is posted only when the panel is attached and on screen. For example, 3 matching
    // connections give MSG_CONN_COUNT with "(%count%)" replaced by "3", shown with a duration of
    // 5000.
    if (this.host != null && this.isShowing()) {
      String msg;
          
      if (this.filteredConnections.isEmpty()) {
        msg = Messages.getString(ConnectionsPanel.class, "MSG_NO_CONNS"); 
      } else {
        msg = Messages.formatString(ConnectionsPanel.class, "MSG_CONN_COUNT", new String[] { "(%count%)" }, new String[] { String.valueOf(this.filteredConnections.size()) }); 
      }
      
      host.getStatusPanel().showMessage(msg, StatusStyles.STYLE_INFO, 5000);
    }
  }
  
  /**
   * Builds a new vector by walking source from its last element to its first, so kept entries come
   * out in reverse order. A null or empty type keeps every entry. Otherwise only entries whose
   * name starts with type are kept: type "ab" keeps "abc" but not "cab". source must not be null.
   */
  protected static Vector filterConnections(String type, Vector source) {
      
    // Build the list to be displayed in the panel based on the selected filter.
    Vector<ConnectionDef> filteredList = new Vector<ConnectionDef>(0);
    
    for (int n = source.size() - 1; n >=0; n--) {
      
      ConnectionDef conn = (ConnectionDef) source.elementAt(n);
      
      if (type != null && !type.isEmpty()) {

        if (conn.getName2().startsWith(type)) {
          filteredList.addElement(conn);
        }
        continue;
      }
      
      filteredList.addElement(conn);
    }
    
    return filteredList;
  }
  
  @Override
  public EditorItem getResult() {
    return createUnitData();
  }
  
  /**
   * Writes all registered connections into a DataMessage keyed by a 1-based index, in the format
   * setResult reads back. For the second connection the keys are 2.type, 2.name, 2.jdbcurl,
   * 2.open, 2.poolregistered and 2.count, then 2.1 to 2.N for its N trace lines. Returns null if
   * anything throws.
   */
  public static EditorItem createUnitData() {
    
    try {
      
      String DATASOURCENAME = Messages.getText(ConnectionsPanel.class, "TITLE");
      
      DataMessage dataMessage = new DataMessage();
        
      dataMessage.setComment(Messages.getString(ConfigContext.class, "CONFIG_COMMENT"));
      dataMessage.setCompression("UNCOMPRESSED");
      dataMessage.setCharset("UTF-8");
      dataMessage.setHeaderEnabled(true);
      
      Vector transientConns = DatabaseConnectionManager.getRegisteredConnections();
      // A null type keeps every connection but reverses their order, so index 1 holds the last
      // registered connection.
      Vector conns = ConnectionsPanel.filterConnections(null, transientConns);
      
      // INSERT COUNT
      dataMessage.put("count", conns.size());
      
      int index = 1;
      for (Object item : conns) {
        
        ConnectionDef connDef = (ConnectionDef) item;
        
        dataMessage.put(String.valueOf(index) + "." + "type", connDef.getType());
        dataMessage.put(String.valueOf(index) + "." + "name", connDef.getName2());
        dataMessage.put(String.valueOf(index) + "." + "jdbcurl", connDef.getJdbcUrl());
        dataMessage.putBoolean(String.valueOf(index) + "." + "open", connDef.isOpen());
        // Stored as the flag's string form; setResult recognizes only exactly "true" or "false".
        dataMessage.put(String.valueOf(index) + "." + "poolregistered", String.valueOf(connDef.getPoolRegistered()));
        dataMessage.put(String.valueOf(index) + "." + "count", connDef.getStackTrace2().length);
        
        // Trace keys are 1-based, so key index.k holds array element k-1.
        for (int k = 1; k <= connDef.getStackTrace2().length; k++) {
          dataMessage.put(String.valueOf(index) + "." + String.valueOf(k), connDef.getStackTrace2()[k-1]);
        }
        index++;
      }
      
      ModelDocument doc = new ModelDocument(
          DATASOURCENAME, null, new Date(), null, dataMessage, -1);
      
      return doc;
  
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    
    return null;
  }
  
  @Override
  public void setResult(EditorItem result) {
    // Rebuilds both connection vectors from a message in the createUnitData format. Any failure,
    // including a result that is not a ModelDocument, is rethrown as IllegalArgumentException.
    if (result == null) {
      throw new NullPointerException();
    }
    
    try {
      
      DataMessage dm = ((ModelDocument) result).getDataMessage();
      
      Vector<ConnectionDef> allConns = new Vector<ConnectionDef>(0);
      Vector<ConnectionDef> filtConns = new Vector<ConnectionDef>(0);
      
      // A missing count yields an empty list.
      int count = dm.getInt("count", 0);
      
      for (int n = 1; n <= count; n++) {
        
        String[] traces = new String[0];
        
        // Missing text fields default to "?".
        String type = (String) dm.get(n + "." + "type", String.class, "?");
        String name = (String) dm.get(n + "." + "name", String.class, "?");
        String jurl = (String) dm.get(n + "." + "jdbcurl", String.class, "?");
        boolean open = dm.getBoolean(String.valueOf(n) + ".open", false);
        String poolregStr = (String) dm.get(n + "." + "poolregistered", String.class, null);
        
        Boolean poolreg = null;
        
        // Any other value, including a missing one, leaves poolreg null.
        if (poolregStr != null && poolregStr.equals("true")) {
          poolreg = true;
        } else if (poolregStr != null && poolregStr.equals("false")) {
          poolreg = false;
        }
        
        int stcount = dm.getInt(String.valueOf(n) + ".count", 0);
        
        for (int k = 1; k <= stcount; k++) {
          // A missing trace entry is stored as "?".
          traces = (String[]) ArrayUtils.append(traces, (String) dm.get(n + "." + k, String.class, "?"));
        }
        
        // The icon comes from the connector registered for the stored type. The default icon is
        // used when the type is unknown or the connector has no icon.
        DatabaseConnectorDef def = ConnectorFactory.findConnector(type);
        ImageIcon icon = (def != null ? def.getIcon() : null);
        
        if (icon == null) {
          icon = IconCache.loadIcon(IconCache.DEFAULT_ICON.toString());
        }
        
        ConnectionDef connDef = new ConnectionDef(type, name, jurl, icon, open, traces, poolreg);
        allConns.addElement(connDef);
        
        // The same object goes into both vectors, so the current filter is not applied here; it
        // takes effect on the next refresh.
        filtConns.addElement(connDef);
      }
      
      this.allConnections = allConns;
      this.filteredConnections = filtConns;
      this.refreshList();
    
    } catch (Exception ex) {
      ex.printStackTrace();
      
      throw new IllegalArgumentException("Data source is invalid");
    }
  }
  
  @Override
  public void configureUnit(String compcode, DataMessage dm) {
    // Uses the same names as storeUnit, so the divider state and filter choice saved there are
    // restored here.
    UnitConfigUtil.restoreState(compcode, dm, this.splitPane, "splitPane");
    UnitConfigUtil.restoreSelection(compcode, dm, this.comboBoxFilter_I18N, "comboBoxFilter");
  }
  
  @Override
  public void storeUnit(String compcode, DataMessage dm) {
    UnitConfigUtil.storeState(compcode, dm, this.splitPane, "splitPane");
    UnitConfigUtil.storeSelection(compcode, dm, this.comboBoxFilter_I18N, "comboBoxFilter");
  }
  
  @Override
  public void unitRegistered(ConfigContext context, String compcode) {
    // ignored
  }
  
  @Override
  public void unitUnregistered(ConfigContext context, String compcode) {
    // ignored
  }
  
  @Override
  public void attach(StatusDialog host) {
    this.host = host;
  }

  /*==================================================================*\
  /*                 Swing Component Initialization                    *
  /*==================================================================*/
  
  private final void initComponents() {
    this.splitPane = new JSplitPane();
    JPanel listPanel = new JPanel();
    JScrollPane containerPane = new JScrollPane();
    connectionList = new JList();
    labelConnections_I18N = new JLabel();
    JPanel southPanel = new JPanel();
    comboBoxFilter_I18N = new JComboBox();
    JPanel detailPanel = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    paramsArea = new JTextArea();
    labelParams_I18N = new JLabel();

    setLayout(new BorderLayout());

    // The list side receives 30% of any extra width when the split pane is resized.
    this.splitPane.setResizeWeight(0.3);
    this.splitPane.setContinuousLayout(true);
    listPanel.setLayout(new BorderLayout());

    // Single selection matches valueChanged, which reads only getSelectedIndex.
    this.connectionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    containerPane.setViewportView(connectionList);

    listPanel.add(containerPane, BorderLayout.CENTER);

    labelConnections_I18N.setText("Database Connections");
    listPanel.add(labelConnections_I18N, BorderLayout.NORTH);

    southPanel.setBorder(new EmptyBorder(5, 5, 5, 0));
    TableLayout layout_1 = new TableLayout
        (new double[][]{
            /* Columns */ {TableLayout.FILL},
            /* Rows */    {TableLayout.FILL}
        });
    southPanel.setLayout(layout_1);

    // The combo box sits left-aligned in the single fill cell and is stretched only vertically.
    southPanel.add(comboBoxFilter_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.LEFT, TableLayout.FULL));

    listPanel.add(southPanel, BorderLayout.SOUTH);
    this.splitPane.setLeftComponent(listPanel);

    detailPanel.setLayout(new BorderLayout());

    paramsArea.setFont(new Font("Monospaced", 0, 12));
    paramsArea.setEditable(false);
    jScrollPane1.setViewportView(paramsArea);

    detailPanel.add(jScrollPane1, BorderLayout.CENTER);

    labelParams_I18N.setText("Properties");
    detailPanel.add(labelParams_I18N, BorderLayout.NORTH);

    this.splitPane.setRightComponent(detailPanel);

    add(this.splitPane, BorderLayout.CENTER);
  }
  
  @Override
  public void valueChanged(ListSelectionEvent evt) {
    
    // An index of -1 means the selection was cleared, which empties the text area.
    int index = this.connectionList.getSelectedIndex();
    
    if (index == -1) {
      this.paramsArea.setText("");
    } else {
      // The list index maps directly into filteredConnections because refreshList gave the list
      // that same vector.
      ConnectionDef def = this.filteredConnections.elementAt(index);
      String[] trace = def.getStackTrace2();
    
      // When the trace is null, the text area keeps its previous contents.
      if (trace != null) {
        
        StringBuilder sb = new StringBuilder(0);
        
        sb.append("open=" + def.isOpen() + '\n');
        sb.append("poolregistered=" + def.getPoolRegistered() + '\n');
        sb.append("jdbcurl=" + def.getJdbcUrl() + '\n');
        
        // Trace elements from index 1 onward are listed. sb is never empty at this point, so each
        // element gets a leading newline; after the jdbcurl line's own newline, this leaves one
        // blank line before the first listed element.
        for (int n = 1; n < trace.length; n++) {
          if (sb.length() > 0) {
            sb.append('\n');
          }
          sb.append(trace[n]);
        }
  
        this.paramsArea.setText(sb.toString());
      }
    }
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    // The work is deferred to a later pass of the event thread. FilterActionRunnable refreshes
    // only if the event came from the filter combo box.
    SwingUtilities.invokeLater(new FilterActionRunnable(this, e));
  }
}
