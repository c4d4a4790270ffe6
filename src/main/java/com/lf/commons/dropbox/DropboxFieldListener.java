package com.lf.commons.dropbox;

import com.lf.commons.ui.DocumentChangeListener;

/**
 * Refreshes the URI and the Finish button of the Dropbox panel when one of its fields changes.
 */
class DropboxFieldListener extends DocumentChangeListener
{
	/**
	 * Every document change of a field with this listener refreshes both the URI and the Finish
	 * button, once the panel is initialized.
	 */
	DropboxFieldListener(DropboxConnectionPanel owner)
	{
		super(() -> {
			// the field writes of loadConnection must not refresh while only half the values are set
			if(owner.initialized)
			{
				owner.updateUri();
				owner.updateFinishButton();
			}
		});
	}
}
