package com.lf.commons.app.search;

import com.lf.commons.gui.handler.ExplorerListener;

/**
 * Listens to the results of the searches a browser starts; the browser passes it to each search
 * task, which adds it to the results it shows.
 */
public interface SearchListener extends ExplorerListener
{
}
