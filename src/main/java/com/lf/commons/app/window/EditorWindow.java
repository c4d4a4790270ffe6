package com.lf.commons.app.window;

import com.lf.commons.editor.actions.ArchiveEditor;
import com.lf.commons.editor.actions.Editor;
import com.lf.commons.editor.actions.KeystoreEditor;
import com.lf.commons.editor.actions.SaveEditorPanel;
import com.lf.commons.editor.actions.TextEditor;
import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.io.EditorItem;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.util.ArrayUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.net.URLConnection;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

/**
 * The host's editor window: a panel with a tab for each opened document ({@link EditorTask}) and
 * the Save action of the selected tab's editor (also on Ctrl+S). The
 * host docks it into its desktop and implements {@link #getContext()}; the desktop shows it
 * with {@link AppWindowContext#showWindow(Object)}.
 */
@SuppressWarnings("serial")
public abstract class EditorWindow extends JPanel
{
	private final Vector<EditorTask> tasks = new Vector<EditorTask>();
	private final JTabbedPane tabs = new JTabbedPane();
	private final JButton buttonSave = new JButton();

	/** An empty editor window. */
	protected EditorWindow()
	{
		super(new BorderLayout());
		add(tabs, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(buttonSave);
		add(buttons, BorderLayout.NORTH);
		buttonSave.addActionListener(e -> save());
		ComponentUtils.bindKey(this, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK), "save", this::save);
		tabs.addChangeListener(e -> updateSave());
		updateSave();
	}

	/** @return The desktop the window belongs to */
	public abstract AppWindowContext getContext();

	/** Same as {@link #getContext()} */
	public AppWindowContext getWindowContext() { return getContext(); }

	/** @return Whether adding a document shows the window if it is hidden; <code>true</code> */
	public boolean isAutoShow()
	{
		return true;
	}

	/**
	 * Creates an editor for a document: SaveEditorPanel (images), TextEditor, ArchiveEditor or
	 * KeystoreEditor, the first that supports it. A document without a content type gets the one
	 * its file name suggests.
	 * @param item The document
	 * @param modes The modes the window opens documents in (1 open, 2 edit, 3 default); a document of another {@link EditorItem#getType()} is refused
	 * @return The editor, <code>null</code> if the document is refused or no editor supports it
	 */
	public Editor createEditor(EditorItem item, int[] modes)
	{
		if(modes != null && !ArrayUtils.contains(item.getType(), modes)) return null;
		if(item.getContentType() == null && item.getPath() != null) item.setContentType(URLConnection.guessContentTypeFromName(item.getPath()));
		for(Editor editor : new Editor[] {new SaveEditorPanel(), new TextEditor(), new ArchiveEditor(), new KeystoreEditor()})
		{
			if(editor.supports(item)) return editor;
		}
		return null;
	}

	/**
	 * Opens the task's editor in a new tab, selects it and starts the task.
	 * @param task The task
	 */
	public void addTask(EditorTask task)
	{
		tasks.add(task);
		tabs.addTab(task.item.getName(), null, task.getView(), task.item.getPath());
		tabs.setSelectedComponent(task.getView());
		task.editor.addListener(this::showName);
		task.editor.addListener(editor -> updateSave());
		task.start();
	}

	/** @return Whether the window has opened documents */
	public boolean hasTasks()
	{
		return !tasks.isEmpty();
	}

	/** @return The editor of the selected tab, <code>null</code> if there is none */
	private Editor getSelectedEditor()
	{
		for(EditorTask task : tasks) if(task.getView() == tabs.getSelectedComponent()) return task.editor;
		return null;
	}

	/** Saves the document of the selected tab if its editor allows it now. */
	private void save()
	{
		Editor editor = getSelectedEditor();
		if(editor != null && editor.isSaveAllowed()) editor.save();
	}

	/** Labels the Save action from the selected tab's editor and enables it while that editor may save. */
	private void updateSave()
	{
		Editor editor = getSelectedEditor();
		buttonSave.setVisible(editor != null);
		if(editor == null) return;
		buttonSave.setText(editor.getSaveLabels()[0]);
		buttonSave.setEnabled(editor.isSaveAllowed());
	}

	/** Shows the new name and path of an editor's document in its tab. */
	private void showName(Editor editor)
	{
		int index = tabs.indexOfComponent(editor.getComponent());
		if(index < 0) return;
		tabs.setTitleAt(index, editor.getDocumentName());
		tabs.setToolTipTextAt(index, editor.getPath());
	}
}
