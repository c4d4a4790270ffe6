package com.lf.commons.status;

import com.lf.commons.core.Messages;
import com.lf.commons.ui.ComponentUtils;
import com.lf.vfslib.net.VFSConnection;
import com.lf.vfslib.net.VFSUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.apache.commons.vfs2.FileObject;

/**
 * A modal dialog that asks a question and offers a row of option buttons.<br>
 * Buttons are added by option ID (e.g. {@link #RETRY}, {@link #SKIP}, {@link #CANCEL}; the texts are
 * the keys <code>ChoiceDialog.OPTION_id</code>) or by text. {@link #getResult()} shows the dialog and
 * returns the <i>position</i> of the clicked button in the order of adding (the first is 0), or -1
 * if the dialog was closed.
 */
public class ChoiceDialog extends JDialog
{
	/** Option ID of the Cancel button */
	public static final int CANCEL = 2;
	/** Option ID of the Yes button */
	public static final int YES = 3;
	/** Option ID of the No button */
	public static final int NO = 4;
	/** Option ID of the Skip button */
	public static final int SKIP = 8;
	/** Option ID of the Retry button */
	public static final int RETRY = 9;
	/** The result of {@link #showCancelDialog(Component, int, String)} when the countdown ran out */
	private static final int TIMEOUT = -2;

	private final JLabel iconLabel = new JLabel();
	private final JTextArea messageArea = new JTextArea();
	private final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	private final List<JButton> buttons = new ArrayList<JButton>();
	private int defaultButton = -1;
	private int closeKey = KeyEvent.VK_UNDEFINED;
	private String helpId;
	private int result = -1;

	/**
	 * @param owner The owner window (<code>null</code> for none)
	 * @param title The title
	 * @param iconKey The UIManager key of the icon, e.g. <code>"OptionPane.questionIcon"</code>
	 */
	protected ChoiceDialog(Window owner, String title, String iconKey)
	{
		super(owner, title, ModalityType.APPLICATION_MODAL);
		// Closing by the window frame goes through close(-1), so the result is set before the
		// dialog goes away.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				close(-1);
			}

