/*
 * Search-results table model that allows editing a cell only where the per-column flag array holds
 * true.
 */
package com.lf.commons.filesystem;

import javax.swing.table.DefaultTableModel;

class EditableTableModel
	extends DefaultTableModel
{
    /** Indicates which columns are editable. */
    boolean editableColumns[]= { false, false, false, false, false };
    final SearchResultsPanel panel;

    EditableTableModel(SearchResultsPanel panel, Object data[][], Object headings[])
    { super(data, headings);
      this.panel= panel; }

    /**
     * Column indexes of five or more lie outside the five-entry flag array and throw
     * ArrayIndexOutOfBoundsException.
     */
    public boolean isCellEditable(int row, int column)
    { return editableColumns[column]; }
}
