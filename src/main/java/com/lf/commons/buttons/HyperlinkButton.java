package com.lf.commons.buttons;

import com.lf.commons.core.Messages;
import com.lf.vfslib.net.VFSURI;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A basic hyperlink button.
 */
public class HyperlinkButton extends JButton implements ActionListener {

	private Color normalColor;
	private Color activeColor;
	private Color visitedColor;
	private boolean underlined;

	VFSURI url = null;
	boolean visited;

	/** the text in the button */
	private String text;

	/** true if we should use the visited color */
	private boolean visitedColorEnabled = false;

	/** true if we should show a tooltip with the destination URL */
	private boolean tooltipEnabled = true;

	/**
	 * Creates a new hyperlink button that doesn't point anywhere.
	 */
	public HyperlinkButton() {
		init();
	}

	/**
	 * Creates a new hyperlink button with the given title, icon and URL.
	 */
	public HyperlinkButton(String text, Icon icon, String url) {
		// At design time the constructor returns before init, so no URL, text or icon is set.
		if (Beans.isDesignTime()) {
			return;
		}
		init();
		// A string that VFSURI cannot parse leaves the button with no destination instead of
		// throwing.
		try {
			setUrl(new VFSURI(url));
		} catch (Exception e) {
			setUrl((VFSURI) null);
		}
		this.text = text;
		updateText();
		super.setIcon(icon);
	}

	/**
	 * Creates a new hyperlink button with the given title, icon and URI.
	 */
	public HyperlinkButton(String text, Icon icon, VFSURI uri) {
		if (Beans.isDesignTime()) {
			return;
		}
		init();
		setUrl(uri);
		this.text = text;
		updateText();
		super.setIcon(icon);
	}

	/**
	 * Initializes this button.
	 */
	private void init() {
		// Loads the hyperlink colors and underline flag from the UIManager before normalColor is
		// used below.
		updateUI();
		// we want some padding
		super.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
		super.setBorderPainted(false);
		super.setContentAreaFilled(false);
		// Goes through the overridden setForeground, which stores the color as normalColor again.
		setForeground(this.normalColor);
		super.setMargin(new Insets(0, 0, 0, 0));
		super.addActionListener(this);
		// Not focusable, so the link is not reached by keyboard focus traversal.
		super.setFocusable(false);
	}

	/**
	 * Updates the text of the button. If the button has no destination PAGE (and
	 * therefore can't be clicked) we just display the normal text. If we DO have
	 * a destination page, then we check to see if we already have HTML. If we
	 * don't, then we convert the String to an HTML String with underlining. We do
	 * not add underlining or convert to HTML if underlining is turned off (see
	 * {@link #underlined}).
	 */
	private void updateText() {
		// Text stays plain unless underlining is on and a URL is set; text already starting with
		// "<html>" is kept as is and only a warning is logged.
		String newText = text;
		if (text != null) { // we have text
			if (underlined && url != null) { // add underlining if we need to
				if (newText.startsWith("<html>")) { // we already have HTML...
					Messages.log(Level.WARNING, "Hyperlink text already contains HTML!");
				} else { // we have regular text, convert and underline
					newText = "<html><u>" + text + "</u></html>";
				}
			}
		}
		super.setText(newText);
	}

