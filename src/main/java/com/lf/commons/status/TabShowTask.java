/*
 * Makes the given ItemEditorDialog visible when run.
 */
package com.lf.commons.status;

class TabShowTask implements Runnable {
	final ItemEditorDialog tab;

	TabShowTask(ItemEditorDialog tab) {
		this.tab = tab;
	}

	@Override
	public void run() {
		tab.setVisible(true);
	}

}
