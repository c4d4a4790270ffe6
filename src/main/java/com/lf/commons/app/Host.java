package com.lf.commons.app;

/**
 * A window of the host that a library window looks up in the host's window context
 * (<code>AppWindowContext.findHosts(Class)</code>) by the role it has, e.g. {@link com.lf.commons.app.hosts.SearchHost}.
 */
public interface Host
{
}
