/*
 * Shows only the first of the runner's files in the browser as a folder, passing on its
 * select-after flag.
 */
package com.lf.commons.filesystem;

class ShowFilesRunnable
	implements Runnable
{
    final ShowFilesAfterLoad runner;

    ShowFilesRunnable(ShowFilesAfterLoad runner)
    { this.runner= runner; }

    public void run()
    { this.runner.browser.showFolder(this.runner.files[0], true, this.runner.selectAfter); }
}
