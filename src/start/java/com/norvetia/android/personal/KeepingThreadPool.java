package com.norvetia.android.personal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Part of the host: the thread pool the start and the tests give the app's HTTP client.
 * async-http 1.4.4 reaches a request's handler from the main thread only through a weak
 * reference. On a device the main looper runs at once; under Robolectric it runs when the host
 * lets it, so the requests are kept here until cleared, or a GC in between drops their answers.
 */
public class KeepingThreadPool extends ThreadPoolExecutor {

	public static final List<Runnable> requests = new CopyOnWriteArrayList<Runnable>();

	public KeepingThreadPool() {
		super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
	}

	@Override
	protected <T> RunnableFuture<T> newTaskFor(Runnable request, T value) {
		requests.add(request);
		return super.newTaskFor(request, value);
	}
}
