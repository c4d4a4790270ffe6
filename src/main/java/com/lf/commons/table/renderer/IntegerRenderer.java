package com.lf.commons.table.renderer;

import com.lf.commons.core.Messages;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.table.Constraint;
import com.lf.commons.table.DisplayTextProvider;
import com.lf.commons.table.FilterableRenderer;

import java.awt.Component;
import java.text.DecimalFormat;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * An {@code IntegerRenderer} formats integer (java primitive) values for display while the
 * tooltip shows the unformatted value.
 */
public class IntegerRenderer extends TextRenderer implements FilterableRenderer, DisplayTextProvider {

    /**
     * Default {@code DecimalFormat} for rendering integer values in tables.
     */
    private final static DecimalFormat DEFAULT_FORMAT = new DecimalFormat("###,###,###"); //$NON-NLS-1$

    /**
     * Formatter for this {@code IntegerRenderer}.
     */
    private DecimalFormat format = null;

    /**
     * Simple constructor for this {@code IntegerRenderer}.
     */
    public IntegerRenderer() {
        // The shared static format is handed to every instance built this way.
        this(DEFAULT_FORMAT);
    }

    /**
     * Constructor for this {@code IntegerRenderer} that will use the given {@code format} for
     * rendering integer values. If the given {@code format} is {@code null} then the default
     * format is used.
     * 
     * @param format the formatter used to render integer values.
     */
    public IntegerRenderer(final DecimalFormat format) {
        // A null format falls back to the shared default, so format is never null after
        // construction.
        this.format = (format != null) ? format : DEFAULT_FORMAT;
        super.setHorizontalAlignment(JLabel.RIGHT);
    }

    // @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(
    //          javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean selected, final boolean focus, final int row, final int col) {
        // The superclass call runs first so its text, tooltip and border are then overwritten with
        // the formatted integer.
        super.getTableCellRendererComponent(table, value, selected, focus, row, col);
        // The cell value must be an Integer; null or any other type throws here.
        final int rawValue = ((Integer) value).intValue();
        // The default pattern groups by thousands, so 1234567 shows as "1,234,567".
        super.setText(format.format(rawValue));
        super.setToolTipText(String.valueOf(rawValue));
        super.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        return this;
    }

    // @see com.lf.commons.table.FilterSettings#matches(java.lang.Object)
    /**
     * Formats the given filter value using this renderer's formatter.
     */
    @Override
    public boolean matches(final Object value) {
        try {
            // Filtering works on the formatted text, so "1,234" can match 1234.
            final int rawValue = ((Integer) value).intValue();
            return super.matches(format.format(rawValue));
        } catch (final Exception exception) {
            return false;
        }
    }

    /**
     * Supports equality ({@code 1}), membership ({@code 2}) and inclusive range ({@code 3}) constraints.
     * A range value may be given as an {@code int[]} or an {@code Integer[]} holding both bounds.
     * Any exception makes the value non-satisfactory.
     * 
     * @see com.lf.commons.table.FilterableRenderer#satisfies(com.lf.commons.table.Constraint, java.lang.Object)
     */
    @Override
    public boolean satisfies(final Constraint constraint, final Object value) {
        try {
            final int constraintType = constraint.getType();
            if (constraintType == 1) {
                final Integer detailValue = (Integer) constraint.getValue();
                return ((Integer) value).equals(detailValue);
            }
            if (constraintType == 2) {
                final Object detailValue = constraint.getValue();
                return ArrayUtils.contains(((Integer) value), detailValue);
            }
            if (constraintType == 3) {
                final Object detailValue = constraint.getValue();
                // Only the first two elements are read as inclusive bounds; a shorter array throws
                // and the value fails.
                final int unit1 = (detailValue instanceof int[]) ? ((int[]) constraint.getValue())[0] : ((Integer[]) constraint.getValue())[0].intValue();
                final int unit2 = (detailValue instanceof int[]) ? ((int[]) constraint.getValue())[1] : ((Integer[]) constraint.getValue())[1].intValue();
                final int rawValue = ((Integer) value).intValue();
                // With bounds given in reverse order, no value can satisfy the range.
                return (rawValue >= unit1 && rawValue <= unit2);
            }
            final String constraintName = Constraint.typeName(constraintType);
            // Unknown constraint types are logged and treated as not satisfied.
            Messages.log(Level.CONFIG, "Unsupported constraint type " + constraintName); //$NON-NLS-1$
        } catch (final Exception exception) {
            // Exceptional conditions make detail value non-satisfactory.
        }
        return false;
    }

    // @see com.lf.commons.table.DisplayTextProvider#getDisplayText(java.lang.Object, int, int, java.awt.Component)
    @Override
    public String getDisplayText(final Object value, final int row, final int col, final Component cmp) {
        // This must give the same text as the cell, so both use the same format.
        final int rawValue = ((Integer) value).intValue();
        return format.format(rawValue);
    }

}
