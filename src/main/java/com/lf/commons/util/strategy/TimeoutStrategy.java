package com.lf.commons.util.strategy;

import com.lf.commons.util.PooledObject;

/**
 * Releases a pooled object that has been idle longer than a number of minutes.
 */
public class TimeoutStrategy
{
	/** The idle time in minutes */
	protected final int minutes;

	/** @param minutes The idle time in minutes after which the object is released */
	public TimeoutStrategy(int minutes)
	{
		this.minutes = minutes;
	}

	/**
	 * @param entry The pool entry of an idle object
	 * @return Whether the object has been idle longer than the timeout
	 */
	public boolean shouldRelease(PooledObject entry)
	{
		// The long factor keeps minutes times 60000 from overflowing int, e.g. 30 minutes is
		// 1800000 ms. Strictly greater, so an object idle exactly the timeout is kept.
		return System.currentTimeMillis() - entry.lastRequest.getTime() > minutes * 60000L;
	}

	@Override
	public String toString()
	{
		return "timeout " + minutes + " min";
	}
}
