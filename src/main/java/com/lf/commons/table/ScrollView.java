package com.lf.commons.table;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;

/**
 * The viewport of a {@link TableAccessor}: it shows the table and offers the items of the
 * table's popup menu for other menus.
 */
public class ScrollView extends JViewport
{
	/**
	 * @return Copies of the menu items of the popup menu of the shown table (or other view),
	 * <code>null</code> for each separator; none if the view has no popup menu
	 */
	public Component[] getMenuItems()
	{
		// A view that is no JComponent, or has no popup menu, gives an empty array.
		JPopupMenu popup = getView() instanceof JComponent ? ((JComponent)getView()).getComponentPopupMenu() : null;
		Component[] items = popup != null ? popup.getComponents() : new Component[0];
		// Copies are needed because a Swing component has only one parent, so adding an original
		// item to another menu would take it out of the popup.
		for(int i = 0; i < items.length; i++) {
			// Separators and other non-items become null. getComponents returns a new array, so
			// this does not change the popup.
			if(!(items[i] instanceof JMenuItem)) {
				items[i] = null;
				continue;
			}
			JMenuItem item = (JMenuItem)items[i];
			JMenuItem copy = new JMenuItem(item.getText(), item.getIcon());
			copy.setActionCommand(item.getActionCommand());
			copy.setEnabled(item.isEnabled());
			for(ActionListener listener : item.getActionListeners()) copy.addActionListener(listener);
			items[i] = copy;
		}
		return items;
	}
}
