/*
 * Lays out one row holding a password label, a masked field, a length counter and a toolbar toggle
 * that reveals the typed text, and keeps them in step. The panel listens to its own field's
 * document and to the toggle. Every insert, remove, change or toggle goes through
 * updateEchoAndCount, which picks the echo character and rewrites the counter. An optional
 * validator is run by checkPassword, which marks the field as errored when the check fails. Key
 * and focus listeners, focus requests and tool tips on the panel are passed to the field, so
 * callers can treat the panel like the field itself.
 */
package com.lf.commons.ui.input;

import com.lf.commons.core.Messages;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.InputValidator;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Container;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.beans.Beans;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Panel with a password field, a length indicator and a toggle button
 * to show the password in clear text.
 */
public class PasswordPanel extends JPanel implements ItemListener, DocumentListener
{
	/***     I18N FIELDS AND METHODS     */
	private JPanel passwordPanel;
	/**
	 * Sits in column 0 of the inner panel; setPasswordLabelVisible removes it and adds it back.
	 */
	private JLabel labelPassword_I18N;
	private JPasswordField passwordField_I18N;
	/**
	 * Shows the current length as [n] and is rewritten after each document or toggle change.
	 */
	private JLabel labelChars_I18N;
	/**
	 * When it is selected and enabled, the field shows its text unmasked.
	 */
	private JToggleButton toggleButtonCleartext_I18N;

	/**
	 * Holds the toggle in a toolbar that cannot float, placed in column 3.
	 */
	private JToolBar toolBar;


	/**
	 * While this is null, checkPassword accepts any input.
	 */
	protected InputValidator validator=null;

    /**
     * Builds the components first so they also exist in a GUI builder; messages and listeners are
     * set up only at run time.
     */
    public PasswordPanel()
	{
		buildUi();

		//
		// This is for the design time GUI Builder only!
		//
        if(Beans.isDesignTime()) return;

        //
        // Construct the I18N object...
        //
        Messages.registerLocalizedMessages(this, PasswordPanel.class);

        ComponentUtils.initTextComponent((JTextComponent) passwordField_I18N);


        //
        // +++ Initialize passwordField_I18N +++
        //
        passwordField_I18N.getDocument().addDocumentListener(this);

        //
        // +++ Initialize toggleButtonCleartext_I18N +++
        //
        toggleButtonCleartext_I18N.addItemListener(this);
    }

    /**
     * Runs the validator on the field, or counts the field as valid when there is none. It sets or
     * clears the error mark to match and returns the same result.
     */
    public boolean checkPassword()
    {
        boolean valid = true;

        if(validator!=null)
        {
            valid = validator.isValid(passwordField_I18N);
        }

        ComponentUtils.setErrorMarked(passwordField_I18N, !valid);
        return valid;
    }

    public void setPassword(char[] password)
    {
        // A null array becomes null text, which empties the field.
        passwordField_I18N.setText(password!=null ? String.valueOf(password) : null);
    }

    public char[] getPassword()
    {
        return passwordField_I18N.getPassword();
    }

    public void selectAll()
    {
        passwordField_I18N.selectAll();
    }

    /**
     * Focuses the field instead of the panel and selects all its text, so typing replaces the old
     * password.
     */
    public void requestFocus()
    {
        passwordField_I18N.requestFocus();
        selectAll();
    }

    /**
     * Key listeners go on the field, so they get the keys typed into it.
     */
    public void addKeyListener(KeyListener keyListener)
    {
        passwordField_I18N.addKeyListener(keyListener);
    }

    public void addFocusListener(FocusListener l)
    {
        passwordField_I18N.addFocusListener(l);
    }

    /**
     * Adds one more listener to the field's document; the panel's own listener stays, so the
     * counter keeps updating.
     */
    public void addDocumentListener2(DocumentListener listener)
    {
        passwordField_I18N.getDocument().addDocumentListener(listener);
    }

    public JPasswordField getPasswordField()
    {
        return passwordField_I18N;
    }

    public JLabel getPasswordLabel()
    {
        return labelPassword_I18N;
    }

    /**
     * Tool tip calls on the panel read and write the field's tip, and the panel's own tip is not
     * set.
     */
    public void setToolTipText(String tip)
    {
        passwordField_I18N.setToolTipText(tip);
    }

    public String getToolTipText()
    {
        return passwordField_I18N.getToolTipText();
    }

    public void setCleartextToolTipText(String tip)
    {
        toggleButtonCleartext_I18N.setToolTipText(tip);
    }

    public String getCleartextToolTipText()
    {
        return toggleButtonCleartext_I18N.getToolTipText();
    }

    public void setPasswordLabelText(String text)
    {
        labelPassword_I18N.setText(text);
    }

    public String getPasswordLabelText()
    {
        return labelPassword_I18N.getText();
    }

    public JToggleButton getCleartextButton()
    {
        return toggleButtonCleartext_I18N;
    }

