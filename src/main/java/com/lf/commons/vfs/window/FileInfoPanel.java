package com.lf.commons.vfs.window;

import javax.swing.JPanel;

/**
 * The panel with information on a remote file; it owns the texts of the file information
 * (e.g. <code>FileInfoPanel.BYTES</code>).
 */
public class FileInfoPanel extends JPanel
{
}
