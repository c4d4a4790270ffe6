package com.lf.commons.combo;

import com.lf.commons.core.Messages;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.util.ArrayUtils;
import com.lf.vfslib.net.VFSConnection;
import com.lf.vfslib.net.VFSFileSystemManager;
import com.lf.vfslib.net.VFSUtils;

import java.awt.event.ItemListener;
import java.beans.Beans;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.apache.commons.vfs2.FileObject;

/**
 * Combo of directory levels. Each item is a ComboItem whose data is an Object[] of {FileObject,
 * Integer indentation level}; index 0 of the list is the root with level 0.
 */
public class DirectoryComboBox extends JComboBox
{
    protected VFSConnection connection = null;
    /**
     * Items inserted by setSelectedDirectory below a listed parent; they are removed again before
     * the next selection or on clear, so only one extra branch is listed at a time.
     */
    protected Vector addedItems = new Vector(0);
    
    /**
     * Public no-arg constructor
     */
    public DirectoryComboBox()
    {
        super();

        // At design time no renderer is set and the box stays enabled, so GUI builders can show it
        // without a connection.
        if (Beans.isDesignTime()) return;
        
        super.setRenderer(new DirectoryCellRenderer(this));
        // Stays disabled until setConnection gets a non-null connection.
        super.setEnabled(false);
    }
    
    /**
     * Frees used resources
     */
    protected void finalize() throws java.lang.Throwable 
    {
        super.finalize();
        
        if (addedItems != null) addedItems.removeAllElements();
    }
    
    /**
     * Sets the new VFSConnection to this combo box 
     */
    public void setConnection(VFSConnection newConnection)
    {
        setConnection(newConnection, null, null);
    }

    /**
     * Sets the new VFSConnection to this combo box 
     */
    public void setConnection(VFSConnection newConnection, String path, String name)
    {
        // If we run in the event dispatch thread, set the connection from a new thread instead
        if (SwingUtilities.isEventDispatchThread())
        {
            // Resolving the file may go to the network, so it runs off the event dispatch thread;
            // the task calls back into this method, which then takes the non-EDT branch. The Swing
            // model is still changed on the event dispatch thread.
            new Thread(new ConnectionSetterTask(this, newConnection, path, name), "[commons] VFS Combo Setter").start();
            
            return;
        }
        
        connection = newConnection;
        FileObject directory = null;
        
        if (newConnection != null)
        {
            VFSFileSystemManager manager = newConnection.getFileSystemManager();
            
            try
            {
                // A failed resolve leaves the connection stored and the box enabled but empty.
                directory = manager.resolveFile(newConnection.getURI(), newConnection).resolveFile(path != null ? path : ".").resolveFile(name != null ? name : ".");
            }
            catch (Exception ex)
            {
                // ignore that
            }
        }
        
        // One step on the event dispatch thread: without a directory populate only empties the
        // list. Enabled exactly when a connection is set, even if populating failed.
        final FileObject resolved = directory;
        ComponentUtils.onEventThread(() -> {
            populate(resolved);
            super.setEnabled(newConnection != null);
        });
    }

    /**
     * Returns the VFSConnection associated with this combo box.
     */
    public VFSConnection getConnection()
    {
       return connection;
    }
    
    /**
     * Gets the selected item from this ComboBox and returnes its contained data as FileObject.
     */
    public FileObject getSelectedDirectory()
    {
        if (Beans.isDesignTime()) return null; 
        
        // Throws ClassCastException if an item other than a ComboItem was added.
        ComboItem item = (ComboItem)super.getSelectedItem();
        
        Object[] data = null;
        
        if (item != null) data = (Object[])item.getData(); 
        
        return data != null ? (FileObject)data[0] : null;
    }
    
