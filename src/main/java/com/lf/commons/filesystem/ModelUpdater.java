/*
 * Runnable that installs the given model on the results panel's table when run.
 */
package com.lf.commons.filesystem;

import javax.swing.table.TableModel;

class ModelUpdater
	implements Runnable
{
    final TableModel tableModel;
    final SearchResultsPanel panel;

    ModelUpdater(SearchResultsPanel panel, TableModel tableModel)
    { this.panel= panel;
      this.tableModel= tableModel; }

    public void run()
    { panel.resultTable.setModel(tableModel); }
}
