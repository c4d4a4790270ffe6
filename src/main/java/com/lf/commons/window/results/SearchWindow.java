package com.lf.commons.window.results;

import com.lf.commons.data.DataMessage;
import com.lf.commons.gui.DeleteHost;

/**
 * The host's window that shows the criteria of the search of a file browser (its
 * {@link com.lf.commons.window.searchoptions.SearchOptions}).
 */
public interface SearchWindow extends DeleteHost
{
	/** @param criteria The current search options, keyed as {@link com.lf.commons.window.searchoptions.SearchOptions#getDataMessage()} */
	void setCriteria(DataMessage criteria);
}
