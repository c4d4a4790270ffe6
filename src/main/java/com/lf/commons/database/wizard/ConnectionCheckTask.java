/*
 * Runs one connection check for a DatabaseImportPanel and writes the outcome back into that
 * panel's shared fields. It first disables Back, Next and Finish and shows an indeterminate
 * progress bar. For the embedded Derby driver it starts that driver's data source if needed;
 * otherwise it calls the panel's runConnectionCheck. In the finally block it clears runningTask,
 * restores the buttons through updateStepState and shows a success or warning hint.
 */
package com.lf.commons.database.wizard;

import com.lf.commons.core.Messages;
import com.lf.commons.derby.DerbyDriver;
import com.lf.commons.ui.SplitPanel;

import javax.swing.ImageIcon;

class ConnectionCheckTask
	implements Runnable
{
	final DatabaseImportPanel panel;
	
	ConnectionCheckTask( DatabaseImportPanel panel )
	{
		this.panel = panel;
	}
	
	@Override
	public void run()
	{
		SplitPanel	part = null;
		
		// Cleared first so that an exception in any step below leaves the warning hint showing.
		panel.success = false;
		try
		{
			part = panel.wizardStep.getSplitPanel();
			panel.wizardStep.setBackEnabled( false );
			panel.wizardStep.setNextEnabled( false );
			panel.wizardStep.setFinishEnabled( false );
			if ( part != null )
				part.getStatusBar().getProgressBar().setIndeterminate( true );
			
			boolean success = false;
			String	clazz = panel.connection.getDriverClassName( "" );
			
			// an embedded database is started here if it is not running yet
			if ( clazz.equals( DerbyDriver.class.getName() ))
			{
				// For the embedded driver, the manager's data source of that driver is started
				// unless it runs already.
				success = panel.manager.getDataSource( clazz ).isStarted();
				if ( !success )
				{
					panel.append( Messages.getMessage( DatabaseImportPanel.class, "MSG_START_EMBEDDED" ));
					success = panel.manager.getDataSource( clazz ).start();
					if ( success )
						panel.appendLine( Messages.getMessage( DatabaseImportPanel.class, "MSG_START_EMBEDDED_OK" ));
					else
						panel.appendLine( Messages.getMessage( DatabaseImportPanel.class, "MSG_START_EMBEDDED_ERROR" ));
				}
				else
					panel.appendLine( Messages.getMessage( DatabaseImportPanel.class, "MSG_EMBEDDED_RUNNING" ));
				panel.success = success;
			}
			else
				panel.success = panel.runConnectionCheck();
		}
		catch ( Throwable t )
		{
			// Any Throwable, including Errors, is only printed; panel.success is then false.
			t.printStackTrace();
		}
		finally
		{
			panel.runningTask = null;
			if ( part != null )
				part.getStatusBar().getProgressBar().setIndeterminate( false );
			// Called once success is final, so the buttons disabled above come back even after an
			// exception, and Finish turns on only after a successful check with no child unit.
			panel.updateStepState();
			
			if ( panel.success )
			{
				panel.hintIcon.setIcon( new ImageIcon( getClass().getResource( "/com/lf/commons/resource/check2_32.png" )));
				panel.textPaneHint_I18N.setText( Messages.getMessage( DatabaseImportPanel.class, "HINT_SUCCESS" ));
			}
			else
			{
				panel.hintIcon.setIcon( new ImageIcon( getClass().getResource( "/com/lf/commons/resource/warning_32.png" )));
				panel.textPaneHint_I18N.setText( Messages.getMessage( DatabaseImportPanel.class, "HINT_ERROR" ));
			}
		}
	}
}
