package com.lf.commons.vfs.unit;

/**
 * Registered with a session tab of the remote file browser
 * (<code>VFSSessionTab.addSessionListener</code>) for its connect and disconnect events.
 */
public interface SessionTabListener
{
}
