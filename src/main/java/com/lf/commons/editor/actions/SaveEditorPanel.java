package com.lf.commons.editor.actions;

import com.lf.commons.config.ConfigContext;
import com.lf.commons.config.ConfigurableUnit;
import com.lf.commons.core.Messages;
import com.lf.commons.data.DataMessage;
import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.gui.DockingConfig;
import com.lf.commons.vfs.browser.FileBrowserListeners;
import com.lf.commons.app.window.EditorWindow;
import com.lf.commons.ui.BackgroundTask;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.MenuItem;
import com.lf.commons.ui.ProgressPanel;
import com.lf.commons.ui.SplitPanel;
import com.lf.commons.ui.Window;
import com.lf.commons.editor.properties.PropertiesPanel;
import com.lf.commons.ui.status.StatusStyles;
import com.lf.commons.io.EditorItem;
import com.lf.commons.io.FileExtensionFilter;
import com.lf.commons.io.FileHelper;
import com.lf.commons.io.document.FileDocument;
import com.lf.commons.io.document.VfsDocument;
import com.lf.commons.status.ChoiceDialog;
import com.lf.commons.status.FileSystemDialog;
import com.lf.commons.status.SaveDialogs;
import com.lf.commons.status.VfsFileDialog;
import com.lf.commons.status.mime.MimeTypes;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.StringUtils;
import com.lf.vfslib.net.VFSConnection;
import com.lf.vfslib.net.VFSUtils;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.beans.Beans;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.apache.commons.vfs2.FileObject;

/**
 * Image editor panel that shows a loaded image and saves it as a local file or a network file. The
 * save modes passed to startSaveTask are 1 for the Save button or action, 2 for save() called
 * through the window, 3 for Save As and 4 for Save As Network File.
 */
@SuppressWarnings("serial")
public class SaveEditorPanel extends JPanel implements Window, Editor, ConfigurableUnit {

   /** The initial input for loading. Might not be the input of the document. */
   protected EditorItem input = null;
   /** Flag whether saving is allowed. */
   protected boolean saveAllowed = true;
   /** The image read. */
   protected BufferedImage image = null;
   /** The image data set. */
   protected String imageData = null;
   /** The editor status bar. */
   protected SplitPanel externalStatusBar = null;
   /** The name of the editor, used for as alias for configuration. */
   protected String unitName = null;
   /** The configuration unit to use for this editor. */
   protected ConfigContext unit = null;
   /** The editor dirty state. */
   protected boolean dirty = false;
   /** Read-only flag. */
   protected boolean readOnly = false;
   /** The available save labels. */
   protected String[] saveLabels = {"Save", "Save As", "Save As Network File"};
   /** The available actions, or null to use default actions. */
   protected MenuItem[] actions = null;
   /** The available input filters. */
   protected FileExtensionFilter[] fileFilters = null;
   /** The selected filter.*/
   protected FileExtensionFilter selectedFilter = null;
   /** The list of registered listeners. */
   protected Vector listeners;
   /** The requested background task. */
   protected BackgroundTask saveTask = null;

   /** Creates new editor. */
   public SaveEditorPanel() {

      // create the components
      initComponents();
      // In design mode only the components are built, so listeners stays null. The add, remove and
      // finalize calls on listeners are guarded or would fail in that mode.
      if (Beans.isDesignTime()) return;

      // localize the components
      Messages.localize(this, SaveEditorPanel.class);

      // prepare the list of listeners
      listeners = new Vector(0);

      // allocate the listener
      SaveActionListener l = new SaveActionListener(this);
      // attach the configurable listeners
      buttonSave_I18N.addActionListener(l);
      // One listener serves all five buttons and tells them apart by the event source. A button
      // created in initComponents but not registered here does nothing when clicked.
      buttonSaveAs_I18N.addActionListener(l);
      buttonSaveAsURL_I18N.addActionListener(l);
      buttonPrint_I18N.addActionListener(l);
      buttonProperties_I18N.addActionListener(l);

      // set the increments
      contentScroll.getVerticalScrollBar().setUnitIncrement(10);
      // Sets the scroll step to 10 pixels per arrow click in both directions.
      contentScroll.getHorizontalScrollBar().setUnitIncrement(10);

      // get the available file filters
      Vector filters = ComponentUtils.getImageFilters();
      // The array is sized from the vector before the copy, so the filter list holds exactly the
      // image filters that exist at construction. An empty vector gives an empty array, not null.
      this.fileFilters = new FileExtensionFilter[filters.size()];
      // Image filters are copied once here. setFileFilters ignores its arguments, so only this
      // list is ever offered to the save dialogs.
      ArrayUtils.copyInto(filters, this.fileFilters);

      // select the correct view
      ((CardLayout) cardPanel.getLayout()).show(cardPanel, "content");
      // remove the progress panel
      ProgressPanel progressPanel = statusBar.getProgressPanel();
      // The maximum of 100 lets progress be reported as a percentage.
      progressPanel.setMaximum(100);
      // The progress bar is taken out of its parent so the internal status bar shows messages
      // only. The ProgressPanel object is still handed to the load and save tasks.
      progressPanel.getProgressComponent().getParent().remove(progressPanel.getProgressComponent());
      statusBar.setProgressVisible(false);
   }

