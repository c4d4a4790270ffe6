/*
 * Rebuilds the browser's context menu through its controller, then shows it at the mouse event's
 * position on the event's source component.
 */
package com.lf.commons.filesystem;

import java.awt.event.MouseEvent;

class PopupMenuRunner
	implements Runnable
{
    final MouseEvent event;
    final TableMouseListener listener;

    PopupMenuRunner(TableMouseListener listener, MouseEvent event)
    { this.listener= listener;
      this.event= event; }

    public void run()
    { this.listener.browser.controller.buildContextMenu();
      this.listener.browser.contextMenu.show(this.event.getComponent(),
        this.event.getX(), this.event.getY()); }
}
