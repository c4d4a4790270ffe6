/*
 * Handles the events of an ItemEditorDialog: button and menu actions, check box toggles, popup
 * triggers on group panes, window state changes and items removed from the preview panel. Check
 * boxes map to editor items through checkBoxItems, and the handler keeps the checked boxes and the
 * preview panel in step in both directions, then refreshes the preview.
 */
package com.lf.commons.status;

import com.lf.commons.core.Messages;
import com.lf.commons.io.EditorItem;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.PreviewEvent;
import com.lf.commons.ui.PreviewListener;
import com.lf.commons.ui.editor.GroupScrollPane;
import com.lf.commons.ui.editor.ItemGroup;
import com.lf.commons.util.ArrayUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

import javax.swing.JCheckBox;

class TabEventHandler implements PreviewListener, ActionListener, ItemListener, MouseListener, WindowStateListener {

    final ItemEditorDialog dialog;

	TabEventHandler(ItemEditorDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Generic event handler.
	 *
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		// TabCloseListener sends the root pane as the source when the window is closing; this path
		// hides the dialog without setting result.
		if(source == dialog.getRootPane()) {
			dialog.setVisible(false);
		}
		else
		if(source == dialog.buttonMessage_I18N) {
			dialog.setPreviewVisible(true);
			dialog.setMessage(ItemEditorDialog.createMessage("", ""));
			dialog.messagePanel.reset();
			dialog.updateButtonStates();
			dialog.refreshPreview();
		}
		else
		if(source == dialog.buttonAttach_I18N) {
			dialog.addAttachment();
		}
		else
		if(source == dialog.buttonSelectNone_I18N) {
			dialog.selectNone((ItemGroup)null);
		}
		else
		if(source == dialog.buttonSelectAll_I18N) {
			dialog.selectAll(null);
		}
		else
		if(source == dialog.buttonExpand_I18N) {
			dialog.expandAll();
		}
		else
		if(source == dialog.buttonCollapse_I18N) {
			dialog.collapseAll();
		}
		else
		if(source == dialog.toggleButtonPreview_I18N) {
			dialog.setPreviewVisible(dialog.toggleButtonPreview_I18N.isSelected());
			dialog.refreshPreview();
		}
		else
		if(source == dialog.buttonSubmit_I18N || source == dialog.buttonSave_I18N) {
			// checkSubmit must pass before Submit or Save closes the dialog; if it fails, the
			// dialog stays open and result is unchanged.
			if(dialog.checkSubmit(0L) == false) {
				return;
			}

			if(source == dialog.buttonSubmit_I18N) {
				// Result codes set here: 1 for Submit, 3 for Save and 2 for Cancel.
				dialog.result = 1;
			}
			else {
				dialog.result = 3;
			}

			dialog.setVisible(false);
		}
		else
		if(source == dialog.buttonCancel_I18N) {
			dialog.result = 2;
			dialog.setVisible(false);
		}
		else
		if(source == dialog.selectAllMenuItem) {
			// showPopup stored the clicked group's index as the menu item's action command, so it
			// is parsed back here to find the group.
			int idx = Integer.parseInt(dialog.selectAllMenuItem.getActionCommand());
			ItemGroup name = dialog.getGroup(idx);
			dialog.selectAll(name);
		}
		else
		if(source == dialog.selectNoneMenuItem) {
			int idx = Integer.parseInt(dialog.selectNoneMenuItem.getActionCommand());
			ItemGroup name = dialog.getGroup(idx);
			dialog.selectNone(name);
		}
		else
		if(source == dialog.helpButton) {
			Messages.showHelp(dialog.helpId);
		}
	}

	/**
	 * Handles item events for check boxes.
	 *
	 */
	public void itemStateChanged(ItemEvent e) {
		JCheckBox checkBox = (JCheckBox)e.getSource();
		EditorItem item = (EditorItem)dialog.checkBoxItems.get(checkBox);
		
		// Items are added to or removed from the preview panel only while the preview toggle is
		// on; otherwise only the buttons and the preview are updated.
		if(dialog.toggleButtonPreview_I18N.isSelected()) {
			if(item != null) {
				int parentIdx = dialog.indexOfGroup(checkBox);
				int itemIdx = ComponentUtils.indexOf(checkBox.getParent(), (Component)checkBox);
				
				if(checkBox.isSelected()) {
					dialog.previewPanel.addItem(parentIdx, item, itemIdx);
				}
				else {
					// If the unchecked item is the one currently previewed, that previewed item is
					// cleared before it leaves the panel.
					if(item == dialog.getPreviewedItem()) {
						dialog.clearPreviewedItem();
					}
					
					dialog.previewPanel.removeItem(item);
				}
			}
		}
		
		dialog.updateButtonStates();
		dialog.refreshPreview();
	}

	public void windowStateChanged(WindowEvent e) {
		dialog.refreshPreview();
	}

	public void mouseClicked(MouseEvent mouseevent) {}

	public void mouseEntered(MouseEvent mouseevent) {}

	public void mouseExited(MouseEvent mouseevent) {}

	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	protected void showPopup(MouseEvent e) {
		// Checked on both press and release because the event that counts as the popup trigger
		// differs between platforms.
		if(e.isPopupTrigger()) {
			GroupScrollPane scrollPane = (GroupScrollPane)e.getSource();
			ItemGroup vName = dialog.groupForPane(scrollPane);
			dialog.selectAllMenuItem.setActionCommand(String.valueOf(dialog.indexOf(vName)));
			dialog.selectNoneMenuItem.setActionCommand(String.valueOf(dialog.indexOf(vName)));
			dialog.popupMenu.show((Component)e.getComponent(), e.getX(), e.getY());
		}
	}

	@Override
	public void previewItemRemoved(PreviewEvent scriptName) {
		EditorItem item = dialog.previewPanel.getItem(scriptName);

		if(item != null) {
			// The listener is detached while the box is unchecked, so itemStateChanged does not
			// run and remove the item from the preview panel a second time.
			JCheckBox checkBox = (JCheckBox)ArrayUtils.getKeyForValue(dialog.checkBoxItems, item);
			checkBox.removeItemListener(this);
			checkBox.setSelected(false);
			checkBox.addItemListener(this);

			if(item == dialog.getPreviewedItem()) {
				dialog.clearPreviewedItem();
			}

			dialog.updateButtonStates();
			dialog.refreshPreview();
		}
	}

}
