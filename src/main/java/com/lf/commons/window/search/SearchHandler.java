package com.lf.commons.window.search;

import com.lf.commons.gui.handler.ResultHandler;

/**
 * The host's window that takes the results tabs of the file searches a file browser starts; the
 * browser offers searching only when the host has handed one in.
 */
public interface SearchHandler extends ResultHandler
{
}
