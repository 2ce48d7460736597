/*
 * Reports a consume to the single-purchase listener, passing only the first purchase and first
 * result. ConsumeTask posts it to its handler.
 */
package com.evbevan.common.iab;

import java.util.List;

class ConsumeFinishedRunnable implements Runnable {
	final ConsumeTask consumeTask;
	final List results;
	
	ConsumeFinishedRunnable(ConsumeTask task, List resultList) {
		consumeTask = task;
		results = resultList;
	}
	
	@Override
	public void run() {
		consumeTask.listener.onConsumeFinished((Purchase)consumeTask.purchases.get(0), (IabResult)results.get(0));		
	}
}
