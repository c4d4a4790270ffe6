package com.lf.commons.dropbox;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Refreshes the URI and the Finish button of the Dropbox panel when one of its fields changes.
 */
class DropboxFieldListener implements DocumentListener
{
	final DropboxConnectionPanel owner;

	DropboxFieldListener(DropboxConnectionPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void changedUpdate(DocumentEvent event)
	{
		update();
	}

	@Override
	public void insertUpdate(DocumentEvent event)
	{
		update();
	}

	@Override
	public void removeUpdate(DocumentEvent event)
	{
		update();
	}

	private void update()
	{
		// the field writes of loadConnection must not refresh while only half the values are set
		if(this.owner.initialized)
		{
			this.owner.updateUri();
			this.owner.updateFinishButton();
		}
	}
}
