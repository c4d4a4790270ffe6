/*
 * Reads lines from a URL on its own thread and appends them as one Vector to the shared results
 * Vector, adding nothing when the read fails.
 */
package com.lf.commons.io;

import java.net.URL;
import java.util.Vector;

class UrlFetchTask implements Runnable {

	final String url;
	final Vector results;
	final LoopMounter mounter;

	UrlFetchTask(final LoopMounter mounter, final String url, final Vector results) {
		this.mounter = mounter;
		this.url = url;
		this.results = results;
	}

	@Override
	public void run() {
		try {
			final Vector v = FileHelper.readLines(new URL(this.url), 100,
					200);
			this.results.addElement(v);
		} catch (Exception e) {
			// Do nothing
		}
	}

}
