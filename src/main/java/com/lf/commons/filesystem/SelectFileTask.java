/*
 * Binds the browser window to the handler, then shows a directory as a folder, or passes any other
 * file to showFile.
 */
package com.lf.commons.filesystem;

import com.lf.commons.gui.AppWindowContext;

import java.io.File;

final class SelectFileTask implements Runnable {
	
	final AppWindowContext handler;
	final FileSystemWindow browser;
	final File file;
	
	SelectFileTask(AppWindowContext handler, FileSystemWindow browser, File file) {
		this.handler = handler;
		this.browser = browser;
		this.file = file;
	}

	@Override
	public void run() {
		handler.bindWindow(browser, true);
		if (file.isDirectory()) {
			browser.showFolder(file, true, true);
		} else {
			browser.showFile(file, true);
		}
	}
	
}
