/*
 * Lists every charset the JVM reports in a two-column table (implementation class name and charset
 * name), and converts those rows to and from a DataMessage document. rows and columnClasses are
 * package fields that EncodingsTableModel reads on each call, so the table updates when rows is
 * replaced and a data change is fired. Refresh starts disabled: rows stay empty until
 * setActive(true) lets the host refresh or setResult loads data.
 */
package com.lf.commons.cache.view;

import com.lf.commons.config.ConfigContext;
import com.lf.commons.config.ConfigurableUnit;
import com.lf.commons.config.UnitConfigUtil;
import com.lf.commons.core.Messages;
import com.lf.commons.data.ArgumentParser;
import com.lf.commons.data.DataMessage;
import com.lf.commons.io.EditorItem;
import com.lf.commons.io.model.ModelDocument;
import com.lf.commons.status.StatusDialog;
import com.lf.commons.status.StatusTab;
import com.lf.commons.ui.table.TooltipRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.Beans;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.Set;
import java.util.SortedMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Panel that lists the character encodings available in the JVM.
 *
 */
public class EncodingsPanel extends JPanel implements StatusTab, ConfigurableUnit {
  private boolean active;
  /**
   * Replaced as a whole, never edited in place. Each row is {class name, charset name}.
   */
  Object[][] rows = new Object[0][2];
  /**
   * Used by EncodingsTableModel.getColumnClass and passed to ArgumentParser.readRows when loading.
   */
  Class[] columnClasses = new Class[] {
      String.class, String.class
  };

  JTable table;

  public EncodingsPanel() {
    this.initComponents();

    if (Beans.isDesignTime()) {
      return;
    }

    Messages.localize(this, EncodingsPanel.class);

    // Unlike the other panels, refresh is disabled here until setActive(true) is called.
    this.active = false;

    String[] columnNames = new String[] {
        Messages.getString(EncodingsPanel.class, "ENCODING"),
        Messages.getString(EncodingsPanel.class, "IANA"),
    };

    EncodingsTableModel model = new EncodingsTableModel(this, columnNames);

    try {
      Runnable r = new ModelSetter(this, model);

      // The model is installed on the event thread. invokeAndWait blocks until it is done, and any
      // exception leaves the placeholder model from initComponents in place.
      if (SwingUtilities.isEventDispatchThread()) {
        r.run();
      } else {
        SwingUtilities.invokeAndWait(r);
      }
    } catch (Exception ex) {
      // ignored
    }

    this.table.setDefaultRenderer(String.class, new TooltipRenderer());
  }
  
  @Override
  public String getTitle() {
    return Messages.getString(EncodingsPanel.class, "TITLE");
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
  public void refresh() {
    // Rows are rebuilt from the running JVM, which discards anything loaded by setResult.
    this.rows = EncodingsPanel.buildRows();

    ((AbstractTableModel) this.table.getModel()).fireTableDataChanged();
    this.table.invalidate();
    this.table.repaint();
  }

  protected static Object[][] buildRows() {

    // availableCharsets is sorted by name, so rows follow alphabetical charset order.
    SortedMap /* String,Charset */ map = Charset.availableCharsets();
    Object[][] rows = new Object[map.size()][2];

    int index = 0;
    for (String iana : (Set<String>) map.keySet()) {

      rows[index][1] = iana;

      Charset c = (Charset) map.get(iana);
      // Column 0 holds the name of the Java class that implements the charset, not a display name.
      rows[index][0] = c.getClass().getName();
      index++;
    }

    return rows;
  }

  @Override
  public void onHidden() {
    // ignored
  }

  @Override
  public EditorItem getResult() {
    return EncodingsPanel.createUnitData();
  }

  /**
   * Static, so a snapshot can be taken without a panel. The rows are written with
   * ArgumentParser.writeRows, and setResult reads them back with readRows. Returns null on any
   * exception.
   */
  public static EditorItem createUnitData() {

    try {

      String DATASOURCENAME = Messages.getText(EncodingsPanel.class, "TITLE");

      DataMessage dataMessage = new DataMessage();

      dataMessage.setComment(Messages.getString(ConfigContext.class, "CONFIG_COMMENT"));
      dataMessage.setCompression("UNCOMPRESSED");
      dataMessage.setCharset("UTF-8");
      dataMessage.setHeaderEnabled(true);

      ArgumentParser.writeRows(dataMessage, buildRows());
      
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
    if (result == null) {
      throw new NullPointerException();
    }

    try {

      DataMessage dm = ((ModelDocument) result).getDataMessage();
      
      // A result that is not a ModelDocument, or rows that cannot be read, end up as
      // IllegalArgumentException.
      this.rows = ArgumentParser.readRows(dm, this.columnClasses);

      ((AbstractTableModel) this.table.getModel()).fireTableDataChanged();
      this.table.invalidate();
      this.table.repaint();
      
    } catch (Exception ex) {
      ex.printStackTrace();

      throw new IllegalArgumentException("Data source is invalid");
    }
  }

  @Override
  public void configureUnit(String compcode, DataMessage dm) {
    // Table state is saved and restored under the same name, tableEncodings.
    UnitConfigUtil.restoreState(compcode, dm, this.table, "tableEncodings");
  }
  
  @Override
  public void storeUnit(String compcode, DataMessage dm) {
    UnitConfigUtil.storeState(compcode, dm, this.table, "tableEncodings");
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
    // nothing to do
  }

  /*==================================================================*\
  /*                 Swing Component Initialization                    *
  /*==================================================================*/

  private final void initComponents() {
    JScrollPane scrollPane = new JScrollPane();
    this.table = new JTable();

    this.setLayout(new BorderLayout());

    this.table.setRowSelectionAllowed(false);
    // Empty placeholder with English headings; the constructor replaces it with the localized
    // EncodingsTableModel.
    this.table.setModel(new ReadOnlyTableModel(this,
        new Object[][]{
        },
        new String[]{
          "Encoding", "IANA Name"
        }));
    scrollPane.setViewportView(this.table);

    this.add(scrollPane, BorderLayout.CENTER);
  }
}
