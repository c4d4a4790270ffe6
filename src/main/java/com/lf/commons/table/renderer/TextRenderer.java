package com.lf.commons.table.renderer;

import com.lf.commons.util.StringUtils;
import com.lf.commons.laf.LookAndFeelState;
import com.lf.commons.table.DisplayTextProvider;
import com.lf.commons.table.FilterSettings;
import com.lf.commons.table.ValueFilter;

import java.awt.Color;
import java.awt.Component;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A {@code TextRenderer} is a {@link javax.swing.table.DefaultTableCellRenderer}
 * that implements {@link FilterSettings}, highlights matched values and exposes its display text.
 * <p>
 * Together with a {@link ValueFilter} this renderer highlights cell values that pass
 * simple comparison tests.
 * </p>
 */
public class TextRenderer extends DefaultTableCellRenderer implements DisplayTextProvider, FilterSettings {

    /**
     * This renderer's filter.
     */
    protected ValueFilter filter = null;

    /**
     * This renderer's specific {@code background color} of matched value.
     */
    protected Color matchBackground = null;

    /**
     * This renderer's specific foreground color of matched value.
     */
    protected Color matchForeground = null;

    /**
     * {@code 1} selects token matching, {@code 2} selects pattern matching.
     * Field is set to {@code -1} originally.
     */
    protected int matchMode = -1;

    /**
     * {@code True} uses exact matching, {@code false} uses contains matching.
     */
    protected boolean exactMatch = false;

    /**
     * {@code True} means the filter may contain more than one token. Such tokens will
     * be checked in sequence. An 'OR' test is performed for the whole set of tokens i.e.
     * if a single match occurs then the test succeeds. Otherwise failure is reported.
     */
    protected boolean multipleTokens = false;

    /**
     * {@code True} means values are matched against the local filter settings when no active
     * {@link ValueFilter} is set.
     */
    protected boolean filterEnabled = false;

    /**
     * Text representation of the filter
     */
    protected String filterText = null;

    /**
     * An array of tokens representing the {@code filterText} if the filter contains whitespace delimited tokens.
     */
    protected String[] filterTokens = null;

    /**
     * Simple constructor for this {@code TextRenderer}.
     */
    public TextRenderer() {
    }

