package com.lf.commons.editor.actions;

import com.lf.commons.core.Messages;
import com.lf.commons.io.EditorItem;
import com.lf.commons.io.FileExtensionFilter;
import com.lf.commons.ui.BackgroundTask;
import com.lf.commons.ui.SplitPanel;
import com.lf.commons.ui.status.StatusStyles;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Editor for text documents (content type <code>text/*</code>) in a text area; saving writes the
 * text back to the document's file (in the document's encoding, UTF-8 if it has none).
 */
@SuppressWarnings("serial")
public class TextEditor extends JPanel implements Editor
{
	/** The text area */
	protected final JTextArea area = new JTextArea();
	/** The own status bar, removed when an external one is set */
	protected final SplitPanel statusBar = new SplitPanel();
	private final boolean editable;
	/**
	 * Iterated through a copy in fireChanged, so listeners may change the list while being
	 * notified.
	 */
	private final Vector<EditorListener> listeners = new Vector<EditorListener>();
	private SplitPanel externalStatusBar = null;
	private EditorItem item = null;
	/**
	 * The raw content last loaded; saved as it is when the text can't be edited.
	 */
	private byte[] data = new byte[0];
	private boolean saveAllowed = false;
	private boolean dirty = false;
	private boolean readOnly = false;
	private FileExtensionFilter[] filters = null;
	private FileExtensionFilter selected = null;

	/** A text editor without a document. */
	public TextEditor()
	{
		this(true);
	}

	/**
	 * @param editable <code>false</code> for a view of the content that can't be edited; saving then writes the content unchanged
	 */
	protected TextEditor(boolean editable)
	{
		super(new BorderLayout());
		this.editable = editable;
		area.setEditable(editable);
		add(new JScrollPane(area), BorderLayout.CENTER);
		add(statusBar, BorderLayout.SOUTH);
		area.getDocument().addDocumentListener(new DocumentListener()
		{
			// Changes count only while saving is allowed, so the setText of a load (saveAllowed
			// false) doesn't mark the document dirty.
			@Override public void insertUpdate(DocumentEvent e) { dirty = saveAllowed; }
			@Override public void removeUpdate(DocumentEvent e) { dirty = saveAllowed; }
			// Attribute changes don't alter the text of a plain text area, so they never mark it
			// dirty.
			@Override public void changedUpdate(DocumentEvent e) { }
		});
	}

	/**
	 * @param item A document
	 * @return Whether its content type starts with <code>text/</code>
	 */
	@Override
	public boolean supports(EditorItem item)
	{
		return item.getContentType() != null && item.getContentType().startsWith("text/");
	}

	/**
	 * @param modal <code>false</code> to open the document for viewing only (read only)
	 */
	public void setModal(boolean modal)
	{
		// The meaning is inverted: modal false makes the editor read only.
		setReadOnly(!modal);
	}

	/**
	 * Turns the loaded content into the text shown.
	 * @param content The content
	 * @return The text
	 * @throws Exception If the content can't be read
	 */
	protected String toText(byte[] content) throws Exception
	{
		return new String(content, charset());
	}

	/**
	 * Charset.forName throws an unchecked exception for an unknown encoding name.
	 */
	private Charset charset()
	{
		return item != null && item.getEncoding() != null ? Charset.forName(item.getEncoding()) : StandardCharsets.UTF_8;
	}

	@Override
	public BackgroundTask setItem(EditorItem item, boolean load)
	{
		this.item = item;
		if(!load)
		{
			// Only registered: saving is allowed with whatever text the area already holds.
			saveAllowed = true;
			return null;
		}
		// Saving is refused until the load succeeds, so a half-loaded area is never written.
		saveAllowed = false;
		// Slot 0 takes the bytes, slot 1 the text or the exception; the background part writes
		// them, the finishing part reads them.
		Object[] result = new Object[2];
		return BackgroundTask.create(1, null, 0, () -> {
			try
			{
				byte[] content = LoadTask.read(item);
				result[1] = toText(content);
				// The bytes are stored last, so a failing toText leaves slot 0 null and the error
				// path runs.
				result[0] = content;
			}
			catch(Exception e)
			{
				result[1] = e;
			}
		}, () -> {
			// Success is judged by the bytes, not by slot 1, which may hold an exception.
			if(result[0] != null)
			{
				data = (byte[])result[0];
				area.setText((String)result[1]);
				// Moves the view to the start of the text instead of its end.
				area.setCaretPosition(0);
				saveAllowed = true;
				dirty = false;
			}
			else getActiveStatusBar().showMessage(String.valueOf(result[1]), StatusStyles.ERROR, 0);
			// Listeners are notified on failure too.
			fireChanged();
		});
	}

	@Override
	public EditorItem getItem()
	{
		return item;
	}

	/** @return The text in the document's encoding, or the loaded content unchanged if the text can't be edited */
	@Override
	public InputStream getInputStream()
	{
		// Editable text is encoded in the document's charset; otherwise the loaded bytes are
		// returned unchanged.
		return new ByteArrayInputStream(editable ? area.getText().getBytes(charset()) : data);
	}

	@Override
	public Component getComponent()
	{
		return this;
	}

	@Override
	public boolean isSaveAllowed()
	{
		return saveAllowed;
	}

	@Override
	public void setExternalStatusBar(SplitPanel statusBar)
	{
		remove(this.statusBar);
		externalStatusBar = statusBar;
	}

	private SplitPanel getActiveStatusBar()
	{
		return externalStatusBar != null ? externalStatusBar : statusBar;
	}

	@Override
	public boolean isDirty()
	{
		return dirty;
	}

	@Override
	public void clearDirty()
	{
		dirty = false;
	}

	@Override
	public boolean isReadOnly()
	{
		return readOnly;
	}

	@Override
	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
		// The area is editable only when both the editor and the document allow it.
		area.setEditable(editable && !readOnly);
	}

	@Override
	public String getDocumentName()
	{
		return item != null ? item.getName() : "";
	}

	@Override
	public String getPath()
	{
		return item != null ? item.getPath() : "";
	}

	@Override
	public Icon getIcon()
	{
		return item != null ? item.getIcon() : null;
	}

	@Override
	public void setFileFilters(FileExtensionFilter[] filters, FileExtensionFilter selected)
	{
		this.filters = filters;
		this.selected = selected;
	}

	@Override
	public FileExtensionFilter[] getFileFilters()
	{
		return filters;
	}

	@Override
	public FileExtensionFilter getSelectedFilter()
	{
		return selected;
	}

	@Override
	public String[] getSaveLabels()
	{
		return new String[] {"Save"};
	}

	/**
	 * Writes the content back to the document's file ({@link EditorActions#saveOnExit}); a read-only
	 * editor or a document not loaded is not saved.
	 */
	@Override
	public BackgroundTask save()
	{
		boolean[] saved = new boolean[1];
		BackgroundTask task = BackgroundTask.create(1, null, 0, () -> {
			// Checked when the task runs, so a save before a finished load writes nothing and
			// saved stays false.
			if(saveAllowed && !readOnly) saved[0] = EditorActions.saveOnExit(this, item, false, getActiveStatusBar());
		}, () -> {
			// Dirty is cleared only if the content was written; listeners are notified either way.
			if(saved[0]) clearDirty();
			fireChanged();
		});
		// Started here, unlike the load task of setItem, which the caller starts.
		task.start();
		return task;
	}

	@Override
	public void refreshLater()
	{
		SwingUtilities.invokeLater(this::repaint);
	}

	private void fireChanged()
	{
		for(EditorListener listener : new Vector<EditorListener>(listeners)) listener.editorChanged(this);
	}

	@Override
	public void addListener(EditorListener listener)
	{
		listeners.add(listener);
	}

	@Override
	public void removeListener(EditorListener listener)
	{
		listeners.remove(listener);
	}

	@Override
	public String getDisplayName()
	{
		return Messages.getString(getClass(), "DISPLAY_NAME");
	}
}
