package com.lf.commons.status;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
     * An adapter that provides an implementation for
     * <code>WindowListener.windowClosing(java.awt.event.WindowEvent)</code>.
     * The <code>actionPerformed(java.awt.event.ActionEvent)</code> method
     * is invoked with the root pane as the source.
     *
     */
    class TabCloseListener extends WindowAdapter
    {
    	/**
    	 * Despite the names, this is the ItemEditorDialog whose close is handled, not a status
    	 * tab.
    	 */
    	final ItemEditorDialog tab;

    	TabCloseListener(ItemEditorDialog tab) {
			this.tab = tab;
		}

		/**
         * Invokes
         * <code>actionPerformed(java.awt.event.ActionEvent)</code> with
         * the root pane as the source.
         *
         * @param e the associated event
         */
        @Override
        public void windowClosing(WindowEvent e)
        {
            // The root pane source makes the handler hide the dialog with result left as it is,
            // unlike Cancel, which sets result to 2.
            tab.eventHandler.actionPerformed(
                new ActionEvent(tab.getRootPane(), 0, "allowEscapeOnKeyStroke"));
        }
    }
