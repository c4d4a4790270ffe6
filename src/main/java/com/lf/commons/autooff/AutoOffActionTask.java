package com.lf.commons.autooff;

import java.awt.event.ActionEvent;

/** Task that handles all auto-off actions, e.g. execution. */
class AutoOffActionTask implements Runnable {

	final ActionEvent event;
	final AutoOffPanel panel;


	/**
	 * Holds the panel and the triggering event for a later run on the event dispatch thread.
	 */
	AutoOffActionTask(AutoOffPanel panel, ActionEvent event) {
		this.panel = panel;
		this.event = event;
	}


	/** Stores the current values of the panel and runs the action belonging
	 * to the button that was clicked. */
	@Override
	public void run() {

		// The panel is stored first so that edits not yet persisted are the ones runAutoOffAction
		// reads back from the config context. This is skipped until configureUnit has set both
		// fields.
		if (panel.unitName != null && panel.configStore != null) {
			panel.storeUnit(panel.unitName, panel.configStore);
		}

		Object source = event.getSource();
		
		// The source is matched by identity against the four exec buttons; any other source does
		// nothing.
		if (source == panel.buttonExecStandby_I18N) {
			AutoOffPanel.runAutoOffAction(AutoOffPanel.STANDBY_FUNCTION, panel);
		} else if (source == panel.buttonExecLogOff_I18N) {
			AutoOffPanel.runAutoOffAction(AutoOffPanel.LOGOFF_FUNCTION, panel);
		} else if (source == panel.buttonExecReboot_I18N) {
			AutoOffPanel.runAutoOffAction(AutoOffPanel.REBOOT_FUNCTION, panel);
		} else if (source == panel.buttonExecShutdown_I18N) {
			AutoOffPanel.runAutoOffAction(AutoOffPanel.SHUTDOWN_FUNCTION, panel);
		}

	} // end public void run()
	
} // end class AutoOffActionTask implements Runnable
