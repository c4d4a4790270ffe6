/*
 * Opens or edits files in a single editor window according to configured file types, for both
 * local File and VFS FileObject values. Each pass reloads the type list from the settings. It
 * tests every file against every type's extensions and patterns for the open (bit 1) or edit (bit
 * 2) mode, creates an editor for a matching document, and adds a task for it to the window,
 * showing the window when needed. With collectOnly, a pass stops after editor creation and only
 * reports which files would be handled. The dialog methods build a de-duplicated filter list, let
 * the user pick files, and try opening each one before falling back to editing.
 */
package com.lf.commons.filesystem;

import com.lf.commons.core.Messages;
import com.lf.commons.files.FileChooser;
import com.lf.commons.files.VfsFileChooser;
import com.lf.commons.files.types.FileType;
import com.lf.commons.files.types.FileTypesUnit;
import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.gui.DockingConfig;
import com.lf.commons.app.window.EditorTask;
import com.lf.commons.app.window.EditorWindow;
import com.lf.commons.vfs.browser.FileBrowserListeners;
import com.lf.commons.io.FileExtensionFilter;
import com.lf.commons.io.document.FileDocument;
import com.lf.commons.io.document.VfsDocument;
import com.lf.commons.config.ConfigContext;
import com.lf.commons.editor.actions.Editor;
import com.lf.commons.editor.actions.EditorActions;
import com.lf.commons.util.ArrayUtils;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSConnection;

import java.awt.Component;
import java.io.File;
import java.util.Vector;

import javax.swing.JMenuItem;

import org.apache.commons.vfs2.FileObject;

/*======================================================================*/
/**
 * This class can be used to open/edit files in a given editor window
 * according to configured file types.
 */