   /** Called by the garbage collector on an object when garbage collection determines that there are no more references to the object. */
   @Override
   protected void finalize() throws Throwable {

      // call base class
      super.finalize();

      // release container
      if (listeners != null) {
         // Only the listener vector is emptied here. Nothing else is released.
         listeners.removeAllElements();
      }
   }

   // ==============================================================================
   // implementation of the EditorComponent
   // ==============================================================================

   /**
    * Sets the item to be shown in the viewer.
    * @param item the item to start loading from.
    * @param doLoad if true, the input should be loaded.
    * Otherwise the input will only be registered to the viewer, no loading will take place and no background task created.
    * @return the background task loading the input or null.
    */
   @Override
   public BackgroundTask setItem(EditorItem item, boolean doLoad) {

      // set the input
      this.input = item;

      // When doLoad is false, the item is only registered, saving is allowed right away, and
      // saveTask keeps its earlier value.
      if (!doLoad) {
         // set the flags
         this.saveAllowed = true;
         // No task is created on this path, so callers must allow for a null return.
         return null;   // no task created
      }

      // reset save allowed
      saveAllowed = false;

      // get the status bar
      ProgressPanel progress = getActiveStatusBar().getProgressPanel();
      // start from the selected file
      this.saveTask = BackgroundTask.create(1, new LoadTask(this, progress, item), 0,
            new LoadCallback(this, item), new LoadCancel(this, progress));
      // return the background task object
      return saveTask;
   }

   /**
    * Refreshes the selected filter and the image data from the input path.
    */
   public void refreshFilter() {

      // Failures are only printed. On an exception, selectedFilter and imageData may keep values
      // from before the call, or be left partly reset.
      try {
         // get the resource path
         String resource = input.getPath();
         // get the extension and find a matching file filter
         selectedFilter = resource != null ? FileHelper.findFilter(fileFilters, resource) : null;
         // reset image data
         this.imageData = null;
         // refresh for the filter
         if (selectedFilter != null) {
            // refresh the image data
            this.imageData = ComponentUtils.getImageFormat(selectedFilter.getExtensions());
         }

      } catch(Exception exc) {
         // When the path has no matching filter, imageData stays null. That keeps the Save button
         // disabled in updateButtons.
         exc.printStackTrace();
      }
   }

   @Override
   public boolean isSaveAllowed() {
      return saveAllowed;
   }

   /**
    * Gets the input object set to the editor.
    * @return the input object set to the editor or null if no input object has been set so far.
    */
   @Override
   public EditorItem getItem() {
      return input;
   }

   /**
    * Encodes the current image in the format held by imageData. Returns null if encoding throws.
    */
   public byte[] encodeImage() {

      try {
         // encode with the image data
         return ComponentUtils.encodeImage(image, imageData);

      } catch(Exception exc) {
         exc.printStackTrace();
      }

      // default to null
      return null;
   }

   /**
    * Gets the encoded image data for the editor input.
    * @return a stream of the encoded image or null on failure.
    */
   @Override
   public InputStream getInputStream() {

      // This stream is what both file-save paths write. If encoding fails, null is returned and
      // passed straight to FileHelper.writeFile.
      try {
         // encode the document
         byte[] data = ComponentUtils.encodeImage(image, imageData);
         // return a memory stream
         return new ByteArrayInputStream(data);

      } catch(Exception exc) {
         exc.printStackTrace();
      }

      // default to null
      return null;
   }

   /**
    * Prepares a component for editing.
    * @return the editor component itself.
    */
   @Override
   public Component getComponent() {
      return this;
   }

   // ==============================================================================
   // implementation of the Editor
   // ==============================================================================

   /**
    * Detaches the internal status bar and uses the specified status bar as an external component.
    * @param statusBar the status bar to attach as an external component. It must not be null.
    */
   @Override
   public void setExternalStatusBar(SplitPanel statusBar) {

      // The internal status bar is removed from the layout before the external one is stored.
      // After this, getActiveStatusBar never returns the internal bar, and a later call cannot put
      // it back.
      if (statusBar != null) {

         // remove the internal grid
         super.remove(statusContainer);
         // set the external grid only now for the bound property
         this.externalStatusBar = statusBar;
      } else {
         // A null status bar is rejected explicitly, and no state changes.
         throw new NullPointerException();
      }
   }

   /**
    * Gets the active status bar.
    * @return the actual, active status bar.
    */
   protected SplitPanel getActiveStatusBar() {

      // select whether to use an external or an internal status bar
      return externalStatusBar != null ? externalStatusBar : statusBar;
   }

   // ==============================================================================
   // implementation of the ConfigurableUnit
   // ==============================================================================

   /**
    * Configures the editor.
    * @param key the key must be a name or alias of this editor or a group the editor is using. It must not be null.
    * @param input optional data for configuring the unit.
    */
   @Override
   public void configureUnit(String key, DataMessage input) {
      // no action is required
   }

