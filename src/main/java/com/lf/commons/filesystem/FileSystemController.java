/*
 * Drives a file browser window made of a directory tree and a file table: it reacts to tree
 * expansion, tree and table selection and action events, keeps the status bar and selection
 * colours in step, and creates, renames, deletes, copies and moves entries and starts file
 * searches. All state lives in the FileSystemWindow passed in; the controller reads its widgets
 * and writes fields such as focusedComponent, currentDirectory, currentFiles and the saved scroll
 * offsets. updateSelection must run before updateStatus or showFilesStatus, because both branch on
 * the focusedComponent it sets. createFolder, createFile, renameEntry and searchFiles check for
 * the event thread first and, when on it, only start a task on a new thread; the tree model is
 * then changed back on the event thread.
 */
package com.lf.commons.filesystem;

import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.app.Host;
import com.lf.commons.app.hosts.HostMode;
import com.lf.commons.app.hosts.SearchHost;
import com.lf.commons.app.search.SearchListener;
import com.lf.commons.core.Messages;
import com.lf.commons.data.DataMessage;
import com.lf.commons.status.ChoiceDialog;
import com.lf.commons.dialogs.FileChooserDialog;
import com.lf.commons.dialogs.InputDialog;
import com.lf.commons.task.ImportResult;
import com.lf.commons.laf.LookAndFeelState;
import com.lf.commons.ui.BackgroundTask;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.ProgressPanel;
import com.lf.commons.ui.SplitPanel;
import com.lf.commons.ui.status.StatusStyles;
import com.lf.commons.ui.tree.FileNodeLabel;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.StringUtils;
import com.lf.vfslib.net.VFSUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.Beans;
import java.io.File;
import java.net.URL;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import org.apache.commons.vfs2.FileObject;

/**
 * Implements the listener interfaces for tree expansion, tree selection, table list selection and
 * actions; buildContextMenu registers this instance on every menu item it creates, and the wait
 * helpers at the end remove it from the tree and add it back.
 */
