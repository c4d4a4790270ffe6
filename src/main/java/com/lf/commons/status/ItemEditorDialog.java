package com.lf.commons.status;

import com.lf.commons.core.Messages;
import com.lf.commons.io.EditorItem;
import com.lf.commons.io.document.BinaryDocument;
import com.lf.commons.io.document.FileDocument;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.editor.GroupScrollPane;
import com.lf.commons.ui.editor.ItemGroup;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A dialog in which the user picks the documents to submit or save, e.g. the snapshots of the
 * status tabs ({@link StatusDialog#createTabs}) for a support request. The documents are check
 * boxes in groups ({@link #addGroup(ItemGroup)}) that can be collapsed; a right click on a group
 * selects all or none of it. The preview shows each checked document in a tab whose close button
 * unchecks it. The user can write a message and attach files. {@link #showDialog()} returns how
 * the dialog was left: 1 Submit, 3 Save, 2 Cancel; closing the window or Esc leave 0.
 */
@SuppressWarnings("serial")
public class ItemEditorDialog extends JDialog
{
	/**
	 * One handler serves the tool bar, the buttons, the menu items, check boxes, mouse, Esc and
	 * window state.
	 */
	final TabEventHandler eventHandler = new TabEventHandler(this);
	/** Holds the groups' panes */
	final JPanel contentPanel = new JPanel();
	final ItemPreviewPanel previewPanel = new ItemPreviewPanel();
	final MessagePanel messagePanel = new MessagePanel();
	JButton buttonMessage_I18N = new JButton();
	JButton buttonAttach_I18N = new JButton();
	JButton buttonSelectAll_I18N = new JButton();
	JButton buttonSelectNone_I18N = new JButton();
	JButton buttonExpand_I18N = new JButton();
	JButton buttonCollapse_I18N = new JButton();
	JToggleButton toggleButtonPreview_I18N = new JToggleButton();
	JButton buttonSubmit_I18N = new JButton();
	JButton buttonSave_I18N = new JButton();
	JButton buttonCancel_I18N = new JButton();
	JButton helpButton = new JButton();
	/** The group menu; its items' action commands hold the index of the group it was opened on */
	final JPopupMenu popupMenu = new JPopupMenu();
	final JMenuItem selectAllMenuItem = new JMenuItem(Messages.getString(ItemEditorDialog.class, "SELECT_ALL"));
	final JMenuItem selectNoneMenuItem = new JMenuItem(Messages.getString(ItemEditorDialog.class, "SELECT_NONE"));
	String helpId = Messages.getGlobalString("COMMONS_HELP_ID_ITEM_DIALOG");
	/** How the dialog was left: 1 Submit, 2 Cancel, 3 Save, 0 closed */
	int result;
	/** The document of each check box, in the order they were added */
	final Map<JCheckBox, EditorItem> checkBoxItems = new LinkedHashMap<JCheckBox, EditorItem>();
	private final Vector<GroupScrollPane> panes = new Vector<GroupScrollPane>();
	private final JPanel previewSide = new JPanel(new BorderLayout());
	private final JSplitPane splitPane;
	private EditorItem message;
	private EditorItem previewedItem;
	private ItemGroup attachments;

	/** @param owner The owner window, may be <code>null</code> */
	public ItemEditorDialog(Window owner)
	{
		// Application modal, so showing the dialog blocks until it is left.
		super(owner, Messages.getString(ItemEditorDialog.class, "TITLE"), ModalityType.APPLICATION_MODAL);
		// Field initializers have run before the constructor body, so every button exists here.
		Messages.localize(this, ItemEditorDialog.class);
		helpButton.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/help2_16.png")));
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		for(AbstractButton button : new AbstractButton[] {buttonMessage_I18N, buttonAttach_I18N, buttonSelectAll_I18N, buttonSelectNone_I18N,
			buttonExpand_I18N, buttonCollapse_I18N, toggleButtonPreview_I18N, helpButton}) {
			toolBar.add(button);
			button.addActionListener(eventHandler);
		}
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for(JButton button : new JButton[] {buttonSubmit_I18N, buttonSave_I18N, buttonCancel_I18N}) {
			buttons.add(button);
			button.addActionListener(eventHandler);
		}
		popupMenu.add(selectAllMenuItem);
		popupMenu.add(selectNoneMenuItem);
		selectAllMenuItem.addActionListener(eventHandler);
		selectNoneMenuItem.addActionListener(eventHandler);

		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		previewPanel.addPreviewListener(eventHandler);
		// Follows the selected preview tab; it is null while there is no tab.
		previewPanel.addChangeListener(e -> previewedItem = previewPanel.getSelectedItem());
		previewSide.add(previewPanel, BorderLayout.CENTER);
		previewSide.add(messagePanel, BorderLayout.SOUTH);
		// The preview side stays hidden until the preview is toggled on. The message panel stays
		// hidden until setMessage gets a message.
		previewSide.setVisible(false);
		messagePanel.setVisible(false);
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(contentPanel), previewSide);
		// The list side takes 40% of extra width, the preview 60%.
		splitPane.setResizeWeight(0.4);

		add(toolBar, BorderLayout.NORTH);
		add(splitPane, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		// closing and Esc hide the dialog without a result
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new TabCloseListener(this));
		addWindowStateListener(eventHandler);
		// Esc anywhere in the window goes to the handler.
		getRootPane().registerKeyboardAction(eventHandler, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		setSize(760, 520);
		setLocationRelativeTo(owner);
		// With no items and no message, Submit and Save start disabled.
		updateButtonStates();
	}

	/** @param group A group of documents, shown unchecked below the others */
	public void addGroup(ItemGroup group)
	{
		// One column, as many rows as check boxes.
		JPanel boxes = new JPanel(new GridLayout(0, 1));
		GroupScrollPane pane = new GroupScrollPane(group, boxes);
		pane.addMouseListener(eventHandler);
		// The index in panes is the group index used by indexOf, getGroup and indexOfGroup. It
		// follows the order of addGroup calls.
		panes.add(pane);
		for(EditorItem item : group.getItems()) addCheckBox(pane, item);
		contentPanel.add(pane);
		contentPanel.revalidate();
		updateButtonStates();
	}

	private JCheckBox addCheckBox(GroupScrollPane pane, EditorItem item)
	{
		JCheckBox box = new JCheckBox(item.getName());
		// The insertion order kept here gives getSelectedItems and the preview their order.
		checkBoxItems.put(box, item);
		((JPanel)pane.getViewport().getView()).add(box);
		box.addItemListener(eventHandler);
		return box;
	}

	/**
	 * Shows the dialog and waits until the user leaves it.
	 * @return 1 Submit, 3 Save, 2 Cancel, 0 closed
	 */
	public int showDialog()
	{
		// Reset so a result from an earlier showing is never returned.
		result = 0;
		SwingUtilities.invokeLater(new TabScrollTask(this));
		ComponentUtils.onEventThread(new TabShowTask(this));
		// Read only after the modal dialog has been left.
		return result;
	}

	/** @return The checked documents, in the order they were added */
	public EditorItem[] getSelectedItems()
	{
		Vector<EditorItem> items = new Vector<EditorItem>();
		for(Map.Entry<JCheckBox, EditorItem> entry : checkBoxItems.entrySet()) {
			if(entry.getKey().isSelected()) items.add(entry.getValue());
		}
		return items.toArray(new EditorItem[0]);
	}

	/** @return The message the user wrote, see {@link #createMessage(String, String)}; <code>null</code> if none */
	public EditorItem getMessage()
	{
		// Subject and text are read at call time. The result is null while no message is set, even
		// if the fields hold text.
		return message == null ? null : createMessage(messagePanel.subject.getText(), messagePanel.text.getText());
	}

	/** @param message The message, <code>null</code> for none; the message panel is shown while there is one */
	void setMessage(EditorItem message)
	{
		this.message = message;
		messagePanel.setVisible(message != null);
	}

	/**
	 * @param subject The subject
	 * @param text The text
	 * @return A plain text document named after the subject
	 */
	static EditorItem createMessage(String subject, String text)
	{
		// The text is stored as UTF-8 bytes, and the document is dated now.
		return new BinaryDocument(subject, null, new Date(), "text/plain", text.getBytes(StandardCharsets.UTF_8), -1);
	}

	/** @param visible Whether the preview of the checked documents (and the message) is shown */
	void setPreviewVisible(boolean visible)
	{
		toggleButtonPreview_I18N.setSelected(visible);
		// Rebuilt from scratch each time. When hidden, the preview is left empty.
		previewPanel.removeAllItems();
		for(Map.Entry<JCheckBox, EditorItem> entry : checkBoxItems.entrySet()) {
			JCheckBox box = entry.getKey();
			// Tabs are ordered by group index, then by the box's index within its group panel.
			if(visible && box.isSelected()) previewPanel.addItem(indexOfGroup(box), entry.getValue(), ComponentUtils.indexOf(box.getParent(), box));
		}
		previewSide.setVisible(visible);
		// Moves the divider to suit the side that was just shown or hidden.
		splitPane.resetToPreferredSizes();
	}

	/** Enables Submit and Save while a document is checked or a message is there. */
	void updateButtonStates()
	{
		// A message alone enables Submit and Save. The Message button is disabled once a message
		// exists.
		boolean selected = message != null;
		for(JCheckBox box : checkBoxItems.keySet()) selected |= box.isSelected();
		buttonSubmit_I18N.setEnabled(selected);
		buttonSave_I18N.setEnabled(selected);
		buttonMessage_I18N.setEnabled(message == null);
	}

	/** Lays the preview out anew, e.g. after documents were checked or the window changed. */
	void refreshPreview()
	{
		previewSide.revalidate();
		previewSide.repaint();
	}

	/** Lets the user choose files, which are added checked to the attachments group. */
	void addAttachment()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setMultiSelectionEnabled(true);
		if(chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
		// The attachments group is created on the first approved choice, so cancelling adds no
		// empty group.
		if(attachments == null) {
			attachments = new ItemGroup(Messages.getString(ItemEditorDialog.class, "ATTACHMENTS"), new EditorItem[0]);
			addGroup(attachments);
		}
		for(File file : chooser.getSelectedFiles()) {
			// The content type is guessed from the extension and is null for unknown ones.
			FileDocument item = new FileDocument(URLConnection.guessContentTypeFromName(file.getName()), file, -1);
			attachments.addItem(item);
			// Boxes for new files go into the attachments pane and start checked.
			addCheckBox(panes.get(indexOf(attachments)), item).setSelected(true);
		}
		contentPanel.revalidate();
	}

	/** @param group A group, <code>null</code> for all; its documents are checked */
	void selectAll(ItemGroup group)
	{
		setSelected(group, true);
	}

	/** @param group A group, <code>null</code> for all; its documents are unchecked */
	void selectNone(ItemGroup group)
	{
		setSelected(group, false);
	}

	private void setSelected(ItemGroup group, boolean selected)
	{
		for(JCheckBox box : checkBoxItems.keySet()) {
			// Groups are matched by pane index, not by asking the item for its group.
			if(group == null || indexOfGroup(box) == indexOf(group)) box.setSelected(selected);
		}
	}

	/** Shows the documents of all groups. */
	void expandAll()
	{
		for(GroupScrollPane pane : panes) pane.setExpanded(true);
		contentPanel.revalidate();
	}

	/** Shows the groups' titles only. */
	void collapseAll()
	{
		for(GroupScrollPane pane : panes) pane.setExpanded(false);
		contentPanel.revalidate();
	}

	/**
	 * @param maxLength The most bytes the checked documents may have together, 0 for no limit
	 * @return Whether they may be sent; if not, the user is told why
	 */
	boolean checkSubmit(long maxLength)
	{
		long length = 0;
		// Example: checked documents of 400, 500 and 200 bytes give 1100. With maxLength 1000,
		// sending is refused.
		for(EditorItem item : getSelectedItems()) length += item.getContentLength();
		// 0 or a negative maxLength means no limit.
		if(maxLength <= 0 || length <= maxLength) return true;
		// %max% in the text becomes the limit in bytes.
		JOptionPane.showMessageDialog(this, Messages.formatString(ItemEditorDialog.class, "TOO_LONG", new String[] {"%max%"}, new String[] {String.valueOf(maxLength)}));
		return false;
	}

	/** @return The group of an index */
	ItemGroup getGroup(int index)
	{
		return panes.get(index).getGroup();
	}

	/** @return The index of the group whose pane holds the check box, -1 if none */
	int indexOfGroup(JCheckBox box)
	{
		for(int i = 0; i < panes.size(); i++) {
			// A box lies inside its pane through the viewport's boxes panel.
			if(SwingUtilities.isDescendingFrom(box, panes.get(i))) return i;
		}
		return -1;
	}

	/** @return The group a pane shows */
	ItemGroup groupForPane(GroupScrollPane pane)
	{
		return pane.getGroup();
	}

	/** @return The index of a group, -1 if it is not in the dialog */
	int indexOf(ItemGroup group)
	{
		for(int i = 0; i < panes.size(); i++) {
			// Groups are compared by identity, not equals.
			if(panes.get(i).getGroup() == group) return i;
		}
		return -1;
	}

	/** @return The document whose preview tab is selected, <code>null</code> if none */
	EditorItem getPreviewedItem()
	{
		return previewedItem;
	}

	/** Forgets the previewed document, e.g. before its tab is removed. */
	void clearPreviewedItem()
	{
		previewedItem = null;
	}
}
