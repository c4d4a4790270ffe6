package com.lf.commons.buttons;

import com.lf.commons.util.ArrayUtils;

/**
 * Opens the destination of a clicked {@link HyperlinkButton} through the desktop and marks the link visited.
 */
class HyperlinkActionTask implements Runnable
{
	private final HyperlinkButton button;

	/** @param button The clicked button */
	HyperlinkActionTask(HyperlinkButton button)
	{
		this.button = button;
	}

	public void run()
	{
		// A button without destination paints as a plain label and opens nothing.
		if(button.getUrl() == null) return;
		// Visited is set before opening the URI, so the repaint after it draws the link in its
		// visited state.
		button.setVisited(true);
		ArrayUtils.openUri(button.getUrl().toString());
		button.repaint();
	}
}
