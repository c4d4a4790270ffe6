/*
 * Runs one toolbar command for the search results panel, found by comparing the event's action
 * command with each button's command; the literal command copy also copies the selection.
 * Afterwards the button states are refreshed, except when the Show branch returns early.
 */
package com.lf.commons.filesystem;

import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.gui.DeleteHost;

import java.awt.event.ActionEvent;
import java.io.File;

class ToolbarActionHandler
	implements Runnable
{
    final ActionEvent event;
    final SearchResultsPanel panel;

    /** Creates a new instance of the handler. */
    ToolbarActionHandler(SearchResultsPanel panel, ActionEvent event)
    { this.panel= panel;
      this.event= event; }

    /** Performs all work. */
    public void run()
    { String action= this.event.getActionCommand();
        // Show
      if (action.equals(
          this.panel.buttonShow_I18N.getActionCommand()))
      { File paths[]= this.panel.getSelectedFiles();
        // Show needs exactly one existing selected entry; otherwise it returns at once and skips
        // the button state update.
        if (paths.length != 1 || !paths[0].exists()) return;
        // The first file system window found for the panel shows the entry, as a folder for a
        // directory and as a file otherwise.
        DeleteHost hosts[]= AppWindowContext.findWindows(this.panel, FileSystemWindow.class);
        if (hosts.length == 0) return;
          FileSystemWindow browser= (FileSystemWindow) hosts[0];
          if (paths[0].isDirectory())
            browser.showFolder(paths[0], true, true);
          else
            browser.showFile(paths[0], true);
      } // if Show
        // Delete
      else if (action.equals(
          this.panel.buttonDelete_I18N.getActionCommand()))
        this.panel.deleteSelectedFiles();
        // Sort
      else if (action.equals(
          this.panel.toggleButtonSort_I18N.getActionCommand()))
      { this.panel.applySort();
        // The table is reloaded after sorting so the new order becomes visible.
        this.panel.reloadTable(); }
        // Open
      else if (action.equals(
          this.panel.buttonOpen_I18N.getActionCommand()))
        this.panel.openSelectedFiles();
        // Edit
      else if (action.equals(
          this.panel.buttonEdit_I18N.getActionCommand()))
        this.panel.editSelectedFiles();
        // HexEditor
      else if (action.equals(this.
          panel.buttonHexEdit_I18N.getActionCommand()))
        this.panel.hexEditSelectedFiles();
        // RenameFile
      else if (action.equals(this.
          panel.buttonRename_I18N.getActionCommand()))
        this.panel.renameSelectedFile();
      else if (action.equals("copy"))
        this.panel.copySelectedFiles();
        // End of action separation
      this.panel.updateButtonStates(); }
}
