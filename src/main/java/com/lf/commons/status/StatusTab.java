package com.lf.commons.status;

import com.lf.commons.io.EditorItem;

import java.awt.Component;

/**
 * A dialog tab for <code>StatusDialog</code> instances.
 *
 */
public interface StatusTab
{
    /**
     * Returns the title for this tab.
     *
     * @return the title of this tab
     */
    public String getTitle();

    /**
     * Returns the <code>Component</code> for which this tab was created.
     *
     * @return the tab component
     */
    public Component getComponent();

    /**
     * Returns whether or not the refresh button associated with this tab is
     * enabled.
     *
     * @return <code>true</code> if the refresh button is enabled, <code>false</code>
     *         otherwise
     */
    public boolean isRefreshEnabled();

    /**
     * Refreshes the data associated with this tab.
     */
    public void refresh();

    /**
     * Called for every tab loaded during a showing when the dialog is hidden.
     */
    public void onHidden();

    /**
     * Get and set the tab's editor item.
     */
    public EditorItem getResult();
    public void setResult(EditorItem item);

    /**
     * Attaches this tab to the specified <code>StatusDialog</code>.
     *
     * @param view the dialog to which this tab should be added
     */
    void attach(StatusDialog view);
}
