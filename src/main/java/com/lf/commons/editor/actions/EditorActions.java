package com.lf.commons.editor.actions;

import com.lf.commons.core.Messages;
import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.app.window.EditorWindow;
import com.lf.commons.ui.SplitPanel;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.status.StatusStyles;
import com.lf.commons.i18n.LocaleCatalog;
import com.lf.commons.io.EditorItem;
import com.lf.commons.io.FileHelper;
import com.lf.commons.io.FileExtensionFilter;
import com.lf.commons.io.document.BinaryDocument;
import com.lf.commons.io.model.ModelDocument;
import com.lf.commons.io.document.FileDocument;
import com.lf.commons.io.document.ImageDocument;
import com.lf.commons.io.document.PropertiesDocument;
import com.lf.commons.io.document.TextDocument;
import com.lf.commons.io.document.VfsDocument;
import com.lf.commons.io.document.ReleaseNotesDocument;
import com.lf.commons.util.StringUtils;
import com.lf.commons.config.ConfigContext;
import com.lf.commons.status.ChoiceDialog;
import com.lf.commons.status.ContentBuffer;
import com.lf.commons.status.SaveDialogs;
import com.lf.vfslib.net.VFSConnection;
import com.lf.vfslib.net.VFSUtils;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.apache.commons.vfs2.FileObject;

/**
 * Static (Editor) Actions support class.
 */
public class EditorActions 
{
	/**
	 * Constructor prevents instantiation at runtime.
	 * @throws InstantiationException when invoked while not in design time.
	 */
	public EditorActions() throws InstantiationException 
	{
		// this is a static support class, only design time tools may instantiate it
		if (!Beans.isDesignTime())
		{
			throw new InstantiationException("Do not use this constructor!");
		}
	}
	
