package com.lf.commons.app.hosts;

import com.lf.commons.app.Host;

/**
 * A window that shows the results of a search, e.g. a results tab of the file explorer; the
 * explorer removes the previous one when it starts a new search.
 */
public interface SearchHost extends Host
{
}
