/*
 * Appends the nine standard java.util.logging levels to a combo, after an optional empty item:
 * OFF, then SEVERE down to FINEST, then ALL. Each level's string form is both data and text.
 */
package com.lf.commons.combo;

import java.util.logging.Level;

import javax.swing.JComboBox;

final class LogLevelPopulator implements Runnable {
	final boolean withEmpty;
	final JComboBox combo;
	final Level selectedLevel;

	LogLevelPopulator(boolean withEmpty, JComboBox combo, Level selectedLevel) {
		this.withEmpty = withEmpty;
		this.combo = combo;
		this.selectedLevel = selectedLevel;
	}

	@Override
	public void run() {
		Level newSelectedLevel = null;

		if (this.withEmpty)
			this.combo.addItem(new ComboItem("", ""));
		for (Level level : new Level[] { Level.OFF, Level.SEVERE, Level.WARNING, Level.INFO, Level.CONFIG, Level.FINE, Level.FINER, Level.FINEST, Level.ALL }) {
			String levelText = String.valueOf(level);
			ComboItem cbi = new ComboItem(levelText, levelText);
			this.combo.addItem(cbi);
			// Levels are compared by string form, so any Level whose text is INFO, not only
			// Level.INFO itself, selects that entry through ComboBoxUtil.selectLevel.
			if ((this.selectedLevel != null) && (String.valueOf(this.selectedLevel).equals(levelText))) {
				newSelectedLevel = level;
			}
		}
		if (newSelectedLevel != null)
			ComboBoxUtil.selectLevel(this.combo, newSelectedLevel);
	}
}
