package com.lf.commons.filesystem;

import com.lf.commons.ui.tree.FileNodeLabel;

import java.awt.Rectangle;
import java.io.File;

/**
 * Scrolls the file table to the row of a file, optionally making it the only selection.
 */
class TableSelectRunnable
	implements Runnable
{
    final File file;
    final boolean select;
    final FileSystemWindow browser;

    TableSelectRunnable(FileSystemWindow browser, File file, boolean select)
    { this.browser= browser;
      this.file= file;
      this.select= select; }

    public void run()
    { // Find the table row matching the selected file
      // Column zero holds the file's label; only the first matching row is used.
      for (int i= 0; i < this.browser.tableData.length; i++)
        if (((File) ((FileNodeLabel)
             this.browser.tableData[i][0])
             .file).equals(this.file))
        { // Overrides old selection with the new one
          if (this.select)
            this.browser.table.getSelectionModel()
              .setSelectionInterval(i, i);
          // Scroll to the selected row
          Rectangle rectangle= this.browser.table.getCellRect(i, 0, true);
          this.browser.table.scrollRectToVisible(rectangle);
          // No scroll or selection happens if the file is not in the table.
          break; } }
}