   /**
    * Stores the editor configuration.
    * @param key the key must be a name or alias of this editor or a group the editor is using. It must not be null.
    * @param output optional data for storing back the configuration.
    */
   @Override
   public void storeUnit(String key, DataMessage output) {
      // no action is required
   }

   /**
    * Notifies this unit that it registered.
    * @param context the configuration context the unit registered to.
    * @param name the name of this unit.
    */
   @Override
   public void unitRegistered(ConfigContext context, String name) {

      // save the path and the configuration
      this.unitName = name;   // must be the relative unit name
      // Both values are cleared again in unitUnregistered. Between registrations they are null.
      this.unit = context;
   }

   /**
    * Notifies this unit that it un-registered.
    * @param context the configuration context the unit was registered to.
    * @param name the name of this unit.
    */
   @Override
   public void unitUnregistered(ConfigContext context, String name) {

      // clear the path and the configuration
      this.unitName = null;
      this.unit = null;
   }

   // ==============================================================================
   // implementation of the EditorWindow
   // ==============================================================================

   /**
    * Gets the dirty state of the editor.
    * An editor is dirty after changes have been made to it.
    * @return the dirty state of the editor.
    * */
   @Override
   public boolean isDirty() {
      return dirty;
   }

   /**
    * Clears the flag that indicates that the associated resource has been modified.
    */
   @Override
   public void clearDirty() {

      // reset the dirty flag
      this.dirty = false;
      // update the buttons
      updateButtons();
   }

   @Override
   public boolean isReadOnly() {
      // return the read only flag
      return readOnly;
   }

   /**
    * Sets the read only flag to permit saving.
    * An editor will only permit saving if it is not read only.
    * @param readOnly if true, then the resource will be marked as read only.
    */
   @Override
   public void setReadOnly(boolean readOnly) {

      // set the flag
      this.readOnly = readOnly;
      // update the buttons
      updateButtons();
   }

   /**
    * Gets the display name for the opened document.
    * @return the display name for the file opened.
    */
   @Override
   public String getDocumentName() {
      // With no input set, this returns an empty string rather than null.
      return input != null ? input.getName() : "";
   }

   /**
    * Gets the display path for the opened resource.
    * @return the path of the document opened.
    */
   @Override
   public String getPath() {
      return input != null ? input.getPath() : "";
   }

   /**
    * Gets the mime icon part for the opened document.
    * @return the mime type icon part for the opened document. May return a null value.
    */
   @Override
   public Icon getIcon() {
      // The icon may be null even when input is set.
      return input != null ? input.getIcon() : null;
   }

   /**
    * Filters passed in here are ignored. getFileFilters always returns the image filters gathered
    * in the constructor.
    */
   @Override
   public void setFileFilters(FileExtensionFilter[] filters, FileExtensionFilter selected) {
      // do nothing on this moment
   }

   /**
    * Gets the additional file filters supported.
    * @return a list of additional file filters supported by this editor for file saving or null.
    */
   @Override
   public FileExtensionFilter[] getFileFilters() {
      // get the file filters
      return fileFilters;
   }

   /**
    * Gets the selected file filter.
    * @return the selected file filter or null if no filter is selected.
    */
   @Override
   public FileExtensionFilter getSelectedFilter() {
      // return the last selected file filter 
      return this.selectedFilter;
   }

   /**
    * Gets the labels used for saving.
    * @return the labels to use for saving.
    */
   @Override
   public String[] getSaveLabels() {
      // get the save labels
      return saveLabels;
   }

   /**
    * Sets the specified actions to be handled for the window.
    * The save actions are enabled like the matching buttons.
    * @param actions the actions to be enabled or null. 
    */
   @Override
   public void setMenuItems(MenuItem[] actions) {

      // save the actions
      this.actions = actions;
      // validate for null
      if (this.actions == null) return;

      // first update the buttons
      updateButtons();

      // match against save, save as and save as url
      MenuItem item = MenuItem.findByName(actions, "Save");
      // The menu state copies the button state computed just above by updateButtons. If
      // updateButtons returns early because a save task exists, the menu items take the button
      // states left over from before.
      if (item != null) item.setActive(buttonSave_I18N.isEnabled());
      // save as
      item = MenuItem.findByName(actions, "Save As");
      if (item != null) item.setActive(buttonSaveAs_I18N.isEnabled());
      // save as url
      item = MenuItem.findByName(actions, "Save As Network File");
      // Items are matched by the same literal names used in handleMenuItem and saveLabels. A renamed
      // label would leave that menu item untouched.
      if (item != null) item.setActive(buttonSaveAsURL_I18N.isEnabled());
   }

   /**
    * Handles the specified action event.
    * @param item the menu item chosen.
    */
   @Override
   public void handleMenuItem(MenuItem item) {

      // match action for save, saveAs and saveAsURL
      if (item.getActionName().equals("Save")) {   // save action
         // start the save task
         startSaveTask(1);

      } else if (item.getActionName().equals("Save As")) {
         // start the save task
         startSaveTask(3);

      } else if (item.getActionName().equals("Save As Network File")) {
         // start the save task
         startSaveTask(4);
      }
   }