	/**
	 * Set the destination page. A blank destination counts as none. The cursor
	 * changes to a hand when hovering if a destination is set, and the URL is
	 * shown as tooltip if the {@link #tooltipEnabled} variable is true.
	 */
	public void setUrl(VFSURI uri) {
		// A URI whose ASCII form is blank or whitespace counts as no destination.
		if ((uri != null) && uri.toASCIIString().trim().length() == 0) {
			uri = null;
		}
		url = uri;
		if (url != null) {
			super.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		} else {
			super.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		// With tooltips disabled the tooltip keeps whatever it held before, even if the URL
		// changes.
		if (tooltipEnabled) {
			if (uri != null) {
				super.setToolTipText(uri.toASCIIString());
			} else {
				super.setToolTipText(null);
			}
		}
		updateText();
	}

	/**
	 * Get the destination page. Returns null if no page has been set.
	 * 
	 * @see #setUrl
	 */
	public VFSURI getUrl() {
		return url;
	}

	/** Set the visited state. */
	public void setVisited(boolean visited) {
		this.visited = visited;
	}

	/** Use isVisited() to check whether page has been visited. */
	public boolean isVisited() {
		return visited;
	}

	public void setForeground(Color foreground) {
		// Also becomes the normal link color used by paintComponent when a URL is set.
		this.normalColor = foreground;
		super.setForeground(normalColor);
	}

	/** This color will be shown when the mouse hovers over the link. */
	public void setActiveColor(Color color) {
		activeColor = color;
	}

	/** This color will be shown when the mouse hovers over the link. */
	public Color getActiveColor() {
		return activeColor;
	}

	/**
	 * This color will be shown when the link has been visited. This feature is only
	 * used when you set the URL.
	 * 
	 * @see #setUrl
	 * @see #getUrl
	 */
	public void setVisitedColor(Color color) {
		visitedColor = color;
	}

	/**
	 * This color will be shown when the link has been visited. This feature is only
	 * used when you set the URL.
	 * 
	 * @see #setUrl
	 * @see #getUrl
	 */
	public Color getVisitedColor() {
		return visitedColor;
	}

	/**
	 * If this method is passed true, the text will be underlined. If you pass
	 * false, no underlining occurs.
	 */
	public void setUnderlined(boolean underlined) {
		this.underlined = underlined;
		updateText();
	}

	/**
	 * Returns true if the text will be drawn with underlining, or false
	 * otherwise.
	 */
	public boolean isUnderlined() {
		return underlined;
	}

	/**
	 * Sets the text to be displayed in the button.
	 * 
	 * @see javax.swing.JButton#setText
	 */
	public void setText(String text) {
		this.text = text;
		updateText();
	}

	/**
	 * Returns the text set for the button, without the underline markup.
	 */
	public String getLinkText() {
		return text;
	}

	/**
	 * Updates the button's UI. This method is called by
	 * <code>SwingUtilities.updateComponentTreeUI</code>; you should not need to
	 * call it directly.
	 */
	public void updateUI() {
		// Runs on every look and feel change and overwrites any colors or underline flag set
		// through the setters with the UIManager values.
		super.updateUI();
		// get the current UIManager colors
		normalColor = (Color) UIManager.getColor("Hyperlink.foreground");
		activeColor = (Color) UIManager.getColor("Hyperlink.activeForeground");
		visitedColor = (Color) UIManager.getColor("Hyperlink.visitedForeground");
		underlined = UIManager.getBoolean("Hyperlink.drawUnderline");
		updateText();
	}

	/**
	 * Paints the button. This method is overridden to provide custom coloring.
	 * You should not call this method directly.
	 */
	protected void paintComponent(Graphics g) {

		// Without a URL the button paints as a plain label, so the link colors and visited state
		// have no effect.
		if (url == null) {
			// no URL, so just paint the normal info
			super.setForeground(UIManager.getColor("Label.foreground"));
			super.paintComponent(g);
			return;
		}

		ButtonModel bm = super.getModel();

		// Hover or press wins over the visited color; a disabled link uses the visited color.
		if (bm.isArmed() || bm.isRollover()) {
			// if this link is being hovered over
			super.setForeground(activeColor);
		} else if ((visitedColorEnabled && visited) || !super.isEnabled()) {
			// if this link has been visited
			super.setForeground(visitedColor);
		} else { // default
			super.setForeground(normalColor);
		}
		super.paintComponent(g);
	}

	public void actionPerformed(ActionEvent e) {
		SwingUtilities.invokeLater(new HyperlinkActionTask(this));
	}

	/**
	 * Set whether or not visited links will be painted with the visited color.
	 * Note that this will only work if you set a URL.
	 */
	public void setVisitedColorEnabled(boolean visitedColorEnabled) {
		this.visitedColorEnabled = visitedColorEnabled;
	}

	/**
	 * Returns true if visited links will be painted with the visited color.
	 */
	public boolean isVisitedColorEnabled() {
		return visitedColorEnabled;
	}

	/**
	 * Set whether or not the URL is shown as tooltip. Note that this only takes
	 * effect when a URL is set. Also note that this does NOT prevent tooltips from
	 * appearing! If you're trying to remove tooltips completely, just call
	 * <code>HyperlinkButton.setToolTipText(null)</code>.
	 * 
	 * @param enabled true if you want the URL as a tooltip
	 */
	public void setTooltipEnabled(boolean enabled) {
		tooltipEnabled = enabled;
	}

	/**
	 * Checks whether or not tooltips display the URL.
	 * 
	 * @see #setTooltipEnabled
	 */
	public boolean isTooltipEnabled() {
		return tooltipEnabled;
	}
}
