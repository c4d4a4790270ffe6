/*
 * Scrolls the editor dialog's content panel back to its top-left corner by asking it to show a
 * one-pixel rectangle at the origin.
 */
package com.lf.commons.status;

import java.awt.Rectangle;

class TabScrollTask implements Runnable {

	final ItemEditorDialog tab;

	TabScrollTask(ItemEditorDialog tab) {
		this.tab = tab;
	}

	@Override
	public void run() {
		// Translate the view to top-left
        Rectangle r = new Rectangle(0, 0, 1, 1);
        tab.contentPanel.scrollRectToVisible(r);

	}

}
