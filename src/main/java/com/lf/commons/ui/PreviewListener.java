package com.lf.commons.ui;

import java.util.EventListener;

/** Is told when the user removes a document from a preview. */
public interface PreviewListener extends EventListener
{
	/** @param event Names the preview the user closed */
	void previewItemRemoved(PreviewEvent event);
}
