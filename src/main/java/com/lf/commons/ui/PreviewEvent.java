package com.lf.commons.ui;

import java.awt.Component;
import java.util.EventObject;

/** The user closed the preview of a document. */
@SuppressWarnings("serial")
public class PreviewEvent extends EventObject
{
	private final Component preview;

	/**
	 * @param source The preview panel
	 * @param preview The component that showed the document
	 */
	public PreviewEvent(Object source, Component preview)
	{
		// EventObject rejects a null source with IllegalArgumentException; the preview itself may
		// be null.
		super(source);
		this.preview = preview;
	}

	/** @return The component that showed the document */
	public Component getPreview()
	{
		return preview;
	}
}
