/*
 * Makes the dialog visible when showDialog passes the call to the event thread through
 * invokeAndWait.
 */
package com.lf.commons.status;

class ShowDialogTask implements Runnable {

	final StatusDialog dialog;

	ShowDialogTask(StatusDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.setVisible(true);
	}

}
