package com.lf.commons.combo;

import com.lf.commons.core.Messages;
import com.lf.commons.database.ConnectorFactory;
import com.lf.commons.table.renderer.StatusRenderer;

import java.net.URL;

import javax.swing.JComboBox;

final class FixedRowStatePopulator implements Runnable {
	final boolean withIcons;
	final JComboBox combo;

	FixedRowStatePopulator(boolean withIcons, JComboBox combo) {
		this.withIcons = withIcons;
		this.combo = combo;
	}

	@Override
	public void run() {
		// Blank image placed in the icon cell of the choices that carry no status icon.
		URL url_empty = ComboBoxUtil.class.getResource("/com/lf/commons/resource/empty_16.png");

		String text_A = Messages.getString(ComboBoxUtil.class, "ROWSTATE_FIXED_A");
		if (this.withIcons)
			text_A = "<html><table border='0' cellspacing='0' cellpadding='0'><tr><td align='center'><img src='" + url_empty + "'/></td><td align='center'>&nbsp;" + text_A + "</td></tr></table></html>";
		ComboItem itemA = new ComboItem(ConnectorFactory.getRowStateValue(1), text_A);
		this.combo.addItem(itemA);

		String text_I_A = Messages.getString(ComboBoxUtil.class, "ROWSTATE_FIXED_A_I");
		if (this.withIcons)
			text_I_A = "<html><table border='0' cellspacing='0' cellpadding='0'><tr><td align='center'><img src='" + url_empty + "'/></td><td align='center'>&nbsp;" + text_I_A + "</td></tr></table></html>";
		ComboItem itemI_A = new ComboItem(ConnectorFactory.getRowStateValue(3), text_I_A);
		this.combo.addItem(itemI_A);

		String text_I = Messages.getString(ComboBoxUtil.class, "ROWSTATE_FIXED_I");
		if (this.withIcons)
			text_I = "<html><table border='0' cellspacing='0' cellpadding='0'><tr><td align='center'><img src='" + StatusRenderer.GREY_ICON_URL + "'/></td><td align='center'>&nbsp;" + text_I + "</td></tr></table></html>";
		ComboItem itemI = new ComboItem(ConnectorFactory.getRowStateValue(2), text_I);
		this.combo.addItem(itemI);

		// D uses the deleted-row icon.
		String text_D = Messages.getString(ComboBoxUtil.class, "ROWSTATE_FIXED_D");
		if (this.withIcons)
			text_D = "<html><table border='0' cellspacing='0' cellpadding='0'><tr><td align='center'><img src='" + StatusRenderer.DELETED_ICON_URL + "'/></td><td align='center'>&nbsp;" + text_D + "</td></tr></table></html>";
		ComboItem itemD = new ComboItem(ConnectorFactory.getRowStateValue(4), text_D);
		this.combo.addItem(itemD);

		// The last choice combines all three states and shows the blank image.
		String text_I_A_D = Messages.getString(ComboBoxUtil.class, "ROWSTATE_FIXED_A_I_D");
		if (this.withIcons)
			text_I_A_D = "<html><table border='0' cellspacing='0' cellpadding='0'><tr><td align='center'><img src='" + url_empty + "'/></td><td align='center'>&nbsp;" + text_I_A_D + "</td></tr></table></html>";
		ComboItem itemI_A_D = new ComboItem(ConnectorFactory.getRowStateValue(7), text_I_A_D);
		this.combo.addItem(itemI_A_D);
	}
}
