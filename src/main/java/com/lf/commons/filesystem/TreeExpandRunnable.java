package com.lf.commons.filesystem;

import com.lf.commons.core.Messages;
import com.lf.commons.io.FileHelper;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.tree.FileNodeLabel;

import java.io.File;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Walks the tree from a top-level node down to the directory, loading children on the way, then
 * scrolls to it and optionally selects or expands it.
 */
class TreeExpandRunnable
	implements Runnable
{
    final File directory;
    final boolean select;
    final boolean expand;
    final FileSystemWindow browser;

    TreeExpandRunnable(FileSystemWindow browser, File directory, boolean select, boolean expand)
    { this.browser= browser;
      this.directory= directory;
      this.select= select;
      this.expand= expand; }

    public void run()
    { Vector path= FileHelper.getParents(String.valueOf(this.directory));
      // The path list holds the directory first and its most distant ancestor last.
      path.insertElementAt(this.directory, 0);
      File lastFile= (File) path.elementAt(path.size() - 1);

      // Find top-most node matching the directory (most likely, a device root)
      DefaultMutableTreeNode parent= null;
      DefaultMutableTreeNode rootNode= (DefaultMutableTreeNode) this.browser.treeModel.getRoot();
      File parentFile;
      Vector searched= new Vector(0);
      ComponentUtils.collectNodes(searched, rootNode);
      // The last entry, usually a device root, must match some node already in the tree.
      for (DefaultMutableTreeNode top: (Vector<DefaultMutableTreeNode>) searched)
        if (((File) ((FileNodeLabel) top.getUserObject()).file).equals(lastFile))
        { parent= top;
          break; }
      searched.removeAllElements();
      // Without a matching top node the directory cannot be reached, so a warning is logged and
      // nothing is shown.
      if (parent == null)
      { path.removeAllElements();
        Messages.log(Level.WARNING, "Top-level node could not be found for " + this.directory);
        return; }
      // Check if the top-most node is the selected path
      if (this.directory.equals("/"))
      { TreePath treePath= new TreePath(parent.getPath());
        this.browser.tree.scrollPathToVisible(treePath);
        // If this is the desired node, select it then scroll to it
        if (this.select)
          this.browser.controller.selectAndWait2(parent);
        // Destroy temporary list
        path.removeAllElements();
        return; }

      // Find current parent node
      DefaultMutableTreeNode last= (DefaultMutableTreeNode) parent.getParent();
      if (last != null)
      { parent= last;
        while (last != null)
        { parentFile= (File) ((FileNodeLabel) last.getUserObject()).file;
          last= (DefaultMutableTreeNode) last.getParent();
          if (last != null)
          { parent= last;
            path.addElement(parentFile); } } }
      else path.removeElementAt(path.size() - 1);

      // Find every necessary node in the file path
      for (int indexP= path.size() - 1; indexP >= 0; indexP--)
      { File child= (File) path.elementAt(indexP);
        TreePath treePath= new TreePath(parent.getPath());
        this.browser.controller.expandAndWait2(parent);
        this.browser.tree.scrollPathToVisible(treePath);
        boolean found= false;
        for (int i= 0, m= parent.getChildCount(); i < m; i++)
        { File nodeFile= (File)
            ((FileNodeLabel) ((DefaultMutableTreeNode) parent.getChildAt(i)).getUserObject()).file;
          if (!child.equals(nodeFile)) continue;
          // Next parent is the current child node
          parent= (DefaultMutableTreeNode) parent.getChildAt(i);
          // If this is the desired node, select it then scroll to it
          if (nodeFile.equals(this.directory))
          { treePath= new TreePath(parent.getPath());
            if (this.expand)
              this.browser.tree.expandPath(treePath);
            this.browser.tree.scrollPathToVisible(treePath);
            if (this.select)
              this.browser.controller.selectAndWait2(parent); }
          found= true;
          break; }
        // If no node found for the parent
        if (!found)
        { path.removeAllElements();
          Messages.log(Level.WARNING, "Parent node could not be found for " + this.directory);
          return; } }

      // Destroy temporary list
      path.removeAllElements(); }
}
