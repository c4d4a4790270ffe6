package com.lf.commons.dropbox;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Puts changes of text fields into the URI box.
 *
 */
class FieldChangeListener implements DocumentListener {
    /**
     * Field declarations
     */
    final GoogleDriveConfigPanel owner;


    /**
     * Constructor.
     *
     * @param owner Owner panel.
     */
    FieldChangeListener(GoogleDriveConfigPanel owner) {
        this.owner = owner;
    }


    /**
     * Gives notification that an attribute or set of attributes changed.
     */
    @Override
    public void changedUpdate(DocumentEvent event) {
        // The initialized check stops the field writes during loadConnection from refreshing the
        // URI and controls while only half the values are set.
        if (this.owner.initialized) {
            this.owner.refreshUri();
            this.owner.updateControls(false);
        }
    }

    /**
     * Gives notification that there was an insert into the document.
     */
    @Override
    public void insertUpdate(DocumentEvent event) {
        if (this.owner.initialized) {
            this.owner.refreshUri();
            this.owner.updateControls(false);
        }
    }

    /**
     * Gives notification that a portion of the document has been removed.
     */
    @Override
    public void removeUpdate(DocumentEvent event) {
        if (this.owner.initialized) {
            this.owner.refreshUri();
            this.owner.updateControls(false);
        }
    }
}
