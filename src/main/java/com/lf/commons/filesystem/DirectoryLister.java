/*
 * Reads the contents of one directory into a shared result vector, which a later worker consumes.
 * It first waits until the owner's table has finished loading. If the owner is showing the same
 * directory, it reuses the owner's current file array. Otherwise it lists the directory itself and
 * sorts the result. Exceptions are printed; one thrown before the element is added leaves the
 * vector empty.
 */
package com.lf.commons.filesystem;

import java.io.File;
import java.util.Vector;
import java.util.logging.Level;

import com.lf.commons.core.Messages;
import com.lf.commons.io.FileHelper;

/*======================================================================*/
/**
 * This worker reads the contents of a given directory
 */
class DirectoryLister
  implements Runnable
{
  final FileSystemWindow  owner;


  final java.io.File      directory;


  final Vector            results;


  /*~ DirectoryLister(FileSystemWindow,File,Vector) {{{*/
  DirectoryLister(FileSystemWindow owner,
                         File directory,
                         java.util.Vector results)
  {
    this.owner     = owner;
    this.directory = directory;
    this.results   = results;
  }
  /*~ }}}*/


  /*~ run() {{{*/
  public void run()
  {
    try
    {
      owner.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
      try
      {
        // Polls every 10 ms until the owner clears the flag; an interruption ends the wait early
        // and the listing goes ahead anyway.
        while (owner.tableLoading)
          java.lang.Thread.sleep(10);
      }
      catch (Exception _ex)
      {
      }
      if ((owner.currentDirectory != null) &&
          (owner.currentDirectory.equals(directory)) &&
          (owner.currentFiles != null))
      {
      	// The owner's existing array object is added as is, so no disk read happens when the
      	// directory matches.
      	results.addElement(owner.currentFiles);
        Messages.log(Level.CONFIG,
          "Recycled directory contents for " + 
          FileHelper.getDisplayName(directory) + " (createChildNodes)");
      }
      else
      {
      	Messages.log(Level.CONFIG,"Reading directory " + 
          FileHelper.getDisplayName(directory));
	    File[] children = directory.listFiles();
	    // listFiles returns null when the path is not a readable directory; an empty array is used
	    // instead, so an element is still added.
	    if (children == null) children = new File[0];
            children = 
      	  FileHelper.sortFiles(children,false);
      	results.addElement(children);
      }
    }
    catch (Exception _ex)
    {
      _ex.printStackTrace();
    }
  }
  /*~ }}}*/


}
/*}}}*/
