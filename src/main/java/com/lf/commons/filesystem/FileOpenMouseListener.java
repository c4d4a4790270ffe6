/*
 * Mouse handling for the search results table. A double click on exactly one selected regular file
 * opens it through the first file system window found for the panel, after removing it if any of
 * that window's file filters lists it. Presses that are not such a double click, and every
 * release, may show the panel's popup menu. A double click on a single directory does nothing.
 */
package com.lf.commons.filesystem;

import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.gui.DeleteHost;
import com.lf.commons.gui.DockingConfig;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.SplitPanel;
import com.lf.commons.util.ArrayUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

class FileOpenMouseListener
	extends MouseAdapter
{
    final SearchResultsPanel panel;

    FileOpenMouseListener(SearchResultsPanel panel)
    { this.panel= panel; }

    public void mousePressed(MouseEvent moe)
    { File files[]= panel.getSelectedFiles();
      if (moe.getClickCount() == 2 && files != null && files.length == 1)
      { if (files[0].isFile())
        { DeleteHost hosts[]= AppWindowContext.findWindows(panel, FileSystemWindow.class);
          // Without a file system window nothing opens, because the filter list comes from that
          // window.
          if (hosts.length >= 1)
          { FileSystemWindow browser= (FileSystemWindow) hosts[0];
            FileFilter2 filter;
            Vector filters= browser.fileFilters;
            // Each filter removes the files named in its result. For example, with files {a} and a
            // filter returning {a}, remax stays empty, files becomes empty and nothing opens.
            for (int indexF= 0; indexF < filters.size(); indexF++)
            { filter= (FileFilter2) filters.elementAt(indexF);
              File include[]= filter.filter(files, false);
              File remax[]= new File[0];
              for (int index= 0; index < files.length; index++)
              { if (!ArrayUtils.contains(files[index], include))
                  remax= (File[]) ArrayUtils.append(remax, files[index]);
              } // for index
              files= remax;
            } // for indexF

          // The context is looked up for each file; when none is found, the file is opened with a
          // null split panel.
          for (int index= 0; index < files.length; index++)
          { AppWindowContext context= DockingConfig.findContext(panel);
            SplitPanel split= context != null ? context.getSplitPanel() : null;
            ComponentUtils.openFile(files[index], panel, split);
          } // for index

          } // if browser was found
        } // if the entry is a file
      }
      else this.maybeShowPopup(moe); }

    public void mouseReleased(MouseEvent moe)
    { this.maybeShowPopup(moe); }

    /**
     * The popup trigger is checked on both press and release because platforms differ on which of
     * these events carries it.
     */
    private void maybeShowPopup(MouseEvent moe)
    { if (moe.isPopupTrigger())
        this.panel.popupMenu.show(
          moe.getComponent(),
          moe.getX(),
          moe.getY() ); }
}
