package com.lf.commons.status;

import com.lf.commons.core.Messages;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/** The message the user writes in {@link ItemEditorDialog}: a subject and a text. */
@SuppressWarnings("serial")
class MessagePanel extends JPanel
{
	final JTextField subject = new JTextField();
	/**
	 * Sets the preferred size: 6 rows by 30 columns.
	 */
	final JTextArea text = new JTextArea(6, 30);

	MessagePanel()
	{
		// Leaves a 5-pixel vertical gap between the subject and the text.
		super(new BorderLayout(0, 5));
		setBorder(BorderFactory.createTitledBorder(Messages.getString(ItemEditorDialog.class, "MESSAGE")));
		subject.setToolTipText(Messages.getString(ItemEditorDialog.class, "SUBJECT"));
		add(subject, BorderLayout.NORTH);
		add(new JScrollPane(text), BorderLayout.CENTER);
	}

	/** Empties subject and text. */
	void reset()
	{
		subject.setText("");
		text.setText("");
	}
}
