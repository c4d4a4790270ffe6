package com.lf.commons.ui.table;

/**	Special listener which is called, if a link within a table (e.g. cell) is activated.
*/
public interface LinkActivationListener
{	void onActivated(LinkValue link);
}
