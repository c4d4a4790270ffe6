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
 * A {@code DoubleRenderer} formats double (java primitive) values for display while the
 * tooltip shows the unformatted value.
 */
public class DoubleRenderer extends TextRenderer implements FilterableRenderer, DisplayTextProvider {

    /**
     * Default {@code DecimalFormat} for rendering double values in tables.
     */
    private final static DecimalFormat DEFAULT_FORMAT = new DecimalFormat("###,###,###.#########"); //$NON-NLS-1$

    /**
     * Formatter for this {@code DoubleRenderer}.
     */
    private DecimalFormat format = null;

    /**
     * Simple constructor for this {@code DoubleRenderer}.
     */
    public DoubleRenderer() {
        // The shared static format is handed to every instance built this way, so changing its
        // pattern or symbols affects all of them.
        this(DEFAULT_FORMAT);
    }

    /**
     * Constructor for this {@code DoubleRenderer} that will use the given {@code format} for
     * rendering double values. If the given {@code format} is {@code null} then the default
     * format is used.
     * 
     * @param format the formatter to use to render double values.
     */
    public DoubleRenderer(final DecimalFormat format) {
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
        // the formatted double.
        super.getTableCellRendererComponent(table, value, selected, focus, row, col);
        // The cell value must be a Double; null or any other type throws here and breaks painting
        // of the cell.
        final double rawValue = ((Double) value).doubleValue();
        // The default pattern groups by thousands and keeps up to nine fraction digits, so
        // 1234567.5 shows as "1,234,567.5".
        super.setText(format.format(rawValue));
        // The tooltip keeps the unformatted value, so digits the pattern drops are still visible
        // on hover.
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
            // Filter text is compared with what the user sees, so a filter of "1,234" can match
            // 1234.0 through the grouping separator.
            final double rawValue = ((Double) value).doubleValue();
            return super.matches(format.format(rawValue));
        } catch (final Exception exception) {
            return false;
        }
    }

    /**
     * Supports equality ({@code 1}), membership ({@code 2}) and inclusive range ({@code 3}) constraints.
     * A range value may be given as a {@code double[]} or a {@code Double[]} holding both bounds.
     * Any exception makes the value non-satisfactory.
     * 
     * @see com.lf.commons.table.FilterableRenderer#satisfies(com.lf.commons.table.Constraint, java.lang.Object)
     */
    @Override
    public boolean satisfies(final Constraint constraint, final Object value) {
        try {
            final int constraintType = constraint.getType();
            if (constraintType == 1) {
                final Double detailValue = (Double) constraint.getValue();
                return ((Double) value).equals(detailValue);
            }
            if (constraintType == 2) {
                final Object detailValue = constraint.getValue();
                return ArrayUtils.contains(((Double) value), detailValue);
            }
            if (constraintType == 3) {
                final Object detailValue = constraint.getValue();
                // Only the first two elements are read as inclusive lower and upper bounds; a
                // shorter array throws and the value fails.
                final double unit1 = (detailValue instanceof double[]) ? ((double[]) constraint.getValue())[0] : ((Double[]) constraint.getValue())[0].doubleValue();
                final double unit2 = (detailValue instanceof double[]) ? ((double[]) constraint.getValue())[1] : ((Double[]) constraint.getValue())[1].doubleValue();
                final double rawValue = ((Double) value).doubleValue();
                // With bounds given in reverse order, such as {5, 1}, no value can satisfy the
                // range.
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
        final double rawValue = ((Double) value).doubleValue();
        return format.format(rawValue);
    }

}
