/*
 * Key listener that turns an Enter press into a click on the browser's Go button, but only while
 * that button is enabled; focus moves to the button first.
 */
package com.lf.commons.filesystem;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener
	extends KeyAdapter
{
    final FileSystemWindow browser;

    EnterKeyListener(FileSystemWindow browser)
    { this.browser= browser; }

    public void keyPressed(KeyEvent evt)
    { if (evt.getKeyCode() == KeyEvent.VK_ENTER &&
          this.browser.buttonGo_I18N.isEnabled())
      { this.browser.buttonGo_I18N.requestFocus();
        this.browser.buttonGo_I18N.doClick(); } }
}
