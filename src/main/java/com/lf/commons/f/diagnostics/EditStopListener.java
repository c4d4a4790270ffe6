/*
 * Recomputes the owning release panel's button states whenever a cell edit ends, whether it is
 * committed or cancelled. ReleaseListPanel attaches it to the table's Boolean editor, so ticking
 * or unticking a row's checkbox in column 0 enables or disables the actions that depend on ticked
 * rows.
 */
package com.lf.commons.f.diagnostics;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

class EditStopListener implements CellEditorListener {

  // ***************************************************************************
  // Members
  // ***************************************************************************

  final ReleaseListPanel owner;


  // ***************************************************************************
  // Constructor
  // ***************************************************************************

  EditStopListener(ReleaseListPanel owner) {
    this.owner = owner;
  }


  // ***************************************************************************
  // CellEditorListener implementation
  // ***************************************************************************

  /**
   * @see javax.swing.event.CellEditorListener
   */
  public void editingStopped(ChangeEvent event) {
    owner.updateButtons();
  }

  /**
   * @see javax.swing.event.CellEditorListener
   */
  public void editingCanceled(ChangeEvent event) {
    // A cancelled edit leaves the row unchanged, but the buttons are still recomputed from the
    // current rows.
    owner.updateButtons();
  }

} // EditStopListener
