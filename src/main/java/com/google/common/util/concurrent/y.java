/*
 * Static helpers that forward each submit form to a ListeningExecutorService and return the task's
 * Future.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public final class y {

	public static Future do__2(ListeningExecutorService $this, Runnable task) {
		return ($this.submit(task));
	}

	public static Future for_(ListeningExecutorService $this, Callable task) {
		return ($this.submit(task));
	}

	/**
	 * The given result is the value the Future yields once the runnable completes.
	 */
	public static Future if__2(ListeningExecutorService $this, Runnable task,
			@ParametricNullness Object result) {
		return ($this.submit(task, result));
	}
}
