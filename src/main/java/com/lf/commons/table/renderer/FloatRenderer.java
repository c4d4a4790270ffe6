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
 * A {@code FloatRenderer} formats float (java primitive) values for display while the
 * tooltip shows the unformatted value.
 */
public class FloatRenderer extends TextRenderer implements FilterableRenderer, DisplayTextProvider {

    /**
     * Default {@code DecimalFormat} for rendering float values in tables.
     */
    private final static DecimalFormat DEFAULT_FORMAT = new DecimalFormat("###,###,###.######"); //$NON-NLS-1$

    /**
     * Formatter for this {@code FloatRenderer}.
     */
    private DecimalFormat format = null;

    /**
     * Simple constructor for this {@code FloatRenderer}.
     */
    public FloatRenderer() {
        // The shared static format is handed to every instance built this way.
        this(DEFAULT_FORMAT);
    }

    /**
     * Constructor for this {@code FloatRenderer} that will use the given {@code format} for
     * rendering float values. If the given {@code format} is {@code null} then the default
     * format is used.
     * 
     * @param format the formatter to use to render float values.
     */
    public FloatRenderer(final DecimalFormat format) {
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
        // the formatted float.
        super.getTableCellRendererComponent(table, value, selected, focus, row, col);
        // The cell value must be a Float; null or any other type throws here.
        final float rawValue = ((Float) value).floatValue();
        // The default pattern keeps up to six fraction digits, so 1234.5f shows as "1,234.5".
        super.setText(format.format(rawValue));
        // The tooltip shows the unformatted float, which keeps digits the pattern drops.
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
            final float rawValue = ((Float) value).floatValue();
            return super.matches(format.format(rawValue));
        } catch (final Exception exception) {
            return false;
        }
    }

    /**
     * Supports equality ({@code 1}), membership ({@code 2}) and inclusive range ({@code 3}) constraints.
     * A range value may be given as a {@code float[]} or a {@code Float[]} holding both bounds.
     * Any exception makes the value non-satisfactory.
     * 
     * @see com.lf.commons.table.FilterableRenderer#satisfies(com.lf.commons.table.Constraint, java.lang.Object)
     */
    @Override
    public boolean satisfies(final Constraint constraint, final Object value) {
        try {
            final int constraintType = constraint.getType();
            if (constraintType == 1) {
                final Float detailValue = (Float) constraint.getValue();
                return ((Float) value).equals(detailValue);
            }
            if (constraintType == 2) {
                final Object detailValue = constraint.getValue();
                return ArrayUtils.contains(((Float) value), detailValue);
            }
            if (constraintType == 3) {
                final Object detailValue = constraint.getValue();
                // Only the first two elements are read as inclusive bounds; a shorter array throws
                // and the value fails.
                final float unit1 = (detailValue instanceof float[]) ? ((float[]) constraint.getValue())[0] : ((Float[]) constraint.getValue())[0].floatValue();
                final float unit2 = (detailValue instanceof float[]) ? ((float[]) constraint.getValue())[1] : ((Float[]) constraint.getValue())[1].floatValue();
                final float rawValue = ((Float) value).floatValue();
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
        final float rawValue = ((Float) value).floatValue();
        return format.format(rawValue);
    }

}
