package com.lf.commons.table.renderer;

import com.lf.commons.core.Messages;
import com.lf.commons.ui.IconCache;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.StringUtils;
import com.lf.commons.table.Constraint;
import com.lf.commons.table.DisplayTextProvider;
import com.lf.commons.table.FilterableRenderer;

import java.awt.Component;
import java.net.URL;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * A {@code BooleanRenderer} instance renders the boolean value it is given in this way:
 * {@code true} values are rendered as {@link #CHECK_ICON}, otherwise nothing is displayed.
 * <p>
 * A boolean detail value comes as a {@code String} value such as {@code "y"}, {@code "yes"} or {@code "true"}.
 * </p>
 * <p>{@code Tooltip} values are set for hovering measures on the renderered cell for both representations.</p>
 */
public class BooleanRenderer extends TextRenderer implements FilterableRenderer, DisplayTextProvider {

    /**
     * Resolved once at class load; a missing resource leaves this null, and enabled cells then
     * throw when rendering.
     */
    public final static URL CHECK_ICON = BooleanRenderer.class.getResource("/com/lf/commons/resource/check2_16.png"); //$NON-NLS-1$

    /**
     * These public fields can be set directly; any of them left null falls back to a message or
     * default icon when rendering.
     */
    public String enabledTooltip = null;
    public String enabledPrintText = null;
    public String disabledTooltip = null;
    public String disabledPrintText = null;
    public ImageIcon enabledIcon = null;
    public ImageIcon disabledIcon = null;
    public String trueText = null;

    /**
     * Simple constructor for this {@code BooleanRenderer}.
     */
    public BooleanRenderer() {
        super.setHorizontalAlignment(JLabel.CENTER);
    }

    /**
     * Basic constructor for this {@code BooleanRenderer} that sets both tooltips and print text as specified.
     * A local default options is used as fallback for null given arguments.
     * 
     * @param enabledTooltip
     * @param enabledPrintText
     * @param disabledTooltip
     * @param disabledPrintText
     */
    public BooleanRenderer(final String enabledTooltip, final String enabledPrintText, final String disabledTooltip, final String disabledPrintText) {
        // The no-argument constructor runs first so the centred alignment is still applied.
        this();
        this.enabledTooltip = enabledTooltip;
        this.enabledPrintText = enabledPrintText;
        this.disabledTooltip = disabledTooltip;
        this.disabledPrintText = disabledPrintText;
    }

    /**
     * Sets this booleanRenderer's icon for enabled boolean values. The given enabledIcon will be used to render
     * {@code 'true'} values. If the specified value is {@code null} then the default {@link #CHECK_ICON} will
     * be used as fallback.
     * 
     * @param enabledIcon
     */
    public void setEnabledIcon(final ImageIcon enabledIcon) {
        this.enabledIcon = enabledIcon;
    }

    /**
     * Sets this booleanRenderer's icon for disabled boolean values. The given disabledIcon will be used to render
     * {@code 'false'} values. If the specified value is {@code null} then <code>null</code> (empty) icon will
     * be used as fallback.
     * 
     * @param disabledIcon
     */
    public void setDisabledIcon(final ImageIcon disabledIcon) {
        this.disabledIcon = disabledIcon;
    }

    /**
     * Sets this {@code BooleanRenderer}'s additional {@code true} value to <code>trueText</code>. The values
     * {@code 'yes'} and {@code 'true'} always count as {@code true}; {@code 'y'} counts as {@code true} only
     * while <code>trueText</code> is {@code null}.
     * 
     * @param trueText
     */
    public void setTrueText(final String trueText) {
        this.trueText = trueText;
    }

    // @see com.lf.commons.table.renderer.TextRenderer#getTableCellRendererComponent(
    //          javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean selected, final boolean focus, final int row, final int col) {
        super.getTableCellRendererComponent(table, value, selected, focus, row, col);

        String strValue = (String) value;
        String tooltip = null;
        ImageIcon icon = null;
        if (strValue != null) {
            strValue = strValue.trim();
            // With trueText set, only an exact match to it or "yes"/"true" in any case counts as
            // true; "y" counts only while trueText is null.
            final boolean enabled = (trueText != null && StringUtils.isEqual(strValue, trueText)) || (trueText == null && strValue.toLowerCase().equals("y")) || strValue.toLowerCase().equals("yes") || strValue.toLowerCase().equals("true"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            if (enabled) {
                // The check icon is used when no enabled icon is set, and is fetched through the
                // icon cache by its URL string.
                icon = (enabledIcon != null) ? enabledIcon : (ImageIcon) IconCache.getInstance().request(CHECK_ICON.toString());
                tooltip = (enabledTooltip != null) ? enabledTooltip : Messages.getString(this.getClass(), "TOOLTIP_ENABLED"); //$NON-NLS-1$ 
            } else {
                // With no disabled icon, false values show no icon at all.
                icon = (disabledIcon != null) ? disabledIcon : icon;
                tooltip = (disabledTooltip != null) ? disabledTooltip : Messages.getString(this.getClass(), "TOOLTIP_DISABLED"); //$NON-NLS-1$ 
            }
        }
        // The text the superclass set is cleared so that only the icon and tooltip show.
        super.setText(null);
        super.setIcon(icon);
        super.setToolTipText(tooltip);
        return this;
    }

    /**
     * Good to remember that this rendrerer allows setting a {@code true} value apart from the 
     * default {@code 'y'} String value.
     * 
     * @see com.lf.commons.table.FilterableRenderer#satisfies(com.lf.commons.table.Constraint, java.lang.Object)
     */
    @Override
    public boolean satisfies(final Constraint constraint, final Object value) {
        try {
            final int constraintType = constraint.getType();
            // 1: equality, 2: membership
            if (constraintType == 1) {
                // Equality compares the raw string, so "Y" and "yes" are different values here
                // even though both render as true.
                final String detailValue = (String) constraint.getValue();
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
        String strValue = (String) value;
        if (strValue != null) {
            strValue = strValue.trim();
            // This repeats the rendering test so printed text agrees with the icon shown in the
            // cell.
            final boolean enabled = (trueText != null && StringUtils.isEqual(strValue, trueText)) || (trueText == null && strValue.toLowerCase().equals("y")) || strValue.toLowerCase().equals("yes") || strValue.toLowerCase().equals("true"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            if (enabled) {
                return (enabledPrintText != null) ? enabledPrintText : Messages.getString(this.getClass(), "PRINT_ENABLED"); //$NON-NLS-1$
            }
            return (disabledPrintText != null) ? disabledPrintText : Messages.getString(this.getClass(), "PRINT_DISABLED"); //$NON-NLS-1$
        }
        // A null value prints as the string "null".
        return String.valueOf(value);
    }

}
