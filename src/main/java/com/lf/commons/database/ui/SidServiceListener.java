package com.lf.commons.database.ui;

import com.lf.commons.ui.DocumentChangeListener;

/**
 * Listens to the SID and service fields of a {@link DatabaseConnectionPanel}: any change
 * re-evaluates which of the two stays enabled.
 */
class SidServiceListener extends DocumentChangeListener
{
	SidServiceListener(DatabaseConnectionPanel panel)
	{
		// Each edit of either field re-runs updateSidServiceEnabled on the panel.
		super(panel::updateSidServiceEnabled);
	}
}