public class FileTypeHandler
  implements com.lf.commons.filesystem.FileFilter2
{

  /**
   * Supplies the settings the file types are read from, and is handed to the file choosers.
   */
  protected ConfigContext appModel            = null;


  /**
   * Passed together with the settings to look up the file type list.
   */
  protected String                  unitId            = null;


  protected FileTypesUnit  fileTypesUnit = null;


  /**
   * Creates every editor and receives every task; its context also provides the workspace and
   * shows the window.
   */
  protected com.lf.commons.app.window.EditorWindow editorWindow = null;


  /**
   * Filter modes given to createEditor in the open passes; replaced only when the constructor
   * receives a non-null array.
   */
  protected int[]                   openFilters =
  {
    1,
    2,
    3,
  };


  /**
   * Filter modes given to createEditor in the edit passes.
   */
  protected int[]                   editFilters =
  {
    1,
    2,
    3,
  };


  /**
   * Filter modes for files handled without any file type match.
   */
  protected int[]                   defaultFilters =
  {
    3,
  };


  /*~ *FileTypeHandler()* {{{*/
  /**
   * Constructor for the simple file type handler only to be used at
   * design time.
   */
  public FileTypeHandler()
    throws java.lang.InstantiationException
  {
    // Outside a design-time environment, as reported by java.beans.Beans, this constructor always
    // throws, so an instance with null collaborators exists only in builder tools.
    if (java.beans.Beans.isDesignTime() == false)
      throw new java.lang.InstantiationException(
        "Do not use this constructor!");
  }
  /*~ }}}*/

  /*~ *FileTypeHandler(ConfigContext,String,FileTypesUnit,EditorWindow,int[],int[],int[])* {{{*/
  /**
   * Constructor for the file type handler.
   * @param appModel               the application model
   * @param unitId                 identifies the type of unit used
   *                               to store the file types (to be able to
   *                               load them)
   * @param fileTypesUnit          where the file types are stored
   * @param editorWindow           where to open the files, the file
   *                               filters are also set accordingly
   * @param openFilters            an array of filter modes that affected files
   *                               shall be opened in
   * @param editFilters            an array of filter modes that affected files
   *                               shall be edited in
   * @param defaultFilters         an array of filter modes that otherwise
   *                               not affected files shall be opened in
   */
  public FileTypeHandler(ConfigContext appModel,
                         String unitId,
                         FileTypesUnit fileTypesUnit,
                         com.lf.commons.app.window.EditorWindow editorWindow,
                         int[] openFilters,
                         int[] editFilters,
                         int[] defaultFilters)
  {
    super();
    // All four collaborators are required because every pass below dereferences them without
    // further checks.
    if (appModel == null)
      throw new IllegalArgumentException(
        "Application model is required");
    if (unitId == null)
      throw new IllegalArgumentException(
        "File types unit identifier is required");
    if (fileTypesUnit == null)
      throw new IllegalArgumentException(
        "File types unit is required");
    if (editorWindow == null)
      throw new IllegalArgumentException(
        "Editor window is required");
    this.appModel      = appModel;
    this.unitId        = unitId;
    this.fileTypesUnit = fileTypesUnit;
    this.editorWindow  = editorWindow;
    // A null filter array keeps the default (1, 2, 3 for open and edit, 3 for the default case);
    // an empty array is stored as given.
    if (openFilters != null)
      this.openFilters = openFilters;
    if (editFilters != null)
      this.editFilters = editFilters;
    if (defaultFilters != null)
      this.defaultFilters = defaultFilters;
  }
  /*~ }}}*/

  /*~ public JMenuItem[] getFileMenuItems(File[]) {{{*/
  @Override
  public JMenuItem[] getMenuItems(File[] files)
  {
    return null;
  }
  /*~ }}}*/

  /*~ openFiles(File[],boolean) {{{*/
  @Override
  public File[] filter(File[] files,
                                     boolean collectOnly)
  {
    // Grows by ArrayUtils.append once per successful match, with no break after a match. For
    // example, a file accepted by two open-enabled types is opened twice and appears twice in the
    // result.
    File[] affected = new File[0];
    try
    {
      // Types are fetched on every call, so settings changes apply from the next call on. A null
      // files array throws inside the try and yields an empty result.
      FileType[] config = fileTypesUnit.getFileTypes(appModel.getSettings(),unitId);
      for (int a=0;a<files.length;a++)
      {
        File file = files[a];
        for (int b=0;b<config.length;b++)
        {
          FileType type = config[b];
          // A type takes part only if its mode bits include 1 and it is open-enabled. For example,
          // modes 3 qualifies for both passes, while modes 2 qualifies only for filterMove.
          if (((type.modes & 1) == 1) && 
            type.openEnabled)
          {
	    			FileExtensionFilter filter = new FileExtensionFilter(
	    				type.extensions,type.patterns,null,false,null);
	      		if (filter.accept(file))
	      		{
	      			// The document is created with mode 1 for this open pass; filterMove uses 2
	      			// and filterCustom uses 3.
	      			FileDocument docSrc = new FileDocument(type.encoding,
	      				file,1);
	      			Editor editor = editorWindow.createEditor(docSrc,
	      				openFilters);
	      			// A null editor means the window offers nothing for this document with these
	      			// filter modes; the file is not counted, and the next type is tried.
	      			if (editor == null) continue;
	      			// In collect mode, a file counts as affected once an editor exists; no task is
	      			// created, so nothing is opened.
	      			if (collectOnly)
							{
	      				affected = (File[]) ArrayUtils.append(
	      					affected,file);
								continue;
							}
							// When a registered filter exists for this file, the editor is limited
							// to that single filter, which also becomes its selected filter.
							FileExtensionFilter filter2 = 
	  	    			EditorActions.findEditorForFile(file);
	    				if (filter2 != null)
	      				editor.setFileFilters(
	      					new FileExtensionFilter[]
	      						{filter2},filter2);
	        		EditorTask task = new EditorTask(
	      				docSrc,editor,true,
	      				editorWindow.getContext().getWorkspace());
	        		// A task without a view is dropped, and the file is not counted.
	        		if (task.getView() == null)
	        			continue;
	        		com.lf.commons.app.window.EditorWindow w = editorWindow;
	        		w.addTask(task);
	        		// The window is shown only when it is hidden and set to auto-show; a visible
	        		// window only gets the new task.
	        		if ((w.isShowing() == false) && (w.isAutoShow()))
	    						w.getContext().showWindow(w);
	        		affected = (File[]) ArrayUtils.append(affected,file);
	      		}
	    		}
      	}
      }
    }
    catch (Exception _ex)
    {
      // An exception stops processing of the remaining files, but files already handled are still
      // returned.
      _ex.printStackTrace();
    }
    return(affected);
  }
  /*~ }}}*/

  /*~ editFiles(File[],boolean) {{{*/
  @Override
  public File[] filterMove(File[] files,
                                 boolean collectOnly)
  {
    // Mirrors filter, but for mode bit 2 together with editEnabled, using editFilters and document
    // mode 2.
    File[] affected = new File[0];
    try
    {
      FileType[] config = fileTypesUnit.getFileTypes(appModel.getSettings(),unitId);
      for (int a=0;a<files.length;a++)
      {
        File file = files[a];
        for (int b=0;b<config.length;b++)
        {
          FileType type = config[b];
          if (((type.modes & 2) == 2) && 
            (type.editEnabled))
          {
	    			FileExtensionFilter filter = new FileExtensionFilter(
	    				type.extensions,type.patterns,null,false,null);
      			if (filter.accept(file))
      			{
      				FileDocument docSrc = new FileDocument(type.encoding,
      					file,2);
      				Editor editor = editorWindow.createEditor(docSrc,
      					editFilters); 
							if (editor == null) continue;
      				if (collectOnly)
      				{
	      				affected = (File[]) ArrayUtils.append(
	      					affected,file);
								continue;
							}
							FileExtensionFilter filter2 = 
	  	    			EditorActions.findEditorForFile(file);
							if (filter2 != null)
	      				editor.setFileFilters(
	      					new FileExtensionFilter[]
	      						{filter2},filter2);
							// Unlike filter, failures while creating or adding the task are
							// swallowed per file, so one failing file does not stop the loop; that
							// file is simply not counted.
							try
							{
	        			EditorTask task = new EditorTask(
	      					docSrc,editor,true,
	      					editorWindow.getContext().getWorkspace()); 
								if (task.getView() == null)
	        				continue;
	        			com.lf.commons.app.window.EditorWindow w = editorWindow;
	        			w.addTask(task);
	        			if ((w.isShowing() == false) && (w.isAutoShow()))
	    							w.getContext().showWindow(w);
	      				affected = (File[]) ArrayUtils.append(affected,file);
							}
							catch (Exception _ex)
							{
							}
      			}
      		}
      	}
      }
    }
    catch (Exception _ex)
    {
      _ex.printStackTrace();
    }
    return(affected);
  }
  /*~ }}}*/

  /*~ openUnhandledFiles(File[]) {{{*/
  @Override
  public File[] filterCustom(File[] files)
  {
    // Consults no file types. Every file goes straight to an editor with a null encoding, document
    // mode 3 and defaultFilters, so each file appears at most once in the result.
    File[] affected = new File[0];
    try
    {
      for (int a=0;a<files.length;a++)
      {
        File file = files[a];
      	FileDocument docSrc = new FileDocument(null,file,
      		3);
      	Editor editor = editorWindow.createEditor(docSrc,defaultFilters);
      	if (editor == null) continue;
				FileExtensionFilter filter2 = 
					EditorActions.findEditorForFile(file);
				if (filter2 != null)
	      	editor.setFileFilters(
	      		new FileExtensionFilter[]
	      			{filter2},filter2);
	        EditorTask task = new EditorTask(
	      		docSrc,editor,true,
	      		editorWindow.getContext().getWorkspace());
				if (task.getView() == null)
	        continue;
	      com.lf.commons.app.window.EditorWindow w = editorWindow;
	      w.addTask(task);
	      if ((w.isShowing() == false) && (w.isAutoShow()))
	    		w.getContext().showWindow(w);
	      affected = (File[]) ArrayUtils.append(affected,file);
      }
    }
    catch (Exception _ex)
    {
      _ex.printStackTrace();
    }
    return(affected);
  }
  /*~ }}}*/

  /*~ public boolean openWithDialog(int,Component,SplitPanel) {{{*/
  /**
   * Opens or edits files using a suitable file extension filter derived
   * from the file types. Files that could not be opened are edited
   * instead if editing is allowed.
   * @param flags    a flag configuring whether to allow open (1), edit (2),
   *                 or both
   * @param parent   the parent component of the file selection dialog
   * @param spanel   receives an error message if no filter is available
   * @return  true if files have been selected
   */
  public boolean openWithDialog(int flags,
                                   Component parent,
                                   com.lf.commons.ui.SplitPanel spanel)
  {
    try
    {
      FileType[] config = fileTypesUnit.getFileTypes(appModel.getSettings(),unitId);
      // Flag decoding sets the title. For example, 1 gives the open title, 2 the edit title, and 3
      // or 0 keep the combined title.
      boolean open = (flags & 1) == 1;
      boolean edit = ((flags & 2) == 2);
      String title = Messages.getString(
        FileTypeHandler.class,"OPEN_EDIT_DIALOG_TITLE");
      if ((open) && (!edit))
        title = Messages.getString(FileTypeHandler.class,"OPEN_DIALOG_TITLE");
      else
      if ((!open) && (edit))
        title = Messages.getString(FileTypeHandler.class,"EDIT_DIALOG_TITLE");
      FileExtensionFilter[] filters = new FileExtensionFilter[0];
      for (int a=0;a<config.length;a++)
      {
        FileType type = config[a];
        // The nested ifs skip a type only when none of the requested modes is among its bits. For
        // example, with flags 1 a type with modes 2 is skipped, while with flags 3 it is kept.
        // openEnabled and editEnabled are not checked here.
        if (!((open) && ((type.modes & 
          1) == 
          1)))
        if (!((edit) && ((type.modes & 
          2) == 
          2)))
          continue;
	      String desc = fileTypesUnit.getDescription(
	        type,type.descriptionKey);
	      FileExtensionFilter filter = new FileExtensionFilter(
	        type.extensions,type.patterns,desc,true,type.descriptionKey); 
	      // A filter that ArrayUtils.contains already finds in the list is added only once, even
	      // if several types produce it.
	      if (ArrayUtils.contains(filter,filters)) continue;
	      filters = (FileExtensionFilter[]) ArrayUtils.append(
	        filters,filter);
      }
      // The chooser opens only if at least one filter exists; otherwise spanel shows the error
      // message with a 10000 duration argument.
      if (filters.length >= 1)
      {
      	File[] files = FileChooser.showOpenDialog(
      		parent,
      		title,
       	  Messages.getGlobalString(
      			  "COMMONS_HELP_ID_FILE_SYSTEM_DIALOG_OPEN_FILE"),
      		filters,
      		false,
      		null,
      		0,
      		true,
      		null,
  	      appModel,
  		    "Commons_OpenFile",
      		FileChooser.DEFAULT_OPTIONS,
      		null,
      		null,
      		null,
      		null);
      	// A null selection, such as a cancelled dialog, returns false. Any non-null selection
      	// returns true, even if no file could be handled.
      	if (files == null) return(false);
      	for (int b=0;b<files.length;b++)
      	{
      		File selected = files[b];
      		// Files are passed one at a time, so opened means exactly one match. A file matched by
      		// two open types yields length 2 and is then also passed to filterMove when editing is
      		// allowed.
      		boolean opened = false;
      		if (open)
      			opened = filter(
      				new File[]{selected},false).length == 1;
      		if ((edit) && (!opened))
      			filterMove(new File[]{selected},false);
      	}
      	return(true);
      }
      else
      {
        spanel.showMessage(
          Messages.getString(FileTypeHandler.class,"ERROR_NO_FILTERS"),
          com.lf.commons.ui.status.StatusStyles.ERROR,10000);
      }
    }
    catch (Exception _ex)
    {
      _ex.printStackTrace();
    }
    return(false);
  }
  /*~ }}}*/

  /*~ public JMenuItem[] getFileObjectMenuItems(FileObject[]) {{{*/
  public JMenuItem[] getFileObjectMenuItems(FileObject[] files)
  {
    return null;
  }
  /*~ }}}*/

  /*~ openFileObjects(FileObject[],boolean) {{{*/
  @Override
  public FileObject[] filter(FileObject[] files,
  	boolean collectOnly)
  {
    // Same flow as the File version, but it matches with acceptFileObject, wraps the file in a
    // VfsDocument, and looks up the registered filter with findEditorForObject.
    FileObject[] affected = new FileObject[0];
    try
    {
      FileType[] config = fileTypesUnit.getFileTypes(appModel.getSettings(),unitId);
      for (int a=0;a<files.length;a++)
      {
        FileObject file = files[a];
        for (int b=0;b<config.length;b++)
        {
          FileType type = config[b];
          if (((type.modes & 1) == 1) && 
            type.openEnabled)
          {
	    			FileExtensionFilter filter = new FileExtensionFilter(
	    				type.extensions,type.patterns,null,false,null);
	      		if (filter.acceptFileObject(file))
	      		{
	      			VfsDocument docSrc = new VfsDocument(type.encoding,
	      				file,null,1);
	      			Editor editor = editorWindow.createEditor(docSrc,
	      				openFilters);
	      			if (editor == null) continue;
	      			if (collectOnly)
							{
	      				affected = (FileObject[]) ArrayUtils.append(
	      					affected,file);
								continue;
							}
							FileExtensionFilter filter2 = 
	  	    			EditorActions.findEditorForObject(file);
	    				if (filter2 != null)
	      				editor.setFileFilters(
	      					new FileExtensionFilter[]
	      						{filter2},filter2);
	        		EditorTask task = new EditorTask(
	      				docSrc,editor,true,
	      				editorWindow.getContext().getWorkspace());
	        		if (task.getView() == null)
	        			continue;
	        		com.lf.commons.app.window.EditorWindow w = editorWindow;
	        		w.addTask(task);
	        		if ((w.isShowing() == false) && (w.isAutoShow()))
	    						w.getContext().showWindow(w);
	        		affected = (FileObject[]) ArrayUtils.append(affected,file);
	      		}
	    		}
      	}
      }
    }
    catch (Exception _ex)
    {
      _ex.printStackTrace();
    }
    return(affected);
  }
  /*~ }}}*/

  /*~ editFileObjects(FileObject[],boolean) {{{*/
  public FileObject[] editFileObjects(FileObject[] files,
  	boolean collectOnly)
  {
    // VFS counterpart of filterMove: it uses mode bit 2, editEnabled and editFilters, and swallows
    // task failures per file.
    FileObject[] affected = new FileObject[0];
    try
    {
      FileType[] config = fileTypesUnit.getFileTypes(appModel.getSettings(),unitId);
      for (int a=0;a<files.length;a++)
      {
        FileObject file = files[a];
        for (int b=0;b<config.length;b++)
        {
          FileType type = config[b];
          if (((type.modes & 2) == 2) && 
            (type.editEnabled))
          {
	    			FileExtensionFilter filter = new FileExtensionFilter(
	    				type.extensions,type.patterns,null,false,null);
      			if (filter.acceptFileObject(file))
      			{
      				VfsDocument docSrc = new VfsDocument(type.encoding,
      					file,null,2);
      				Editor editor = editorWindow.createEditor(docSrc,
      					editFilters); 
							if (editor == null) continue;
      				if (collectOnly)
      				{
	      				affected = (FileObject[]) ArrayUtils.append(
	      					affected,file);
								continue;
							}
							FileExtensionFilter filter2 = 
	  	    			EditorActions.findEditorForObject(file);
							if (filter2 != null)
	      				editor.setFileFilters(
	      					new FileExtensionFilter[]
	      						{filter2},filter2);
							try
							{
	        			EditorTask task = new EditorTask(
	      					docSrc,editor,true,
	      					editorWindow.getContext().getWorkspace()); 
								if (task.getView() == null)
	        				continue;
	        			com.lf.commons.app.window.EditorWindow w = editorWindow;
	        			w.addTask(task);
	        			if ((w.isShowing() == false) && (w.isAutoShow()))
	    							w.getContext().showWindow(w);
	      				affected = (FileObject[]) ArrayUtils.append(affected,file);
							}
							catch (Exception _ex)
							{
							}
      			}
      		}
      	}
      }
    }
    catch (Exception _ex)
    {
      _ex.printStackTrace();
    }
    return(affected);
  }
  /*~ }}}*/

  /*~ openUnhandledFileObjects(FileObject[]) {{{*/
  public FileObject[] openUnhandledFileObjects(FileObject[] files)
  {
    // VFS counterpart of filterCustom: every file is tried with a null encoding, document mode 3
    // and defaultFilters.
    FileObject[] affected = new FileObject[0];
    try
    {
      for (int a=0;a<files.length;a++)
      {
        FileObject file = files[a];
      	VfsDocument docSrc = new VfsDocument(null,file,
      		null,3);
      	Editor editor = editorWindow.createEditor(docSrc,defaultFilters);
      	if (editor == null) continue;
				FileExtensionFilter filter2 = 
					EditorActions.findEditorForObject(file);
				if (filter2 != null)
	      	editor.setFileFilters(
	      		new FileExtensionFilter[]
	      			{filter2},filter2);
	        EditorTask task = new EditorTask(
	      		docSrc,editor,true,
	      		editorWindow.getContext().getWorkspace());
				if (task.getView() == null)
	        continue;
	      com.lf.commons.app.window.EditorWindow w = editorWindow;
	      w.addTask(task);
	      if ((w.isShowing() == false) && (w.isAutoShow()))
	    		w.getContext().showWindow(w);
	      affected = (FileObject[]) ArrayUtils.append(affected,file);
      }
    }
    catch (Exception _ex)
    {
      _ex.printStackTrace();
    }
    return(affected);
  }
  /*~ }}}*/

  /*~ public boolean openUrlWithDialog(int,Component,SplitPanel) {{{*/
  /**
   * Opens or edits virtual file system files using a suitable file
   * extension filter derived from the file types. Files that could not
   * be opened are edited instead if editing is allowed.
   * @param flags    a flag configuring whether to allow open (1), edit (2),
   *                 or both
   * @param parent   the parent component of the file selection dialog
   * @param spanel   receives an error message if no filter is available
   * @return  true if files have been selected
   */
  public boolean openUrlWithDialog(int flags,
                                   Component parent,
                                   com.lf.commons.ui.SplitPanel spanel)
  {
    try
    {
      FileType[] config = fileTypesUnit.getFileTypes(appModel.getSettings(),unitId);
      boolean open = (flags & 1) == 1;
      boolean edit = ((flags & 2) == 2);
      String title = Messages.getString(
        FileTypeHandler.class,"URL_OPEN_EDIT_DIALOG_TITLE");
      if ((open) && (!edit))
        title = Messages.getString(FileTypeHandler.class,"URL_OPEN_DIALOG_TITLE");
      else
      if ((!open) && (edit))
        title = Messages.getString(FileTypeHandler.class,"URL_EDIT_DIALOG_TITLE");
      FileExtensionFilter[] filters = new FileExtensionFilter[0];
      for (int a=0;a<config.length;a++)
      {
        FileType type = config[a];
        if (!((open) && ((type.modes & 
          1) == 
          1)))
        if (!((edit) && ((type.modes & 
          2) == 
          2)))
          continue;
	      String desc = fileTypesUnit.getDescription(
	        type,type.descriptionKey);
	      FileExtensionFilter filter = new FileExtensionFilter(
	        type.extensions,type.patterns,desc,true,type.descriptionKey); 
	      if (ArrayUtils.contains(filter,filters)) continue;
	      filters = (FileExtensionFilter[]) ArrayUtils.append(
	        filters,filter);
      }
      // Unlike openWithDialog, the no-filter case shows the error and returns at once.
      if (filters.length < 1)
      {
        spanel.showMessage(
          Messages.getString(FileTypeHandler.class,"ERROR_NO_FILTERS"),
          com.lf.commons.ui.status.StatusStyles.ERROR,10000);
  	    return(false);
      }
      
      // The VFS chooser needs the file browser registered for this window's context; without one
      // the method returns false without any message.
      AppWindowContext wcontext = editorWindow.getContext();
      FileBrowserListeners listeners =
        DockingConfig.findFileBrowser(wcontext);
      if (listeners == null) return(false);
      // The browser's default connection and the globally saved network connections are handed to
      // the chooser, so the user can pick from them.
      VFSConnection defaultConnection = listeners.getDefaultConnection();
      Vector savedConnections = 
          VFSLibSettings.getManagerNetwork().getConnections();
      
      FileObject[] files = VfsFileChooser.showOpenDialog(
        parent,
        title,
        Messages.getGlobalString(
          "COMMONS_HELP_ID_VFS_DIALOG_OPEN_FILE"),
        filters,
        false,
        null,
        0,
        true,
        null,
        appModel,
        "Commons_OpenURL",
        FileChooser.DEFAULT_OPTIONS,
        null,
        null,
        null,
        savedConnections,
        defaultConnection,
        wcontext,true);
      if (files == null) return(false);
      // Same fallback as openWithDialog: each selected object is opened first, and it is edited
      // only when editing is allowed and the open pass did not yield exactly one match.
      for (int b=0;b<files.length;b++)
      {
        FileObject selected = files[b];
        boolean opened = false;
        if (open)
          opened = filter(
            new FileObject[]{selected},false).length == 1;
        if ((edit) && (!opened))
          editFileObjects(new FileObject[]{selected},false);
      }
      return(true);
    }
    catch (Exception _ex)
    {
      _ex.printStackTrace();
    }
    return(false);
  }
  /*~ }}}*/

}
/*}}}*/
