package com.lf.commons.vfs.events;

import com.lf.commons.filesystem.FileFilter2;

/**
 * The handler of the files opened in the session tabs of the remote file browser: registered
 * with the browser (<code>FileBrowserListeners.register</code>), it is added to each session the
 * browser restores, which asks it first when a file is opened.
 */
public interface TabListener extends FileFilter2
{
}
