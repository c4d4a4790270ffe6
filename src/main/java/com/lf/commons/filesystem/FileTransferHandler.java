/*
 * Provides drag support for the owner's tree and table. Only copy is offered, and only while the
 * owner's drag flag is set. createTransferable collects the selected files from whichever of the
 * two components started the drag and wraps them in a vector for the transferable.
 */
package com.lf.commons.filesystem;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/*======================================================================*/
/**
 * A forwarding transfer handler for JTree and JTable
 */
class FileTransferHandler
  extends TransferHandler
{
  final FileSystemWindow owner;

  /*~ FileTransferHandler(FileSystemWindow) {{{*/
  public FileTransferHandler(FileSystemWindow owner)
  {
    super();
    this.owner = owner;
  }
  /*~ }}}*/


  /*~ public int getSourceActions(JComponent) {{{*/
  public int getSourceActions(JComponent component)
  {
    return owner.dragEnabled?TransferHandler.COPY:NONE;
  }
  /*~ }}}*/


  /*~ public Transferable createTransferable(JComponent) {{{*/
  public Transferable createTransferable(JComponent component)
  {
    if (!owner.dragEnabled) return null;
    java.io.File[] files = null;
    if (component == owner.tree)
      files = owner.getSelectedTreeFiles();
    else
    if (component == owner.table)
      files = owner.getSelectedTableFiles();
    // No selection, or a component other than the tree or table (files stays null), yields null,
    // so no drag starts.
    if ((files == null) || (files.length < 1))
      return(null);
    Vector transfer = new Vector(files.length);
    for (int a=0;a<files.length;a++)
      transfer.addElement(files[a]);
    return(new FileTransferable(this,transfer));
  }
  /*~ }}}*/


}
/*}}}*/