	/**
     * Helper method to write an input stream to an output resource.
     * @param editorItem the instance of {@link EditorItem} that provides the content length and receives the new size and modification date.
     * @param in the input stream to be written to an output resource.
     * @param out the output resource to write the stream to
     * @param notifier optional instance of a {@link SplitPanel} intended for notification
     * @return true if successful, otherwise false
     */
    public static boolean writeStreamTo(EditorItem editorItem, InputStream in, Object out, SplitPanel notifier) 
    {
    	// Content is copied in 1024-byte chunks; read returns -1 at end of stream, so an empty
    	// stream writes nothing yet still counts as success.
    	byte[] b = new byte[1024];
		int chunk;
		boolean success = false;
		// Any target that is not a VFS FileObject is cast to java.io.File below, so other types
		// end in a ClassCastException that is caught and leads to false.
		if (out instanceof FileObject) 
		{
			try 
			{
				FileObject file = (FileObject) out;
				try 
				{
					// set the content length only where the file object requires it
					if (VFSUtils.isContentLengthRequired(file))
					{
						// Setting the length is best effort: a failure here is swallowed and the
						// write still goes ahead.
						file.getContent().setAttribute("Content-Length", editorItem.getContentLength());
					}
				}
				catch (Exception ignored) 
				{
					/* ignored */
				};
				
				// Flush failures are ignored below, while a failed close, which completes the upload,
				// leaves success false.
				OutputStream os = file.getContent().getOutputStream();
					while ((chunk = in.read(b)) != -1) 
					{
						os.write(b, 0, chunk);
					}
				try 
				{
					os.flush();
				}
				catch (Exception ignored) 
				{
					/* ignored */
				}
					finally 
					{
					try 
						{
				    		os.close();
				    	}
						catch (Exception closeError) 
						{
					    	// the content is only stored once the stream has been closed
					    	throw closeError;
				    	};
					}
					// Success is set before size and timestamp are read back, so it stays true
					// even if that refresh throws.
					success = true;
					// update size and modified timestamp
					editorItem.setSize(VFSUtils.getLength(file, 0));
					// A zero passed as default is used if the length or timestamp cannot be read,
					// leaving the item at size 0 or the epoch date.
					editorItem.setLastModified(new Date(VFSUtils.lastModified(file, 0)));
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		} 
		else 
		{
			try 
			{
				File file = ((File)out);
				// Opening a FileOutputStream creates or truncates the target before any bytes are
				// read from the input stream.
				FileOutputStream fos = new FileOutputStream(file);
				while ((chunk = in.read(b)) != -1) 
				{
					fos.write(b, 0, chunk);
				}
				try 
				{
					fos.flush();
				}
				catch (Exception ignored) 
				{
					/* ignored */
				}
				finally 
				{
					try 
					{
						fos.close();
					}
					catch (Exception ignored) 
					{
						/* ignored */
					};
				}
				success = true;
				// update size and modified timestamp
				editorItem.setSize(file.length());
				editorItem.setLastModified(new Date(file.lastModified()));
			}
			catch (Exception e) 
			{
			    e.printStackTrace();
			}
    	}
		// display message
    	if (notifier != null && success)
    	{
			// The status message is shown for three seconds and only on success; failures only
			// print a stack trace.
			notifier.showMessage(
				Messages.getString(EditorActions.class, "STORE_SUCCESS"),
				StatusStyles.INFO, 3000
			);
    	}
		// The input stream is never closed here; closing it stays with the caller.
		return success;
    }
    

    /**
     * Static input stream saver to write to local file system.
     * 
     * @param item the {@link EditorItem} that provides the suggested file dialog name.
     * @param in the input stream
     * @param context optional {@link SplitPanel} intended for notification
     * @param parent The parent component reference
     * @param availableFilters array of file extension filters
     * @param allFilter add the *.* filter
     * @param selectedFilter set the default/selected file filter
     * @param files buffer receiving the selected file
     * 
     * @return true if the stream has been saved, otherwise false.
     */
    public static boolean saveAsLocal(EditorItem item, InputStream in, SplitPanel context, java.awt.Component parent, FileExtensionFilter[] availableFilters, boolean allFilter, FileExtensionFilter selectedFilter, Vector files) 
    {
    	boolean success = false;
		try 
		{
			success = SaveDialogs.saveLocal(
				in, 
				parent,
				"Commons_DefaultEditorSaveAs", 
				Messages.getAppContext().getAppWindowContext().getConfigContext(), 
				item.getName(), 
				availableFilters, 
				allFilter, 
				selectedFilter, 
				files);
			
			if (success)
			{
				// The dialog is expected to put the chosen File at index 0 when it reports
				// success; an empty buffer throws and the result still stays true.
				File file = (File) files.elementAt(0);
				
				// don't forget to reset the file name and directory
				if (item instanceof FileDocument)
				{
					((FileDocument)item).setFile(file);
				}
				
				// Name, path, size and date are only refreshed when the chosen file really exists
				// after saving.
				if (FileHelper.isExistingFile(file))
				{
					item.setName(file.getName());						// display name of the file
					item.setPath(file.getAbsolutePath());				// absolute path to the file
					// update size and modified timestamp
					item.setSize(file.length());
					item.setLastModified(new Date(file.lastModified()));
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// display message
    	if (context != null && success)
    	{
    		context.showMessage(
				Messages.getString(EditorActions.class, "STORE_SUCCESS"),
				StatusStyles.INFO, 3000
			);
    	}
		return success;
    }
    
	
    /**
     * Static input stream saver to write to local file system or VFS.
     * 
     * @param item the {@link EditorItem} that provides the suggested file dialog name.
     * @param in the input stream
     * @param context optional {@link SplitPanel} intended for notification
     * @param parent The parent component reference
     * @param availableFilters array of file extension filters
     * @param allFilter add the *.* filter
     * @param selectedFilter set the default/selected file filter
     * @param localFiles buffer receiving the selected file object
     * @param remoteFiles further buffer handed on to the save dialog
     * @param connection reference to an instance of {@link VFSConnection}
     * @param appContext the application windows context
     * @param cache flag handed on to the save dialog
     * 
     * @return true if the stream has been saved, otherwise false.
     */
    public static boolean saveAsRemote(EditorItem item, InputStream in, SplitPanel context, java.awt.Component parent, FileExtensionFilter[] availableFilters, boolean allFilter, FileExtensionFilter selectedFilter, Vector localFiles, Vector remoteFiles, VFSConnection connection, AppWindowContext appContext, boolean cache) 
    {
    	boolean success = false;
		try 
		{
			success = SaveDialogs.saveRemote(
				in, 
				parent, 
				"Commons_DefaultEditorSaveAsURL", 
				Messages.getAppContext().getAppWindowContext().getConfigContext(), 
				item.getName(), 
				availableFilters, 
				allFilter, 
				selectedFilter, 
				localFiles, 
				remoteFiles, 
				connection, 
				appContext, 
				cache);
			if (success)
			{
				// Despite its name, localFiles receives the chosen FileObject; remoteFiles is only
				// handed on to the dialog.
				FileObject file = (FileObject) localFiles.elementAt(0);
				
				// don't forget to reset the file name and directory
				if (item instanceof VfsDocument)
				{
					((VfsDocument)item).setFileObject(file);
				}
				
				if (VFSUtils.isExistingFile(file))
				{
					// The display name is built with the connection, while the path keeps just the
					// base name of the file object.
					item.setName(VFSUtils.getDisplayBaseName(file, connection));				// display name of the file
					item.setPath(file.getName().getBaseName()); 								// base name of the file
					// update size and modified timestamp
					item.setSize(VFSUtils.getLength(file, 0));
					item.setLastModified(new Date(VFSUtils.lastModified(file, 0)));
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// display message
    	if (context != null && success)
    	{
    		context.showMessage(
				Messages.getString(EditorActions.class, "STORE_SUCCESS"),
				StatusStyles.INFO, 3000
			);
    	}
		return success;
    }
    
    
    /**
     * Static factory method (helper utility) to set up editor menus.
     * @param editors the parent (sub) menu
     * @param parent the editor window
     * @param file test file name <b>(required)</b>
     * @param fileObject test URI (FTP, SFTP, HTTP, etc) <b>(optional)</b> 
     * @param modality flag for modal or non-modal creation of Dialogs
     * @param tmp temp file directory 
     */
    public static void addEditorMenus(JMenu editors, EditorWindow parent, File file, FileObject fileObject, boolean modality, File tmp)
    {
    	// Builds test editor submenus; both fileObject and file must be non-null, since each is
    	// dereferenced without a check.
    	final String SUBMENU_ALL = Messages.getString(EditorActions.class, "SUBMENU_ALL");
    	ConfigContext configContext = Messages.getAppContext().getAppWindowContext().getConfigContext();
    	ImageIcon icon = new ImageIcon(EditorActions.class.getResource("/com/lf/commons/resource/disk_blue_16.png"));
		LocaleCatalog defaultLocale = LocaleCatalog.forLocale("eng_US");	
		SplitPanel notifier = parent.getWindowContext().getSplitPanel();
		// hard coded test item collections, the first being the most comprehensive
    	ContentBuffer text = new ContentBuffer();
    	try
    	{
    		// A read failure leaves the content buffer empty, and the release notes item is then
    		// built from empty text.
    		InputStream in = fileObject.getContent().getInputStream();
    		text.load(in);
    		in.close();
    	}
    	catch (Exception ignored)
    	{
    		/* ignored */
    	}

    	String iconName = new File(icon.getDescription()).getName();
    	final EditorItem[] items = new EditorItem[] {
			// the binary item
			new BinaryDocument(BinaryDocument.class.getSimpleName(), "binary.txt", new Date(), "text/plain", "Binary data...".getBytes(), -1),
			// the model item
			new ModelDocument(ModelDocument.class.getSimpleName(), "model.conf", new Date(), "text/plain", configContext.getModel(), -1),
			// the file item
			new FileDocument("text/plain", file, 1),
			// the file object item
			new VfsDocument("text/xml", fileObject, null, 1),
			// the image icon item
			new ImageDocument(ImageDocument.class.getSimpleName(), iconName, new Date(), icon, "image/png", -1),
			// the properties item
			new PropertiesDocument(PropertiesDocument.class.getSimpleName(), "System.properties", new Date(), "text/properties", System.getProperties(), null, -1),
			// the text item
			new TextDocument(TextDocument.class.getSimpleName(), file.getAbsolutePath(), new Date(), "text/plain", file, "ISO-8859-1", LocaleCatalog.getCharset(defaultLocale), defaultLocale, 1),
			// the release notes item
			new ReleaseNotesDocument(ReleaseNotesDocument.class.getSimpleName(), "release_notes.xml", new Date(), "text/xml", text, text.getEncoding(), 1)
		};
    	// The file and file object items get their class names as item names, because the listener
    	// matches the action command suffix against item names.
    	items[2].setName(FileDocument.class.getSimpleName());
    	items[3].setName(VfsDocument.class.getSimpleName());
    	
    	// second collection restricted to images only 
    	byte[] imagePNG = ComponentUtils.toBytes(icon, "png");
    	// The icon is written to a temporary PNG so the image collection has real file and file
    	// object sources.
    	File imageFile = FileHelper.createTempFile(tmp, new ByteArrayInputStream(imagePNG), ".png");
    	FileObject imageObject = null;
    	try 
    	{
			// On a resolve failure imageObject stays null and the VfsDocument is built with no
			// file object.
			imageObject 
			= Messages.getFileSystemManager().resolveFile(imageFile.getAbsolutePath());
		}
    	catch (Exception ignored)
    	{
    		/* ignored */
    	}
    	// Order mirrors the first collection; entries made with no-argument constructors act as
    	// placeholders that an editor may reject.
    	EditorItem[] imageItems = new EditorItem[] {
			// the binary item
			new BinaryDocument(BinaryDocument.class.getSimpleName(), iconName, new Date(), "image/png", imagePNG, -1),
			// the model item
			new ModelDocument(),
			// the file item
			new FileDocument("image/png", imageFile, 1),
			// the file object item
			new VfsDocument("image/png", imageObject, null, 1),
			// the image icon item
			new ImageDocument(ImageDocument.class.getSimpleName(), iconName, new Date(), icon, "image/png", -1),
			// the properties item
			new PropertiesDocument(),
			// the text item
			new TextDocument(),
			// the release notes item
			new ReleaseNotesDocument()
		};
    	
    	imageItems[2].setName(FileDocument.class.getSimpleName());
    	imageItems[3].setName(VfsDocument.class.getSimpleName());
    	
    	// listener handling the selection of a menu item
    	ActionListener listener = new MenuActionListener(
			// set local references 
			items, 
			modality, 
			parent, 
			notifier, 
			imageItems
		);
    	
    	//
    	// create and add the "Text Editor" submenu
    	// for each item in our collection setup the corresponding menu accordingly
    	JMenu editorMenu = new JMenu(TextEditor.class.getSimpleName());
    	Editor editor = new TextEditor();
    	for (EditorItem nextItem : items)
    	{
    		// Unsupported items stay in the menu but disabled.
    		boolean enabled = editor.supports(nextItem);
    		// The action command is editor class name, a colon and the item class name, which the
    		// listener splits on ':' to pick one item.
    		editorMenu.add(
				createMenuItem(
					nextItem.getClass().getSimpleName(),  
					TextEditor.class.getSimpleName() + ':' + nextItem.getClass().getSimpleName(),
					listener,
					enabled
				)
			); 
    	}
    	editorMenu.addSeparator();
    	// A command with no colon selects every item the editor supports.
    	editorMenu.add(
			createMenuItem(
				SUBMENU_ALL, 
				TextEditor.class.getSimpleName(), 
				listener,
				true
			)
		);
    	editors.add(editorMenu);
    	//
    	// create and add the "Save Editor" submenu
    	// for each item in our collection setup the corresponding menu accordingly
    	editorMenu = new JMenu(SaveEditorPanel.class.getSimpleName());
    	// The save editor menu is built from imageItems, unlike the others, which use items.
    	editor = new SaveEditorPanel();
    	for (EditorItem nextItem : imageItems)
    	{
    		boolean enabled = editor.supports(nextItem);
    		editorMenu.add(
				createMenuItem(
					nextItem.getClass().getSimpleName(),  
					SaveEditorPanel.class.getSimpleName() + ':' + nextItem.getClass().getSimpleName(),
					listener,
					enabled
				)
			); 
    	}
    	editorMenu.addSeparator();
    	editorMenu.add(
			createMenuItem(
				SUBMENU_ALL, 
				SaveEditorPanel.class.getSimpleName(), 
				listener,
				true
			)
		);
    	editors.add(editorMenu);
    	//
    	// create and add the "Archive Editor" submenu
    	// for each item in our collection setup the corresponding menu accordingly
    	editorMenu = new JMenu(ArchiveEditor.class.getSimpleName());
    	editor = new ArchiveEditor();
    	for (EditorItem nextItem : items)
    	{
    		boolean enabled = editor.supports(nextItem);
    		editorMenu.add(
				createMenuItem(
					nextItem.getClass().getSimpleName(),  
					ArchiveEditor.class.getSimpleName() + ':' + nextItem.getClass().getSimpleName(),
					listener,
					enabled
				)
			); 
    	}
    	editorMenu.addSeparator();
    	editorMenu.add(
			createMenuItem(
				SUBMENU_ALL, 
				ArchiveEditor.class.getSimpleName(), 
				listener,
				true
			)
		);
    	editors.add(editorMenu);
    	//
    	// create and add the "Keystore Editor" submenu
    	// for each item in our collection setup the corresponding menu accordingly
    	editorMenu = new JMenu(KeystoreEditor.class.getSimpleName());
    	editor = new KeystoreEditor();
    	for (EditorItem nextItem : items)
    	{
    		boolean enabled = editor.supports(nextItem);
    		editorMenu.add(
				createMenuItem(
					nextItem.getClass().getSimpleName(),  
					KeystoreEditor.class.getSimpleName() + ':' + nextItem.getClass().getSimpleName(),
					listener,
					enabled
				)
			); 
    	}
    	editorMenu.addSeparator();
    	editorMenu.add(createMenuItem(SUBMENU_ALL, KeystoreEditor.class.getSimpleName(), listener, true));
    	editors.add(editorMenu);
	}

    	
	/**
     * Static factory method (helper utility) to create a new menu item.
     * @param label the String label the menu item is to display
     * @param actionCommand the action command name for the menu entry
     * @param listener an instance of {@link ActionListener} for the corresponding event.
     * @param enabled flag to enable/disable this menu item (eventually as default).
     */
    public static JMenuItem createMenuItem(String label, String actionCommand, ActionListener listener, boolean enabled)
    {
    	JMenuItem menuItem = new JMenuItem(label);
    	menuItem.setActionCommand(actionCommand);
		menuItem.addActionListener(listener); 
		// enable only menu items whose item instance is supported
		menuItem.setEnabled(enabled);
		return menuItem;
    }
    
    
    /**
     * Helper method to save editor on exit.
     * 
     * @param editor must be a reference to a valid instance of {@link Editor}. 
     * @param item must be a reference to a valid instance of {@link EditorItem}
     * @param interactive Boolean argument if this should be handled interactive, defaults to false
     * @param notifier reference to a {@link SplitPanel} to display status conditions.
     * 
     * @return true if successful, othwerwise false.
     */
   	public static boolean saveOnExit(Editor editor, EditorItem item, boolean interactive, SplitPanel notifier)
   	{
		// Writes the item back to its current location; returns false at once if that location
		// does not exist.
		boolean success = false;
		// different item types: local file or remote file object
		VFSConnection connection = null;
		Object file;
		if (item instanceof VfsDocument) 
		{
			VfsDocument remoteItem = ((VfsDocument)item);
			file = remoteItem.getFileObject();
			connection = remoteItem.getConnection(); 
			if (!VFSUtils.isExistingFile((FileObject)file))
			{
				return success;
			}
		} 
		else
		{
			// Non-VFS items are resolved from their path, so an item without a valid path ends the
			// method early.
			file = new File(item.getPath());
			if (!FileHelper.isExistingFile((File)file))
			{
				return success;
			}
		}
		try 
		{
			success = 
			EditorActions.writeStreamTo(
				item, 
				editor.getInputStream(), 
				file, 
				notifier
			);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		// Retries write again before asking; a successful retry also counts as success.
		if (!success && interactive)
		{
			try 
			{
				int response;
				do 
				{
					if (EditorActions.writeStreamTo(
							item, 
							editor.getInputStream(), 
							file, 
							notifier
						))
					{
						success = true;
						break;
					}
					// display error!
					ChoiceDialog dialog = ChoiceDialog.create(notifier);
					dialog.setHelpId(Messages.getText("COMMONS_HELP_ID_CHOICE_DIALOG_EDITOR_CAN_EXIT"));
					// display specific error message
					final String guard = "(%resource%)";
					String canExitError = Messages.getString(EditorWindow.class, "CAN_EXIT_ERROR");
					if (file instanceof FileObject)
					{
						dialog.setMessage(StringUtils.replace(canExitError, guard, VFSUtils.getDisplayURIWithoutCredentials((FileObject)file, connection)));
					}
					else
					{
						dialog.setMessage(StringUtils.replace(canExitError, guard, FileHelper.getDisplayPath(item.getPath())));
					}
					// The dialog type and option codes are passed on as given; option 0 is the
					// default answer.
					dialog.setDialogType(27);
					Messages.getAppContext().prepareDialog((JDialog) dialog);
					dialog.addOptions(ChoiceDialog.RETRY);
					dialog.addOptions(ChoiceDialog.CANCEL);
					dialog.setDefaultOption(0);
					// context sensitive help
					final String helpId = "Commons_EditorWindowCanExit";
					Messages.registerHelp(helpId, dialog);
					// The loop repeats on 0 or any answer other than 1 and -1, so only 1 or
					// closing the dialog ends it.
					response = dialog.getResult();
					Messages.unregisterHelp(helpId);
				}
				// retry unless the answer is 1 or the dialog has been closed (-1)
				while (response == 0 || response != 1 && response != -1);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return success;
	}
		
		
    /**
     * Helper method to save (non VFS) an editors content on exit, using a save dialog to select a (new) output file.
     * 
     * @param editor must be a reference to a valid instance of {@link Editor}. 
     * @param item must be a reference to a valid instance of {@link EditorItem}.
     * @param interactive Boolean argument if this should be handled interactive, defaults to false
     * @param context Reference to a {@link SplitPanel} used for notification and as parent component.
     * @param availableFilters array of file filters
     * @param allFilter if true an "All files" filter is added
     * @param selectedFilter optional default/selected file filter
     * 
     * @return true if successful, othwerwise false.
     */
   	public static boolean saveLocalOnExit(Editor editor, EditorItem item, boolean interactive, SplitPanel context, FileExtensionFilter[] availableFilters, boolean allFilter, FileExtensionFilter selectedFilter) 
   	{
		Vector files = new Vector(0);
		boolean success = false;
		try 
		{
			// The context serves both for notification and as parent component of the save dialog.
			success 
			= saveAsLocal(item, editor.getInputStream(), context, context, availableFilters, allFilter, selectedFilter, files);
			// A saved non-file item is replaced by a FileDocument for the chosen file, so later
			// saves go to the file system.
			if (success && !files.isEmpty() && !(item instanceof FileDocument))
			{
				// re-instantiate to handle (possible subtypes like e.g. ModelDocument)
				editor.setItem(new FileDocument(item.getContentType(), (File) files.elementAt(0), item.getType()), false);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Retries need a chosen file; if the dialog was cancelled the buffer stays empty and
		// nothing is retried.
		if (!success && !files.isEmpty() && interactive)
		{
			try 
			{
				int response;
				do 
				{
					File file = (File) files.elementAt(0);
					// As in saveOnExit, a successful retry also sets the returned result.
					if (FileHelper.tryWriteFile(
						file.toString(),
						editor.getInputStream()
					))
					{
						// re-instantiate in this case as well
						if (!(item instanceof FileDocument))
						{
							// re-instantiate to handle (possible subtypes like e.g. ModelDocument)
							editor.setItem(new FileDocument(item.getContentType(), file, item.getType()), false);
						}
						success = true;
						break;
					}
					// display error!
					ChoiceDialog dialog = ChoiceDialog.create(context);
					dialog.setHelpId(Messages.getText("COMMONS_HELP_ID_CHOICE_DIALOG_EDITOR_CAN_EXIT"));
					// display specific error message
					final String guard = "(%resource%)";
					String canExitError = Messages.getString(EditorWindow.class, "CAN_EXIT_ERROR");
					dialog.setMessage(StringUtils.replace(canExitError, guard, FileHelper.getDisplayPath(file.getAbsolutePath())));
					dialog.setDialogType(27);
					Messages.getAppContext().prepareDialog((JDialog) dialog);
					dialog.addOptions(ChoiceDialog.RETRY);
					dialog.addOptions(ChoiceDialog.CANCEL);
					dialog.setDefaultOption(0);
					// context sensitive help
					final String helpId = "Commons_EditorWindowCanExit";
					Messages.registerHelp(helpId, dialog);
					response = dialog.getResult();
					Messages.unregisterHelp(helpId);
				}
				// retry unless the answer is 1 or the dialog has been closed (-1)
				while (response == 0 || response != 1 && response != -1);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// The selection buffer is cleared before returning; callers cannot read the chosen file
		// from it.
		files.removeAllElements();
		return success;
	}

     
    /**
     * Helper method to save (VFS) any editors contents on exit, using a save dialog to select a (new) output file.
     * 
     * @param editor must be a reference to a valid instance of {@link Editor}. 
     * @param item must be a reference to a valid instance of {@link EditorItem}.
     * @param interactive Boolean argument if this should be handled interactive, defaults to false
     * @param context Reference to a {@link SplitPanel} used for notification and as parent component.
     * @param availableFilters array of file filters
     * @param allFilter if true an "All files" filter is added
     * @param selectedFilter optional default/selected file filter
     * @param localFiles further buffer handed on to the save dialog
     * @param connection instance of {@link VFSConnection}
     * @param appContext the instance of {@link AppWindowContext}
     * @param cache flag handed on to the save dialog
     * 
     * @return true if successful, othwerwise false.
     */
   	public static boolean saveRemoteOnExit(Editor editor, EditorItem item, boolean interactive, SplitPanel context, FileExtensionFilter[] availableFilters, boolean allFilter, FileExtensionFilter selectedFilter, Vector localFiles, VFSConnection connection, AppWindowContext appContext, boolean cache) 
   	{
		Vector files = new Vector(0);
		boolean success = false;
		try 
		{
			// Here the local buffer files receives the chosen FileObject, and the localFiles
			// parameter takes the remote buffer slot.
			success 
			= saveAsRemote(
				item, 
				editor.getInputStream(), 
				context, 
				context, 
				availableFilters, 
				allFilter, 
				selectedFilter, 
				files, 
				localFiles, 
				connection, 
				appContext, 
				cache);
			// A saved non-VFS item is replaced by a VfsDocument bound to the chosen file object
			// and the connection.
			if (success && !files.isEmpty() && !(item instanceof VfsDocument))
			{
				// re-instantiate to handle (possible subtypes like e.g. ModelDocument)
				editor.setItem(new VfsDocument(item.getContentType(), (FileObject) files.elementAt(0), connection, item.getType()), false);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (!success && !files.isEmpty() && interactive)
		{
			try 
			{
				int response;
				do 
				{
					FileObject file = (FileObject) files.elementAt(0);
					// The retry uses the content length of the item currently held by the editor,
					// not of the item parameter.
					if (VFSUtils.writeFile(
						file,
						editor.getInputStream(),
						editor.getItem().getContentLength()
					))
					{
						// re-instantiate in this case as well
						if (!(item instanceof VfsDocument))
						{
							// re-instantiate to handle (possible subtypes like e.g. ModelDocument)
							editor.setItem(new VfsDocument(item.getContentType(), file, connection, item.getType()), false);
						}
						success = true;
						break;
					}
					// display error!
					ChoiceDialog dialog = ChoiceDialog.create(context);
					dialog.setHelpId(Messages.getText("COMMONS_HELP_ID_CHOICE_DIALOG_EDITOR_CAN_EXIT"));
					// display specific error message
					final String guard = "(%resource%)";
					String canExitError = Messages.getString(EditorWindow.class, "CAN_EXIT_ERROR");
					dialog.setMessage(StringUtils.replace(canExitError, guard, VFSUtils.getDisplayURIWithoutCredentials(file, connection)));
					dialog.setDialogType(27);
					Messages.getAppContext().prepareDialog((JDialog) dialog);
					dialog.addOptions(ChoiceDialog.RETRY);
					dialog.addOptions(ChoiceDialog.CANCEL);
					dialog.setDefaultOption(0);
					// context sensitive help
					final String helpId = "Commons_EditorWindowCanExit";
					Messages.registerHelp(helpId, dialog);
					response = dialog.getResult();
					Messages.unregisterHelp(helpId);
				}
				// retry unless the answer is 1 or the dialog has been closed (-1)
				while (response == 0 || response != 1 && response != -1);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		files.removeAllElements();
		return success;
	}


	/**
     * Static factory method to return the best match file filter for the instance of {@link EditorItem} provided as parameter.
     * @param item the {@link EditorItem} to find the best match file filter for.
     * @return the instance of {@link FileExtensionFilter} representing the best match for the provided {@link EditorItem}, otherwise null.
     */
    public static FileExtensionFilter findEditorForItem(EditorItem item)
    {
    	FileExtensionFilter editor = null;
    	try
    	{
    		// VFS items are matched on their file object and all others on a File built from their
    		// path; any exception yields null.
    		if (item instanceof VfsDocument)
    		{
    			editor = findEditorForObject(((VfsDocument)item).getFileObject());
    		}
    		else
    		{
    			editor = findEditorForFile(new File(item.getPath()));
    		}
		} 
    	catch (Exception e) 
    	{
			editor = null;
		}
		return editor;
    }


	/**
     * Static factory method to return the best match file filter for the instance of {@link File} provided as parameter.
     * @param file the {@link File} to find the best match file filter for.
     * @return the instance of {@link FileExtensionFilter} representing the best match for the provided {@link File}, otherwise null.
     */
    public static FileExtensionFilter findEditorForFile(File file)
    {
    	ConfigContext context = Messages.getAppContext().getAppWindowContext().getConfigContext();
    	FileExtensionFilter editor = null;
    	try 
    	{
			// The first configured filter that accepts the file wins, so the order of the
			// configured filters decides ties.
			for (FileExtensionFilter nextEditor : context.getFileFilters())
			{
				if (nextEditor.accept(file))
				{
					editor = nextEditor;
					break;
				}
			}
		} 
    	catch (Exception e) 
    	{
			editor = null;
		}
		return editor;
    }


	/**
     * Static factory method to return the best match file filter for the instance of {@link FileObject} provided as parameter.
     * @param fileObject the {@link FileObject} to find the best match file filter for.
     * @return the instance of {@link FileExtensionFilter} representing the best match for the provided {@link FileObject}, otherwise null.
     */
    public static FileExtensionFilter findEditorForObject(FileObject fileObject)
    {
    	ConfigContext context = Messages.getAppContext().getAppWindowContext().getConfigContext();
    	FileExtensionFilter editor = null;
    	try 
    	{
			// Same first-match rule as for files, but using the file object check.
			for (FileExtensionFilter nextEditor : context.getFileFilters())
			{
				if (nextEditor.acceptFileObject(fileObject))
				{
					editor = nextEditor;
					break;
				}
			}
		} 
    	catch (Exception e) 
    	{
			editor = null;
		}
		return editor;
    }
}
