/*
 * Builds and shows the context menu of a session tab's table or tree when the platform's popup
 * trigger fires. The entry under the mouse is selected first, unless it is already selected, so a
 * multiple selection survives. The component then takes focus and the session's event handler is
 * told. The tab's shared popup menu is refilled, and each item carries a button's action command,
 * or a fixed one, to that same event handler.
 */
package com.lf.commons.vfs.browser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import com.lf.commons.core.Messages;

/**
 * Shows the context menu of a session tab's tree or table: the entry under the mouse is
 * selected first, then the menu offers the tab's actions (enabled as the buttons are) and cut,
 * copy and paste.
 */
class PopupMouseListener extends MouseAdapter
{
	final VFSSessionTab session;

	PopupMouseListener(VFSSessionTab session)
	{
		this.session = session;
	}

	/**
	 * The popup trigger comes on press on some platforms and on release on others, so both events
	 * are checked.
	 */
	@Override
	public void mousePressed(MouseEvent e)
	{
		if(e.isPopupTrigger()) show(e);
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		if(e.isPopupTrigger()) show(e);
	}

	private void show(MouseEvent e)
	{
		if(!this.session.isActive()) return;
		if(e.getComponent() == this.session.table)
		{
			int row = this.session.table.rowAtPoint(e.getPoint());
			// rowAtPoint returns -1 below the last row, and then the selection stays as it is.
			if(row >= 0 && !this.session.table.isRowSelected(row)) this.session.table.setRowSelectionInterval(row, row);
			this.session.table.requestFocusInWindow();
			this.session.eventHandler.onTreeFocus();
		}
		else
		{
			TreePath path = this.session.tree.getPathForLocation(e.getX(), e.getY());
			if(path != null && !this.session.tree.isPathSelected(path)) this.session.tree.setSelectionPath(path);
			this.session.tree.requestFocusInWindow();
			this.session.eventHandler.onPathFocus();
		}
		JPopupMenu menu = this.session.popupMenu;
		// The one menu is reused, so it is emptied before each showing, and every enabled state is
		// read afresh.
		menu.removeAll();
		add(menu, this.session.buttonSystemOpen_I18N, "ITEM_SYSTEM_OPEN");
		add(menu, this.session.buttonSystemEdit_I18N, "ITEM_SYSTEM_EDIT");
		add(menu, this.session.buttonSystemHexEdit_I18N, "ITEM_SYSTEM_HEXEDIT");
		menu.addSeparator();
		// Cut and copy are enabled exactly when the Delete button is.
		boolean modify = this.session.buttonDelete_I18N.isEnabled();
		add(menu, "cut", "ITEM_CUT", modify);
		add(menu, "copy", "ITEM_COPY", modify);
		add(menu, "paste", "ITEM_PASTE", this.session.eventHandler.canPaste(false));
		menu.addSeparator();
		add(menu, this.session.buttonNewDirectory_I18N, "ITEM_CREATE_DIR");
		add(menu, this.session.buttonNewFile_I18N, "ITEM_CREATE_FILE");
		add(menu, this.session.buttonDelete_I18N, "ITEM_DELETE");
		add(menu, this.session.buttonRename_I18N, "ITEM_RENAME");
		menu.addSeparator();
		add(menu, "refresh", "ITEM_REFRESH", this.session.isActive());
		add(menu, this.session.buttonSearch_I18N, "ITEM_SEARCH");
		menu.show(e.getComponent(), e.getX(), e.getY());
	}

	private void add(JPopupMenu menu, AbstractButton button, String key)
	{
		// The item copies the button's command and enabled state as they are now; later changes to
		// the button do not reach it.
		add(menu, button.getActionCommand(), key, button.isEnabled());
	}

	private void add(JPopupMenu menu, String command, String key, boolean enabled)
	{
		JMenuItem item = new JMenuItem(Messages.getString(FileBrowserDialog.class, key));
		item.setActionCommand(command);
		item.setEnabled(enabled);
		item.addActionListener(this.session.eventHandler);
		menu.add(item);
	}
}
