/*
 * Revalidates the filter pattern and refreshes the buttons each time text is inserted into or
 * removed from the filter field; attribute changes are ignored because they leave the text
 * unchanged.
 */
package com.lf.commons.filesystem;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FilterDocumentListener implements DocumentListener {
    final FileSystemWindow browser;

    FilterDocumentListener(FileSystemWindow browser) {
        this.browser = browser;
    }

    @Override
    public void changedUpdate(DocumentEvent documentevent) {
    }

    @Override
    public void insertUpdate(DocumentEvent documentevent) {
        browser.controller.validatePattern(false);
        browser.updateButtons();
    }

    @Override
    public void removeUpdate(DocumentEvent documentevent) {
        browser.controller.validatePattern(false);
        browser.updateButtons();
    }
}
