/*
 * Checks that AdvancedSettingsPanel and its static read and write helpers share one store. Values
 * written by the helpers appear in the panel's fields once the panel is registered with a
 * ConfigContext. Edits made in the fields come back through the readers after storeUnits. Text
 * fields that hold no number make validateFields fail. Everything runs on the event dispatch
 * thread through edt.
 */
package com.lf.commons.autooff;

import static com.lf.commons.gui.TestDesktop.edt;
import static com.lf.commons.gui.TestDesktop.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.logging.Level;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.lf.commons.config.ConfigContext;
import com.lf.commons.data.DataMessage;

class AdvancedSettingsPanelTest
{
	@Test
	void readsAndWritesItsValues() throws Exception
	{
		edt(() -> {
			// The context's DataMessage is the store that both the static helpers and the panel
			// use, under the key advanced.
			ConfigContext config = new ConfigContext(null, null);
			DataMessage store = config.getDataMessage();
			// This writes slider 60, the hang check on with 45, font size 150, restore scroll off
			// and level WARNING. With restore scroll off, the scroll-top radio button is the one
			// selected.
			AdvancedSettingsPanel.writeAllSettings("advanced", store, 60, true, 45, 150, false, Level.WARNING);
			AdvancedSettingsPanel panel = new AdvancedSettingsPanel();
			// The fields are checked only after register, which fills them from the store under
			// that key.
			panel.activate();
			config.register("advanced", panel);
			assertEquals(60, ((JSlider)field(panel, "sliderMC_I18N")).getValue());
			assertTrue(((JCheckBox)field(panel, "checkBoxEDTHang_I18N")).isSelected());
			assertEquals("45", ((JTextField)field(panel, "textFieldEDTHang_I18N")).getText());
			assertEquals("150", ((JTextField)field(panel, "textFieldFontSize_I18N")).getText());
			assertTrue(((JRadioButton)field(panel, "radioButtonScrollTop_I18N")).isSelected());
			assertEquals("WARNING", String.valueOf(((JComboBox)field(panel, "comboBoxLogLevel_I18N")).getSelectedItem()));
			assertTrue(panel.validateFields());

			// the user's edits are stored and read back through the static helpers
			((JSlider)field(panel, "sliderMC_I18N")).setValue(90);
			((JTextField)field(panel, "textFieldFontSize_I18N")).setText("200");
			((JRadioButton)field(panel, "radioButtonScrollRestore_I18N")).setSelected(true);
			((JComboBox)field(panel, "comboBoxLogLevel_I18N")).setSelectedIndex(1);
			// storeUnits writes the registered panel's fields back into the store: slider 90, font
			// 200, restore scroll on, and combo index 1, which reads back as SEVERE.
			config.storeUnits();
			assertEquals(90, AdvancedSettingsPanel.readSliderValue("advanced", store, 0));
			assertEquals(200, AdvancedSettingsPanel.readFontScale("advanced", store, 0));
			assertTrue(AdvancedSettingsPanel.readRestoreScroll("advanced", store, false));
			assertEquals(Level.SEVERE, AdvancedSettingsPanel.readLogLevel("advanced", store, null));

			// Values written after storing show up in a newly registered panel, here font 120 and
			// level FINE.
			AdvancedSettingsPanel.writeFontScale("advanced", store, 120);
			AdvancedSettingsPanel.writeLogLevel("advanced", store, Level.FINE);
			AdvancedSettingsPanel again = new AdvancedSettingsPanel();
			again.activate();
			config.register("advanced", again);
			assertEquals("120", ((JTextField)field(again, "textFieldFontSize_I18N")).getText());
			assertEquals("FINE", String.valueOf(((JComboBox)field(again, "comboBoxLogLevel_I18N")).getSelectedItem()));

			// a font size that is no number is marked
			((JTextField)field(again, "textFieldFontSize_I18N")).setText("big");
			assertFalse(again.validateFields());
			// and so is a hang timeout that is no number
			((JTextField)field(again, "textFieldFontSize_I18N")).setText("120");
			((JTextField)field(again, "textFieldEDTHang_I18N")).setText("soon");
			// The font field was set back to a number just before, so the hang field alone now
			// makes validation fail.
			assertFalse(again.validateFields());
		});
	}
}
