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
 * A {@code LongRenderer} formats long (java primitive) values for display while the
 * tooltip shows the unformatted value.
 */
public class LongRenderer extends TextRenderer implements FilterableRenderer, DisplayTextProvider {

    /**
     * Default {@code DecimalFormat} for rendering long values in tables.
     */
    private final static DecimalFormat DEFAULT_FORMAT = new DecimalFormat("###,###,###"); //$NON-NLS-1$

    /**
     * Formatter for this {@code LongRenderer}.
     */
    private DecimalFormat format = null;

    /**
     * Simple constructor for this {@code LongRenderer}.
     */
    public LongRenderer() {
        // The shared static format is handed to every instance built this way.
        this(DEFAULT_FORMAT);
    }

    /**
     * Constructor for this {@code LongRenderer} that will use the given {@code format} for
     * rendering long values. If the given {@code format} is {@code null} then the default
     * format is used.
     * 
     * @param format the formatter to use to render long values.
     */
    public LongRenderer(final DecimalFormat format) {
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
        // the formatted long.
        super.getTableCellRendererComponent(table, value, selected, focus, row, col);
        // The cell value must be a Long; an Integer or null throws here.
        final long rawValue = ((Long) value).longValue();
        // The default pattern groups by thousands, so 9876543210 shows as "9,876,543,210".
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
            // Filtering works on the formatted text, so grouping separators take part in the
            // match.
            final long rawValue = ((Long) value).longValue();
            return super.matches(format.format(rawValue));
        } catch (final Exception exception) {
            return false;
        }
    }

    /**
     * Supports equality ({@code 1}), membership ({@code 2}) and inclusive range ({@code 3}) constraints.
     * A range value may be given as a {@code long[]} or a {@code Long[]} holding both bounds.
     * Any exception makes the value non-satisfactory.
     * 
     * @see com.lf.commons.table.FilterableRenderer#satisfies(com.lf.commons.table.Constraint, java.lang.Object)
     */
    @Override
    public boolean satisfies(final Constraint constraint, final Object value) {
        try {
            final int constraintType = constraint.getType();
            if (constraintType == 1) {
                final Long detailValue = (Long) constraint.getValue();
                return ((Long) value).equals(detailValue);
            }
            if (constraintType == 2) {
                final Object detailValue = constraint.getValue();
                return ArrayUtils.contains(((Long) value), detailValue);
            }
            if (constraintType == 3) {
                final Object detailValue = constraint.getValue();
                // Only the first two elements are read as inclusive bounds; a shorter array throws
                // and the value fails.
                final long unit1 = (detailValue instanceof long[]) ? ((long[]) constraint.getValue())[0] : ((Long[]) constraint.getValue())[0].longValue();
                final long unit2 = (detailValue instanceof long[]) ? ((long[]) constraint.getValue())[1] : ((Long[]) constraint.getValue())[1].longValue();
                final long rawValue = ((Long) value).longValue();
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
        final long rawValue = ((Long) value).longValue();
        return format.format(rawValue);
    }

}
