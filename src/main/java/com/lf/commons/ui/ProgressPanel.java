package com.lf.commons.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A progress bar with a details label beside it; the bar is shown while a job runs.
 */
public class ProgressPanel extends JPanel
{
	/** Mode: the bar alone */
	public static final int MODE_BAR = 0;
	/** Mode: the bar with the percentage painted on it */
	public static final int MODE_PERCENT = 1;

	/** The details label */
	protected final JLabel label = new JLabel();
	/** The progress bar */
	protected final JProgressBar progressBar = new JProgressBar();

	/**
	 * Creates the panel with a hidden bar.
	 */
	public ProgressPanel()
	{
		// Five pixels between label and bar; the label in the centre takes all spare width.
		super(new BorderLayout(5, 0));
		// Hidden until start(); reset() alone never shows or hides it.
		progressBar.setVisible(false);
		add(label, BorderLayout.CENTER);
		add(progressBar, BorderLayout.EAST);
	}

	/**
	 * @return The progress bar
	 */
	public JProgressBar getProgressBar()
	{
		return progressBar;
	}

	/** Same as {@link #getProgressBar()} */
	public JProgressBar getBar() { return getProgressBar(); }
	/** Same as {@link #getProgressBar()} */
	public Component getProgressComponent() { return getProgressBar(); }

	/**
	 * @return The details label
	 */
	public JLabel getLabel()
	{
		return label;
	}

	/** Same as {@link #getLabel()} */
	public Component getDetailsComponent() { return getLabel(); }

	/**
	 * @param maximum The value of a complete job
	 */
	public void setMaximum(int maximum)
	{
		progressBar.setMaximum(maximum);
	}

	/**
	 * @param mode {@link #MODE_BAR} or {@link #MODE_PERCENT}
	 */
	public void setMode(int mode)
	{
		// Any value but MODE_PERCENT turns the painted string off. The default painted string is
		// the percentage.
		progressBar.setStringPainted(mode == MODE_PERCENT);
	}

	/**
	 * Sets the bar back to its minimum, makes it determinate and clears the details.
	 */
	public void reset()
	{
		// Indeterminate mode ignores the value, so it is switched off before the value is set
		// back.
		progressBar.setIndeterminate(false);
		progressBar.setValue(progressBar.getMinimum());
		label.setText("");
	}

	/**
	 * Shows the bar.
	 */
	public void start()
	{
		progressBar.setVisible(true);
	}

	/** Same as {@link #start()} */
	public void startProgress() { start(); }
	/** Same as {@link #start()} */
	public void showProgress() { start(); }

	/**
	 * Hides the bar, makes it determinate and sets it back to its minimum.
	 */
	public void stop()
	{
		// Same steps as reset(), but the details label keeps its text.
		progressBar.setIndeterminate(false);
		progressBar.setValue(progressBar.getMinimum());
		progressBar.setVisible(false);
	}

	/** Same as {@link #stop()} */
	public void stopProgress() { stop(); }
	/** Same as {@link #stop()} */
	public void finish() { stop(); }
	/** Same as {@link #stop()} */
	public void hideProgress() { stop(); }
}
