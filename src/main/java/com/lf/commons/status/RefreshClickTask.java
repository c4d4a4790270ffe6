/*
 * Clicks the dialog's Refresh button later, on the event thread, for the F5 hotkey.
 */
package com.lf.commons.status;

class RefreshClickTask implements Runnable {

	final RefreshHotkeyAction action;
	
	RefreshClickTask(RefreshHotkeyAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.dialog.buttonRefresh_I18N.doClick();
		
	}

}
