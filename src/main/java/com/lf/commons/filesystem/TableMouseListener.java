/*
 * Mouse listener shared by the browser's tree and table. It records tree double clicks in the
 * browser and opens the context menu on popup triggers.
 */
package com.lf.commons.filesystem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableMouseListener
	extends MouseAdapter
{
    final FileSystemWindow browser;

    TableMouseListener(FileSystemWindow browser)
    { this.browser= browser; }

    public void mousePressed(MouseEvent event)
    { if (event.getSource() == this.browser.tree)
      { if (event.getClickCount() == 2)
        { this.browser.treeDoubleClicked= true;
          return; }
        this.browser.treeDoubleClicked= false; }
      showContextMenu(event); }

    public void mouseReleased(MouseEvent event)
    { showContextMenu(event); }

    private void showContextMenu(MouseEvent event)
    { if (event.isPopupTrigger() &&
          this.browser.isActive())
      { Thread thread= new Thread(new PopupMenuRunner(this, event), "[commons] File System Mouse");
        thread.start(); } }
}
