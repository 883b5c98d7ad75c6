/*
 * Lazily creates one process-wide fixed-size executor and hands runnables to it. The size given to
 * the first getInstence call fixes the thread count, and later arguments are ignored. Tasks beyond
 * that many threads wait in the executor's queue.
 */
package com.evromex.layer.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyThreadPool {

	private static MyThreadPool myThreadPool;
	private static ExecutorService pool = null;

	private MyThreadPool(int poolNum) {
		init(poolNum);
	}

	private void init(int poolNum) {
		pool = Executors.newFixedThreadPool(poolNum);
	}

	public static MyThreadPool getInstence(int poolNum) {
		if (myThreadPool == null) {
			synchronized (MyThreadPool.class) {
				if (myThreadPool == null) {
					myThreadPool = new MyThreadPool(poolNum);
				}
			}
		}
		return myThreadPool;
	}

	public void startPool(Runnable thread) {
		pool.execute(thread);
	}

}
