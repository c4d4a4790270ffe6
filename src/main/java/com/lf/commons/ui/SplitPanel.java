package com.lf.commons.ui;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.Timer;
import javax.swing.border.Border;

/**
 * A status bar: a message label with an optional icon and, split from it, a {@link ProgressPanel}.
 * A message can clear itself after a time.
 */
public class SplitPanel extends JPanel
{
	/** The message label */
	protected final JLabel messageLabel = new JLabel(" ");
	/** The progress part */
	protected final ProgressPanel progressPanel = new ProgressPanel();
	/** The split between message and progress */
	protected final JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, messageLabel, progressPanel);

	private final Border border = BorderFactory.createEtchedBorder();
	/**
	 * Taken from the look and feel at construction, so setDividerVisible(true) can restore the
	 * size after it was set to 0.
	 */
	private final int dividerSize = splitPane.getDividerSize();
	private boolean iconVisible = true;
	private Timer clearTimer = null;

	/**
	 * Creates an empty status bar.
	 */
	public SplitPanel()
	{
		super(new BorderLayout());
		// All extra width goes to the message side; the progress part keeps its size.
		splitPane.setResizeWeight(1.0);
		splitPane.setBorder(null);
		add(splitPane, BorderLayout.CENTER);
		setBorder(border);
	}

	/**
	 * Shows a message; a message shown for a time clears itself unless another one replaced it.
	 * @param text The text, <code>null</code> to clear
	 * @param icon The icon, <code>null</code> for none
	 * @param millis How long to show the text in milliseconds, 0 for until replaced
	 */
	public synchronized void setStatus(String text, Icon icon, int millis)
	{
		// A running timer is stopped first, so a new message is never cleared by the timer of an
		// older one.
		if(clearTimer != null) clearTimer.stop();
		// A single space instead of no text keeps the label at its text height, so the bar does
		// not shrink when cleared.
		messageLabel.setText(text == null || text.isEmpty() ? " " : text);
		messageLabel.setIcon(iconVisible ? icon : null);
		// Zero or a negative time starts no timer, so the text stays until replaced.
		if(millis > 0)
		{
			// The listener is added afterwards because the lambda needs this timer's own reference
			// to check it in clear.
			Timer timer = new Timer(millis, null);
			timer.addActionListener(e -> clear(timer));
			timer.setRepeats(false);
			clearTimer = timer;
			timer.start();
		}
	}

	private synchronized void clear(Timer timer)
	{
		// A stopped timer can still have an event queued. Only the timer that is still current may
		// clear, so newer messages stay.
		if(clearTimer != timer) return;
		clearTimer = null;
		messageLabel.setText(" ");
		messageLabel.setIcon(null);
	}

	/** Shows a message with an icon from a URL, see {@link #setStatus(String, Icon, int)} */
	public void showMessage(String text, URL icon, int millis) { setStatus(text, icon != null ? IconCache.getInstance().request(icon.toString()) : null, millis); }
	/** Same as {@link #showMessage(String, URL, int)} */
	public void showTimedMessage(String text, URL icon, int millis) { showMessage(text, icon, millis); }
	/** Same as {@link #showMessage(String, URL, int)} until replaced */
	public void showMessage(String text, URL icon) { showMessage(text, icon, 0); }
	/** Same as {@link #showMessage(String, URL, int)} without icon until replaced */
	public void showMessage(String text) { showMessage(text, null, 0); }
	/** Same as {@link #showMessage(String, URL, int)} until replaced */
	public void setMessage(String text, URL icon) { showMessage(text, icon, 0); }
	/** Same as {@link #showMessage(String, URL, int)} without icon until replaced */
	public void setMessage(String text) { showMessage(text, null, 0); }
	/** Same as {@link #showMessage(String, URL, int)} without icon until replaced */
	public void setText(String text) { showMessage(text, null, 0); }
	/** Same as {@link #setStatus(String, Icon, int)} without icon until replaced */
	public void setStatus(String text) { setStatus(text, null, 0); }
	/** Same as {@link #setStatus(String, Icon, int)} with the text and time of the message */
	public void setStatus(StatusMessage message) { setStatus(message.text, null, message.millis); }

	/**
	 * @return The label showing the messages
	 */
	public JLabel getMessageLabel()
	{
		return messageLabel;
	}

	/** Same as {@link #getMessageLabel()} */
	public JLabel getStatusLabel() { return getMessageLabel(); }

	/**
	 * @return The progress part
	 */
	public ProgressPanel getProgressPanel()
	{
		return progressPanel;
	}

	/** Same as {@link #getProgressPanel()} */
	public ProgressPanel getProgress() { return getProgressPanel(); }
	/** Same as {@link #getProgressPanel()} */
	public ProgressPanel getStatusBar() { return getProgressPanel(); }

	/**
	 * @param visible <code>false</code> to give the whole bar to the messages
	 */
	public void setProgressVisible(boolean visible)
	{
		progressPanel.setVisible(visible);
		revalidate();
	}

	/**
	 * @param visible <code>false</code> to hide the divider between message and progress
	 */
	public void setDividerVisible(boolean visible)
	{
		splitPane.setDividerSize(visible ? dividerSize : 0);
	}

	/** Same as {@link #setDividerVisible(boolean)} */
	public void setSplitVisible(boolean visible) { setDividerVisible(visible); }

	/**
	 * @param position The width of the message part in pixels
	 */
	public void setSplitPosition(int position)
	{
		splitPane.setDividerLocation(position);
	}

	/**
	 * @param visible <code>false</code> to show the messages without their icons
	 */
	public void setIconVisible(boolean visible)
	{
		iconVisible = visible;
		// Also hides the icon shown now. Making icons visible again does not bring that icon back;
		// only the next message shows one.
		if(!visible) messageLabel.setIcon(null);
	}

	/**
	 * @param visible <code>false</code> to remove the etched border
	 */
	public void setBorderVisible(boolean visible)
	{
		setBorder(visible ? border : null);
	}

	/**
	 * @param mode The mode of the progress part, see {@link ProgressPanel#setMode(int)}
	 */
	public void setMode(int mode)
	{
		progressPanel.setMode(mode);
	}
}
