package com.lf.commons.window.search;

import com.lf.commons.app.search.SearchListener;

/**
 * Listens to the files selected in the results of the searches of a file browser
 * (<code>FileSystemWindow.addItemListener</code>).
 */
public interface FileSelectionListener extends SearchListener
{
}
