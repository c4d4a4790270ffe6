package com.lf.commons.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lf.commons.data.DataMessage;

class ConfigContextTest
{
	static class Unit implements ConfigurableUnit
	{
		final JTextField field = new JTextField();
		final JCheckBox box = new JCheckBox();
		String registeredAs;

		@Override
		public void configureUnit(String unitKey, DataMessage store)
		{
			UnitConfigUtil.restoreState(unitKey, store, field, "field");
			UnitConfigUtil.restoreSelection(unitKey, store, box, "box");
		}

		@Override
		public void storeUnit(String unitKey, DataMessage store)
		{
			UnitConfigUtil.storeState(unitKey, store, field, "field");
			UnitConfigUtil.storeSelection(unitKey, store, box, "box");
		}

		@Override
		public void unitRegistered(ConfigContext context, String unitKey) { registeredAs = unitKey; }

		@Override
		public void unitUnregistered(ConfigContext context, String unitKey) { }
	}

	@Test
	void storesUnitsIntoTheFileAndRestoresThemOnRegistering(@TempDir Path tmp) throws Exception
	{
		File file = tmp.resolve("settings").toFile();
		ConfigContext context = new ConfigContext(file, null);
		Unit unit = new Unit();
		context.register("unit", unit);
		assertEquals("unit", unit.registeredAs);
		assertEquals("unit", context.getUnitName(Unit.class));
		unit.field.setText("typed");
		unit.box.setSelected(true);
		context.write();
		assertEquals("typed", context.getDataMessage().get("unit:field.text", String.class));

		ConfigContext next = new ConfigContext(file, null);
		next.read();
		Unit restored = new Unit();
		next.register("unit", restored);
		assertEquals("typed", restored.field.getText());
		assertTrue(restored.box.isSelected());
	}
}