    private void updateEchoAndCount()
    {
        // Clear text needs the toggle both selected and enabled; a toggle that is selected but
        // disabled still masks the text.
        boolean showCleartext = toggleButtonCleartext_I18N.isSelected() && toggleButtonCleartext_I18N.isEnabled();

        if(showCleartext)
        {
            // An echo character of 0 shows the typed characters as they are.
            passwordField_I18N.setEchoChar((char) 0);
        }
        else
        {
            passwordField_I18N.setEchoChar('*');
        }

        // For example, typing abc gives a length of 3, and the counter reads [3].
        int len = passwordField_I18N.getPassword().length;
        labelChars_I18N.setText('['+String.valueOf(len)+']');
    }

    /**
     * Calls checkPassword at once so the error mark fits the new validator for the text already
     * entered; passing null clears the mark.
     */
    public void setValidator(InputValidator validator)
    {
        this.validator = validator;
        checkPassword();
    }

    /**
     * Takes the label out of its parent, then adds it back to column 0 only when it is to be
     * shown. Column 0 has preferred width, so a hidden label also gives up its space.
     */
    public void setPasswordLabelVisible(boolean visible)
    {
        Container parent = labelPassword_I18N.getParent();
        if(parent != null) parent.remove(labelPassword_I18N);

        if(visible)
        {
            passwordPanel.add(labelPassword_I18N, new TableLayoutConstraints(0, 0, 0, 0,
                TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        }
        labelPassword_I18N.setVisible(visible);
    }

    public boolean isPasswordLabelVisible()
    {
        return labelPassword_I18N.isVisible();
    }

    public JToolBar getToolBar()
    {
        return toolBar;
    }

    /**
     * The outer layout has one filling cell for the inner panel. The inner row has four columns:
     * label, field taking the spare width, counter, and toolbar.
     */
    private void buildUi()
    {
        passwordPanel                               = new JPanel();
        labelPassword_I18N                          = new JLabel();
        passwordField_I18N                          = new JPasswordField();
        labelChars_I18N                             = new JLabel();
        toolBar                                     = new JToolBar();
        toggleButtonCleartext_I18N                  = new JToggleButton();

        this.setBorder(null);
        this.setLayout(new TableLayout(new double[][]
                {{TableLayout.FILL},
                {TableLayout.FILL}}));
        ((TableLayout) this.getLayout()).setHGap(5);
                        passwordPanel.setLayout(new TableLayout(new double[][]
                                {{TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED, TableLayout.PREFERRED},
                                {TableLayout.PREFERRED}}));
                        ((TableLayout) passwordPanel.getLayout()).setVGap(3);
                                        labelPassword_I18N.setText("Enter password");
                                        labelPassword_I18N.setBorder(new EmptyBorder(0,0,0,5));
                        passwordPanel.add(labelPassword_I18N, new TableLayoutConstraints(0, 0, 0, 0,
                            TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));
                                        // Twenty columns set the field's preferred width.
                                        passwordField_I18N.setColumns(20);
                                        passwordField_I18N.setToolTipText("Please enter the password here");
                        passwordPanel.add(passwordField_I18N, new TableLayoutConstraints(1, 0, 1, 0,
                            TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));
                                        // Starts at [0] to match the empty field, since no
                                        // document event has fired yet.
                                        labelChars_I18N.setText("[0]");
                                        labelChars_I18N.setToolTipText("The current length of the password");
                                        labelChars_I18N.setBorder(new EmptyBorder(0,5,0,5));
                        passwordPanel.add(labelChars_I18N, new TableLayoutConstraints(2, 0, 2, 0,
                            TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));
                                        toolBar.setFloatable(false);
                                                    toggleButtonCleartext_I18N.setToolTipText("Activate this flag to show the password as typed and not masked");
                                                    toggleButtonCleartext_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/text_normal_16.png")));
                                toolBar.add(toggleButtonCleartext_I18N);
                        passwordPanel.add(toolBar, new TableLayoutConstraints(3, 0, 3, 0,
                            TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));
        this.add(passwordPanel,  new TableLayoutConstraints(0, 0, 0, 0,
            TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

    }

	/**
	 * Invoked when an item has been selected or deselected by the user.
	 * Refreshes the echo character when the clear text button is toggled.
	 */
	public void itemStateChanged(ItemEvent event)
	{
        // Events from any other source are ignored.
        if(event.getSource()==toggleButtonCleartext_I18N)
        {
            updateEchoAndCount();
            return;
        }
    }

	/**
	 * Refreshes the echo character and the length display on any document change.
	 * @param event The event we are subscribed to.
	 */
	public void changedUpdate(DocumentEvent event)
	{
		// Recomputes the echo character and the counter on every kind of document change.
		updateEchoAndCount();

        // Once the field is empty, the toggle is enabled again, so a toggle that a caller disabled
        // through getCleartextButton comes back when the text is cleared.
        if(passwordField_I18N.getPassword().length==0)
        {
			toggleButtonCleartext_I18N.setEnabled(true);
		}
    }

	/**
	 * Posted when a text component is edited.
	 * @param event The event we are subscribed to.
	 */
	public void insertUpdate(DocumentEvent event)
	{
        // Inserts get the same handling as changes.
        changedUpdate(event);
    }

	/**
	 * Posted when a text component is edited.
	 * @param event The event we are subscribed to.
	 */
	public void removeUpdate(DocumentEvent event)
	{
		// Removals get the same handling as changes, which also covers clearing the field.
		changedUpdate(event);
	}
}
