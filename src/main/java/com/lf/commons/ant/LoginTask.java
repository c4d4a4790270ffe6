package com.lf.commons.ant;

import java.awt.Window;

/**
 * Holds the login window that {@link WindowRaiser} shows and brings to the front.
 */
public class LoginTask
{
	/** The login window */
	static Window window;
}
