package com.lf.commons.app.window;

import com.lf.commons.editor.actions.Editor;
import com.lf.commons.io.EditorItem;
import com.lf.commons.ui.BackgroundTask;
import com.lf.commons.ui.SplitPanel;

import java.awt.Component;

/**
 * A document to be opened in an editor of an {@link EditorWindow}; {@link EditorWindow#addTask(EditorTask)}
 * shows the editor and starts loading.
 */
public class EditorTask
{
	final EditorItem item;
	final Editor editor;
	private final boolean load;
	private final SplitPanel statusBar;

	/**
	 * @param item The document
	 * @param editor The editor that {@link Editor#supports(EditorItem) supports} the document
	 * @param load <code>true</code> to load the document, <code>false</code> to only set it
	 * @param statusBar The status bar the editor reports to instead of its own, <code>null</code> for its own
	 */
	public EditorTask(EditorItem item, Editor editor, boolean load, SplitPanel statusBar)
	{
		this.item = item;
		this.editor = editor;
		this.load = load;
		this.statusBar = statusBar;
	}

	/** @return The component of the editor, <code>null</code> if it has none */
	public Component getView()
	{
		return editor.getComponent();
	}

	/**
	 * Hands the document (and the status bar) to the editor and starts loading.
	 */
	void start()
	{
		if(statusBar != null) editor.setExternalStatusBar(statusBar);
		BackgroundTask task = editor.setItem(item, load);
		if(task != null) task.start();
	}
}
