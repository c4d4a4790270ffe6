/*
 * Appends the rows of a SQL query to a combo, after an optional empty item. Item data comes from
 * column OBJECT and text from column TEXT, and the row whose value equals selectedValue is
 * selected. For a non-editable combo, each row's ROWSTATE is parsed and the text is wrapped in an
 * HTML icon table. The result set is then closed, and the connection too when closeConnection is
 * set.
 */
package com.lf.commons.combo;

import com.lf.commons.database.ConnectorFactory;
import com.lf.commons.table.renderer.StatusRenderer;

import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.JComboBox;

final class ResultSetPopulator implements Runnable {
	final boolean withEmpty;
	final JComboBox combo;
	final Connection connection;
	final String query;
	final String selectedValue;
	final boolean closeConnection;

	ResultSetPopulator(boolean withEmpty, JComboBox combo, Connection connection, String query, String selectedValue, boolean closeConnection) {
		this.withEmpty = withEmpty;
		this.combo = combo;
		this.connection = connection;
		this.query = query;
		this.selectedValue = selectedValue;
		this.closeConnection = closeConnection;
	}

	@Override
	public void run() {
		ResultSet rs = null;

		try {
			ComboItem selectedItem = null;
			URL url_empty = ComboBoxUtil.class.getResource("/com/lf/commons/resource/empty_16.png");

			if (this.withEmpty) {
				this.combo.addItem(new ComboItem("", ""));
			}
			// ROWSTATE is read only when the combo is not editable, so a query for an editable
			// combo can leave that column out.
			boolean to_combo = this.combo.isEditable();
			rs = ConnectorFactory.executeQuery(this.connection, this.query, 1007);
			while (rs.next()) {
				// A null OBJECT becomes the string "null" through String.valueOf, and that string
				// is what selectedValue is compared with.
				String value = String.valueOf(rs.getObject("OBJECT"));
				String text = rs.getString("TEXT");
				// non-editable combos show the row state as icon or strike-through
				if (!to_combo) {
					try {
						int rowState = ConnectorFactory.parseRowState(rs.getString("ROWSTATE"));
						// Bit 2 is tested before bit 4, so a state with both, such as 6, is struck
						// through instead of getting the deleted icon; any other state gets the
						// blank image.
						if ((rowState & 0x2) == 2) {
							text = "<html><table border='0' cellspacing='0' cellpadding='0'><tr><td align='center'><img src='" + url_empty + "'/></td><td align='center'>&nbsp;<s>" + text + "</s></td></tr></table></html>";
						}
						else if ((rowState & 0x4) == 4) {
							URL url_deleted = StatusRenderer.DELETED_ICON_URL;
							text = "<html><table border='0' cellspacing='0' cellpadding='0'><tr><td align='center'><img src='" + url_deleted + "'/></td><td align='center'>&nbsp;" + text + "</td></tr></table></html>";
						}
						else {
							text = "<html><table border='0' cellspacing='0' cellpadding='0'><tr><td align='center'><img src='" + url_empty + "'/></td><td align='center'>&nbsp;" + text + "</td></tr></table></html>";
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				ComboItem newItem = new ComboItem(value, text);
				this.combo.addItem(newItem);
				if ((this.selectedValue != null) && (this.selectedValue.equals(value))) {
					selectedItem = newItem;
				}
			}
			if (selectedItem != null)
				this.combo.setSelectedItem(selectedItem);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// rs is still null here when executeQuery itself failed.
		ConnectorFactory.closeResultSet(rs);
		if (this.closeConnection)
			ConnectorFactory.closeConnection(this.connection);
	}
}
