package com.lf.commons.util;

import com.lf.commons.core.Messages;

import java.util.Collections;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;
import java.util.logging.Level;

/**
 * Applies the release strategies of all registered {@link ObjectPool}s every 30 seconds in a
 * daemon thread. Pools are held weakly, so a pool nobody uses any more drops out.
 */
public final class PoolRegistry
{
	/** Milliseconds between two runs */
	private static final long PERIOD = 30000;
	/**
	 * Weak keys let a pool be collected once nothing else refers to it. The synchronized wrapper
	 * is needed because register and the timer thread touch the map concurrently.
	 */
	private static final Map<ObjectPool, Boolean> POOLS = Collections.synchronizedMap(new WeakHashMap<ObjectPool, Boolean>());
	/**
	 * Daemon thread, so it does not keep the JVM alive. One thread serves all pools in turn, so a
	 * slow pool delays the others.
	 */
	private static final Timer TIMER = new Timer("[commons] Object pool release", true);

	static
	{
		// Fixed-delay schedule: the first run comes 30 seconds after class load, each later one 30
		// seconds after the previous ended.
		TIMER.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				releaseByStrategy();
			}
		}, PERIOD, PERIOD);
	}

	private PoolRegistry()
	{
	}

	/** @param pool The pool whose strategies are applied from now on */
	public static void register(ObjectPool pool)
	{
		POOLS.put(pool, Boolean.TRUE);
	}

	/** Runs {@link ObjectPool#releaseByStrategy()} of each pool; a failing pool does not stop the others. */
	private static void releaseByStrategy()
	{
		ObjectPool[] pools;
		// Iterating a synchronized map needs its lock. Copying under the lock lets the pools run
		// without holding it, so register is not blocked meanwhile.
		synchronized(POOLS) {
			pools = POOLS.keySet().toArray(new ObjectPool[0]);
		}
		for(ObjectPool pool : pools) {
			try {
				pool.releaseByStrategy();
			} catch(RuntimeException e) {
				Messages.log(Level.WARNING, "Object pool release failed: " + e);
			}
		}
	}
}
