package com.lf.commons.editor.actions;

import com.lf.commons.io.EditorItem;
import com.lf.commons.io.FileExtensionFilter;
import com.lf.commons.ui.BackgroundTask;
import com.lf.commons.ui.SplitPanel;

import java.awt.Component;
import java.io.InputStream;

import javax.swing.Icon;

/**
 * An editor for one {@link EditorItem}: it loads the item, shows it in its component and saves it.
 * An editor window ({@link com.lf.commons.app.window.EditorWindow}) shows the component.
 */
public interface Editor
{
	/**
	 * @param item A document
	 * @return Whether this editor can show the document
	 */
	boolean supports(EditorItem item);

	/**
	 * Sets the document of the editor.
	 * @param item The document
	 * @param load <code>true</code> to load it; <code>false</code> only registers it (e.g. after it was saved elsewhere)
	 * @return The task that loads the document, not started yet; <code>null</code> if nothing is loaded
	 */
	BackgroundTask setItem(EditorItem item, boolean load);

	/** @return The document, <code>null</code> if none is set */
	EditorItem getItem();

	/** @return The content as the editor holds it now, to be saved; <code>null</code> on failure */
	InputStream getInputStream();

	/** @return The component that shows the document */
	Component getComponent();

	/** @return Whether the document may be saved now (it is loaded) */
	boolean isSaveAllowed();

	/**
	 * Shows the editor's status and progress in the given status bar instead of its own.
	 * @param statusBar The status bar
	 */
	void setExternalStatusBar(SplitPanel statusBar);

	/** @return Whether the document has changed since it was loaded or saved */
	boolean isDirty();

	/** Marks the document as unchanged. */
	void clearDirty();

	/** @return Whether saving is refused */
	boolean isReadOnly();

	/** @param readOnly Whether saving is refused */
	void setReadOnly(boolean readOnly);

	/** @return The name of the document, "" if none */
	String getDocumentName();

	/** @return The path of the document, "" if none */
	String getPath();

	/** @return The icon of the document, <code>null</code> if none */
	Icon getIcon();

	/**
	 * @param filters The file filters offered when saving
	 * @param selected The filter selected first
	 */
	void setFileFilters(FileExtensionFilter[] filters, FileExtensionFilter selected);

	/** @return The file filters offered when saving, may be <code>null</code> */
	FileExtensionFilter[] getFileFilters();

	/** @return The filter selected, <code>null</code> if none */
	FileExtensionFilter getSelectedFilter();

	/** @return The labels of the save actions */
	String[] getSaveLabels();

	/** @return The started task that saves the document */
	BackgroundTask save();

	/** Refreshes the view on the event dispatch thread. */
	void refreshLater();

	/** @param listener Notified after the editor loaded or saved its document */
	void addListener(EditorListener listener);

	/** @param listener A listener added before; others are ignored */
	void removeListener(EditorListener listener);

	/** @return The name of the editor for the user */
	String getDisplayName();
}
