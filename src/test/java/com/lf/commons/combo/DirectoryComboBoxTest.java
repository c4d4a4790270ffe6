/*
 * Checks that a combo box of directory levels fills from a connection on a worker thread, while
 * every change to its list model is reported on the event thread. It also checks that an
 * unreachable connection leaves the list empty instead of keeping the old levels.
 */
package com.lf.commons.combo;

import static com.lf.commons.gui.TestDesktop.edt;
import static com.lf.commons.gui.TestDesktop.onEdt;
import static com.lf.commons.gui.TestDesktop.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.commons.vfs2.FileObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lf.commons.data.DataMessage;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSConnection;

class DirectoryComboBoxTest
{
	@TempDir
	File root;

	/**
	 * Builds a connection from a message holding protocol, host, port and path, using the default
	 * file system options for the scheme.
	 */
	static VFSConnection connection(String scheme, String host, int port, String path)
	{
		DataMessage cache = new DataMessage();
		cache.setString("PARAM_PROTOCOL", scheme);
		cache.setString("PARAM_HOST", host);
		cache.setInt("PARAM_PORT", port);
		cache.setString("PARAM_PATH", path);
		return new VFSConnection(VFSLibSettings.getManagerNetwork(), cache, VFSConnection.getDefaultFileSystemOptions(scheme, null));
	}

	@Test
	void listsTheLevelsOfTheConnectionAndEmptiesWhenItCantBeReached() throws Exception
	{
		// Two nested folders give the box more than one level to list.
		File dir = new File(root, "a/b");
		dir.mkdirs();
		DirectoryComboBox box = onEdt(DirectoryComboBox::new);
		// A Vector is used because the listener may be called from threads other than the test
		// thread.
		List<Boolean> onEventThread = new Vector<Boolean>();
		box.getModel().addListDataListener(new ListDataListener() {
			public void contentsChanged(ListDataEvent e) { onEventThread.add(SwingUtilities.isEventDispatchThread()); }
			public void intervalAdded(ListDataEvent e) { contentsChanged(e); }
			public void intervalRemoved(ListDataEvent e) { contentsChanged(e); }
		});

		// set from the event thread, as a window does; the directory is resolved on a worker thread
		edt(() -> box.setConnection(connection("file", "", -1, dir.getPath())));
		// Polls until the background resolution has enabled the box and filled it.
		waitFor(() -> box.isEnabled() && box.getItemCount() > 0, "the levels of " + dir);
		ComboItem last = onEdt(() -> (ComboItem)box.getItemAt(box.getItemCount() - 1));
		// The data of the deepest item is an array whose first element is the folder's FileObject,
		// so its base name is "b".
		assertEquals("b", ((FileObject)((Object[])last.getData())[0]).getName().getBaseName());
		assertFalse(onEventThread.contains(false), "list changed off the event thread");

		// no server answers on port 1: the previous levels are not listed for the new connection
		edt(() -> box.setConnection(connection("sftp", "127.0.0.1", 1, "/")));
		// Port 1 is expected to have no server, so the list must become empty.
		waitFor(() -> box.getItemCount() == 0, "an empty list");
		assertFalse(onEventThread.contains(false), "list changed off the event thread");
	}
}
