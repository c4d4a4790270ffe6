/*
 * Runnable that applies vertical and horizontal scroll bar values to the results panel's scroll
 * pane; both values are fixed when it is created.
 */
package com.lf.commons.filesystem;

class ScrollPositioner
	implements Runnable
{
    final int verticalValue;
    final int horizontalValue;
    final SearchResultsPanel panel;

    /** Creates a new instance of the positioner. */
    ScrollPositioner(SearchResultsPanel panel, int verticalValue, int horizontalValue)
    { this.panel= panel;
      this.verticalValue= verticalValue;
      this.horizontalValue= horizontalValue; }

    /** Applies the scroll positions. */
    public void run()
    { this.panel.scrollPane.getVerticalScrollBar()
        .setValue(verticalValue);
      this.panel.scrollPane.getHorizontalScrollBar()
        .setValue(horizontalValue); }
}
