/*
 * Turns a directory listing that another worker has placed in a shared vector into tree nodes
 * under the given node. If the vector is empty, it shows a read error for the directory instead.
 * Otherwise element 0 is read as a File array, and each subdirectory becomes a child node with a
 * placeholder grandchild. Whatever the outcome, the finally block resets the owner's status area,
 * progress bar and cursor, clears its loading flag, and refreshes selection and window state.
 */
package com.lf.commons.filesystem;

import java.io.File;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import com.lf.commons.core.Messages;
import com.lf.commons.io.FileHelper;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.ProgressPanel;
import com.lf.commons.ui.tree.FileNodeLabel;

/*======================================================================*/
/**
 * This worker fills the branch with the previously loaded children
 * list.
 */
class ChildNodesLoader
  implements Runnable
{
  final FileSystemWindow owner;

  /**
   * Expected to hold the listing as a File[] at index 0; any further elements are ignored.
   */
  final Vector              children;

  final File                directory;

  final DefaultMutableTreeNode node;

  final ProgressPanel       progress;


  /*~ ChildNodesLoader(FileSystemWindow,Vector,File,DefaultMutableTreeNode,ProgressPanel) {{{*/
  ChildNodesLoader(FileSystemWindow owner,
                     java.util.Vector children,
                     File directory,
                     DefaultMutableTreeNode node,
                     com.lf.commons.ui.ProgressPanel progress)
  {
    this.owner       = owner;
    this.children   = children;
    this.directory  = directory;
    this.node      = node;
    this.progress  = progress;
  }
  /*~ }}}*/


  /*~ run() {{{*/
  public void run()
  {
    try
    {
      // An empty vector counts as a read failure: only the error message and file name value are
      // set, and the node keeps its current children.
      if (children.isEmpty())
      {
		      String err = Messages.getFormattedString(
		        FileSystemController.class,
		        "MSG_READ_ERROR",new String[] {"(%dir%)"},new String[] {
		        FileHelper.getDisplayName(directory)});
		      owner.statusPanel.setMessage(err);
          owner.fileNameProvider.setValue((Object) null);
      }
      else
      {
	      DefaultMutableTreeNode subChild = null;
	      // If the controller still finds the dummy placeholder under this node, all children are
	      // removed first, so the placeholder does not remain beside the real entries.
	      if (owner.controller.getDummyChild(node) != null)
          ComponentUtils.removeChildren(node);
		    File[] v = (File[])children.elementAt(0);
	      for (int a=0;a<v.length;a++)
	      {
  	    	File child = v[a];
	      	// Only directories get nodes; plain files in the listing are skipped.
	      	if (child.isDirectory())
	      	{
	          subChild = new DefaultMutableTreeNode(
	        	  FileNodeLabel.create(child));
	          node.add(subChild);
  	        // Every new directory node gets a placeholder child labelled as reading contents, so
  	        // it appears expandable before its own listing has been loaded.
  	        subChild.add(new DefaultMutableTreeNode(
  	          FileNodeLabel.create(FileSystemWindow.READING_CONTENTS_DIR)));
	      	}
		    }
		    owner.treeModel.nodeStructureChanged(node);
      }
    }
    catch (Exception _ex)
    {
      _ex.printStackTrace();
      // This return still runs the finally block, so the window is reset even after a failure.
      return;
    }
    finally
    {
      // Failures while resetting the UI are swallowed so that the loading flag below is still
      // cleared.
      try
      {
   	    owner.activate();
	      progress.getProgressBar().setIndeterminate(false);
	      ((java.awt.CardLayout)owner.statusCards.getLayout())
	  	    .show(owner.statusCards,"label");
	      progress.reset();
        owner.statusPanel.setMessage((String) null);
        owner.fileNameProvider.setValue((Object) null);
        owner.setCursor(java.awt.Cursor.getDefaultCursor());
      }
      catch (Exception _ex)
      {
      }
      // Set outside the inner try so a failing UI reset can never leave the window marked as busy
      // loading.
      owner.nodeLoading = false;
      owner.controller.updateSelection();
      owner.controller.notifySelectionChanged();
      owner.updateState();
    }
  }
  /*~ }}}*/

}
/*}}}*/
