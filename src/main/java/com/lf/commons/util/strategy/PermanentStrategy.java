package com.lf.commons.util.strategy;

import com.lf.commons.util.PooledObject;

/**
 * Keeps a pooled object for good: it is never released by strategy nor by a forced release.
 */
public class PermanentStrategy extends TimeoutStrategy
{
	/** Creates the strategy. */
	public PermanentStrategy()
	{
		super(0);
	}

	@Override
	public boolean shouldRelease(PooledObject entry)
	{
		// Ignores the idle time, so the inherited zero minutes never take effect.
		return false;
	}

	@Override
	public String toString()
	{
		return "permanent";
	}
}
