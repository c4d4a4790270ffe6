package com.lf.commons.table.renderer;

/**
 * Renderer for plain <code>String</code> cells: the text, the full value as tooltip, and the filter
 * highlighting of {@link TextRenderer}.
 */
public class StringCellRenderer extends TextRenderer
{
}
