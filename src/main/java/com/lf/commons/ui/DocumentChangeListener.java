package com.lf.commons.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A document listener that runs one action on every change of a document: insert, remove and
 * attribute changes alike.
 */
public class DocumentChangeListener implements DocumentListener
{
	/**
	 * Runs inside the document's change notification, so it must not edit that same document;
	 * Swing throws IllegalStateException if it does.
	 */
	private final Runnable action;

	/** @param action Run on every change */
	public DocumentChangeListener(Runnable action)
	{
		this.action = action;
	}

	@Override
	public void insertUpdate(DocumentEvent e)
	{
		action.run();
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		action.run();
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
		action.run();
	}
}