   /**
    * Clears all actions from the window.
    */
   @Override
   public void clearMenuItems() {

      // clear the actions
      this.actions = null;
   }

   /**
    * Saves the editor input.
    * @return the background task handling saving. 
    */
   @Override
   public BackgroundTask save() {
      // start the save task
      return startSaveTask(2);
   }

   // ==============================================================================
   // internal operations
   // ==============================================================================

   /**
    * Starts the save task.
    * @param mode the mode for save operation:
    *     1: save button or save action.
    *     2: save requested through the window.
    *     3: save as button or save as action.
    *     4: save as network file button or action.
    */
   protected BackgroundTask startSaveTask(int mode) {

      // get the status bar
      ProgressPanel progress = getActiveStatusBar().getProgressPanel();
      // start from the selected file
      this.saveTask = BackgroundTask.create(1, new SaveTask(this, progress, mode), 0,
            new SaveCallback(this, mode), new SaveCancel(this, progress));

      // start the background task
      saveTask.start();
      // return the background task object
      return saveTask;
   }

   /**
    * Update the button states.
    */
   protected void updateButtons() {

      // validate the save task for a currently running background operation
      if (saveTask != null) return;
      // flag to display whether the save button is enabled
      boolean exists = false;

      // validate for a vfs document
      if (input instanceof VfsDocument) {
         // Exceptions from the network file probes are swallowed, so exists stays false and Save
         // is disabled.
         try {
            // test the vfs-file 
            FileObject fobj = ((VfsDocument) input).getFileObject();
            // check for a requested file
            exists = VFSUtils.exists(fobj, false) && VFSUtils.isFile(fobj, false) && VFSUtils.canWrite(fobj, false);

         } catch (Exception exc) {
         }

      } else {
         // This path also throws when input is null or has a null path. That throw is swallowed
         // too, so Save stays disabled.
         try {
            // test the file
            File file = new File(input.getPath());
            // check for a requested file
            exists = file.exists() && file.isFile() && file.canWrite();

         } catch (Exception exc) {
         }
      }

      // calculate the state of the save button
      buttonSave_I18N.setEnabled(saveAllowed && !readOnly && exists && imageData != null);
      // calculate the state of the save as button
      buttonSaveAs_I18N.setEnabled(saveAllowed);
      // calculate the state of the save as url button
      boolean helpAvailable = false;
      // get the application window context
      AppWindowContext context = DockingConfig.getWindowContext(this);
      // find a file browser 
      if (context != null) {
         // Network save is offered only when the window context provides a file browser service.
         // With no context, it stays disabled.
         helpAvailable = (FileBrowserListeners) context.getService(FileBrowserListeners.class) != null;
      }
      // select the button state
      buttonSaveAsURL_I18N.setEnabled(saveAllowed && helpAvailable);
      // calculate the state of the properties tab button
      buttonProperties_I18N.setEnabled(true);   // always allow showing properties
   }

   /**
    * Refreshes the view in the UI Thread.
    * This method is equivalent to the Swing {@link SwingUtilities#invokeLater(Runnable)}.
    */
   @Override
   public void refreshLater() {
      // Used so that refreshes started from background tasks run on the Swing event thread.
      SwingUtilities.invokeLater(new RefreshTask(this));
   }

   // ==============================================================================
   // save to file operations
   // ==============================================================================

   /**
    * Checks whether this editor accepts the specified input.
    * @param item the input an editor should be used for.
    * @return true if the input has an image content type; otherwise false.
    */
   @Override
   public boolean supports(EditorItem item) {

      // get the content type
      String contentType = item.getContentType();
      // check for an image
      return contentType != null && ArrayUtils.contains(contentType, MimeTypes.IMAGE_TYPES);
   }

