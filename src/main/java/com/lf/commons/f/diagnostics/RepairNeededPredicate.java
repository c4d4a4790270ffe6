/*
 * Tells the highlight renderer which cells to mark: only the max-value cell of a row whose max
 * value exceeds its current value, the same test the scan and repair tasks apply.
 */
package com.lf.commons.f.diagnostics;

import com.lf.commons.ui.table.CellHighlightCheck;
import com.lf.commons.util.NumberUtils;

import java.awt.Component;

class RepairNeededPredicate implements CellHighlightCheck
{
	final SequenceRepairPanel owner;

	RepairNeededPredicate(SequenceRepairPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean isHighlighted(Component c, int row, int col)
	{
		if (col == 5)
		{
			String strCurrent = String.valueOf(owner.rows[row][4]);
			int iCurrent = NumberUtils.parseInt(strCurrent, -1);

			String strMax = String.valueOf(owner.rows[row][5]);
			int iMax = NumberUtils.parseInt(strMax, -1);

			// For example current 120 and max 150 is marked, while 150 and 150 is not.
			return (iMax != -1) && (iCurrent != -1) && (iMax > iCurrent);
		}
		return false;
	}
}