    /**
     * Sets the selected directory in the combo box. Previously added levels are removed first. If the
     * directory is already in the list it gets selected, otherwise the missing levels below its nearest
     * listed parent are added and the directory is selected.
     */
    public void setSelectedDirectory(FileObject directory)
    {
        if (Beans.isDesignTime()) return; 
        
        // Logs and returns with the list unchanged when the directory is missing or not a
        // directory.
        if (!VFSUtils.isDirectory(directory, false) || !VFSUtils.exists(directory, false))
        {
            Messages.log(Level.WARNING, "Directory " + VFSUtils.getDisplayURIObfuscated(directory, null) + " cannot be accessed");
            
            return;
        }
        
        FileObject parent = null;
        int parentIndex = -1;
        Object[] parentData = null;
        ComboItem selectedItem = null;
        
        // Listeners are detached so the removals, inserts and interim selections below fire no
        // item events; every exit path reattaches them.
        ItemListener listeners[] = super.getItemListeners();
        
        // Remove all ItemListeners while we change this box manually
        for (ItemListener listener : listeners)
        {
            super.removeItemListener(listener);
        }
        
        try
        {
            // Clean up the list from previously added items
            for (Object item : addedItems)
            {
                super.removeItem(item);
            }
            
            addedItems.removeAllElements();
            
            // Check if we have already the directory in our list or one of its parents
            for (int i=0, count=super.getItemCount(); i<count; i++)
            {
                ComboItem item = (ComboItem)super.getItemAt(i);
                Object[] data = (Object[])item.getData();
                FileObject curFileObject = (FileObject)data[0];
                
                // Select this item
                if (curFileObject.equals(directory))
                {
                    for (ItemListener listener : listeners)
                    {
                        if (!ArrayUtils.contains(listener, super.getItemListeners())) super.addItemListener(listener);
                    }
                    
                    // Clearing the selection first makes the following setSelectedItem fire a
                    // change even if the item was already selected.
                    super.setSelectedIndex(-1);
                    super.setSelectedItem(item);

                    return;
                }
                // If this item belongs to the new directory hierarchy store it for later
                else if (VFSUtils.isChildOf(directory, curFileObject))
                {
                    parent = curFileObject;
                    parentIndex = i;
                    parentData = data;
                }
            }
            
            // If we haven't found a parent, something has gone wrong
            if (parentData == null)
            {
                Messages.log(Level.WARNING, "No parent found for " + VFSUtils.getDisplayURIObfuscated(directory, null));
                
                for (ItemListener listener : listeners)
                {
                    if (!ArrayUtils.contains(listener, super.getItemListeners())) super.addItemListener(listener);
                }
                
                // With no listed ancestor the whole list is emptied, with listeners already back
                // in place, so clearItems detaches them again and reattaches them.
                this.clearItems();
                
                return;
            }
            
            // Create a list with all required missing entries
            Vector missingEntries = VFSUtils.getParents(directory);
            // add the directory itself also
            missingEntries.insertElementAt(directory, 0);
            
            // remove all items that are in the hierarchy before the parent we found
            for (int i=0; i<missingEntries.size(); i++)
            {
                FileObject obj = (FileObject)missingEntries.elementAt(i);
                
                // Drops the found parent and everything above it, leaving only the levels between
                // the parent and the directory, deepest first.
                if (obj.equals(parent) || VFSUtils.isParentOf(obj, parent))
                {
                    missingEntries.remove(i);
                    
                    i--;
                }
            }
            
            // Now add the entries to our box
            int count = missingEntries.size();
            // Entries are deepest first, so the first gets the highest level. Example: parent
            // level 2 and 3 missing entries gives levels 5, 4, 3.
            int indentationLevel = ((Integer)parentData[1]).intValue()+count;
            
            for (int i=0; i<count; i++)
            {
                FileObject fileObject = (FileObject)missingEntries.elementAt(i);
                
                // Create the new item
                Object[] dataObject = new Object[]{fileObject, indentationLevel};
                
                ComboItem item = new ComboItem(dataObject, fileObject.getName().getBaseName());
                
                // insert the item
                if (parentIndex+1 < super.getItemCount()) super.insertItemAt(item, parentIndex+1);
                else super.addItem(item);
                
                // add to our members list
                addedItems.addElement(item);
                
                // select the new item
                if (fileObject.equals(directory)) selectedItem = item;
                
                indentationLevel--; 
            }
            
            missingEntries.removeAllElements();
        }
        catch (Exception ex)
        {
            // ignore that
        }
        finally
        {
            for (ItemListener listener : listeners)
            {                    
                if (!ArrayUtils.contains(listener, super.getItemListeners())) super.addItemListener(listener);                    
            }                
        }

        // Runs after the listeners are back, so listeners see this selection; when nothing was
        // added no item gets selected.
        super.setSelectedIndex(-1);
        
        if (selectedItem != null) super.setSelectedItem(selectedItem);
    }
    
    /**
     * Removes all items without notifying the ItemListeners.
     */
    public void clearItems()
    {
        ItemListener listeners[] = super.getItemListeners();
        
        for (ItemListener listener : listeners)
        {
            super.removeItemListener(listener);
        }
        
        // Clean up the list from previously added items
        for (Object item : addedItems)
        {
            super.removeItem(item);
        }
        
        addedItems.removeAllElements();
        super.removeAllItems();
        
        for (ItemListener listener : listeners)
        {                    
            if (!ArrayUtils.contains(listener, super.getItemListeners())) super.addItemListener(listener);                    
        }                
    }
    
    /**
     * adds all directories from the passed one to the root and adds it to the list
     */
    private void populate(FileObject fileObject)
    {
        // Items are removed before listeners are detached, so the removal still notifies them.
        super.removeAllItems();
        
        if (fileObject == null) return;
        
        Vector parents = new Vector(0);
        
        ItemListener listeners[] = super.getItemListeners();
        
        // Remove all ItemListeners while we change this box manually
        for (ItemListener listener : listeners)
        {
            super.removeItemListener(listener);
        }
        
        try
        {
            // add it only if it is really a directory
            if (VFSUtils.isDirectory(fileObject, false)) parents.addElement(fileObject);
            
            // insert in a reverse order all parents until root
            while (fileObject.getParent() != null)
            {
                fileObject = fileObject.getParent();
                
                parents.insertElementAt(fileObject, 0);
            }

            // Neither a directory nor any parents: use the object itself
            if (parents.isEmpty()) parents.addElement(fileObject);
            
            for (int i=0, count=parents.size(); i<count; i++)
            {
                fileObject = (FileObject)parents.elementAt(i);
                
                // Store the FileObject itself together with its indentation level
                Object[] data = new Object[]{fileObject, i};
                
                // The label is the full string form of the FileObject; the renderer shows only its
                // base name.
                ComboItem item = new ComboItem(data, String.valueOf(fileObject));
                
                Messages.log(Level.CONFIG, ArrayUtils.getCallerInfo(false) + ": added directory " + VFSUtils.getDisplayURIObfuscated(fileObject, null));
                
                super.addItem(item);
            }
        }
        catch (Exception ex)
        {
            // ignore that
            ex.printStackTrace();
        }
        finally
        {
            parents.removeAllElements();
            
            for (ItemListener listener : listeners)
            {                    
                if (!ArrayUtils.contains(listener, super.getItemListeners())) super.addItemListener(listener);                    
            }            
        }
    }
}
