package com.lf.commons.autooff;

import com.lf.commons.preferences.PreferenceContainer;

import java.awt.Component;

import javax.swing.ImageIcon;

/**
 * A page of the host's preferences dialog ({@link PreferenceContainer}). The dialog lists the
 * pages by title, icon and overview text, builds a page's controls with {@link #activate()} before
 * showing it and checks its input with {@link #validateFields()}.
 */
public interface PreferencePage
{
	/** @return The title of the page */
	String getTitle();

	/** @return The icon of the page */
	ImageIcon getIcon();

	/** @return The icon shown in the overview */
	ImageIcon getLargeIcon();

	/** @return The text that describes the page in the overview */
	String getOverviewText();

	/** @return The component shown as the page */
	Component getPanel();

	/**
	 * Collects the page's components that hold a text, e.g. to find the pages that match a search.
	 * @param text The text to look for in labels, tool tips and titles
	 * @return The number of the page's components that hold the text
	 */
	int countComponents(String text);

	/**
	 * Releases the components collected by {@link #countComponents(String)}.
	 * @param text The text given to {@link #countComponents(String)}
	 */
	void releaseComponents(String text);

	/** @return Whether the page's controls have been built, see {@link #activate()} */
	boolean isInitialized();

	/** @return Whether the input of the page is valid; invalid fields are marked */
	boolean validateFields();

	/**
	 * Called when the page has been added to a preferences dialog.
	 * @param parent The dialog
	 * @param name The name of the page in the dialog
	 */
	void unitAttached(PreferenceContainer parent, String name);

	/**
	 * Called when the page has been removed from a preferences dialog.
	 * @param parent The dialog
	 * @param name The name the page had in the dialog
	 */
	void unitDetached(PreferenceContainer parent, String name);

	/** Called before the page is shown; builds its controls the first time. */
	void activate();

	/** Called when another page is shown. */
	void deactivate();

	/** Called when the dialog resets its pages, e.g. when it is opened again. */
	void reset();

	/** Called when the dialog is disposed. */
	void dispose();
}
