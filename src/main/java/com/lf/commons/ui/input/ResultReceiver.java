package com.lf.commons.ui.input;

import java.awt.BorderLayout;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import com.lf.commons.ui.SplitPanel;

/**
 * An input field with a drop-down list of choices, e.g. a path or a search text; the choices are
 * received from a query by {@link #receive(String[])}. Listeners, tool tip and focus go to the text field;
 * a tool tip set later, e.g. an error, is also shown in the status bar if one is set.
 */
public class ResultReceiver extends JPanel
{
	/** The editable combo box */
	protected final JComboBox<String> comboBox = new JComboBox<String>();
	/** Shows the tool tips set, <code>null</code> for none */
	protected SplitPanel statusBar = null;

	/**
	 * Creates an empty field.
	 */
	public ResultReceiver()
	{
		super(new BorderLayout());
		comboBox.setEditable(true);
		add(comboBox, BorderLayout.CENTER);
	}

	/**
	 * @return The text field of the input
	 */
	public JTextField getTextField()
	{
		// Relies on the combo box editor being a JTextField, as the default editor is; any other
		// editor fails this cast.
		return (JTextField)comboBox.getEditor().getEditorComponent();
	}

	/** Same as {@link #getTextField()} */
	public JTextComponent getEditor() { return getTextField(); }
	/** Same as {@link #getTextField()} */
	public JTextComponent getTextComponent() { return getTextField(); }

	/**
	 * @return The text typed or chosen
	 */
	public String getText()
	{
		return getTextField().getText();
	}

	/** Same as {@link #getText()} */
	public String getPath() { return getText(); }
	/** Same as {@link #getText()} */
	public String getResultText() { return getText(); }

	/**
	 * Replaces the choices.
	 * @param items The new choices
	 */
	public void receive(String[] items)
	{
		String text = getText();
		// A new model may select its first choice and put it into the editor, so the typed text is
		// saved before and put back after.
		comboBox.setModel(new DefaultComboBoxModel<String>(items));
		getTextField().setText(text);
	}

	/**
	 * @param listener Notified of changes of the text
	 */
	public void addDocumentListener(DocumentListener listener)
	{
		getTextField().getDocument().addDocumentListener(listener);
	}

	/** Same as {@link #addDocumentListener(DocumentListener)} */
	public void addInputListener(DocumentListener listener) { addDocumentListener(listener); }

	/**
	 * Key and focus listeners go to the text field only; the panel itself never gets them.
	 */
	@Override
	public synchronized void addKeyListener(KeyListener listener)
	{
		getTextField().addKeyListener(listener);
	}

	@Override
	public synchronized void addFocusListener(FocusListener listener)
	{
		getTextField().addFocusListener(listener);
	}

	/**
	 * @param statusBar Shows the tool tips set from now on, <code>null</code> for none
	 */
	public void setStatusBar(SplitPanel statusBar)
	{
		this.statusBar = statusBar;
	}

	@Override
	public void setToolTipText(String text)
	{
		getTextField().setToolTipText(text);
		// A null text clears the tip but leaves the status bar as it is. Other texts stay there
		// until the next message.
		if(statusBar != null && text != null) statusBar.showMessage(text);
	}

	@Override
	public void requestFocus()
	{
		// Focus goes to the text field, where typing happens, not to the panel.
		getTextField().requestFocus();
	}
}
