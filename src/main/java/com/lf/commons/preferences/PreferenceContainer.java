package com.lf.commons.preferences;

/**
 * The host's preferences dialog that holds the library's preference pages
 * (com.lf.commons.autooff.PreferencePage); the host hands it to a page when it adds the page.
 */
public interface PreferenceContainer
{
}