   /**
    * Handles saving the editor item. 
    * @param item the editor item to be handled.
    * @param allowRetry if true, a failed write may be retried after asking the user.
    * @param errorWindow the window to appear on top of the specified component.
    * @param filters the file filters to be used or null if no file filters should be used.
    * @param includeAll passed on to the file dialog.
    * @param selected the default selected filter.
    * @return true if the file has been saved; otherwise false.
    */
   public boolean saveToFile(EditorItem item, boolean allowRetry, SplitPanel errorWindow, FileExtensionFilter[] filters, boolean includeAll, FileExtensionFilter selected) {

      // get the vector to hold files
      Vector files = new Vector(0);
      // flag to show whether the save was successful
      boolean saved = false;
      // handle saving the options
      try {
         // stored the file position
         saved = saveFileWithDialog(item, errorWindow, errorWindow, filters, includeAll, selected, files);
         // check on the file list
         if (saved && !files.isEmpty() && !(item instanceof FileDocument)) {
            // set the document
            setItem(new FileDocument(item.getContentType(), (File) files.elementAt(0), item.getEncoding()), false);
         }

      } catch(Exception exc) {
         // After a successful save to a non-FileDocument item, the input is replaced with a
         // FileDocument for the first chosen file, without loading. This also sets saveAllowed to
         // true.
         exc.printStackTrace();
      }

      // on retry initialize the files connected to the document also
      if (!saved && !files.isEmpty() && allowRetry) {

         // This loop runs until a write succeeds or the dialog returns 1 or -1. Any other result,
         // including 0, tries the write again.
         try {
            // retry writing the chosen file
            while (true) {
               // get the file
               File file = (File) files.elementAt(0);
               // check on store
               if (FileHelper.writeFile(file.toString(), getInputStream())) {
                  // check on non-file
                  if (!(item instanceof FileDocument)) {
                     // set the document instead
                     setItem(new FileDocument(item.getContentType(), (File) files.elementAt(0), item.getEncoding()), false);
                  }
                  // correctly saved
                  break;
               }

               // show an error message that the file cannot be saved
               ChoiceDialog dialog = ChoiceDialog.create(errorWindow);
               // The dialog reuses the editor-window exit error text. The "(%resource%)" marker is
               // replaced with the file's display path.
               dialog.setHelpId(Messages.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_EDITOR_CAN_EXIT"));
               dialog.setMessage(StringUtils.replace(Messages.getString(EditorWindow.class, "CAN_EXIT_ERROR"), "(%resource%)", FileHelper.getDisplayPath(file.getAbsolutePath())));
               // Key code 27 is ESC, so pressing Escape cancels the dialog.
               dialog.setCancelKeyCode(27);
               Messages.getApplication().prepareDialog((JDialog) dialog);
               dialog.addOption(ChoiceDialog.RETRY);
               dialog.addOption(ChoiceDialog.CANCEL);
               // Default option 0 means that accepting the dialog leads to another write attempt.
               dialog.setDefaultOption(0);

               // handle the choice dialog
               String key = "Commons_EditorWindowCanExit";
               Messages.showDialog(key, dialog);
               int result = dialog.getResult();
               Messages.releaseDialog(key);
               // validate for OK or retry
               if (result != 0 && (result == 1 || result == -1)) {
                  // reject the close
                  return false;
               }
            }

         } catch(Exception exc2) {
            // An exception inside the retry loop ends it. The method then returns the original
            // saved value, which is false.
            exc2.printStackTrace();
         }
      }
      // clear the files
      files.removeAllElements();
      // return the info on save
      return saved;
   }

   /**
    * Saves the editor document to a file and allows to choose an image type.
    * @param item the editor item to be handled.
    * @param errorWindow the window to appear on top of the specified component.
    * @param ownerWindow the owner component for saving.
    * @param filters the file filters to be used or null if no file filters should be used.
    * @param includeAll passed on to the file dialog.
    * @param selected the default selected filter.
    * @param files a vector list that will get the file selected by the dialog.
    * @return true if the file has been saved; otherwise false.
    */
   public boolean saveFileWithDialog(EditorItem item, SplitPanel errorWindow, Component ownerWindow, FileExtensionFilter[] filters, boolean includeAll, FileExtensionFilter selected, Vector files) {

      // flag to show whether the save was successful
      boolean result = false;
      // handle saving the options
      try {

         // get the configuration context
         ConfigContext context = Messages.getApplication().getConfiguration().getContext();
         // prepare the vector for dialog
         Vector dialog = new Vector(1);
         // allocate the listener
         FileSaveListener listener = new FileSaveListener(this, dialog);
         // get the file type from the current image
         File[] output = FileSystemDialog.showSaveDialog(ownerWindow, Messages.getString(SaveDialogs.class, "DATA_TITLE"), 
               Messages.getHelpId("COMMONS_HELP_ID_FILE_SYSTEM_DIALOG_DATA"), filters, includeAll, selected, 
               0, false, null, context,
               "Commons_DefaultEditorSaveAs",
               FileSystemDialog.SAVE_DIALOG, input.getName(), null, null, listener);
         // validate on output
         if (output == null || dialog.isEmpty()) return false;
         // get the file chosen
         File file = output[0];
         // confirm saving when the file already exists
         String helpKey = Messages.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_OVERWRITE");
         // If the user declines to overwrite an existing file, the method returns false before
         // files is filled, so no retry is offered.
         if (file.exists() && !ChoiceDialog.confirmFileOverwrite(ownerWindow, file, helpKey)) return false;
         // get the write file filters from the file dialog
         this.imageData = null;
         // The dialog component that the listener stored decides the filter. If it is neither
         // type, selectedFilter keeps its earlier value.
         if (dialog.elementAt(0) instanceof FileSystemDialog) {
            // set the filter to the selected file system filter
            this.selectedFilter = ((FileSystemDialog) dialog.elementAt(0)).getSelectedFilter();
         } else if (dialog.elementAt(0) instanceof JFileChooser) {
            // set the filter to the selected file chooser filter
            this.selectedFilter = (FileExtensionFilter) (((JFileChooser) dialog.elementAt(0)).getFileFilter());
         }
         // refresh the image data
         // fall back to the filter matching the chosen file name, then to the default filter
         if (selectedFilter == null) selectedFilter = FileHelper.findFilter(fileFilters, file.getName());
         if (selectedFilter == null) selectedFilter = selected;
         this.imageData = ComponentUtils.getImageFormat(selectedFilter.getExtensions());
         // save the file for retries
         files.addElement(file);
         // copy the file
         result = FileHelper.writeFile(file.toString(), getInputStream());
         // check for a fully refreshed document
         if (result) {
            // check on a file document
            if (item instanceof FileDocument) {
               ((FileDocument) item).setFile(file);
            }
            // try updating the document file information
            if (FileHelper.isExistingFile(file)) {
               // set the new properties
               item.setDisplayName(file.getName());
               // Item metadata is refreshed only after a successful write, and only if the file
               // can be seen on disk.
               item.setPath(file.getAbsolutePath());
               item.setLength(file.length());
               item.setLastModified(new Date(file.lastModified()));
               // set the content type
               item.setContentType(ComponentUtils.getContentType(this.selectedFilter.getExtensions()));
            }
         }

      } catch(Exception exc) {
         exc.printStackTrace();
      }

      // validate for success
      if (errorWindow != null && result) {
         // The success message stays visible for 3000 ms, that is 3 seconds.
         errorWindow.showMessage(Messages.getString(EditorActions.class, "STORE_SUCCESS"), StatusStyles.SUCCESS, 3000);
      }
      // return the result
      return result;
   }

   /**
    * Handles saving the editor item to a network file. 
    * @param item the editor item to be handled.
    * @param allowRetry if true, a failed write may be retried after asking the user.
    * @param errorWindow the window to appear on top of the specified component.
    * @param filters the file filters to be used or null if no file filters should be used.
    * @param includeAll passed on to the file dialog.
    * @param selected the default selected filter.
    * @param files a vector list passed on to the network file dialog.
    * @param connection the virtual file system connection to be used for saving.
    * @param context the application context to be used for saving or null if no application context should be used.
    * @param onlyExisting passed on to the network file dialog.
    * @return true if the file has been saved; otherwise false.
    */
   public boolean saveToVfsFile(EditorItem item, boolean allowRetry, SplitPanel errorWindow, 
         FileExtensionFilter[] filters, boolean includeAll, FileExtensionFilter selected,
         Vector files, VFSConnection connection, AppWindowContext context, boolean onlyExisting) {

      // get the vector to hold files
      Vector dialog = new Vector(0);
      // flag to show whether the save was successful
      boolean saved = false;
      // handle saving the options
      try {
         // stored the file position
         saved = saveVfsFileWithDialog(item, errorWindow, errorWindow, filters, includeAll, 
               selected, dialog, files, connection, context, onlyExisting);
         // check on the file list
         if (saved && !dialog.isEmpty() && !(item instanceof VfsDocument)) {
            // set the document
            setItem(new VfsDocument(item.getContentType(), 
                  (FileObject) dialog.elementAt(0), connection, item.getEncoding()), 
                  false);
         }

      } catch(Exception exc) {
         // The first chosen network file object is the one adopted as the new VfsDocument input.
         exc.printStackTrace();
      }

      // on retry initialize the files connected to the document also
      if (!saved && !dialog.isEmpty() && allowRetry) {

         // Same retry loop as the local save. It repeats until a write succeeds or the dialog
         // returns 1 or -1.
         try {
            // retry writing the chosen file
            while (true) {
               // get the file
               FileObject fobj = (FileObject) dialog.elementAt(0);
               // If encodeImage returns null, reading data.length throws. The catch below then
               // ends the retry and the method returns false.
               byte[] data = encodeImage();
               // check on store
               if (VFSUtils.writeFile(fobj, new ByteArrayInputStream(data), data.length)) {
                  // check on non-file
                  if (!(item instanceof VfsDocument)) {
                     // set the document instead
                     setItem(new VfsDocument(item.getContentType(), 
                           (FileObject) dialog.elementAt(0), connection, item.getEncoding()), 
                           false);
                  }
                  // correctly saved
                  break;
               }

               // show an error message that the file cannot be saved
               ChoiceDialog choiceDialog = ChoiceDialog.create(errorWindow);
               choiceDialog.setHelpId(Messages.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_EDITOR_CAN_EXIT"));
               choiceDialog.setMessage(StringUtils.replace(Messages.getString(EditorWindow.class, "CAN_EXIT_ERROR"), 
                     "(%resource%)", VFSUtils.getDisplayURIWithoutCredentials(fobj, connection)));
               choiceDialog.setCancelKeyCode(27); // ESC
               Messages.getApplication().prepareDialog((JDialog) choiceDialog);
               choiceDialog.addOption(ChoiceDialog.RETRY);
               choiceDialog.addOption(ChoiceDialog.CANCEL);
               choiceDialog.setDefaultOption(0);

               // handle the choice dialog
               String key = "Commons_EditorWindowCanExit";
               Messages.showDialog(key, choiceDialog);
               int result = choiceDialog.getResult();
               Messages.releaseDialog(key);
               // validate for OK or retry
               if (result != 0 && (result == 1 || result == -1)) {
                  // reject the close
                  return false;
               }
            }

         } catch(Exception exc2) {
            exc2.printStackTrace();
         }
      }
      // clear the files
      dialog.removeAllElements();
      // return the info on save
      return saved;
   }

   /**
    * Saves the editor document to a vfs file and allows to choose an image type.
    * @param item the editor item to be handled.
    * @param errorWindow the window to appear on top of the specified component
    *     for saving or null to use none.
    * @param ownerWindow the owner component.
    * @param filters the file filters to be used or null if no file filters should be used.
    * @param includeAll passed on to the file dialog.
    * @param selected the default selected filter.
    * @param files a vector list that will get the file selected by the dialog.
    * @param fileList a vector list passed on to the network file dialog.
    * @param connection the virtual file system connection to be used for saving.
    * @param context the application context to be used for saving or null if no application context should be used.
    * @param onlyExisting passed on to the network file dialog.
    * @return true if the file has been saved; otherwise false.
    */
   public boolean saveVfsFileWithDialog(EditorItem item, SplitPanel errorWindow, 
         Component ownerWindow, FileExtensionFilter[] filters, boolean includeAll, 
         FileExtensionFilter selected, Vector files, 
         Vector fileList, VFSConnection connection, AppWindowContext context,
         boolean onlyExisting) {

      // flag to show whether the save was successful
      boolean result = false;
      // handle saving the options
      try {
         // get the configuration context
         ConfigContext config = Messages.getApplication().getConfiguration().getContext();
         // prepare the vector for dialog
         Vector dialog = new Vector(1);
         // allocate the listener
         VfsSaveListener listener = new VfsSaveListener(this, dialog);
         // get the file type from the current image
         FileObject[] output = VfsFileDialog.showSaveDialog(ownerWindow, 
               Messages.getString(SaveDialogs.class, "DATA_TITLE_URL"), 
               Messages.getHelpId("COMMONS_HELP_ID_FILE_SYSTEM_DIALOG_DATA"), 
               filters, includeAll, selected, 0, 
               false, null, config,
               "Commons_DefaultEditorSaveAs",
               FileSystemDialog.SAVE_DIALOG, input.getName(), null, 
               listener, fileList, connection, context, onlyExisting);
         // validate on output
         if (output == null || dialog.isEmpty()) return false;
         // get the file chosen
         FileObject fobj = output[0];
         // confirm saving when the file already exists
         String helpKey = Messages.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_OVERWRITE");
         // Declining to overwrite returns false before anything is added to files, so no retry
         // happens.
         if (VFSUtils.exists(fobj, false) && !ChoiceDialog.confirmVfsOverwrite(ownerWindow, fobj, connection, helpKey)) {
            return false;
         }
         // get the write file filters from the file dialog
         this.imageData = null;
         if (dialog.elementAt(0) instanceof FileSystemDialog) {
            // set the filter to the selected file system filter
            this.selectedFilter = ((FileSystemDialog) dialog.elementAt(0)).getSelectedFilter();
         } else if (dialog.elementAt(0) instanceof JFileChooser) {
            // set the filter to the selected file chooser filter
            this.selectedFilter = (FileExtensionFilter) (((JFileChooser) dialog.elementAt(0)).getFileFilter());
         }
         // refresh the image data
         this.imageData = ComponentUtils.getImageFormat(this.selectedFilter.getExtensions());
         // save the file for retries
         files.addElement(fobj);

         // save the file
         byte[] data = encodeImage();
         // The exact byte count is passed along with the stream.
         result = VFSUtils.writeFile(fobj, new ByteArrayInputStream(data), data.length);
         // check for a fully refreshed document
         if (result) {
            // check on a vfs document
            if (item instanceof VfsDocument) {
               ((VfsDocument) item).setFileObject(fobj);
            }
            // try updating the document file information
            if (VFSUtils.isExistingFile(fobj)) {
               // set the new properties
               item.setDisplayName(VFSUtils.getDisplayBaseName(fobj, connection));
               // Only the base name is stored as the path here, unlike the local save, which
               // stores the absolute path.
               item.setPath(fobj.getName().getBaseName());
               item.setLength(VFSUtils.getLength(fobj, 0L));
               // If the length or the modification time cannot be read, 0 is used instead.
               item.setLastModified(new Date(VFSUtils.lastModified(fobj, 0L)));
               // set the content type
               item.setContentType(ComponentUtils.getContentType(this.selectedFilter.getExtensions()));
            }
         }

      } catch(Exception exc) {
         exc.printStackTrace();
      }

      // validate for success
      if (errorWindow != null && result) {
         // The same 3-second success message as the local save.
         errorWindow.showMessage(Messages.getString(EditorActions.class, "STORE_SUCCESS"), StatusStyles.SUCCESS, 3000);
      }
      // return the result
      return result;
   }

   /**
    * Adds a listener which should be notified about actions performed within the editor.
    * @param listener the listener to add.
    */
   @Override
   public void addListener(EditorListener listener) {

      // add the listener for listening
      listeners.addElement(listener);
   }

   /**
    * Removes a editor listener from the editor container.
    * Removing a listener that is currently not in the container is ignored.
    * @param listener the listener to be removed or null.
    */
   @Override
   public void removeListener(EditorListener listener) {

      // remove the listener
      listeners.removeElement(listener);
   }

   /**
    * Gets the specific name to be displayed on the UI.
    * @return the name to be displayed on the UI, with selected language.
    */
   @Override
   public String getDisplayName() {
      // The display name is looked up through the runtime class, so a subclass uses its own
      // message key.
      return Messages.getString(getClass(), "DISPLAY_NAME");
   }

   private JPanel toolbarPanel;
   private JToolBar toolBar;
   JButton buttonSave_I18N;
   JButton buttonSaveAs_I18N;
   JButton buttonSaveAsURL_I18N;
   JButton buttonPrint_I18N;
   JToggleButton buttonProperties_I18N;
   JPanel cardPanel;
   protected JScrollPane propertiesScroll;
   PropertiesPanel propertiesView;
   private JScrollPane contentScroll;
   private JPanel imagePanel;
   JLabel labelImage_I18N;

   private void initComponents() {
      toolbarPanel = new JPanel();
      toolBar = new JToolBar();
      buttonSave_I18N = new JButton();
      buttonSaveAs_I18N = new JButton();
      buttonSaveAsURL_I18N = new JButton();
      buttonPrint_I18N = new JButton();
      buttonProperties_I18N = new JToggleButton();
      cardPanel = new JPanel();
      propertiesScroll = new JScrollPane();
      propertiesView = new PropertiesPanel();
      contentScroll = new JScrollPane();
      imagePanel = new JPanel();
      labelImage_I18N = new JLabel();
      statusContainer = new JPanel();
      statusBar = new SplitPanel();

      //======== this ========
      setLayout(new BorderLayout());

      //======== toolbarPanel ========
      {
         toolbarPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
         toolbarPanel.setLayout(new TableLayout(new double[][]{
            {TableLayout.PREFERRED, TableLayout.FILL},
            {TableLayout.PREFERRED}}));
         ((TableLayout)toolbarPanel.getLayout()).setHGap(5);
         ((TableLayout)toolbarPanel.getLayout()).setVGap(5);

         //======== toolBar ========
         {
            toolBar.setFloatable(false);

            //---- buttonSave_I18N ----
            buttonSave_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/disk_blue_16.png")));
            buttonSave_I18N.setToolTipText("Save...");
            toolBar.add(buttonSave_I18N);

            //---- buttonSaveAs_I18N ----
            buttonSaveAs_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/folder_into_16.png")));
            buttonSaveAs_I18N.setToolTipText("Save as...");
            toolBar.add(buttonSaveAs_I18N);

            //---- buttonSaveAsURL_I18N ----
            buttonSaveAsURL_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/client_network_into_16.png")));
            buttonSaveAsURL_I18N.setToolTipText("Save as network file...");
            toolBar.add(buttonSaveAsURL_I18N);

            toolBar.addSeparator();

            //---- buttonPrint_I18N ----
            buttonPrint_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/printer_16.png")));
            buttonPrint_I18N.setToolTipText("Print...");
            toolBar.add(buttonPrint_I18N);

            //---- buttonProperties_I18N ----
            buttonProperties_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/about_16.png")));
            buttonProperties_I18N.setToolTipText("Show image properties");
            toolBar.add(buttonProperties_I18N);
         }
         // The toolbar fills cell 0,0. The second, FILL column takes up the leftover width.
         toolbarPanel.add(toolBar, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
      }
      add(toolbarPanel, BorderLayout.NORTH);

      //======== cardPanel ========
      {
         cardPanel.setLayout(new CardLayout());

         //======== propertiesScroll ========
         {

            //---- propertiesView ----
            propertiesView.setBorder(new EmptyBorder(10, 10, 10, 10));
            propertiesScroll.setViewportView(propertiesView);
         }
         // Card names must match the strings used in the constructor and in SaveActionListener:
         // "properties" and "content".
         cardPanel.add(propertiesScroll, "properties");

         //======== contentScroll ========
         {

            //======== imagePanel ========
            {
               imagePanel.setLayout(new BorderLayout());

               //---- labelImage_I18N ----
               labelImage_I18N.setVerticalAlignment(SwingConstants.TOP);
               imagePanel.add(labelImage_I18N, BorderLayout.CENTER);
            }
            contentScroll.setViewportView(imagePanel);
         }
         cardPanel.add(contentScroll, "content");
      }
      add(cardPanel, BorderLayout.CENTER);

      //======== statusContainer ========
      {
         statusContainer.setBorder(new EmptyBorder(2, 5, 0, 5));
         statusContainer.setLayout(new TableLayout(new double[][] {
            {TableLayout.FILL},
            {TableLayout.FILL}}));

         //---- statusBar ----
         statusBar.setProgressVisible(false);
         statusBar.setSplitVisible(false);
         // Split position is set to 100.
         statusBar.setSplitPosition(100);
         statusBar.setBorder(null);
         statusContainer.add(statusBar, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
      }
      // This is the component that setExternalStatusBar removes.
      add(statusContainer, BorderLayout.SOUTH);
   }

   protected JPanel statusContainer;
   protected SplitPanel statusBar;
}
