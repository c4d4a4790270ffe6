/*
 * Applies the visibility that StatusDialog.setVisible queued. It calls setVisibleDirectly, which
 * skips that override's tab bookkeeping, and when showing it creates a TokenHolder for the Close
 * button.
 */
package com.lf.commons.status;

import com.lf.commons.ui.TokenHolder;

class VisibilityTask implements Runnable {

	final boolean visible;
	final StatusDialog dialog;

	VisibilityTask(StatusDialog dialog, boolean visible) {
		this.dialog = dialog;
		this.visible = visible;
	}

	@Override
	public void run() {
		dialog.setVisibleDirectly(visible);
		if (visible) {
			new TokenHolder(dialog.buttonClose_I18N);
		}

	}

}
