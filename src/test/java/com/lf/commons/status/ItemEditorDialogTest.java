/*
 * Drives an ItemEditorDialog end to end: selecting items by buttons and by a group menu, the
 * preview tabs, attaching a file, writing a message, and the value showDialog returns for each way
 * of leaving. The same dialog is shown four times. Because showDialog blocks until the dialog is
 * left, show runs it on another thread and waits until the dialog is on screen. chooser and
 * checkBox find components the dialog holds or opens, and TestDesktop.waitFor polls for conditions
 * that queued events bring about.
 */
package com.lf.commons.status;

import static com.lf.commons.gui.TestDesktop.find;
import static com.lf.commons.gui.TestDesktop.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.io.EditorItem;
import com.lf.commons.status.view.EnvironmentPanel;
import com.lf.commons.status.view.SystemPanel;
import com.lf.commons.ui.TabComponent;
import com.lf.commons.ui.editor.GroupScrollPane;
import com.lf.commons.ui.editor.ItemGroup;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class ItemEditorDialogTest
{
	@Test
	@Timeout(60)
	void selectsPreviewsAttachesAndReturnsHowItWasLeft(@TempDir File dir) throws Exception
	{
		EditorItem system = SystemPanel.createUnitData(), environment = EnvironmentPanel.createUnitData();
		EditorItem note = ItemEditorDialog.createMessage("Note", "hello");
		ItemEditorDialog dialog = new ItemEditorDialog(null);
		dialog.addGroup(new ItemGroup("Status", new EditorItem[] {system, environment}));
		dialog.addGroup(new ItemGroup("Notes", new EditorItem[] {note}));
		CompletableFuture<Integer> shown = show(dialog);
		// Nothing is checked yet, so submit starts disabled.
		assertFalse(dialog.buttonSubmit_I18N.isEnabled());

		// select all, none, then the first group from its menu
		SwingUtilities.invokeAndWait(dialog.buttonSelectAll_I18N::doClick);
		assertArrayEquals(new EditorItem[] {system, environment, note}, dialog.getSelectedItems());
		SwingUtilities.invokeAndWait(dialog.buttonSelectNone_I18N::doClick);
		assertEquals(0, dialog.getSelectedItems().length);
		// find returns the first GroupScrollPane, the Status group, so the menu below acts only on
		// its two items.
		GroupScrollPane status = find(dialog.contentPanel, GroupScrollPane.class);
		// A right-button press with popupTrigger true opens that group's menu.
		SwingUtilities.invokeAndWait(() -> status.dispatchEvent(new MouseEvent(status, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
		SwingUtilities.invokeAndWait(dialog.selectAllMenuItem::doClick);
		assertArrayEquals(new EditorItem[] {system, environment}, dialog.getSelectedItems());
		assertTrue(dialog.buttonSubmit_I18N.isEnabled());

		// the preview shows the checked documents in their order; closing a tab unchecks its document
		SwingUtilities.invokeAndWait(dialog.toggleButtonPreview_I18N::doClick);
		// Checking note with the preview open adds its tab, so the tabs follow check order:
		// system, environment, note.
		SwingUtilities.invokeAndWait(() -> checkBox(dialog, note).doClick());
		assertEquals(3, dialog.previewPanel.getTabCount());
		assertEquals("Note", dialog.previewPanel.getTitleAt(2));
		// The system item's preview includes the running Java version.
		assertTrue(((JTextArea)find(dialog.previewPanel.getComponentAt(0), JTextArea.class)).getText().contains(System.getProperty("java.version")));
		assertEquals("hello", ((JTextArea)find(dialog.previewPanel.getComponentAt(2), JTextArea.class)).getText());
		SwingUtilities.invokeAndWait(() -> {
			dialog.previewPanel.setSelectedIndex(1);
			// The close button of tab 1, environment, removes the tab and unchecks its item,
			// leaving system and note.
			find((TabComponent)dialog.previewPanel.getTabComponentAt(1), JButton.class).doClick();
		});
		assertEquals(2, dialog.previewPanel.getTabCount());
		assertArrayEquals(new EditorItem[] {system, note}, dialog.getSelectedItems());

		// an attached file is added checked, with its preview
		File file = new File(dir, "report.txt");
		Files.writeString(file.toPath(), "report");
		// invokeLater is used instead of invokeAndWait because the file chooser is modal and the
		// click would not return until it closes.
		SwingUtilities.invokeLater(dialog.buttonAttach_I18N::doClick);
		waitFor(() -> chooser() != null);
		SwingUtilities.invokeAndWait(() -> {
			chooser().setSelectedFiles(new File[] {file});
			chooser().approveSelection();
		});
		// Approval is handled on the event thread after this call returns, so the test waits until
		// the third item appears.
		waitFor(() -> dialog.getSelectedItems().length == 3);
		assertEquals(file, dialog.getSelectedItems()[2].getContent());
		assertEquals("report.txt", dialog.previewPanel.getTitleAt(2));

		// a message
		SwingUtilities.invokeAndWait(dialog.buttonMessage_I18N::doClick);
		assertTrue(dialog.messagePanel.isShowing());
		// getMessage takes its name from the subject field.
		dialog.messagePanel.subject.setText("Crash");
		dialog.messagePanel.text.setText("It stopped.");
		assertEquals("Crash", dialog.getMessage().getName());

		SwingUtilities.invokeAndWait(dialog.buttonSubmit_I18N::doClick);
		// Submit ends showDialog with 1; save below gives 3 and cancel gives 2.
		assertEquals(1, (int)shown.get());
		shown = show(dialog);
		SwingUtilities.invokeAndWait(dialog.buttonSave_I18N::doClick);
		assertEquals(3, (int)shown.get());
		shown = show(dialog);
		SwingUtilities.invokeAndWait(dialog.buttonCancel_I18N::doClick);
		assertEquals(2, (int)shown.get());
		// closing the window leaves no result
		shown = show(dialog);
		SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		// Closing the window gives 0.
		assertEquals(0, (int)shown.get());
	}

	private static CompletableFuture<Integer> show(ItemEditorDialog dialog) throws Exception
	{
		// supplyAsync runs showDialog on the common pool, so this thread can go on clicking.
		CompletableFuture<Integer> result = CompletableFuture.supplyAsync(dialog::showDialog);
		waitFor(dialog::isShowing);
		return result;
	}

	private static JCheckBox checkBox(ItemEditorDialog dialog, EditorItem item)
	{
		for(JCheckBox box : dialog.checkBoxItems.keySet()) {
			// Compares by identity, since the map links each check box to the very item that was
			// added.
			if(dialog.checkBoxItems.get(box) == item) return box;
		}
		return null;
	}

	/** @return The file chooser on screen, <code>null</code> if none */
	private static JFileChooser chooser()
	{
		for(Window window : Window.getWindows()) {
			// Windows that are not showing are skipped, so a chooser closed earlier is not found.
			JFileChooser chooser = window.isShowing() ? find(window, JFileChooser.class) : null;
			if(chooser != null) return chooser;
		}
		return null;
	}
}
