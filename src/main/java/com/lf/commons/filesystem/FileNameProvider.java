/*
 * Text provider that returns the absolute path of the File held as value by the browser's
 * fileNameProvider, or null when that value is null or not a File, since every exception is
 * swallowed.
 */
package com.lf.commons.filesystem;

import com.lf.commons.swing.TextProvider;

import java.awt.Component;
import java.io.File;

class FileNameProvider
	extends TextProvider
{
    final FileSystemWindow browser;

    FileNameProvider(FileSystemWindow browser)
    { this.browser= browser; }

    @Override
    public String getText(Component component)
    { try {
        File cdir= (File) this.browser.fileNameProvider.getValue();
        return cdir.getAbsolutePath(); }
      catch (Exception exc) { } return null; }
}
