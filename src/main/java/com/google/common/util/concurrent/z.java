/*
 * Static helpers that forward one-shot and periodic scheduling calls to a
 * ListeningScheduledExecutorService and return its ScheduledFuture.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class z {

	public static ScheduledFuture do__2(
			ListeningScheduledExecutorService $this,
			Runnable task,
			long delay,
			TimeUnit unit) {
		return ($this.schedule(task, delay, unit));
	}

	public static ScheduledFuture for_(
			ListeningScheduledExecutorService $this,
			Runnable task,
			long initialDelay,
			long period,
			TimeUnit unit) {
		// With a fixed rate, runs start every period after initialDelay: an initialDelay of 0 and
		// a period of 5 seconds give starts at 0, 5 and 10.
		return ($this.scheduleAtFixedRate(task, initialDelay, period, unit));
	}

	public static ScheduledFuture if__2(ListeningScheduledExecutorService $this, Callable task,
			long delay, TimeUnit unit) {
		return ($this.schedule(task, delay, unit));
	}

	public static ScheduledFuture new_(
			ListeningScheduledExecutorService $this,
			Runnable task,
			long initialDelay,
			long delay,
			TimeUnit unit) {
		// With a fixed delay, each run starts delay after the previous run ends, so slow runs push
		// later ones back.
		return ($this.scheduleWithFixedDelay(task, initialDelay, delay, unit));
	}
}
