/*
 * Refreshes the owner window when a task reports completion, but only if the stored task's state
 * is 2. A single non-recursive target reloads just that directory's branch and the file list; any
 * other case reloads the whole window. After that, if a file browser instance is registered for
 * the owner, a new named thread runs a DeferredFinishTask with it.
 */
package com.lf.commons.filesystem;

import com.lf.commons.gui.DeleteHost;
import com.lf.commons.gui.DockingConfig;
import com.lf.commons.vfs.browser.FileBrowserListeners;
import com.lf.commons.task.ImportResult;
import com.lf.commons.tasks.TaskListener;
import com.lf.commons.ui.tree.FileNodeLabel;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/*======================================================================*/
/**
 * A listener that is called when the task completes. It then reloads
 * the branch of a single affected directory or the whole tree, and
 * lets the file browser select the result.
 */
class TaskCompletionListener
  implements TaskListener
{
  final FileSystemWindow owner;

  final com.lf.commons.task.ImportResult task;

  final File[]                    files;

  final boolean                   recursive;

  /*~ TaskCompletionListener(FileSystemWindow,ImportResult,File[],boolean) {{{*/
  TaskCompletionListener(FileSystemWindow owner,
                         ImportResult task,
                         java.io.File[] files,
                         boolean recursive)
  {
    this.owner     = owner;
    this.task      = task;
    this.files     = files;
    this.recursive = recursive;
  }
  /*~ }}}*/


  /*~ taskFinished(ImportResult) {{{*/
  @Override
  public void taskFinished(ImportResult dss)
  {
    // Any other state leaves the window untouched. The dss argument is ignored in favour of the
    // task given to the constructor.
    if (task.getState() == 2)
    {
      if ((files.length == 1) && (!recursive))
      {
        // Scroll positions are saved on the owner before the file list is reloaded.
        owner.scrollY = owner.tableScroll.getVerticalScrollBar().getValue();
        owner.scrollX = owner.tableScroll.getHorizontalScrollBar().getValue();
        // The single entry in files must map to a tree node; a null node would throw at the
        // TreePath below.
        DefaultMutableTreeNode node = owner.findNode(files[0]);
        TreePath tp = new TreePath(node.getPath());
        boolean expanded = owner.tree.isExpanded(tp);
        // All children are replaced with the reading-contents placeholder, so the branch looks
        // unloaded again.
        node.removeAllChildren();
        DefaultMutableTreeNode subChild = 
          new DefaultMutableTreeNode(
  	      FileNodeLabel.create(FileSystemWindow.READING_CONTENTS_DIR));
        node.add(subChild);
	      owner.treeModel.nodeStructureChanged(node);
        // Clearing currentDirectory stops the directory lister from reusing the stale currentFiles
        // array, because its reuse test needs a matching non-null directory.
        owner.currentDirectory = null;
        owner.loadDirectory(null,false);
        // A collapsed branch is expanded. An already expanded one has its children loaded directly
        // instead.
        if (!expanded)
          owner.tree.expandPath(tp);
        else
          owner.loadNodeChildren(node);
      }
      else
        owner.reload();
      FileBrowserListeners listeners = null;
      DeleteHost[] delegates =
        DockingConfig.forComponent(owner).getInstances(
          FileBrowserListeners.class);
      // Only the first registered instance is used.
      if (delegates.length >= 1)
        listeners = (FileBrowserListeners)delegates[0];
      if (listeners != null)
        new Thread(new DeferredFinishTask(this,listeners),
          "[commons] File System Window Selector").start();
    }
  }
  /*~ }}}*/

}
/*}}}*/