			@Override
			public void windowOpened(WindowEvent e)
			{
				// An index outside the added buttons is ignored rather than failing.
				if(defaultButton >= 0 && defaultButton < buttons.size()) buttons.get(defaultButton).requestFocusInWindow();
			}
		});
		iconLabel.setIcon(UIManager.getIcon(iconKey));
		iconLabel.setVerticalAlignment(JLabel.TOP);
		messageArea.setEditable(false);
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		messageArea.setOpaque(false);
		// The message can't take the focus, so Tab moves only between the buttons.
		messageArea.setFocusable(false);
		messageArea.setFont(UIManager.getFont("Label.font"));
		// The 36 columns set the preferred width at which the message wraps.
		messageArea.setColumns(36);
		JPanel content = new JPanel(new BorderLayout(12, 12));
		content.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
		content.add(iconLabel, BorderLayout.WEST);
		content.add(messageArea, BorderLayout.CENTER);
		content.add(buttonPanel, BorderLayout.SOUTH);
		setContentPane(content);
		ComponentUtils.bindKey(getRootPane(), KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "help", () -> Messages.showHelp(helpId));
	}

	/**
	 * @param owner A component in the owner window, or the window (<code>null</code> for none)
	 * @return A new question dialog without buttons
	 */
	public static ChoiceDialog create(Component owner)
	{
		return new ChoiceDialog(SaveDialogs.forOwner(owner), Messages.getString(ChoiceDialog.class, "TITLE"), "OptionPane.questionIcon");
	}

	/**
	 * @param owner A component in the owner window, or the window (<code>null</code> for none)
	 * @return A new dialog without buttons that asks whether to delete something
	 */
	public static ChoiceDialog createDelete(Component owner)
	{
		return new ChoiceDialog(SaveDialogs.forOwner(owner), Messages.getString(ChoiceDialog.class, "DELETE_TITLE"), "OptionPane.warningIcon");
	}

	/**
	 * Shows a countdown before an action runs; the user can cancel it with the Cancel button, ESC or
	 * by closing the dialog. When the countdown runs out the dialog closes by itself.
	 * @param owner A component in the owner window (<code>null</code> for none)
	 * @param seconds The seconds to count down
	 * @param action The name of the action that follows, shown in the message
	 * @return <code>true</code> if the user cancelled, <code>false</code> if the countdown ran out
	 */
	public static boolean showCancelDialog(Component owner, int seconds, String action)
	{
		ChoiceDialog dialog = create(owner);
		dialog.setTitle(Messages.getString(ChoiceDialog.class, "COUNTDOWN_TITLE"));
		dialog.setCloseKey(KeyEvent.VK_ESCAPE);
		dialog.addButton(CANCEL);
		dialog.setDefaultButton(0);
		String[] patterns = {"(%action%)", "(%seconds%)"};
		// The counter is held in an array so the timer lambda can decrement it.
		int[] left = {seconds};
		dialog.setMessage(Messages.getString(ChoiceDialog.class, "COUNTDOWN", patterns, new String[] {action, String.valueOf(left[0])}));
		// It fires every second. With 3 seconds, the message shows 3, then 2, then 1, and the
		// dialog closes at the third tick. A value of 1 or less closes it at the first tick.
		Timer timer = new Timer(1000, e -> {
			if(--left[0] <= 0) dialog.close(TIMEOUT);
			else dialog.setMessage(Messages.getString(ChoiceDialog.class, "COUNTDOWN", patterns, new String[] {action, String.valueOf(left[0])}));
		});
		// started only once the dialog is open, so the countdown can't end before it shows
		dialog.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowOpened(WindowEvent e)
			{
				timer.start();
			}
		});
		int answer = dialog.getResult();
		// The timer is stopped so it doesn't keep firing on the disposed dialog after Cancel or
		// ESC.
		timer.stop();
		// Cancel (0), ESC and closing (-1) all count as cancelled. Only the timer's -2 counts as
		// running out.
		return answer != TIMEOUT;
	}

	/**
	 * Asks whether an existing local file may be replaced.
	 * @param owner A component in the owner window (<code>null</code> for none)
	 * @param file The file
	 * @param helpId The help ID of the dialog
	 * @return <code>true</code> if the user answered Yes
	 */
	public static boolean confirmFileOverwrite(Component owner, File file, String helpId)
	{
		// The absolute path is shown, so the user can see which file is meant.
		return confirmOverwrite(owner, file.getAbsolutePath(), helpId);
	}

	/**
	 * Asks whether an existing VFS file may be replaced.
	 * @param owner A component in the owner window (<code>null</code> for none)
	 * @param file The file
	 * @param connection The connection of the file (may be <code>null</code>)
	 * @param helpId The help ID of the dialog
	 * @return <code>true</code> if the user answered Yes
	 */
	public static boolean confirmVfsOverwrite(Component owner, FileObject file, VFSConnection connection, String helpId)
	{
		// The URI is shown without credentials, so no password appears in the message.
		return confirmOverwrite(owner, VFSUtils.getDisplayURIWithoutCredentials(file, connection), helpId);
	}

	private static boolean confirmOverwrite(Component owner, String path, String helpId)
	{
		ChoiceDialog dialog = create(owner);
		dialog.setHelpId(helpId);
		dialog.setMessage(Messages.getString(ChoiceDialog.class, "OVERWRITE", new String[] {"(%file%)"}, new String[] {path}));
		dialog.setCloseKey(KeyEvent.VK_ESCAPE);
		dialog.addButton(YES);
		dialog.addButton(NO);
		// No is the default, so pressing Enter never replaces the file.
		dialog.setDefaultButton(1);
		// Yes was added first, so position 0 means Yes.
		return dialog.getResult() == 0;
	}

	/**
	 * Adds a button for an option; its text is the key <code>ChoiceDialog.OPTION_id</code>.
	 * @param option The option ID, e.g. {@link #RETRY}
	 * @return The button
	 */
	public AbstractButton addButton(int option)
	{
		return addButton(Messages.getString(ChoiceDialog.class, "OPTION_" + option));
	}

	/** Same as {@link #addButton(int)} */
	public AbstractButton addOption(int option) { return addButton(option); }
	/** Same as {@link #addButton(int)} */
	public AbstractButton addOptions(int option) { return addButton(option); }
	/** Same as {@link #addButton(int)} */
	public AbstractButton getButton(int option) { return addButton(option); }

	/**
	 * Adds a button with a text of its own.
	 * @param text The text
	 * @return The button
	 */
	public AbstractButton addButton(String text)
	{
		JButton button = new JButton(text);
		// The position is captured when the button is added. That position, not the option ID,
		// becomes the result.
		int index = buttons.size();
		button.addActionListener(e -> close(index));
		buttons.add(button);
		buttonPanel.add(button);
		return button;
	}

	/**
	 * @param index The position of the button that Enter clicks and that has the focus
	 */
	public void setDefaultButton(int index)
	{
		defaultButton = index;
	}

	/** Same as {@link #setDefaultButton(int)} */
	public void setDefaultOption(int index) { setDefaultButton(index); }
	/** Same as {@link #setDefaultButton(int)} */
	public void setCloseOption(int index) { setDefaultButton(index); }

	/**
	 * @param keyCode The key code that closes the dialog (result -1), e.g. {@link KeyEvent#VK_ESCAPE}
	 */
	public void setCloseKey(int keyCode)
	{
		closeKey = keyCode;
	}

	/** Same as {@link #setCloseKey(int)} */
	public void setCancelKeyCode(int keyCode) { setCloseKey(keyCode); }
	/** Same as {@link #setCloseKey(int)} */
	public void setDialogType(int keyCode) { setCloseKey(keyCode); }
	/** Same as {@link #setCloseKey(int)} */
	public void setButtons(int keyCode) { setCloseKey(keyCode); }

	/**
	 * @param id The help ID shown by F1
	 */
	public void setHelpId(String id)
	{
		helpId = id;
	}

	/**
	 * @param message The question
	 */
	public void setMessage(String message)
	{
		messageArea.setText(message);
	}

	/**
	 * Shows the dialog modally (from any thread) and waits until the user answers.
	 * @return The position of the clicked button (the first added is 0), or -1 if the dialog was closed
	 */
	public int getResult()
	{
		// The result is reset first, so a dialog shown again doesn't report the previous answer.
		result = -1;
		ComponentUtils.onEventThread(() -> {
			if(closeKey != KeyEvent.VK_UNDEFINED) ComponentUtils.bindKey(getRootPane(), KeyStroke.getKeyStroke(closeKey, 0), "close", () -> close(-1));
			if(defaultButton >= 0 && defaultButton < buttons.size()) getRootPane().setDefaultButton(buttons.get(defaultButton));
			// a size set by the caller is kept unless the content needs more room
			messageArea.setSize(messageArea.getPreferredSize().width, Short.MAX_VALUE);
			Dimension size = getPreferredSize();
			setSize(Math.max(getWidth(), size.width), Math.max(getHeight(), size.height));
			// Shown centred on the owner, or on the screen when there is no owner.
			setLocationRelativeTo(getOwner());
			setVisible(true);
		});
		return result;
	}

	private void close(int answer)
	{
		result = answer;
		setVisible(false);
		dispose();
	}
}
