package com.lf.commons.database;

import com.lf.commons.data.DataMessage;
import com.lf.commons.ui.TokenHolder;

import java.awt.Component;

/**
 * A form that edits the settings of a database connection (the PARAM_DB_* keys of
 * {@link ConnectionProperties}).
 */
public interface SettingsEditor
{
	/** @return The form as component, to be put into a dialog */
	Component asComponent();

	/** @param source Gives the password to show in the form */
	void setPassword(PasswordSource source);

	/** @param configuration The settings to show; missing keys show their defaults */
	void loadSettings(DataMessage configuration);

	/** @return The settings as edited */
	DataMessage getSettings();

	/** @param readOnly Whether the form only shows the settings */
	void setReadOnly(boolean readOnly);

	/** @return The holder that moves the focus to the password field */
	TokenHolder getPasswordHolder();

	/** Updates the enabled state of the fields after an edit, unless the form is read-only. */
	void refreshIfEditable();
}
