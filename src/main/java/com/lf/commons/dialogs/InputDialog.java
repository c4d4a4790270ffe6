package com.lf.commons.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.lf.commons.core.Messages;
import com.lf.commons.status.SaveDialogs;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.DocumentChangeListener;

/**
 * A modal dialog that asks for a name, e.g. of a new folder. OK is enabled only while the name is
 * not empty and has none of the characters that are not allowed.
 * {@link #getResult()} shows it and returns {@link #OK}, {@link #CANCEL} or -1 if it was closed.
 */
public class InputDialog extends JDialog
{
	/** The result when the user clicked OK */
	public static final int OK = 1;
	/** The result when the user clicked Cancel */
	public static final int CANCEL = 2;

	private final JTextField field = new JTextField(30);
	private final JButton okButton = new JButton(Messages.getString(InputDialog.class, "OK"));
	private final String unallowed;
	private int closeKey = KeyEvent.VK_UNDEFINED;
	private String helpId;
	/**
	 * Stays -1 until a button or closing sets it; getResult resets it before each showing.
	 */
	private int result = -1;

	private InputDialog(Component owner, Icon icon, String message, String unallowed)
	{
		// Application modal, so setVisible(true) blocks until close() hides the dialog.
		super(SaveDialogs.forOwner(owner), Messages.getString(InputDialog.class, "TITLE"), ModalityType.APPLICATION_MODAL);
		// Null becomes the empty string so that check() can call indexOf without a null test.
		this.unallowed = unallowed != null ? unallowed : "";
		// The close box goes through close(-1), so result and disposal are the same as for the
		// close key.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				close(-1);
			}
		});
		JButton cancelButton = new JButton(Messages.getString(InputDialog.class, "CANCEL"));
		okButton.addActionListener(e -> close(OK));
		cancelButton.addActionListener(e -> close(CANCEL));
		// Every edit re-checks the name, so OK is enabled exactly while the name is valid.
		field.getDocument().addDocumentListener(new DocumentChangeListener(this::check));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		JPanel content = new JPanel(new BorderLayout(12, 8));
		content.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
		content.add(new JLabel(icon), BorderLayout.WEST);
		content.add(new JLabel(message), BorderLayout.NORTH);
		content.add(field, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		// Tests the parameter, not the field, so a null or empty set of characters shows no
		// tooltip.
		if(unallowed != null && !unallowed.isEmpty()) field.setToolTipText(Messages.getString(InputDialog.class, "UNALLOWED", new String[] {"(%chars%)"}, new String[] {unallowed}));
		setContentPane(content);
		// Enter triggers OK, but only while check() keeps it enabled.
		getRootPane().setDefaultButton(okButton);
		// Runs once here so OK starts disabled for the empty field.
		check();
	}

	/**
	 * @param owner A component in the owner window (<code>null</code> for none)
	 * @param icon The icon shown beside the question
	 * @param message The question
	 * @param unallowed The characters the name must not contain, <code>null</code> for none
	 * @return The dialog, not shown yet
	 */
	public static InputDialog create(Component owner, Icon icon, String message, String unallowed)
	{
		return new InputDialog(owner, icon, message, unallowed);
	}

	private void check()
	{
		String value = field.getText();
		// Blanks alone don't count as a name, but blanks around one are allowed; getValue trims
		// them.
		boolean valid = !value.trim().isEmpty();
		// Stops at the first unallowed character, e.g. with unallowed "/\" the name a/b disables
		// OK.
		for(int i = 0; valid && i < value.length(); i++) valid = unallowed.indexOf(value.charAt(i)) < 0;
		okButton.setEnabled(valid);
	}

	/** @param id The help ID of the dialog */
	public void setHelpId(String id)
	{
		helpId = id;
	}

	/** @param keyCode The key that closes the dialog (result -1), e.g. {@link KeyEvent#VK_ESCAPE} */
	public void setCloseKey(int keyCode)
	{
		closeKey = keyCode;
	}

	/**
	 * @param value The name shown first
	 * @param select Whether it is selected, so typing replaces it
	 */
	public void setValue(String value, boolean select)
	{
		field.setText(value);
		if(select) field.selectAll();
	}

	/** @return The name entered, without surrounding blanks */
	public String getValue()
	{
		return field.getText().trim();
	}

	/** @return The text field of the name */
	public JTextField getField()
	{
		return field;
	}

	/**
	 * Shows the dialog modally (from any thread) and waits until the user answers.
	 * @return {@link #OK}, {@link #CANCEL} or -1 if the dialog was closed
	 */
	public int getResult()
	{
		result = -1;
		ComponentUtils.onEventThread(() -> {
			// Bound when the dialog is shown, so a close key set after create still takes effect.
			if(closeKey != KeyEvent.VK_UNDEFINED) ComponentUtils.bindKey(getRootPane(), KeyStroke.getKeyStroke(closeKey, 0), "close", () -> close(-1));
			ComponentUtils.bindKey(getRootPane(), KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "help", () -> Messages.showHelp(helpId));
			pack();
			setLocationRelativeTo(getOwner());
			// Returns only after close(), because the dialog is modal; result is set by then.
			setVisible(true);
		});
		return result;
	}

	private void close(int answer)
	{
		result = answer;
		setVisible(false);
		// Disposed after each answer; showing it again through getResult builds the native window
		// anew.
		dispose();
	}
}
