/*
 * Callback that tells a renderer whether one cell's link text is struck through.
 */
package com.lf.commons.ui.table;

import java.awt.Component;

public interface CellStrikeCheck
{	boolean isStruckThrough(Component table, int row, int column);
}
