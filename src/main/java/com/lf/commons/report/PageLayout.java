/*
 * Declares a page's settings: orientation, paper and scale setters, a paper getter, and the page's
 * element list.
 */
package com.lf.commons.report;

import java.util.Vector;

public interface PageLayout {
	/**
	 * PrintPage and ReportUtils accept only these two orientation values and throw
	 * IllegalArgumentException for any other.
	 */
	int ORIENTATION_PORTRAIT = 1;
	int ORIENTATION_LANDSCAPE = 2;

	int STYLE_BORDERED = 4;

	void setOrientation(final byte orientation);
	void setPaper(final int paper);
	void setScale(final float scale);
	
	int getPaper();
	
	Vector getElements();
}
