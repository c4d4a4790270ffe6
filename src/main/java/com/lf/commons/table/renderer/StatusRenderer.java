package com.lf.commons.table.renderer;

import com.lf.commons.core.Messages;
import com.lf.commons.ui.IconCache;
import com.lf.commons.util.ArrayUtils;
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
 * A {@code StatusRenderer} instance renders status values ({@code A, I, D}) in 
 * this way:
 * 
 * <ul>
 *      <li>{@code A}  - Active</li>
 *      <li>{@code I}  - Inactive</li>
 *      <li>{@code D}  - Deleted</li>
 * </ul>
 * 
 * <p>
 * {@code Tooltip} values are set for hovering measures on the renderered cell for all three cases.
 * This way, one can interpret the {@code A/I/D} values easily.
 * </p>
 */
public class StatusRenderer extends TextRenderer implements FilterableRenderer, DisplayTextProvider {

    /**
     * Resolved once at class load; a missing resource leaves the URL null, and rendering that
     * status then throws.
     */
    public final static URL GREEN_ICON_URL = StatusRenderer.class.getResource("/com/lf/commons/resource/bullet_ball_green_16.png"); //$NON-NLS-1$
    public final static URL GREY_ICON_URL = StatusRenderer.class.getResource("/com/lf/commons/resource/bullet_ball_grey_16.png"); //$NON-NLS-1$
    public final static URL DELETED_ICON_URL = StatusRenderer.class.getResource("/com/lf/commons/resource/garbage_empty_16.png"); //$NON-NLS-1$

    /**
     * Simple constructor for this {@code StatusRenderer}.
     */
    public StatusRenderer() {
        // Status icons are left aligned.
        super.setHorizontalAlignment(JLabel.LEFT);
    }

    // @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(
    //          javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean selected, final boolean focus, final int row, final int col) {
        super.getTableCellRendererComponent(table, value, selected, focus, row, col);

        final String strValue = (String) value;
        String tooltip = null;
        ImageIcon icon = null;
        if (strValue != null) {
            // Codes match exactly and are case sensitive; "a" or " A" gets no icon and no tooltip.
            if (strValue.equals("A")) { //$NON-NLS-1$
                icon = (ImageIcon) IconCache.getInstance().request(GREEN_ICON_URL.toString());
                tooltip = Messages.getString(this.getClass(), "TOOLTIP_ACTIVE"); //$NON-NLS-1$
            } else if (strValue.equals("I")) { //$NON-NLS-1$
                icon = (ImageIcon) IconCache.getInstance().request(GREY_ICON_URL.toString());
                tooltip = Messages.getString(this.getClass(), "TOOLTIP_INACTIVE"); //$NON-NLS-1$
            } else if (strValue.equals("D")) { //$NON-NLS-1$
                icon = (ImageIcon) IconCache.getInstance().request(DELETED_ICON_URL.toString());
                tooltip = Messages.getString(this.getClass(), "TOOLTIP_DELETED"); //$NON-NLS-1$
            }
        }
        // The text the superclass set is cleared so that only the icon and tooltip show; unknown
        // codes leave the cell blank.
        super.setText(null);
        super.setIcon(icon);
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
                // Constraints compare the raw A/I/D codes.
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
        // A null value prints as "null"; unknown codes print as the code itself.
        return (strValue != null) ? printText(strValue) : String.valueOf(value);
    }

    /**
     * Returns the the translation for the given {@code A/I/D} code. The translation of {@code A: Active},
     * {@code I: Inactive}, and {@code D: Deleted} are returned. If the {@code code} does not match any of
     * the Status Renderer supported values, namely {@code A, I, D}, then the code itself is returned.
     * 
     * @param code      A value in the set of ({@code A, I, D}) supported by this StatusRenderer.
     * @return      The translation of the {@code code} parameter into its long form version.
     */
    public static String printText(final String code) {
        if (code != null) {
            if (code.equals("A")) { //$NON-NLS-1$
                return Messages.getString(StatusRenderer.class, "PRINT_ACTIVE"); //$NON-NLS-1$ 
            }
            if (code.equals("I")) { //$NON-NLS-1$
                return Messages.getString(StatusRenderer.class, "PRINT_INACTIVE"); //$NON-NLS-1$ 
            }
            if (code.equals("D")) { //$NON-NLS-1$
                return Messages.getString(StatusRenderer.class, "PRINT_DELETED"); //$NON-NLS-1$ 
            }
        }
        return String.valueOf(code);
    }

}
