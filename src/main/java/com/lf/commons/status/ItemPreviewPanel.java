package com.lf.commons.status;

import com.lf.commons.data.DataMessage;
import com.lf.commons.io.EditorItem;
import com.lf.commons.ui.PreviewEvent;
import com.lf.commons.ui.PreviewListener;
import com.lf.commons.ui.TabComponent;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * The preview of {@link ItemEditorDialog}: one tab per document, in the order of the documents'
 * groups and positions. A tab's close button tells the {@link PreviewListener}s and removes the tab.
 */
@SuppressWarnings("serial")
class ItemPreviewPanel extends JTabbedPane implements ActionListener
{
	/**
	 * Kept parallel to the tabs and to positions: index i in each belongs to tab i.
	 */
	private final Vector<EditorItem> items = new Vector<EditorItem>();
	/** The position of each tab's document: group index in the high, item index in the low 32 bits */
	private final Vector<Long> positions = new Vector<Long>();
	private final Vector<PreviewListener> listeners = new Vector<PreviewListener>();

	ItemPreviewPanel()
	{
		// the close button is shown on the selected tab only
		addChangeListener(e -> {
			// Every header is refreshed on a selection change, so the close button follows the
			// selected tab.
			for(int i = 0; i < getTabCount(); i++) {
				if(getTabComponentAt(i) instanceof TabComponent) ((TabComponent)getTabComponentAt(i)).refresh();
			}
		});
	}

	void addPreviewListener(PreviewListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * @param group The index of the document's group
	 * @param item The document
	 * @param index The index of the document in its group
	 */
	void addItem(int group, EditorItem item, int index)
	{
		// Example: group 2, index 5 gives (2 << 32) + 5 = 8589934597. Comparing these longs orders
		// by group first, then by index.
		long position = ((long)group << 32) + index;
		int i = 0;
		while(i < positions.size() && positions.get(i) < position) i++;
		items.add(i, item);
		positions.add(i, position);
		JTextArea text = new JTextArea(previewText(item));
		text.setEditable(false);
		insertTab(item.getName(), null, new JScrollPane(text), item.getPath(), i);
		TabComponent header = new TabComponent(item.getName(), item.getIcon(), item.getPath(), true);
		header.setContainer(this);
		setTabComponentAt(i, header);
		header.refresh();
	}

	/** @param item A document whose tab is removed */
	void removeItem(EditorItem item)
	{
		int i = items.indexOf(item);
		// An item without a tab is ignored.
		if(i < 0) return;
		// The lists shrink before the tab goes, so change events fired by removeTabAt can see more
		// tabs than items.
		items.remove(i);
		positions.remove(i);
		removeTabAt(i);
	}

	/** Removes all tabs. */
	void removeAllItems()
	{
		items.clear();
		positions.clear();
		removeAll();
	}

	/** @return The document of the event's tab, <code>null</code> if it has none */
	EditorItem getItem(PreviewEvent event)
	{
		int i = indexOfComponent(event.getPreview());
		return i < 0 ? null : items.get(i);
	}

	/** @return The document of the selected tab, <code>null</code> if none */
	EditorItem getSelectedItem()
	{
		int i = getSelectedIndex();
		// Guards against a tab index beyond items, as can happen during removeItem.
		return i < 0 || i >= items.size() ? null : items.get(i);
	}

	/** A tab's close button: tells the listeners, then removes the tab. */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The event's source is the close button; its parent is the tab component.
		int i = indexOfTabComponent(((Component)e.getSource()).getParent());
		if(i < 0) return;
		PreviewEvent event = new PreviewEvent(this, getComponentAt(i));
		// A copy is iterated, so a listener may add or remove listeners. Listeners run while the
		// tab still exists and getItem still finds it.
		for(PreviewListener listener : listeners.toArray(new PreviewListener[0])) listener.previewItemRemoved(event);
		EditorItem item = getItem(event);
		// If a listener already removed the tab, getItem returns null and nothing more happens.
		if(item != null) removeItem(item);
	}

	/** @return The content as text: settings and properties as stored, bytes as UTF-8, else name, path and size */
	static String previewText(EditorItem item)
	{
		Object content = item.getContent();
		try {
			if(content instanceof DataMessage) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				((DataMessage)content).write(out);
				// Decoded with the message's own encoding, the one it was written in.
				return out.toString(((DataMessage)content).getEncoding());
			}
			if(content instanceof Properties) {
				StringWriter out = new StringWriter();
				((Properties)content).store(out, null);
				return out.toString();
			}
		} catch(IOException e) {
			// If writing fails, the error text is shown in the preview instead.
			return e.toString();
		}
		// Byte sequences that are not valid UTF-8 are replaced, not rejected.
		if(content instanceof byte[]) return new String((byte[])content, StandardCharsets.UTF_8);
		return item.getName() + '\n' + item.getPath() + '\n' + item.getContentLength() + " bytes";
	}
}
