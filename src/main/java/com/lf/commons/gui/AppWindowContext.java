package com.lf.commons.gui;

/**
 * The host's desktop that the library's windows, panels and tasks live in; the host program
 * hands it in.
 */
public interface AppWindowContext
{
}
