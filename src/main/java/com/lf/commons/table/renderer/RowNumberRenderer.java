package com.lf.commons.table.renderer;

import com.lf.commons.laf.LookAndFeelState;
import com.lf.commons.table.DisplayTextProvider;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A {@code RowNumberRenderer} is a DefaultTableCellRenderer subclass that displays
 * {@link Integer} row numbers using the table header colors.
 * <p>
 * {@code null} values are displayed as {@code -1}.
 * </p>
 */
public class RowNumberRenderer extends DefaultTableCellRenderer implements DisplayTextProvider {

    /**
     * Simple constructor for this {@code RowNumberRenderer}.
     */
    public RowNumberRenderer() {
        // Row numbers are right aligned so digits line up in the column.
        super.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    // @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(
    //          javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean selected, final boolean focus, final int row, final int col) {
        super.getTableCellRendererComponent(table, value, selected, focus, row, col);
        // A null value shows as -1; any value that is not an Integer throws.
        final int rawValue = (value != null) ? ((Integer) value).intValue() : -1;
        super.setText(String.valueOf(rawValue));
        super.setToolTipText(String.valueOf(rawValue));
        // The border gives 2 pixels of inset on the left and right.
        super.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        if (selected) {
            // Selection colors are looked up according to the current look and feel.
            if (LookAndFeelState.getInstance().isDarkTheme()) {
                // On a dark theme, selection colours come from these keys in place of the standard
                // selection keys.
                super.setForeground(UIManager.getColor("Table[Enabled+Selected].textForeground")); //$NON-NLS-1$
                super.setBackground(UIManager.getColor("Table[Enabled+Selected].textBackground")); //$NON-NLS-1$
            } else {
                super.setForeground(UIManager.getColor("Table.selectionForeground")); //$NON-NLS-1$
                super.setBackground(UIManager.getColor("Table.selectionBackground")); //$NON-NLS-1$
            }
        } else {
            // Unselected cells use the header colours so the row number column looks like part of
            // the header.
            super.setForeground(UIManager.getColor("TableHeader.foreground")); //$NON-NLS-1$
            super.setBackground(UIManager.getColor("TableHeader.background")); //$NON-NLS-1$
        }
        return this;
    }

    // @see com.lf.commons.table.DisplayTextProvider#getDisplayText(java.lang.Object, int, int, java.awt.Component)
    @Override
    public String getDisplayText(final Object value, final int row, final int col, final Component cmp) {
        // A null value gives "-1", matching the cell text.
        final int strValue = (value != null) ? ((Integer) value).intValue() : -1;
        return String.valueOf(strValue);
    }

}
