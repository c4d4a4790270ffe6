package com.lf.commons.f.diagnostics;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

/**
 * Handles the buttons of the sequence panel: Repair asks and repairs, Clipboard copies the table as
 * tab-separated text (the column names, then one line per row).
 */
class ButtonActionTask implements Runnable
{
	final SequenceRepairPanel owner;

	final ActionEvent event;

	ButtonActionTask(SequenceRepairPanel owner, ActionEvent event)
	{
		this.owner = owner;
		this.event = event;
	}

	@Override
	public void run()
	{
		// Buttons are told apart by identity of the event source; other sources do nothing.
		if(event.getSource() == owner.buttonRepair_I18N)
		{
			owner.showRepairDialog();
		}
		else if(event.getSource() == owner.buttonClipboard_I18N)
		{
			// The header line holds the column names in table order.
			StringBuilder text = new StringBuilder(String.join("\t", owner.columnNames)).append('\n');
			for(Object[] row : owner.rows)
			{
				// Null cells become empty fields, so every line keeps one field per column.
				for(int i = 0; i < row.length; i++) text.append(i > 0 ? "\t" : "").append(row[i] != null ? row[i] : "");
				text.append('\n');
			}
			StringSelection selection = new StringSelection(text.toString());
			// The selection serves as its own clipboard owner, so losing ownership needs no
			// further handling.
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
		}
	}
}
