/*
 * Pressing Enter in the search field clicks the search button, but only while that button is
 * enabled; focus moves to the button before the click.
 */
package com.lf.commons.filesystem;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SearchKeyListener extends KeyAdapter {
    final FileSystemWindow browser;

    SearchKeyListener(FileSystemWindow browser) {
        super();
        this.browser = browser;
    }

    @Override
    public void keyPressed(KeyEvent keyevent) {
        if (keyevent.getKeyCode() == KeyEvent.VK_ENTER && browser.buttonSearch_I18N.isEnabled()) {
            browser.buttonSearch_I18N.requestFocus();
            browser.buttonSearch_I18N.doClick();
        }
    }
}
