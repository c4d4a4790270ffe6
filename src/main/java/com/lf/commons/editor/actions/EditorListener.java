package com.lf.commons.editor.actions;

/**
 * Notified about what an {@link Editor} did with its document.
 */
public interface EditorListener
{
	/**
	 * Called on the event dispatch thread after the editor loaded or saved its document; name and
	 * path of the document may have changed.
	 * @param editor The editor
	 */
	void editorChanged(Editor editor);
}
