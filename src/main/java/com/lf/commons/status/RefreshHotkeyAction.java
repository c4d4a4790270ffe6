/*
 * Action that StatusDialog binds to F5. It hands off to RefreshClickTask, so the hotkey takes the
 * same path as clicking the Refresh button.
 */
package com.lf.commons.status;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

class RefreshHotkeyAction extends AbstractAction {
	
	final StatusDialog dialog;

	RefreshHotkeyAction(StatusDialog dialog, String hotkeyF5){
		super(hotkeyF5);
		this.dialog = dialog;
	}
    
    @Override
    public void actionPerformed(ActionEvent ae) {
        SwingUtilities.invokeLater(new RefreshClickTask(this));
    }
    
    
}
