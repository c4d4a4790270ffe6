package com.lf.commons.ui.collapsible;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel with a title bar over a content component that a click on the title bar shows (expanded)
 * or hides (collapsed). It starts expanded.
 */
public class CollapsiblePanel extends JPanel
{
	private final CollapsibleHeader header = new CollapsibleHeader();
	/**
	 * Copy on write, so a listener may add listeners while being told without breaking the loop.
	 */
	private final List<CollapsibleListener> listeners = new CopyOnWriteArrayList<CollapsibleListener>();
	private Component content;
	/**
	 * Starts expanded; setContent hides new content right away if the panel is collapsed.
	 */
	private boolean expanded = true;

	public CollapsiblePanel()
	{
		super(new BorderLayout());
		add(header, BorderLayout.NORTH);
		header.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		header.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				setExpanded(!expanded);
			}
		});
		addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentResized(ComponentEvent e)
			{
				for(CollapsibleListener l : listeners) l.onResized(CollapsiblePanel.this);
			}
		});
	}

	/** @return The title bar */
	public CollapsibleHeader getHeader()
	{
		return header;
	}

	/** @return The label of the title bar */
	public JLabel getTitleLabel()
	{
		return header.titleLabel;
	}

	/** @param title The text of the title bar */
	public void setTitle(String title)
	{
		header.titleLabel.setText(title);
	}

	/** @param content The component under the title bar (<code>null</code> for none) */
	public void setContent(Component content)
	{
		// The old content is removed first so it does not stay a child of the panel.
		if(this.content != null) remove(this.content);
		this.content = content;
		if(content != null) add(content, BorderLayout.CENTER);
		updateLayout();
	}

	/** @return Whether the content shows */
	public boolean isExpanded()
	{
		return expanded;
	}

	/**
	 * Shows or hides the content; the listeners are told if the state changes.
	 * @param expanded Whether the content shows
	 */
	public void setExpanded(boolean expanded)
	{
		// An unchanged state returns at once, so listeners only hear of real changes.
		if(this.expanded == expanded) return;
		this.expanded = expanded;
		// Layout comes first, so listeners already see the content shown or hidden.
		updateLayout();
		for(CollapsibleListener l : listeners) {
			if(expanded) l.onExpanded(this);
			else l.onCollapsed(this);
		}
	}

	/** Lays the panel out for its state and content */
	public void updateLayout()
	{
		if(content != null) content.setVisible(expanded);
		revalidate();
		repaint();
	}

	/** @param listener Told when the panel expands, collapses or changes its size */
	public void addStateListener(CollapsibleListener listener)
	{
		listeners.add(listener);
	}
}