    // @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(
    //          javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean selected, final boolean focus, final int row, final int col) {
        // Lets the default renderer apply its table font, selection and focus state before text
        // and colours are replaced.
        super.getTableCellRendererComponent(table, value, selected, focus, row, col);
        // A null value shows as an empty string and not as "null".
        final String strValue = (value != null) ? value.toString() : ""; //$NON-NLS-1$
        super.setText((strValue != null) ? strValue : ""); //$NON-NLS-1$
        super.setToolTipText(strValue);
        // The right inset of 2 keeps text clear of the cell edge; subclasses replace this border
        // with their own.
        super.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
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
            // Unselected cells are reset to the table colours each time, because this single
            // component is reused for every cell.
            super.setForeground(UIManager.getColor("Table.foreground")); //$NON-NLS-1$
            super.setBackground(UIManager.getColor("Table.background")); //$NON-NLS-1$
            boolean matched = false;
            // An active filter takes precedence over the local match settings.
            if (filter != null && filter.isActive()) {
                // Once an active filter is present its result is final; the local filter settings
                // are ignored.
                matched = (filter != null) && filter.accepts(value);
            } else if (filterEnabled) {
                // This call dispatches to any subclass override, so numeric renderers match on
                // their formatted text.
                matched = matches(value);
            }
            // Highlight colours apply only to unselected cells, so the selection colours always
            // win.
            if (matched) {
                if (matchForeground != null) {
                    super.setForeground(this.matchForeground);
                }
                if (matchBackground != null) {
                    super.setBackground(this.matchBackground);
                }
            }
        }
        return this;
    }

    // @see com.lf.commons.table.FilterSettings#setFilter(com.lf.commons.table.ValueFilter)
    @Override
    public void setFilter(final ValueFilter filter) {
        this.filter = filter;
    }

    // @see com.lf.commons.table.FilterSettings#setMatchBackground(java.awt.Color)
    @Override
    public void setMatchBackground(final Color matchBackground) {
        this.matchBackground = matchBackground;
    }

    // @see com.lf.commons.table.FilterSettings#setMatchForeground(java.awt.Color)
    @Override
    public void setMatchForeground(final Color matchForeground) {
        this.matchForeground = matchForeground;
    }

    // @see com.lf.commons.table.FilterSettings#setMatchMode(int)
    @Override
    public void setMatchMode(final int matchMode) {
        this.matchMode = matchMode;
    }

    // @see com.lf.commons.table.FilterSettings#setExactMatch(boolean)
    @Override
    public void setExactMatch(final boolean exactMatch) {
        this.exactMatch = exactMatch;
    }

    // @see com.lf.commons.table.FilterSettings#setMultipleTokens(boolean)
    @Override
    public void setMultipleTokens(final boolean multipleTokens) {
        this.multipleTokens = multipleTokens;
    }

    // @see com.lf.commons.table.FilterSettings#setFilterEnabled(boolean)
    @Override
    public void setFilterEnabled(final boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    // @see com.lf.commons.table.FilterSettings#setFilterText(java.lang.String)
    @Override
    public void setFilterText(final String filterText) {
        this.filterText = filterText;
        // Tokens are split on spaces only, so "a  b" gives {"a", "b"}; a null filterText throws
        // here and leaves both fields unchanged.
        final StringTokenizer tokenizer = new StringTokenizer(filterText, " "); //$NON-NLS-1$
        this.filterTokens = new String[tokenizer.countTokens()];
        int n = 0;
        while (tokenizer.hasMoreTokens()) {
            filterTokens[n] = tokenizer.nextToken();
            n++;
        }
    }

    // @see com.lf.commons.table.FilterSettings#matches(java.lang.Object)
    @Override
    public boolean matches(final Object value) {
        // Null values never match.
        if (value == null) {
            return false;
        }
        boolean matched = false;
        try {
            final String strValue = value.toString();
            // Use this field to determine which matching method to use
            if (matchMode == 1) {
                // A single matching token is enough for the match to succeed.
                if (multipleTokens) {
                    // filterTokens stays null until setFilterText is called; iterating it then
                    // throws and the catch makes the match fail.
                    for (final String tk : filterTokens) {
                        if (exactMatch) {
                            if (matched = StringUtils.matchExact(strValue, tk)) {
                                return true;
                            }
                        } else if (matched = StringUtils.matchContains(strValue, tk)) {
                            return true;
                        }
                    }
                } else if (exactMatch) {
                    matched = StringUtils.matchExact(strValue, filterText);
                } else {
                    matched = StringUtils.matchContains(strValue, filterText);
                }
            } else if (matchMode == 2) {
                // The value matches when removing the first occurrence of the
                // filter pattern leaves nothing.
                final String shortString = strValue.replaceFirst(filterText, ""); //$NON-NLS-1$
                // Only a match starting at the first occurrence that covers the whole value
                // counts, so "a.c" matches "abc" but not "abcd".
                matched = shortString.length() == 0;
            }
        } catch (final Exception exception) {
            // Any exception means the match fails.
            return false;
        }
        return matched;
    }

    // @see com.lf.commons.table.DisplayTextProvider#getDisplayText(java.lang.Object, int, int, java.awt.Component)
    @Override
    public String getDisplayText(final Object value, final int row, final int col, final Component cmp) {
        // A null value gives an empty string, which agrees with what the cell shows.
        final String strValue = (value != null) ? value.toString() : ""; //$NON-NLS-1$
        return (strValue != null) ? strValue : ""; //$NON-NLS-1$
    }

}
