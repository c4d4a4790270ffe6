package com.lf.commons.buttons;

import com.lf.commons.conditions.Condition;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * A button split in two: clicks left of the rightmost 20 pixels fire the button's own action,
 * clicks in that strip open a popup built from the added items.
 */
public class DropDownButton extends JButton implements ActionListener, MouseListener {

	private Vector items;
	private JPopupMenu popupMenu = null;
	/**
	 * Listeners registered through addActionListener are kept here, not in the JButton's list, so
	 * that only clicks outside the arrow strip reach them.
	 */
	Vector listeners;
	public static final char ARROW = '\u25bc';

	public DropDownButton() {
		init();
	}

	public DropDownButton(Action a) {
		super(a);
		init();
	}

	public DropDownButton(Icon icon) {
		super(icon);
		init();
	}

	public DropDownButton(String text) {
		super(text + "  ");
		init();
	}

	public DropDownButton(String text, Icon icon) {
		super(text + "  ", icon);
		init();
	}

	private void init() {
		// A button made without text still gets the two trailing spaces that leave room for the
		// painted arrow; a given text already has them from the overridden setText.
		if (super.getText().length() == 0) this.setText("");
		super.setHorizontalAlignment(JButton.RIGHT);
		this.items = new Vector(0);
		// The button listens to itself, so each of its own action events and each popup item
		// selection is handed to a DropDownActionTask later on the event thread.
		super.addActionListener(this);
		super.addMouseListener(this);
		this.listeners = new Vector(0);
	}

	protected void finalize() throws Throwable {
		super.finalize();
		if (this.items != null) {
			this.items.removeAllElements();
		}
		if (this.listeners != null) {
			this.listeners.removeAllElements();
		}
	}

	/**
	 * stops the "null" text from showing up when text is null
	 */
	public void setText(String text) {
		if (text == null) {
			text = "";
		}
		// Two trailing spaces reserve room on the right for the arrow drawn in paint.
		super.setText(text + "  ");
	}

	public void addActionListener(ActionListener l) {
		listeners.addElement(l);
	}

	public void removeActionListener(ActionListener l) {
		listeners.removeElement(l);
	}

	public void addItem(DropDownItem item) {
		items.addElement(item);
		popupMenu = null;// Force new popup menu to be built on next
		// mouse release.
	}

	public DropDownItem[] getItems() {
		int n = items.size();
		DropDownItem[] ddbItems = new DropDownItem[n];
		for (int i = 0; i < n; i++) {
			ddbItems[i] = (DropDownItem) items.elementAt(i);
		}
		return ddbItems;
	}

	public void setActionCommand(String text) {
		super.setActionCommand(text);
		popupMenu = null;// Force new popup menu to be built on next
		// mouse release.
	}

	public void paint(Graphics g) {
		super.paint(g);
		g.setPaintMode();
		g.setColor(getForeground());
		g.setFont(new Font("Dialog", Font.PLAIN, 8));
		if (g instanceof Graphics2D) {
			// set anti-aliasing on to smooth the arrow
			RenderingHints renderHints = new RenderingHints(
					RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			Graphics2D g2d = (Graphics2D) g;
			g2d.addRenderingHints(renderHints);
		}
		if (getParent() instanceof JToolBar) {
			// Toolbar buttons have no border insets, so the arrow sits two pixels further right
			// and one pixel higher than on a standalone button.
			g.drawString(ARROW + "", getWidth() - 12, 12);
		} else {
			g.drawString(ARROW + "", getWidth() - 14, 13);
		}
	}

	public void actionPerformed(ActionEvent e) {
		SwingUtilities.invokeLater(new DropDownActionTask(this, e));
	}

	// MouseListener...
	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {

		// do nothing if right mouse button hit or the button is disabled
		if (e.getButton() == MouseEvent.BUTTON3 || !isEnabled()) {
			return;
		}
		// Figure out whether mouse press was in button or arrow...
		if (e.getPoint().getX() < super.getWidth() - 20) {
			// Button pressed. Simulate pressing a simple button...
			ActionEvent event = new ActionEvent(e.getSource(), e.getID(),
					getActionCommand(), e.getWhen(), e.getModifiers());
			// Listeners run directly and in the order added, on the thread handling the mouse
			// release.
			for (Object listener : listeners) {
				((ActionListener) listener).actionPerformed(event);
			}
		} else {
			// Arrow pressed. Build popup menu and display it...
			if (this.popupMenu == null) {
				popupMenu = new JPopupMenu();
			} else {
				// The menu is rebuilt on every arrow click so each item's condition and the
				// current action command are checked again.
				popupMenu.removeAll();
			}
			String selectedActionCommand = super.getActionCommand();
			for (Iterator it = items.iterator(); it.hasNext();) {
				DropDownItem item = (DropDownItem) it.next();
				// Compared by identity, so only the shared SEPARATOR instance becomes a separator.
				if (item == DropDownItem.SEPARATOR) {
					popupMenu.addSeparator();
					continue;
				}
				ImageIcon icon = item.getIcon();
				String text = item.getText();
				Condition cond = item.getCondition();
				String ac = item.getActionCommand();
				boolean enabled = true;
				if (cond != null) {
					enabled = cond.isMet(item.conditionData);
				}
				// An item matches when its action command equals the button's; an item with a null
				// command never matches.
				boolean isActionCommand = ((ac != null) && ac
						.equals(selectedActionCommand));
				if (isActionCommand && enabled) {
					// italicize to show what is currently selected.
					text = "<html><i>" + text + "</i></html>";
				}
				JMenuItem mItem;
				if (icon != null) {
					mItem = new JMenuItem(text, icon);
				} else {
					mItem = new JMenuItem(text);
				}
				mItem.setEnabled(enabled);
				mItem.setActionCommand(ac);
				mItem.addActionListener(this);
				popupMenu.add(mItem);
			}
			popupMenu.show(this, e.getX(), e.getY());
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
}
