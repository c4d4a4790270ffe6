package com.lf.commons.ui;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The header of a tab in a {@link JTabbedPane}: a label with title and icon and, for a closable
 * tab, a close button that is shown while the tab is selected. The close button sends
 * {@link #getCloseCommand()} to the container; pressing the header selects its tab.
 */
public class TabComponent extends JPanel
{
	private static final String CLOSE_COMMAND = "closeTab";

	private final JButton closeButton = new JButton();
	private final boolean closable;

	/**
	 * @param title The title
	 * @param icon The icon, may be <code>null</code>
	 * @param tooltip The tool tip, may be <code>null</code>
	 * @param closable Whether the tab has a close button
	 */
	public TabComponent(String title, Icon icon, String tooltip, boolean closable)
	{
		super(new FlowLayout(FlowLayout.LEFT, 4, 0));
		this.closable = closable;
		// Not opaque, so the tab's own background and selection colour show through.
		setOpaque(false);
		add(new JLabel(title, icon, JLabel.LEADING));
		// The close icon must be on the class path; otherwise getResource returns null and
		// construction fails.
		closeButton.setIcon(IconCache.getIcon(TabComponent.class.getResource("/com/lf/commons/resource/close_14.png").toString()));
		closeButton.setActionCommand(CLOSE_COMMAND);
		closeButton.setMargin(new Insets(0, 0, 0, 0));
		closeButton.setBorderPainted(false);
		closeButton.setContentAreaFilled(false);
		// Not focusable, so a click on it leaves the focus in the tab's content.
		closeButton.setFocusable(false);
		// Hidden until refresh() finds the tab closable and selected.
		closeButton.setVisible(false);
		add(closeButton);
		setTooltip(tooltip);
		// Because this panel listens to the mouse, presses reach it instead of the tabbed pane, so
		// the tab is selected here.
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				JTabbedPane pane = getTabbedPane();
				if(pane != null && pane.indexOfTabComponent(TabComponent.this) >= 0) pane.setSelectedIndex(pane.indexOfTabComponent(TabComponent.this));
			}
		});
	}

	/** @return The action command of the close buttons */
	public static String getCloseCommand()
	{
		return CLOSE_COMMAND;
	}

	/** @param container The container that gets the close button's action */
	public void setContainer(ActionListener container)
	{
		// Adds and never replaces: calling it twice runs the container twice per click.
		closeButton.addActionListener(container);
	}

	/** @param tooltip The tool tip, may be <code>null</code> */
	public void setTooltip(String tooltip)
	{
		setToolTipText(tooltip);
	}

	/** Shows the close button if the tab is closable and selected, else hides it. */
	public void refresh()
	{
		JTabbedPane pane = getTabbedPane();
		// -1 while the header is in no tabbed pane or is not one of its tab components, which
		// always hides the button.
		int index = pane != null ? pane.indexOfTabComponent(this) : -1;
		closeButton.setVisible(closable && index >= 0 && index == pane.getSelectedIndex());
	}

	private JTabbedPane getTabbedPane()
	{
		return (JTabbedPane)SwingUtilities.getAncestorOfClass(JTabbedPane.class, this);
	}
}
