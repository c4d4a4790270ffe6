/*
 * Appends every connector definition from ConnectorFactory to a combo, after an optional empty
 * item. The definition name is each item's data and text, and the text gets the definition's icon
 * when withDescription is set. The definition whose name equals the text form of
 * selectedDefinition is then passed to ComboBoxUtil.selectField.
 */
package com.lf.commons.combo;

import com.lf.commons.database.ConnectorFactory;
import com.lf.commons.database.DatabaseConnectorDef;
import com.lf.commons.ui.ComponentUtils;

import javax.swing.JComboBox;

final class DefinitionPopulator implements Runnable {
	final boolean withEmpty;
	final JComboBox combo;
	final boolean withDescription;
	final DatabaseConnectorDef selectedDefinition;

	DefinitionPopulator(boolean withEmpty, JComboBox combo, boolean withDescription, DatabaseConnectorDef selectedDefinition) {
		this.withEmpty = withEmpty;
		this.combo = combo;
		this.withDescription = withDescription;
		this.selectedDefinition = selectedDefinition;
	}

	@Override
	public void run() {
		DatabaseConnectorDef newSelectedDefinition = null;

		if (this.withEmpty)
			this.combo.addItem(new ComboItem("", ""));
		for (DatabaseConnectorDef def : ConnectorFactory.getDefinitions()) {
			String text = def.getName();
			if (this.withDescription)
				text = ComponentUtils.decorate(text, def.getIcon());
			ComboItem cbi = new ComboItem(def.getName(), text);
			this.combo.addItem(cbi);
			// selectedDefinition is compared through String.valueOf against each name, so a
			// different object with the same text form still matches; if names repeat, the last
			// match is selected.
			if ((this.selectedDefinition != null) && (String.valueOf(this.selectedDefinition).equals(def.getName()))) {
				newSelectedDefinition = def;
			}
		}
		if (newSelectedDefinition != null)
			ComboBoxUtil.selectField(this.combo, newSelectedDefinition);
	}
}
