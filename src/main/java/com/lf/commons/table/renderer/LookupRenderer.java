package com.lf.commons.table.renderer;

import com.lf.commons.core.Messages;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.table.Constraint;
import com.lf.commons.table.DisplayTextProvider;
import com.lf.commons.table.FilterableRenderer;

import java.awt.Component;
import java.util.Hashtable;
import java.util.logging.Level;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * A {@code LookupRenderer} instance is a {@link TextRenderer} variant that translates
 * values using an internal {@code lookup Table} the user provides.
 */
public class LookupRenderer extends TextRenderer implements FilterableRenderer, DisplayTextProvider {

    /**
     * This renderer's {@code lookup table}.
     */
    public Hashtable lookup = null;

    /**
     * Simple constructor for this {@code LookupRenderer}.
     */
    public LookupRenderer() {
        // Translated descriptions are left aligned like plain text.
        super.setHorizontalAlignment(JLabel.LEFT);
    }

    /**
     *  Sets this renderer's lookup {@code table}. The given {@code values} will be used to translate as is.
     *  
     * @param values
     */
    public void setLookup(final Hashtable values) {
        // A null table is refused, so after this call lookup is set; before any call it is null.
        if (values == null) {
            throw new NullPointerException();
        }
        // The given table is kept, not copied, so later changes to it show up in rendering.
        this.lookup = values;
    }

    // @see com.lf.commons.table.renderer.TextRenderer#getTableCellRendererComponent(
    //          javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean selected, final boolean focus, final int row, final int col) {
        super.getTableCellRendererComponent(table, value, selected, focus, row, col);

        // The cell value must be a String or null; any other type throws.
        final String strValue = (String) value;
        String tooltip = null;
        if (strValue != null) {
            tooltip = translate(strValue);
        }

        // A code with no entry shows as the code itself, as getDisplayText does.
        super.setText(tooltip);
        super.setToolTipText(tooltip);
        return this;
    }

    // @see com.lf.commons.table.FilterableRenderer#satisfies(com.lf.commons.table.Constraint, java.lang.Object)
    @Override
    public boolean satisfies(final Constraint constraint, final Object value) {
        try {
            final int constraintType = constraint.getType();
            // 1: equality, 2: membership
            if (constraintType == 1) {
                final String detailValue = (String) constraint.getValue();
                // Constraints compare the raw codes, not the translated text.
                return ((String) value).equals(detailValue);
            }
            if (constraintType == 2) {
                final String[] detailValue = (String[]) constraint.getValue();
                return ArrayUtils.contains(((String) value), detailValue);
            }
            // Range constraints are not supported for this renderer and end up as unsupported
            // types.
            final String constraintName = Constraint.typeName(constraintType);
            Messages.log(Level.CONFIG, "Unsupported constraint type " + constraintName); //$NON-NLS-1$
        } catch (final Exception exception) {
            // Exceptional conditions make detail value non-satisfactory.
        }
        return false;
    }

    // @see com.lf.commons.table.DisplayTextProvider#getDisplayText(java.lang.Object, int, int, java.awt.Component)
    @Override
    public String getDisplayText(final Object value, final int row, final int col, final Component cmp) {
        final String strValue = (String) value;
        // A null value prints as "null".
        return (strValue != null) ? translate(strValue) : String.valueOf(value);
    }

    /**
     * Translates the specified detail value {@code code} using this renderer's internal {@code lookup} table
     * and returns the {@code result} value. If the {@code code} can not be found in the {@code lookup Table}
     * then the default {@code lookup} value is the {@code code} itself.
     * 
     * @param code the key value to be looked up from the {@code lookup Table}
     * @return the {@code result} value IF the {@code code} can be found in the {@code lookup Table} ELSE the
     *              specified {@code code} argument itself.
     */
    public String translate(final String code) {
        if ((code != null) && (lookup != null)) {
            final String description = (String) lookup.get(code);
            // A code not found in the table is returned as it is, so "X" with no entry gives "X".
            return (description != null) ? description : String.valueOf(code);
        }
        return String.valueOf(code);
    }

}