public class FileSystemController implements ActionListener, ListSelectionListener, TreeExpansionListener,
        TreeSelectionListener {
    /**
     * The window whose widgets and fields every method reads and changes; set by the one-argument
     * constructor, and left null by the no-argument one.
     */
    protected FileSystemWindow panel = null;

    /*
     * ======================================================================================
     * LIFECYCLE
     * ======================================================================================
     */

    public FileSystemController() throws InstantiationException {
        super();

        // The no-argument form is meant only for bean design tools: outside design time it throws,
        // so running code must use the constructor that takes the window.
        if (!Beans.isDesignTime())
            throw new InstantiationException("Do not use this constructor!");
    }

    public FileSystemController(FileSystemWindow panel) {
        super();

        // Held for the controller's lifetime; the window object is shared with its other users,
        // not copied.
        this.panel = panel;
    }

    /*
     * ======================================================================================
     * FILE SYSTEM FUNCTIONS
     * ======================================================================================
     */

    protected void updateSelection() {
        // Decides which view the next action applies to. A table selection wins unless the tree
        // has keyboard focus; with no table rows, a tree selection makes the tree focused; with
        // neither, focusedComponent becomes null. Example: two table rows selected while the user
        // clicks in the tree gives the tree.
        if (panel.table.getSelectedRowCount() > 0) {
            if (!panel.tree.hasFocus())
                panel.focusedComponent = panel.table;
            else
                panel.focusedComponent = panel.tree;
        } else if (panel.getSelectedTreeFiles().length > 0)
            panel.focusedComponent = panel.tree;
        else
            panel.focusedComponent = null;

        // The focused view gets the look and feel's selection colour and the other view light
        // gray, so the user can tell which selection the toolbar acts on. When focusedComponent is
        // null neither colour is changed and both views are only repainted.
        if (panel.focusedComponent == panel.tree) {
            ((DefaultTreeCellRenderer)panel.tree.getCellRenderer()).setBackgroundSelectionColor(UIManager.getColor("Tree.selectionBackground"));
            panel.table.setSelectionBackground(Color.LIGHT_GRAY);
        } else if (panel.focusedComponent == panel.table) {
            // Dark themes read a different UIManager key for the table selection colour.
            if (LookAndFeelState.getInstance().isDarkTheme())
                panel.table.setSelectionBackground(UIManager.getColor("Table[Enabled+Selected].textBackground"));
            else
                panel.table.setSelectionBackground(UIManager.getColor("Table.selectionBackground"));
            ((DefaultTreeCellRenderer)panel.tree.getCellRenderer()).setBackgroundSelectionColor(Color.LIGHT_GRAY);
        }
        // Both views are repainted because changing a renderer's colour does not by itself redraw
        // the tree.
        panel.table.repaint();
        panel.tree.repaint();
    }

    /**
     * Fills the status text, fileNameProvider and size label from the table selection. When the
     * tree is focused this method leaves all three as they are, since showFilesStatus handles that
     * case; only when neither view is focused does it clear them.
     */
    protected void updateStatus() {
        if (panel.focusedComponent == panel.table) {
            File fileSelection[] = panel.getSelectedTableFiles();
            if (fileSelection.length == 1) {
                String prefix = "";
                // The prefix is FILE for a regular file, DIRECTORY for a directory, and empty for
                // an entry that is neither, such as one that no longer exists.
                if (fileSelection[0].isFile())
                    prefix = Messages.getString(FileSystemController.class, "FILE") + ' '; //$NON-NLS-1$
                else if (fileSelection[0].isDirectory()) {
                    // The ".." parent row is a directory but does not count as a selection:
                    // status, name and size are cleared and the method returns early.
                    if (fileSelection[0].toString().trim().equals("..")) { //$NON-NLS-1$
                        panel.statusPanel.setText(" "); //$NON-NLS-1$
                        panel.fileNameProvider.setValue(null);
                        panel.sizeLabel.setText(" "); //$NON-NLS-1$
                        panel.sizeLabel.setToolTipText(null);
                        return;
                    }
                    prefix = Messages.getString(FileSystemController.class, "DIRECTORY") + ' '; //$NON-NLS-1$
                }
                panel.statusPanel.setText(prefix + fileSelection[0].toString());
                panel.fileNameProvider.setValue(fileSelection[0]);

                // Only regular files show a byte count; for a directory the size label and its
                // tooltip are cleared.
                if (fileSelection[0].isFile()) {
                    final String sBytes = Messages.getString(FileSystemController.class, "BYTES") + ' '; //$NON-NLS-1$
                    final String sValue = ArrayUtils.formatBytes(fileSelection[0].length());
                    panel.sizeLabel.setText(sValue + ' ' + sBytes);
                    panel.sizeLabel.setToolTipText(panel.sizeLabel.getText());
                } else {
                    panel.sizeLabel.setText(""); //$NON-NLS-1$
                    panel.sizeLabel.setToolTipText(null);
                }
            } else if (fileSelection.length > 1) {
                // -1 marks a selection that contains non-files:
                long lSize = 0;
                // Sums the lengths of all selected files; the first non-file stops the sum.
                // Example: files of 100, 200 and 300 bytes give 600; if the second entry is a
                // directory, lSize becomes -1 after adding only 100 and the loop ends.
                for (int i = 0; i < fileSelection.length; i++) {
                    if (!fileSelection[i].isFile()) {
                        lSize = -1;
                        break;
                    }
                    lSize += fileSelection[i].length();
                }
                final String sSelect = Messages.getString(FileSystemController.class, "ENTRIES_SELECTED"); //$NON-NLS-1$
                panel.statusPanel.setText(fileSelection.length + " " + sSelect); //$NON-NLS-1$
                panel.fileNameProvider.setValue(null);

                // With -1 no total is shown; otherwise the label shows the TOTALLY prefix with the
                // size from formatSize, and the tooltip the exact count from formatBytes followed
                // by the BYTES text.
                if (lSize != -1) {
                    final String sPrefix = Messages.getString(FileSystemController.class, "TOTALLY"); //$NON-NLS-1$
                    panel.sizeLabel.setText(sPrefix + ' ' + ArrayUtils.formatSize(lSize));
                    final String sRawValue = ArrayUtils.formatBytes(lSize);
                    final String sValue = sRawValue + ' '
                            + Messages.getString(getClass(), "BYTES") + ' '; //$NON-NLS-1$
                    panel.sizeLabel.setToolTipText(sValue);
                } else {
                    panel.sizeLabel.setText(""); //$NON-NLS-1$
                    panel.sizeLabel.setToolTipText(null);
                }
            } else {
                // The focused table has no selected rows, so all status fields are cleared.
                panel.statusPanel.setText(" "); //$NON-NLS-1$
                panel.fileNameProvider.setValue(null);
                panel.sizeLabel.setText(" "); //$NON-NLS-1$
                panel.sizeLabel.setToolTipText(null);
            }
        } else if (panel.focusedComponent != panel.tree) {
            panel.statusPanel.setText(" "); //$NON-NLS-1$
            panel.fileNameProvider.setValue(null);
            panel.sizeLabel.setText(" "); //$NON-NLS-1$
            panel.sizeLabel.setToolTipText(null);
        }
    }

    /**
     * Describes the directory shown in the table, or else the tree selection. The first branch
     * needs both currentDirectory and a non-null files array; onTreeSelectionChanged passes null,
     * so from there only the selected-folder count can be shown. If neither branch applies, the
     * status stays unchanged.
     */
    protected void showFilesStatus(File files[]) {
        TreePath[] selectionPaths = panel.tree.getSelectionPaths();
        if (panel.currentDirectory != null && files != null) {
            String sSuffix;
            // The suffix depends on the entry count: EMPTY for 0, ENTRY for 1, otherwise the
            // number in front of the ENTRIES text, so 7 files give "(7 " followed by that text.
            if (files.length == 0)
                sSuffix = Messages.getString(FileSystemController.class, "EMPTY"); //$NON-NLS-1$
            else if (files.length == 1)
                sSuffix = Messages.getString(FileSystemController.class, "ENTRY"); //$NON-NLS-1$
            else
                sSuffix = "(" + files.length + ' ' + Messages.getString( //$NON-NLS-1$
                                FileSystemController.class, "ENTRIES"); //$NON-NLS-1$
            final String sPrefix = Messages.getString(FileSystemController.class, "DIRECTORY"); //$NON-NLS-1$
            panel.statusPanel.setText(sPrefix + ' ' + panel.currentDirectory + "  " //$NON-NLS-1$
                    + sSuffix);
            // fileNameProvider gets the shown directory itself, while the size label is blanked.
            panel.fileNameProvider.setValue(panel.currentDirectory);
            panel.sizeLabel.setText(" "); //$NON-NLS-1$
        } else if (selectionPaths != null) {
            final String sSelect = Messages.getString(FileSystemController.class, "DIRS_SELECTED"); //$NON-NLS-1$
            panel.statusPanel.setText(selectionPaths.length + " " + sSelect); //$NON-NLS-1$
            panel.fileNameProvider.setValue(null);
            panel.sizeLabel.setText(" "); //$NON-NLS-1$
        }
    }

    /**
     * Builds a three-step background task: StartLoadingTask with the status bar's progress panel,
     * RootsLoader, then FinishLoadingTask with the same panel. nodeLoading is set before the task
     * is created and updateButtons runs after, so the buttons already reflect the loading state
     * when the task is returned to the caller.
     */
    protected BackgroundTask createTransferTask() {
        final ProgressPanel pp = panel.statusPanel.getProgress();
        final StartLoadingTask slt = new StartLoadingTask(this, pp);
        final RootsLoader rl = new RootsLoader(this);
        final FinishLoadingTask flt = new FinishLoadingTask(this, pp);
        panel.nodeLoading = true;
        final BackgroundTask task = BackgroundTask.create(1, slt, rl, flt);
        panel.updateButtons();
        return task;
    }

    /**
     * Fills the tree below node from a directory listing, recursing into subdirectories. It must
     * run off the event thread, because every tree change goes through
     * SwingUtilities.invokeAndWait, which cannot be called from the event thread. Null files or a
     * null node end the call at once.
     */
    final void scanDirectories(File files[], DefaultMutableTreeNode node) {
        if (files == null || node == null)
            return;

        // Now we know we have a node. If it's too deep already, show a placeholder:
        if (node.getLevel() > 1) {
            // Recursion stops at depth two: called on a level 0 root, it adds level 1 children and
            // scans them, which adds level 2 grandchildren, and the call for a level 2 node only
            // adds a placeholder so that node can be filled when expanded.
            final AddRootPlaceholderTask atl = new AddRootPlaceholderTask(this, node);
            try {
                // A failed tree update is ignored and the method returns anyway.
                SwingUtilities.invokeAndWait(atl);
            } catch (Exception e) {
            }
            return;
        }

        final FileSystemView fsv = FileSystemView.getFileSystemView();
        // Only directories become nodes; the array is filtered first and plain files are skipped
        // in the loop.
        files = com.lf.commons.io.FileHelper.filterFiles(files, false);

        DefaultMutableTreeNode child;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                // The node's label is built from the file itself, and getDummyChild and
                // expandDrives later read the File back out of that label.
                child = new DefaultMutableTreeNode(FileNodeLabel.create(files[i]));
                // Add the child to the tree under the specified node:
                final AddChildNodeTask atl = new AddChildNodeTask(this, node, child);
                try {
                    SwingUtilities.invokeAndWait(atl);
                } catch (Exception e) {
                }

                File subFiles[] = null;
                // Floppy drives and computer nodes are never listed here; they get a placeholder
                // child instead of a listing.
                if (fsv.isFloppyDrive(files[i]) || fsv.isComputerNode(files[i])) {
                    try {
                        final AddPlaceholderChildTask pct = new AddPlaceholderChildTask(this, child);
                        SwingUtilities.invokeAndWait(pct);
                    } catch (Exception exception) {
                    }
                } else {
                    try {
                        // A listing error leaves subFiles null, which skips the recursion for that
                        // directory; the log line is written in either case.
                        subFiles = com.lf.commons.io.FileHelper.listFiles(files[i]);
                    } catch (Exception ex) {
                    }
                    Messages.logFine(Level.CONFIG, "Reading entries for " + files[i] //$NON-NLS-1$
                            + ": OK"); //$NON-NLS-1$

                    // Collect all sub-files:
                    if (subFiles != null)
                        scanDirectories(subFiles, child);
                }
            }
        }
    }

    /**
     * Expands the path to the parent of every drive found anywhere below parent, so all drive
     * nodes become visible and the view ends scrolled to the last one handled. parent is removed
     * from the collected nodes so only its descendants are checked.
     */
    protected void expandDrives(DefaultMutableTreeNode parent) {
        final FileSystemView fsv = FileSystemView.getFileSystemView();
        final Vector<DefaultMutableTreeNode> children = new Vector<DefaultMutableTreeNode>(0);
        ComponentUtils.collectNodes(children, parent);
        children.remove(parent);
        for (DefaultMutableTreeNode child : children) {
            // Every node below parent must carry a FileNodeLabel holding a File; any other user
            // object makes the cast throw.
            FileNodeLabel fnl = (FileNodeLabel)child.getUserObject();
            final File file = (File)fnl.file;
            if (fsv.isDrive(file)) {
                final DefaultMutableTreeNode grandparent = (DefaultMutableTreeNode)child.getParent();
                if (grandparent != null) {
                    final TreePath path = new TreePath(grandparent.getPath());
                    panel.tree.expandPath(path);
                    panel.tree.makeVisible(path);
                    panel.tree.scrollPathToVisible(path);
                }
            }
        }

        // Clean up:
        children.removeAllElements();
    }

    /**
     * Returns the platform's type description for f or, when that is null or blank, the first
     * matching label in a fixed order: computer node, drive, file system, file system root, floppy
     * drive, hidden file, regular file, directory. A file that passes several tests gets the label
     * of the earliest one, and a file that passes none gets an empty string.
     */
    public static String getTypeDescription(File f) {
        final FileSystemView fsv = FileSystemView.getFileSystemView();
        String sValue = fsv.getSystemTypeDescription(f);
        if (sValue == null || sValue.trim().length() == 0) {
            if (fsv.isComputerNode(f))
                sValue = Messages.getString(FileSystemController.class, "COMPUTER_NODE"); //$NON-NLS-1$
            else if (fsv.isDrive(f))
                sValue = Messages.getString(FileSystemController.class, "DRIVE"); //$NON-NLS-1$
            else if (fsv.isFileSystem(f))
                sValue = Messages.getString(FileSystemController.class, "FILE_SYSTEM"); //$NON-NLS-1$
            else if (fsv.isFileSystemRoot(f))
                sValue = Messages.getString(FileSystemController.class, "FILE_SYSTEM_ROOT"); //$NON-NLS-1$
            else if (fsv.isFloppyDrive(f))
                sValue = Messages.getString(FileSystemController.class, "FLOPPY_DRIVE"); //$NON-NLS-1$
            else if (fsv.isHiddenFile(f))
                sValue = Messages.getString(FileSystemController.class, "HIDDEN_FILE"); //$NON-NLS-1$
            else if (f.isFile())
                sValue = Messages.getString(FileSystemController.class, "FILE"); //$NON-NLS-1$
            else if (f.isDirectory())
                sValue = Messages.getString(FileSystemController.class, "DIRECTORY"); //$NON-NLS-1$
            else
                sValue = ""; //$NON-NLS-1$
        }
        return sValue;
    }

    /**
     * Checks the search field and marks it. Without searchOptions it returns false. Only in host
     * mode value 2, with non-empty text and either performChecks or a mode that allows empty
     * input, is the text tested; an invalid pattern turns the field pink, sets the PATTERN_INVALID
     * tooltip and returns false. In every other case the field is reset and the result is whether
     * the text is non-empty.
     */
    protected boolean validatePattern(boolean performChecks) {
        if (panel.searchOptions == null)
            return false;

        final String sValue = panel.searchField.getText();
        final HostMode mode = panel.searchOptions.getHostMode();
        int value = mode.getMode();
        // The default background comes from the look and feel, so resetting the field restores the
        // theme colour rather than a fixed one.
        final Color defaultBackground = UIManager.getDefaults().getColor("TextField.background"); //$NON-NLS-1$
        if (value == 2)
            if (sValue.length() > 0 && (performChecks || mode.allowsEmpty())) {
                // The result of StringUtils.isValidPattern alone decides the colour and the return
                // value.
                final boolean valid = StringUtils.isValidPattern(sValue);
                if (!valid) {
                    // Mark field:
                    panel.searchField.getTextField().setOpaque(true);
                    // setOpaque(true) comes first because a non-opaque text field does not paint
                    // its background, so the pink would not show.
                    panel.searchField.getTextField().setBackground(Color.PINK);
                    // Show message:
                    final String msg = Messages.getString(FileSystemController.class, "PATTERN_INVALID"); //$NON-NLS-1$
                    panel.searchField.setToolTipText(msg);

                    return false;
                }

                panel.searchField.getTextField().setBackground(defaultBackground);
                panel.searchField.setToolTipText(null);

                return true;
            }

        panel.searchField.getTextField().setBackground(defaultBackground);
        panel.searchField.setToolTipText(null);

        return panel.searchField.getText().length() > 0;
    }

    /**
     * Checks the path field: a non-empty path must name an existing file or directory, and the Go
     * button is enabled exactly when it does. An empty path counts as valid and disables Go.
     */
    protected boolean validatePath(boolean performChecks) {
        final String sValue = panel.pathField.getText().trim();
        final Color defaultBackground = UIManager.getDefaults().getColor("TextField.background"); //$NON-NLS-1$
        boolean valid = false;
        if (sValue.length() > 0) {
            // A relative path is resolved against the working directory, as File.exists does for
            // any relative File.
            valid = new File(sValue).exists();
            panel.buttonGo_I18N.setEnabled(valid);
            if (!valid) {
                // Mark field:
                panel.pathField.getTextField().setOpaque(true);
                panel.pathField.getTextField().setBackground(Color.PINK);
                // Show message:
                final String msg = Messages.getString(FileSystemController.class, "PATH_INVALID"); //$NON-NLS-1$
                panel.pathField.setToolTipText(msg);

                return false;
            }

            panel.pathField.getTextField().setBackground(defaultBackground);
            panel.pathField.setToolTipText(null);

            return true;
        }
        panel.buttonGo_I18N.setEnabled(sValue.length() > 0);
        panel.pathField.getTextField().setBackground(defaultBackground);
        panel.pathField.setToolTipText(null);

        // No path was specified:
        return true;
    }

    /**
     * Creates a directory with one entered name inside every selected tree folder. Called on the
     * event thread, it only starts a NewDirectoryTask on a new thread and returns; the rest of the
     * method is for use off the event thread.
     */
    protected void createFolder() {
        if (SwingUtilities.isEventDispatchThread()) {
            final Thread t = new Thread(new NewDirectoryTask(this), "[commons] File System Creator"); //$NON-NLS-1$
            t.start();
            return;
        }

        // The tree selection is read before the dialog opens, so the folders are those selected
        // when the action started.
        final TreePath paths[] = panel.tree.getSelectionPaths();
        final String sMessage = Messages.getString(FileSystemController.class, "ASK_ENTER_DIR"); //$NON-NLS-1$
        final String sUnallowed = Messages.getString(FileSystemController.class, "UNALLOWED_CHARS"); //$NON-NLS-1$
        final InputDialog id = InputDialog.create(panel,
            panel.buttonNewDirectory_I18N.getIcon(), sMessage, sUnallowed);

        id.setHelpId(Messages.getHelpId("COMMONS_HELP_ID_INPUT_DIALOG_CREATE_FOLDER")); //$NON-NLS-1$
        id.setCloseKey(KeyEvent.VK_ESCAPE);
        Messages.getDialogs().centerDialog((JDialog)id);

        // The dialog is registered under a fixed name only while getResult is pending and
        // unregistered right after.
        final String sName = "Commons_FileSystemFolder"; //$NON-NLS-1$
        Messages.registerDialog(sName, id);
        final int result = id.getResult();
        Messages.unregisterDialog(sName);

        // Any result other than 1 ends the method with nothing created.
        if (result != 1)
            return;

        int created = 0;
        // Each selected node's File gets File.separator and the entered name appended. Example:
        // folder /data and name x give /data/x. A failed attempt opens a Retry, Skip and Cancel
        // dialog.
        for (int i = 0; i < paths.length; i++) {
            try {
                final DefaultMutableTreeNode parent = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
                FileNodeLabel fnl = (FileNodeLabel)parent.getUserObject();
                final File folder = new File((File)fnl.file + File.separator + id.getValue());
                // Success needs mkdir to return true and the path to exist as a directory
                // afterwards; mkdir does not create missing parents and fails when the name is
                // already taken.
                if (folder.mkdir() && folder.exists() && folder.isDirectory()) {
                    created++;
                    // The parent is reset to a placeholder and re-expanded only when one node is
                    // selected. With several nodes, the full loadTree below refreshes the view
                    // instead. The tree is changed on the event thread.
                    if (paths.length == 1) {
                        ComponentUtils.onEventThread(() -> {
                            parent.removeAllChildren();
                            parent.add(new DefaultMutableTreeNode(
                                FileNodeLabel.create(FileSystemWindow.READING_CONTENTS_DIR)));
                            panel.treeModel.nodeStructureChanged(parent);
                        });
                        SwingUtilities.invokeLater(new ExpandNodeTask(this, parent));
                    }
                } else {
                    final ChoiceDialog cd = ChoiceDialog.create(panel);
                    cd.setHelpId(Messages.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_CREATE_RETRY")); //$NON-NLS-1$
                    cd.setMessage(Messages.getString(FileSystemController.class,
                        "DIR_ERROR").replaceAll("(%dir%)", //$NON-NLS-1$ //$NON-NLS-2$
                        com.lf.commons.io.FileHelper.getDisplayPath(folder)));
                    cd.setCloseKey(KeyEvent.VK_ESCAPE);
                    Messages.getDialogs().centerDialog((JDialog)cd);

                    cd.addButton(ChoiceDialog.RETRY);
                    // Skip is enabled only while a later path remains, so for the last path the
                    // user can only retry or cancel.
                    cd.addButton(ChoiceDialog.SKIP).setEnabled((i + 1) < paths.length);
                    cd.addButton(ChoiceDialog.CANCEL);
                    cd.setDefaultButton(0);

                    final String sName2 = "Commons_FileSystemFolderError"; //$NON-NLS-1$
                    Messages.registerDialog(sName2, cd);
                    int nResult = cd.getResult();
                    Messages.unregisterDialog(sName2);
                    // A result of 0 steps i back so the same path is tried again; 2 or -1 ends the
                    // loop; any other result goes on to the next path. An exception during an
                    // attempt is swallowed and the loop moves on.
                    if (nResult == 0)
                        i--;
                    else if (nResult == 2 || nResult == -1)
                        break;
                }
            } catch (Exception e) {
            }
        }

        // Reports only when at least one folder was made. Example: three selected folders and two
        // successes give the DIR_CREATED_MULTI text with %count% replaced by 2, then ", 1 " and
        // the FAILED text, with the warning icon instead of the info icon.
        if (created > 0) {
            // Show status message:
            String sTemplate = null;
            if (created == 1)
                sTemplate = Messages.getString(FileSystemController.class, "DIR_CREATED_SINGLE"); //$NON-NLS-1$
            else
                sTemplate = Messages.getString(FileSystemController.class, "DIR_CREATED_MULTI"); //$NON-NLS-1$
            String sMsg = sTemplate.replaceAll("(%count%)", String.valueOf(created)); //$NON-NLS-1$
            URL url = StatusStyles.INFO_ICON;
            if (created < paths.length) {
                sMsg += ", " + (paths.length - created) + ' ' + Messages.getString(FileSystemController.class, "FAILED"); //$NON-NLS-1$ //$NON-NLS-2$
                url = StatusStyles.WARNING_ICON;
            }
            panel.settings.context.getStatusBar().showMessage(sMsg, url, 5000);

            // Update window:
            updateSelection();
            panel.currentDirectory = null;
            panel.currentFiles = null;
            // The table's scroll offsets are stored in the window, and currentDirectory and
            // currentFiles are cleared, before loadDirectory rebuilds the table.
            panel.scrollY = panel.tableScroll.getVerticalScrollBar().getValue();
            panel.scrollX = panel.tableScroll.getHorizontalScrollBar().getValue();
            panel.loadDirectory((TreeMap)null, true);
            updateStatus();
        }
    }

    /**
     * Same flow as createFolder but makes an empty file in each selected tree folder with
     * createNewFile, and the tree is left unchanged. createNewFile returns false when the name
     * already exists, which leads to the retry dialog like any other failure.
     */
    protected void createFile() {
        if (SwingUtilities.isEventDispatchThread()) {
            final Thread t = new Thread(new NewFileTask(this), "[commons] File System Creator"); //$NON-NLS-1$
            t.start();
            return;
        }

        final TreePath paths[] = panel.tree.getSelectionPaths();
        final String sMessage = Messages.getString(FileSystemController.class, "ASK_ENTER_FILE"); //$NON-NLS-1$
        final String sUnallowed = Messages.getString(FileSystemController.class, "UNALLOWED_CHARS"); //$NON-NLS-1$
        final InputDialog id = InputDialog.create(panel,
            panel.buttonNewFile_I18N.getIcon(), sMessage, sUnallowed);

        id.setHelpId(Messages.getHelpId("COMMONS_HELP_ID_INPUT_DIALOG_CREATE_FILE")); //$NON-NLS-1$
        id.setCloseKey(KeyEvent.VK_ESCAPE);
        Messages.getDialogs().centerDialog((JDialog)id);

        final String sName = "Commons_FileSystemFileCreate"; //$NON-NLS-1$
        Messages.registerDialog(sName, id);
        final int result = id.getResult();
        Messages.unregisterDialog(sName);

        if (result != 1)
            return;

        int created = 0;
        for (int i = 0; i < paths.length; i++) {
            try {
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
                FileNodeLabel fnl = (FileNodeLabel)parent.getUserObject();
                final File folder = new File((File)fnl.file + File.separator + id.getValue());
                // An IOException from createNewFile is caught below, so that path is skipped
                // without a dialog.
                if (folder.createNewFile() && folder.exists()) {
                    created++;
                } else {
                    final ChoiceDialog cd = ChoiceDialog.create(panel);
                    cd.setHelpId(Messages.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_CREATE_RETRY")); //$NON-NLS-1$
                    cd.setMessage(Messages.getString(FileSystemController.class,
                        "FILE_ERROR").replaceAll("(%dir%)", //$NON-NLS-1$ //$NON-NLS-2$
                        com.lf.commons.io.FileHelper.getDisplayPath(folder)));
                    cd.setCloseKey(KeyEvent.VK_ESCAPE);
                    Messages.getDialogs().centerDialog((JDialog)cd);

                    cd.addButton(ChoiceDialog.RETRY);
                    cd.addButton(ChoiceDialog.SKIP).setEnabled((i + 1) < paths.length);
                    cd.addButton(ChoiceDialog.CANCEL);
                    cd.setDefaultButton(0);

                    final String sName2 = "Commons_FileSystemFileCreateError"; //$NON-NLS-1$
                    Messages.registerDialog(sName2, cd);
                    int nResult = cd.getResult();
                    Messages.unregisterDialog(sName2);
                    // Same result handling as in createFolder: 0 retries the path, 2 or -1 stops,
                    // any other result moves to the next path.
                    if (nResult == 0)
                        i--;
                    else if (nResult == 2 || nResult == -1)
                        break;
                }
            } catch (Exception e) {
            }
        }

        // Count, text and icon are built as in createFolder, using the FILE_CREATED texts.
        if (created > 0) {
            // Show status message:
            String msg = null;
            if (created == 1)
                msg = Messages.getString(FileSystemController.class, "FILE_CREATED_SINGLE"); //$NON-NLS-1$
            else
                msg = Messages.getString(FileSystemController.class, "FILE_CREATED_MULTI"); //$NON-NLS-1$
            String s = msg.replaceAll("(%count%)", String.valueOf(created)); //$NON-NLS-1$
            URL url = StatusStyles.INFO_ICON;
            if (created < paths.length) {
                s += ", " + (paths.length - created) + ' ' + Messages.getString(FileSystemController.class, "FAILED"); //$NON-NLS-1$ //$NON-NLS-2$
                url = StatusStyles.WARNING_ICON;
            }
            panel.settings.context.getStatusBar().showMessage(s, url, 5000);

            // Update window:
            updateSelection();
            panel.currentDirectory = null;
            panel.currentFiles = null;
            panel.scrollY = panel.tableScroll.getVerticalScrollBar().getValue();
            panel.scrollX = panel.tableScroll.getHorizontalScrollBar().getValue();
            panel.loadDirectory((TreeMap)null, true);
            updateStatus();
        }
    }

    /**
     * First asks about each file and collects the confirmed ones, then deletes them together in
     * one DeleteTask; nothing is deleted until every question is answered.
     */
    protected void deleteFiles(File files[]) {
        // First retrieve a list of files to delete:
        boolean all = false;
        File[] toDelete = new File[0];
        for (int i = 0; i < files.length; i++) {
            try {
                // Once all is set, the remaining files are added without asking.
                if (!all) {
                    final ChoiceDialog cd = ChoiceDialog.createDelete(panel);
                    cd.setHelpId(Messages.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_DELETE")); //$NON-NLS-1$
                    cd.setMessage(Messages.getString(FileSystemController.class,
                        "ASK_DELETE_ENTRY").replaceAll("(%entry%)", //$NON-NLS-1$ //$NON-NLS-2$
                        com.lf.commons.io.FileHelper.shorten(files[i].getAbsolutePath())));
                    cd.setCloseKey(KeyEvent.VK_ESCAPE);
                    Messages.getDialogs().centerDialog((JDialog)cd);
                    cd.setSize(new Dimension(440, 220));

                    cd.addButton(Messages.getString(FileSystemController.class, "BUTTON_DELETE")); //$NON-NLS-1$
                    // Delete All is offered only when more files follow the current one.
                    cd.addButton(Messages.getString(FileSystemController.class,
                        "BUTTON_DELETE_ALL")).setEnabled((i + 1) < files.length); //$NON-NLS-1$
                    cd.addButton(Messages.getString(FileSystemController.class, "BUTTON_KEEP")); //$NON-NLS-1$
                    cd.addButton(ChoiceDialog.CANCEL);
                    cd.setDefaultButton(2);

                    final String sName = "Commons_FileSystemFileDelete"; //$NON-NLS-1$
                    Messages.registerDialog(sName, cd);
                    final int buttonID = cd.getResult();
                    Messages.unregisterDialog(sName);

                    // Result 1 sets all and still falls through to add this file; 2 skips this
                    // file; 3 or -1 returns at once, dropping files already confirmed. Example:
                    // for A, B and C, answering 0 for A and 1 for B collects all three without a
                    // dialog for C.
                    if (buttonID == 1)
                        all = true;
                    else if (buttonID == 2)
                        continue;
                    if (buttonID == 3 || buttonID == -1)
                        return;
                }

                toDelete = (File[])ArrayUtils.append(toDelete, files[i]);
            } catch (final Exception e) {
                // A failure while asking prints the trace and leaves that file out.
                e.printStackTrace();
            }
        }
        if (toDelete.length == 0)
            return;

        final File targets[] = toDelete;

        // Start task:
        final ImageIcon icon = panel.getIcon();
        final String helpID = Messages.getHelpId("COMMONS_HELP_ID_TASK_DIALOG_DELETE"); //$NON-NLS-1$
        // DeleteCompletionHandler receives the same targets, and the task is shown through the
        // window's context under a fixed dialog name.
        final ImportResult taskResult = DeleteTask.createDeleteTask(targets, icon, panel, helpID,
            true, null);
        taskResult.setCompletionHandler(new DeleteCompletionHandler(this, taskResult, targets));
        panel.getContext().showTask(taskResult, icon, "Commons_DeleteTaskDialog", null); //$NON-NLS-1$
    }

    /**
     * Renames the one selected entry of the focused view inside its own parent directory. On the
     * event thread it only starts a RenameTask on a new thread and returns. No focused view, or a
     * selection of other than one entry, ends it without a dialog.
     */
    protected void renameEntry() {
        if (SwingUtilities.isEventDispatchThread()) {
            final Thread t = new Thread(new RenameTask(this), "[commons] File System Renamer"); //$NON-NLS-1$
            t.start();
            return;
        }
        File[] selection = null;
        if (panel.focusedComponent == panel.tree)
            selection = panel.getSelectedTreeFiles();
        else if (panel.focusedComponent == panel.table)
            selection = panel.getSelectedTableFiles();
        if (selection == null || selection.length != 1)
            return;

        // isDirectory is read before the rename, because afterwards the old File no longer names
        // an existing entry.
        final boolean isDirectory = selection[0].isDirectory();
        final String sMessage = Messages.getString(FileSystemController.class, "ASK_ENTER_ENTRY"); //$NON-NLS-1$
        final String sUnallowed = Messages.getString(FileSystemController.class, "UNALLOWED_CHARS"); //$NON-NLS-1$
        final InputDialog id = InputDialog.create(panel,
            panel.buttonRename_I18N.getIcon(), sMessage, sUnallowed);
        id.setHelpId(Messages.getHelpId("COMMONS_HELP_ID_INPUT_DIALOG_RENAME_ENTRY")); //$NON-NLS-1$
        id.setCloseKey(KeyEvent.VK_ESCAPE);
        Messages.getDialogs().centerDialog((JDialog)id);
        id.setValue(selection[0].getName(), true);

        final String sName = "Commons_FileSystemRename"; //$NON-NLS-1$
        Messages.registerDialog(sName, id);
        final int result = id.getResult();
        Messages.unregisterDialog(sName);

        if (result != 1)
            return;

        // Example: /data/a.txt with the new name b.txt gives /data/b.txt.
        final File target = new File(selection[0].getParent() + File.separator + id.getValue());

        boolean done = false;
        boolean success = false;
        // Loops until renameTo succeeds and the target exists, or the user gives up in the error
        // dialog. An exception is printed and the loop tries again without a dialog.
        while (!done) {
            try {
                if (selection[0].renameTo(target) && target.exists()) {
                    done = true;
                    success = true;
                    continue;
                }

                final ChoiceDialog cd = ChoiceDialog.create(panel);
                cd.setHelpId(Messages.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_RENAME_RETRY")); //$NON-NLS-1$
                cd.setMessage(Messages.getString(FileSystemController.class,
                    "ERROR_RENAME_ENTRY").replaceAll( //$NON-NLS-1$
                    "(%entry%)", com.lf.commons.io.FileHelper.getDisplayPath(selection[0])).replaceAll( //$NON-NLS-1$
                    "(%newentry%)", id.getValue())); //$NON-NLS-1$
                cd.setCloseKey(KeyEvent.VK_ESCAPE);
                Messages.getDialogs().centerDialog((JDialog)cd);
                cd.setSize(new Dimension(400, 220));

                cd.addButton(ChoiceDialog.RETRY);
                cd.addButton(ChoiceDialog.CANCEL);
                cd.setDefaultButton(0);

                final String sName2 = "Commons_FileSystemRenameError"; //$NON-NLS-1$
                Messages.registerDialog(sName2, cd);
                int buttonID = cd.getResult();
                Messages.unregisterDialog(sName2);
                // Retry unless cancelled or closed:
                if (buttonID != 1 && buttonID != -1)
                    continue;
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (success) {
            // Show status message:
            final String s = Messages.getString(FileSystemController.class,
                "RENAME_SUCCESS"); //$NON-NLS-1$
            panel.settings.context.getStatusBar().showMessage(s, StatusStyles.INFO_ICON, 5000);

            // With the tree focused, the first selected path is taken as the renamed node, and
            // only its label is replaced with one built from target.
            if (panel.focusedComponent == panel.tree) {
                TreePath paths[] = panel.tree.getSelectionPaths();
                if (paths != null) {
                    final DefaultMutableTreeNode child = (DefaultMutableTreeNode)paths[0].getLastPathComponent();
                    ComponentUtils.onEventThread(() -> {
                        child.setUserObject(FileNodeLabel.create(target));
                        panel.treeModel.nodeStructureChanged(child);
                    });
                }
            } else if (panel.focusedComponent == panel.table) {
                // With the table focused, the scroll offsets are saved and the table is reloaded.
                panel.scrollY = panel.tableScroll.getVerticalScrollBar().getValue();
                panel.scrollX = panel.tableScroll.getHorizontalScrollBar().getValue();

                final TreePath paths[] = panel.tree.getSelectionPaths();
                // A renamed directory in the table invalidates the tree's child list. It is reset
                // to a placeholder and reloaded, either by expanding the node or by reloading it
                // when it is already expanded. The tree is changed on the event thread.
                if (paths != null && isDirectory) {
                    final DefaultMutableTreeNode child = (DefaultMutableTreeNode)paths[0].getLastPathComponent();
                    ComponentUtils.onEventThread(() -> {
                        child.removeAllChildren();
                        child.add(new DefaultMutableTreeNode(FileNodeLabel.create(FileSystemWindow.READING_CONTENTS_DIR)));
                        panel.treeModel.nodeStructureChanged(child);
                        // A collapsed node is expanded, which makes treeExpanded find the
                        // placeholder and load the children; an expanded node gets
                        // loadNodeChildren directly because no expansion event would follow.
                        if (!panel.tree.isExpanded(new TreePath(child.getPath())))
                            panel.tree.expandPath(new TreePath(child.getPath()));
                        else
                            panel.loadNodeChildren(child);
                    });
                }

                // Update panel:
                updateSelection();
                panel.currentDirectory = null;
                panel.currentFiles = null;
                panel.loadDirectory((TreeMap)null, true);
                updateStatus();
            }
        }
    }

    /**
     * Moves the tree selection one level up; it acts only on exactly one selected node, and a node
     * without a parent leaves the selection unchanged. Changing the selection fires valueChanged,
     * which reloads the table.
     */
    protected void selectParent() {
        final TreePath treeSelection[] = panel.tree.getSelectionPaths();

        if (treeSelection != null && treeSelection.length == 1) { // Nodes are selected
            final DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeSelection[0].getLastPathComponent();
            final DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
            if (parent != null) {
                final TreePath treePath = new TreePath(parent.getPath());
                panel.tree.setSelectionPath(treePath);
                panel.tree.scrollPathToVisible(treePath);
            }
        }
    }

    /**
     * Starts a file search over the selected directories, asking for directories when none are
     * selected. On the event thread it only starts a SearchTask on a new thread and returns.
     */
    protected void searchFiles() {
        if (SwingUtilities.isEventDispatchThread()) {
            final Thread t = new Thread(new SearchTask(this), "[commons] File System Searcher"); //$NON-NLS-1$
            t.start();

            return;
        }

        File[] files = null;
        if (panel.focusedComponent == panel.tree)
            files = panel.getSelectedTreeFiles();
        else if (panel.focusedComponent == panel.table)
            files = panel.getSelectedTableFiles();

        // Non-directories are dropped from the selection. Example: two folders and a file leave
        // the two folders; only files leave an empty array, which leads to the chooser below.
        if (files != null && files.length > 0) {
            Vector<File> directories = new Vector<File>(0);
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory())
                    directories.addElement(files[i]);
            }
            int size = directories.size();
            files = new File[size];
            for (int i = 0; i < size; i++)
                files[i] = directories.elementAt(i);
            directories.removeAllElements();
        }

        final AppWindowContext awc = panel.getContext();
        if (files == null || files.length == 0) {
            boolean selectionFinished = false;

            // The chooser is shown again until every chosen entry exists and is a directory; a
            // null result means the user cancelled, and focus returns to the search field.
            while (!selectionFinished) {
                final SearchButtonTextApplier applier = new SearchButtonTextApplier(this);
                files = FileChooserDialog.showDialog(panel,
                    Messages.getString(FileSystemController.class, "SPECIFY_DIRS"), //$NON-NLS-1$
                    Messages.getHelpId("COMMONS_HELP_ID_FILE_SYSTEM_DIALOG_NOSELECT"), //$NON-NLS-1$
                    null, true, null, 1, true,
                    null, null, "Commons_FileSystemSearchDirs", //$NON-NLS-1$
                    FileChooserDialog.DIRECTORIES_ONLY, null, null, null, applier);

                // Check whether cancelled:
                if (files == null) {
                    panel.searchField.requestFocus();
                    return;
                }

                selectionFinished = true;
                for (int i = 0; i < files.length; i++) {
                    if (!files[i].exists() || !files[i].isDirectory()) {
                        selectionFinished = false;
                        break;
                    }
                }
            }
        }

        // Remove the previous search host:
        Host[] hosts = awc.findHosts(SearchHost.class);
        // Only the first SearchHost found is removed, and only when searchOptions is set and the
        // host is usable; removal errors are ignored.
        if (hosts.length >= 1) {
            // The cast relies on findHosts returning instances of the class it was asked for.
            SearchHost host = (SearchHost)hosts[0];
            if (panel.searchOptions != null && AppWindowContext.isUsable(host))
                try {
                    awc.removeHost(host);
                } catch (Exception e) {
                }
        }

        // Without searchOptions no search starts. The task gets the search field's text, the
        // chosen directories, the options' data message and the window's search handler; every
        // listener in itemListeners is added before the task dialog is shown.
        if (panel.searchOptions != null) {
            final String sPattern = panel.searchField.getText();
            final Icon icon = panel.buttonSearch_I18N.getIcon();
            final DataMessage msg = panel.searchOptions.getDataMessage();
            final String helpID = Messages.getHelpId("COMMONS_HELP_ID_TASK_DIALOG_SEARCHER"); //$NON-NLS-1$
            // The cast to FileSearchTask relies on createTask wrapping a task of that type.
            final ImportResult taskResult = FileSearchTask.createTask(sPattern, icon, files, msg, panel.searchHandler, helpID, true);
            for (SearchListener listener : (Vector<SearchListener>)panel.itemListeners)
                ((FileSearchTask)taskResult.getTask()).addListener(listener);
            awc.showTask(taskResult, icon, "Commons_SearchTaskDialog", null); //$NON-NLS-1$
        }
    }

    /*
     * ======================================================================================
     * EVENT HANDLING
     * ======================================================================================
     */

    @Override
    public void treeCollapsed(TreeExpansionEvent e) {
    }

    /**
     * Children are loaded only while the node still holds the single placeholder child; nodes
     * loaded earlier are expanded as they are.
     */
    @Override
    public void treeExpanded(TreeExpansionEvent e) {
        // Get the tree node:
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.getPath().getLastPathComponent();
        if (hasDummyChild(node))
            panel.loadNodeChildren(node);
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        onTreeSelectionChanged();
    }

    /**
     * Runs on every tree selection change. updateSelection comes first so focusedComponent is
     * current, then the table is reloaded for the new tree selection. With the tree focused only
     * the tree summary from showFilesStatus(null) is shown.
     */
    protected void onTreeSelectionChanged() {
        // Update selection info:
        updateSelection();
        panel.loadDirectory((TreeMap)null, true);

        // Show selection status:
        if (panel.focusedComponent == panel.tree)
            showFilesStatus(null);
        else
            updateStatus();

        panel.updateButtons();

        // Notify listeners:
        try {
            final ChangeEvent ce = new ChangeEvent(panel);
            // Each change listener gets an event whose source is the window; an exception from one
            // listener stops the remaining ones silently.
            for (ChangeListener listener : (Vector<ChangeListener>)panel.changeListeners)
                listener.stateChanged(ce);
        } catch (Exception e2) {
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Skips intermediate events while a selection is still being dragged, so status and
        // listeners update once when it settles.
        if (e.getValueIsAdjusting())
            return;

        notifySelectionChanged();
    }

    /**
     * Same as onTreeSelectionChanged without the directory reload, since a table selection changes
     * only what the status and buttons show.
     */
    protected void notifySelectionChanged() {
        updateSelection();
        updateStatus();

        panel.updateButtons();

        // Notify listeners:
        try {
            final ChangeEvent ce = new ChangeEvent(panel);
            for (ChangeListener listener : (Vector<ChangeListener>)panel.changeListeners)
                listener.stateChanged(ce);
        } catch (Exception e2) {
        }
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // The action is handled later on the event thread by ActionDispatcher, after the current
        // event has finished.
        SwingUtilities.invokeLater(new ActionDispatcher(this, ae));
    }

    /**
     * Rebuilds the context menu from scratch for the current selection. Items from the file
     * filters come first, then cut, copy, paste and move, then system open, edit and hex edit,
     * then create, delete and rename, then search and close search. Most built-in items take the
     * enabled state and action command of a toolbar button, and every built-in item sends its
     * action to this controller.
     */
    protected void buildContextMenu() {
        panel.contextMenu.removeAll();
        File selection[] = null;

        if (panel.focusedComponent == panel.tree)
            selection = panel.getSelectedTreeFiles();
        else if (panel.focusedComponent == panel.table)
            selection = panel.getSelectedTableFiles();
        else
            selection = new File[0];

        // A null item from a filter becomes a separator. A separator follows the filter block
        // whenever any filter is registered, even if none returned items.
        final int size = panel.fileFilters.size();
        for (int i = 0; i < size; i++) {
            final FileFilter2 ff2 = (FileFilter2)panel.fileFilters.elementAt(i);
            final JMenuItem[] items = ff2.getMenuItems(selection);
            if (items != null) {
                for (JMenuItem jmi : items) {
                    if (jmi != null)
                        panel.contextMenu.add(jmi);
                    else
                        panel.contextMenu.addSeparator();
                }
            }
        }
        if (size > 0)
            panel.contextMenu.addSeparator();

        final JMenuItem miCut = new JMenuItem(Messages.getString(FileSystemController.class,
            "ITEM_CUT")); //$NON-NLS-1$
        // Cut and Copy are enabled exactly when the delete button is.
        miCut.setEnabled(panel.buttonDelete_I18N.isEnabled());
        miCut.setActionCommand(panel.buttonDelete_I18N.getActionCommand());
        miCut.addActionListener(this);
        panel.contextMenu.add(miCut);

        final JMenuItem miCopy = new JMenuItem(
            Messages.getString(FileSystemController.class, "ITEM_COPY")); //$NON-NLS-1$
        miCopy.setEnabled(panel.buttonDelete_I18N.isEnabled());
        miCopy.setActionCommand("copy"); //$NON-NLS-1$
        miCopy.addActionListener(this);
        panel.contextMenu.add(miCopy);

        final JMenuItem miPaste = new JMenuItem(
            Messages.getString(FileSystemController.class, "ITEM_PASTE")); //$NON-NLS-1$
        // Paste and Move are checked against the system clipboard each time the menu is built; see
        // canPaste.
        miPaste.setEnabled(canPaste(false));
        miPaste.setActionCommand("paste"); //$NON-NLS-1$
        miPaste.addActionListener(this);
        panel.contextMenu.add(miPaste);

        final JMenuItem miMove = new JMenuItem(
            Messages.getString(FileSystemController.class, "ITEM_MOVE")); //$NON-NLS-1$
        miMove.setEnabled(canPaste(true));
        miMove.setActionCommand("move"); //$NON-NLS-1$
        miMove.addActionListener(this);
        panel.contextMenu.add(miMove);

        panel.contextMenu.addSeparator();

        // The open and edit labels get the ITEM_USE_SYSTEM suffix only when no file filter claims
        // the selection.
        String suffix = canUseSystemOpen() ? ' ' +
            Messages.getString(FileSystemController.class, "ITEM_USE_SYSTEM") : ""; //$NON-NLS-1$ //$NON-NLS-2$
        final JMenuItem miSystemOpen = new JMenuItem(Messages.getString(FileSystemController.class,
            "ITEM_SYSTEM_OPEN") + suffix); //$NON-NLS-1$
        miSystemOpen.setEnabled(panel.buttonSystemOpen_I18N.isEnabled());
        miSystemOpen.setActionCommand(panel.buttonSystemOpen_I18N.getActionCommand());
        miSystemOpen.addActionListener(this);
        panel.contextMenu.add(miSystemOpen);

        suffix = canUseSystemEdit() ? ' ' +
            Messages.getString(FileSystemController.class, "ITEM_USE_SYSTEM") : ""; //$NON-NLS-1$ //$NON-NLS-2$
        final JMenuItem miSystemEdit = new JMenuItem(Messages.getString(FileSystemController.class,
            "ITEM_SYSTEM_EDIT") + suffix); //$NON-NLS-1$
        miSystemEdit.setEnabled(panel.buttonSystemEdit_I18N.isEnabled());
        miSystemEdit.setActionCommand(panel.buttonSystemEdit_I18N.getActionCommand());
        miSystemEdit.addActionListener(this);
        panel.contextMenu.add(miSystemEdit);

        final JMenuItem miHexEdit = new JMenuItem(
            Messages.getString(FileSystemController.class, "ITEM_SYSTEM_HEXEDIT")); //$NON-NLS-1$
        miHexEdit.setEnabled(panel.buttonSystemHexEdit_I18N.isEnabled());
        miHexEdit.setActionCommand(panel.buttonSystemHexEdit_I18N.getActionCommand());
        miHexEdit.addActionListener(this);
        panel.contextMenu.add(miHexEdit);

        panel.contextMenu.addSeparator();

        final JMenuItem miCreateDir = new JMenuItem(
            Messages.getString(FileSystemController.class, "ITEM_CREATE_DIR")); //$NON-NLS-1$
        miCreateDir.setEnabled(panel.buttonNewDirectory_I18N.isEnabled());
        miCreateDir.setActionCommand(panel.buttonNewDirectory_I18N.getActionCommand());
        miCreateDir.addActionListener(this);
        panel.contextMenu.add(miCreateDir);

        final JMenuItem miCreateFile = new JMenuItem(
            Messages.getString(FileSystemController.class, "ITEM_CREATE_FILE")); //$NON-NLS-1$
        miCreateFile.setEnabled(panel.buttonNewFile_I18N.isEnabled());
        miCreateFile.setActionCommand(panel.buttonNewFile_I18N.getActionCommand());
        miCreateFile.addActionListener(this);
        panel.contextMenu.add(miCreateFile);

        final JMenuItem miDelete = new JMenuItem(
            Messages.getString(FileSystemController.class, "ITEM_DELETE")); //$NON-NLS-1$
        miDelete.setEnabled(panel.buttonDelete_I18N.isEnabled());
        miDelete.setActionCommand(panel.buttonDelete_I18N.getActionCommand());
        miDelete.addActionListener(this);
        panel.contextMenu.add(miDelete);

        final JMenuItem miRename = new JMenuItem(
            Messages.getString(FileSystemController.class, "ITEM_RENAME")); //$NON-NLS-1$
        miRename.setEnabled(panel.buttonRename_I18N.isEnabled());
        miRename.setActionCommand(panel.buttonRename_I18N.getActionCommand());
        miRename.addActionListener(this);
        panel.contextMenu.add(miRename);

        panel.contextMenu.addSeparator();

        final JMenuItem miSearch = new JMenuItem(
            Messages.getString(FileSystemController.class, "ITEM_SEARCH")); //$NON-NLS-1$
        miSearch.setEnabled(panel.buttonSearch_I18N.isEnabled());
        miSearch.setActionCommand(panel.buttonSearch_I18N.getActionCommand());
        miSearch.addActionListener(this);
        panel.contextMenu.add(miSearch);

        final JMenuItem miCloseSearch = new JMenuItem(
            Messages.getString(FileSystemController.class, "ITEM_CLOSE_SEARCH")); //$NON-NLS-1$
        miCloseSearch.setEnabled(panel.buttonClose_I18N.isEnabled());
        miCloseSearch.setActionCommand(panel.buttonClose_I18N.getActionCommand());
        miCloseSearch.addActionListener(this);
        panel.contextMenu.add(miCloseSearch);
    }

    /**
     * Copies the table selection entry by entry; nothing happens when the tree is focused or
     * nothing is selected. Each file filter in turn removes the files it handles itself, and only
     * what is left goes to ComponentUtils.copyEntry.
     */
    protected void copyFiles() {
        File[] selection;
        if (panel.focusedComponent == panel.tree)
            return;
        selection = panel.getSelectedTableFiles();

        if (selection == null || selection.length == 0)
            return;

        final Vector<FileFilter2> vFilters = panel.fileFilters;
        for (FileFilter2 ff2 : vFilters) {
            // Example: selection a, b and c with a filter returning b leaves a and c for the next
            // filter.
            File filtered[] = ff2.filter(selection, false);
            File[] next = new File[0];
            for (File element : selection)
                if (!ArrayUtils.contains(element, filtered))
                    next = (File[])ArrayUtils.append(next, element);
            selection = next;
        }

        for (File file : selection) {
            final SplitPanel split = panel.getContext().getSplitPanel();
            ComponentUtils.copyEntry(file, panel, split);
        }
    }

    /**
     * True only for a non-empty table selection that no file filter claims; the first filter
     * returning at least one file makes it false.
     */
    protected boolean canUseSystemOpen() {
        File[] selection;
        if (panel.focusedComponent == panel.tree)
            return false;
        selection = panel.getSelectedTableFiles();

        if (selection == null || selection.length == 0)
            return false;

        final Vector<FileFilter2> vFilters = panel.fileFilters;
        for (FileFilter2 ff2 : vFilters) {
            File filtered[] = ff2.filter(selection, true);
            if (filtered != null && filtered.length >= 1)
                return false;
        }

        return true;
    }

    /**
     * Same flow as copyFiles, but filters with filterMove and hands the rest to
     * ComponentUtils.moveEntry.
     */
    protected void moveFiles() {
        File[] selection;
        if (panel.focusedComponent == panel.tree)
            return;
        selection = panel.getSelectedTableFiles();

        if (selection == null || selection.length == 0)
            return;

        final Vector<FileFilter2> vFilters = panel.fileFilters;
        for (FileFilter2 ff2 : vFilters) {
            File filtered[] = ff2.filterMove(selection, false);
            File[] next = new File[0];
            for (File element : selection)
                if (!ArrayUtils.contains(element, filtered))
                    next = (File[])ArrayUtils.append(next, element);
            selection = next;
        }

        for (File file : selection) {
            final SplitPanel split = panel.getContext().getSplitPanel();
            ComponentUtils.moveEntry(file, panel, split);
        }
    }

    /**
     * Same test as canUseSystemOpen, but asks each filter through filterMove.
     */
    protected boolean canUseSystemEdit() {
        File[] selection;
        if (panel.focusedComponent == panel.tree)
            return false;
        selection = panel.getSelectedTableFiles();

        if (selection == null || selection.length == 0)
            return false;

        final Vector<FileFilter2> vFilters = panel.fileFilters;
        for (FileFilter2 ff2 : vFilters) {
            File filtered[] = ff2.filterMove(selection, true);
            if (filtered != null && filtered.length >= 1)
                return false;
        }

        return true;
    }

    /**
     * Lets each file filter handle the table selection through filterCustom; each filter sees only
     * the files that earlier filters did not return.
     */
    protected void runCustomActions() {
        File[] selection;
        if (panel.focusedComponent == panel.tree)
            return;
        selection = panel.getSelectedTableFiles();

        if (selection == null || selection.length == 0)
            return;

        final Vector<FileFilter2> vFilters = panel.fileFilters;
        for (FileFilter2 ff2 : vFilters) {
            File filtered[] = ff2.filterCustom(selection);
            File[] next = new File[0];
            for (File element : selection)
                if (!ArrayUtils.contains(element, filtered))
                    next = (File[])ArrayUtils.append(next, element);
            selection = next;
        }
    }

    /**
     * Decides whether the clipboard can be pasted, or moved when isMove is set, into the selected
     * folders. Every clipboard entry must be a File or FileObject that exists and is readable, and
     * writable for a move; the targets must be a non-empty selection of writable directories, and
     * a move allows only one. Any exception gives false.
     */
    protected boolean canPaste(boolean isMove) {
        final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        if (!ComponentUtils.hasFileData(clipboard))
            return false;

        if (!clipboard.isDataFlavorAvailable(DataFlavor.javaFileListFlavor)
                && !clipboard.isDataFlavorAvailable(ComponentUtils.vfsFlavor))
            return false;

        // Try to interpret:
        try {
            Object data = null;
            // The VFS flavour is read when present; otherwise the java file list is copied into a
            // Vector so both flavours go through the same loop.
            if (clipboard.isDataFlavorAvailable(ComponentUtils.vfsFlavor))
                data = clipboard.getData(ComponentUtils.vfsFlavor);
            else
                data = new Vector((java.util.List)clipboard.getData(DataFlavor.javaFileListFlavor));

            // VFS data that is not a Vector, or an empty list, cannot be pasted.
            if (data instanceof Vector) {
                Vector fv = (Vector)data;
                if (fv.isEmpty())
                    return false;

                for (Object o : fv) {
                    if (o instanceof File) {
                        File file = (File)o;
                        // A single unreadable entry, or one not writable for a move, rejects the
                        // whole clipboard.
                        if (!file.exists() || !file.canRead() || isMove && !file.canWrite())
                            return false;
                    } else if (o instanceof FileObject) {
                        FileObject file = (FileObject)o;
                        if (!VFSUtils.exists(file, false)
                                || !VFSUtils.canRead(file, false)
                                || isMove && !VFSUtils.canWrite(file, false))
                            return false;
                    } else
                        return false;
                }
            } else
                return false;

            File selection[] = null;
            if (panel.focusedComponent == panel.tree)
                selection = panel.getSelectedTreeFiles();
            else if (panel.focusedComponent == panel.table)
                selection = panel.getSelectedTableFiles();

            // Without a selected target folder nothing can be pasted.
            if (selection == null || selection.length == 0)
                return false;

            // Do not paste a move into multiple folders:
            if (isMove && selection.length >= 2)
                return false;

            // Each target must be an existing, writable directory; one bad target rejects the
            // paste.
            for (File element : selection)
                if (!element.exists() || !element.isDirectory() || !element.canWrite())
                    return false;
        } catch (Exception e) {
            // Clipboard access errors and casts that fail all count as not pasteable.
            return false;
        }

        return true;
    }

    /**
     * True when the node's only child is the READING_CONTENTS_DIR placeholder.
     */
    protected boolean hasDummyChild(DefaultMutableTreeNode parent) {
        return getDummyChild(parent) != null;
    }

    /**
     * Returns the placeholder child, or null when the node has other than exactly one child, that
     * child's file differs from READING_CONTENTS_DIR, or its user object is not a FileNodeLabel
     * holding a File.
     */
    protected DefaultMutableTreeNode getDummyChild(DefaultMutableTreeNode parent) {
        if (parent.getChildCount() == 1)
            try {
                final DefaultMutableTreeNode child = (DefaultMutableTreeNode)parent.getChildAt(0);
                FileNodeLabel fnl = (FileNodeLabel)child.getUserObject();
                final File f = (File)fnl.file;
                if (!f.equals(FileSystemWindow.READING_CONTENTS_DIR))
                    return null;
                else
                    return child;
            } catch (Exception e) {
                return null;
            }

        return null;
    }

    /**
     * Loads and expands node from a background thread. On the event thread it logs a warning with
     * a stack trace and returns without expanding whenever the node still has its placeholder.
     */
    protected void expandAndWait2(DefaultMutableTreeNode node) {
        if (hasDummyChild(node)) {
            if (SwingUtilities.isEventDispatchThread()) {
                Messages.logWarning(Level.WARNING, "Do not call expandAndWait() from EDT (GUI may block)!"); //$NON-NLS-1$
                Thread.dumpStack();

                return;
            }

            try {
                // The expansion listener is taken off while loading so expandPath cannot run
                // treeExpanded for this node; finally puts it back even when loading fails.
                panel.tree.removeTreeExpansionListener(this);
                panel.loadNodeChildren(node);
                final TreePath path = new TreePath(node.getPath());
                panel.tree.expandPath(path);
            } catch (Exception e2) {
                // Unexpected exception:
            } finally {
                panel.tree.addTreeExpansionListener(this);
            }
        } else {
            // Without a placeholder the path is expanded directly, on whatever thread the call
            // came from.
            final TreePath path = new TreePath(node.getPath());
            panel.tree.expandPath(path);
        }
    }

    /**
     * Selects node without running onTreeSelectionChanged: the selection listener is removed
     * during the change, so only loadDirectory runs, and status, buttons and change listeners are
     * not updated. It refuses to run on the event thread.
     */
    protected void selectAndWait2(DefaultMutableTreeNode node) {
        if (SwingUtilities.isEventDispatchThread()) {
            Messages.logWarning(Level.WARNING, "Do not call selectAndWait() from EDT (GUI may block)!"); //$NON-NLS-1$
            Thread.dumpStack();

            return;
        }

        try {
            panel.tree.removeTreeSelectionListener(this);

            // The node is scrolled into view, and loadDirectory fills the table for it because
            // valueChanged will not fire while the listener is removed.
            final TreePath path = new TreePath(node.getPath());
            panel.tree.setSelectionPath(path);
            panel.tree.scrollPathToVisible(path);
            panel.loadDirectory((TreeMap)null, true);
        } catch (Exception e2) {
            // Unexpected exception:
        } finally {
            panel.tree.addTreeSelectionListener(this);
        }
    }
}
