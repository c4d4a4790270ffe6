/*
 * Carries the arguments of a connection change so that DirectoryComboBox.setConnection can be
 * called again from a separate thread, where it then takes its branch for threads other than the
 * event dispatch thread.
 */
package com.lf.commons.combo;

import com.lf.vfslib.net.VFSConnection;

class ConnectionSetterTask implements Runnable
{
    final DirectoryComboBox owner;
    final VFSConnection connection;
    final String path;
    final String name;
    
    ConnectionSetterTask(DirectoryComboBox owner, VFSConnection connection, String path, String name)
    {
        this.owner = owner;
        this.connection = connection;
        this.path = path;
        this.name = name;
    }
    
    public void run()
    {
       owner.setConnection(connection, path, name);
    }
}
