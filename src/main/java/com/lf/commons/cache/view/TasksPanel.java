/*
 * Lists the tasks known to a CronManager in a five-column table (plan, description, execution
 * count, last run, priority), and converts those rows to and from a DataMessage document. rows and
 * columnClasses are package fields that TasksTableModel reads on demand, so refresh and setResult
 * only replace rows and fire a data change. The constructor installs that model on the event
 * thread through TasksModelUpdater before sizing the columns.
 */
package com.lf.commons.cache.view;

import com.lf.commons.config.ConfigContext;
import com.lf.commons.config.ConfigurableUnit;
import com.lf.commons.config.UnitConfigUtil;
import com.lf.commons.core.Messages;
import com.lf.commons.cron.CronManager;
import com.lf.commons.cron.CronTask;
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
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Panel that displays the currently registered cron jobs.
 *
 */
public class TasksPanel extends JPanel implements StatusTab, ConfigurableUnit {
  
  private boolean active;
  /**
   * Defaults to the shared instance. setCronManager replaces it and rejects null.
   */
  private CronManager cronManager = CronManager.getInstance();
  
  /**
   * Replaced as a whole; it starts empty, so no tasks show until refresh or setResult.
   */
  Object[][] rows = new Object[0][5];
  Class[] columnClasses = new Class[] {
      String.class, String.class, String.class, String.class, String.class
  };
    
  JTable table;
  
  public TasksPanel() {
    
    this.initComponents();
    
    if (Beans.isDesignTime()) {
      return;
    }
    
    // Outside design time, refresh is enabled from the start.
    this.active = true;
    
    String[] columnNames = new String[] {
        Messages.getString(TasksPanel.class, "PLAN"),
        Messages.getString(TasksPanel.class, "DESCRIPTION"),
        Messages.getString(TasksPanel.class, "EXECUTIONS"),
        Messages.getString(TasksPanel.class, "LAST_RUN"),
        Messages.getString(TasksPanel.class, "PRIO")
    };
    
    TasksTableModel model = new TasksTableModel(this, columnNames);
    
    try {
      Runnable r = new TasksModelUpdater(this, model);
      
      // invokeAndWait blocks until the model is installed. If installation fails, the placeholder
      // model also has five columns, so the width calls below still find columns 0 to 4.
      if (SwingUtilities.isEventDispatchThread()) {
        r.run();
      } else {
        SwingUtilities.invokeAndWait(r);
      }
    } catch (Exception ex) {
      // ignored
    }

    // Preferred widths for plan, description, executions, last run and priority.
    this.table.getColumnModel().getColumn(0).setPreferredWidth(100);
    this.table.getColumnModel().getColumn(1).setPreferredWidth(210);
    this.table.getColumnModel().getColumn(2).setPreferredWidth(80);
    this.table.getColumnModel().getColumn(3).setPreferredWidth(190);
    this.table.getColumnModel().getColumn(4).setPreferredWidth(50);
    
    this.table.setDefaultRenderer(String.class, new TooltipRenderer());
  }
  
  public void setCronManager(CronManager cronManager) {
    
    if (cronManager == null) {
      throw new NullPointerException("Cron manager must not be null");
    }
    
    this.cronManager = cronManager;
  }
  
  @Override
  public String getTitle() {
    return Messages.getString(TasksPanel.class, "TITLE");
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
    // Rows come from the current cron manager, replacing anything loaded by setResult.
    this.rows = TasksPanel.buildRows(this.cronManager);

    ((AbstractTableModel) this.table.getModel()).fireTableDataChanged();
    this.table.invalidate();
    this.table.repaint();
  }
  
  /**
   * Builds one row per task name, in the order getTaskNames returns them. Executions and priority
   * become strings, and a missing last run becomes "". For example, a task run twice that has no
   * last run gives {plan, description, "2", "", priority}.
   */
  protected static Object[][] buildRows(CronManager cronManager) {
    
    String[] names = cronManager.getTaskNames();
    Object[][] rows = new Object[names.length][5];
    
    for (int n = 0; n < names.length; n++) {
      CronTask t = cronManager.getTask(names[n]);

      rows[n][0] = t.getPlan();
      rows[n][1] = t.getDescription();
      rows[n][2] = String.valueOf(t.getExecutions());
      rows[n][3] = (t.getLastRun() != null ? (Object) t.getLastRun() : "");
      rows[n][4] = String.valueOf(t.getPriority());
    }
    
    return rows;
  }
  
  @Override
  public void onHidden() {
    // ignored
  }

  @Override
  public EditorItem getResult() {
    return TasksPanel.createUnitData(this.cronManager);
  }
  
  /**
   * Static, so a snapshot can be taken with any CronManager and no panel. It writes the same rows
   * the table shows and returns null if anything throws.
   */
  public static EditorItem createUnitData(CronManager cronManager) {
    
    try {
      
      String DATASOURCENAME = Messages.getText(TasksPanel.class, "TITLE");
      
      DataMessage dataMessage = new DataMessage();
        
      dataMessage.setComment(Messages.getString(ConfigContext.class, "CONFIG_COMMENT"));
      dataMessage.setCompression("UNCOMPRESSED");
      dataMessage.setCharset("UTF-8");
      dataMessage.setHeaderEnabled(true);
      
      ArgumentParser.writeRows(dataMessage, buildRows(cronManager));
      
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
      
      // A result that is not a ModelDocument, or rows that cannot be read, end up as
      // IllegalArgumentException.
      DataMessage dm = ((ModelDocument) result).getDataMessage();
      
      // readRows receives columnClasses, so the restored columns are read as the five String
      // types.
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
    // Table state is saved and restored under the same name, tableTasks.
    UnitConfigUtil.restoreState(compcode, dm, this.table, "tableTasks");
  }
  
  @Override
  public void storeUnit(String compcode, DataMessage dm) {
    UnitConfigUtil.storeState(compcode, dm, this.table, "tableTasks");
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
    // Placeholder with one empty row and English headings, replaced by the localized
    // TasksTableModel in the constructor.
    this.table.setModel(new NonEditableTableModel(this,
      new Object[][]{
        {null, null, null, null, null}
      },
      new String[]{
        "Plan", "Description", "Executions", "Last Run", "Priority"
      }));
    scrollPane.setViewportView(this.table);

    this.add(scrollPane, BorderLayout.CENTER);
  }
}
