/*
 * Gives the multi-purchase listener the full purchase list and its matching result list.
 * ConsumeTask posts it to its handler.
 */
package com.evbevan.common.iab;

import java.util.List;

class ConsumeMultiFinishedRunnable implements Runnable {
	final ConsumeTask consumeTask;
	final List results;
	
	ConsumeMultiFinishedRunnable(ConsumeTask task, List resultList) {
		consumeTask = task;
		results = resultList;
	}
	
	@Override
	public void run() {
		consumeTask.multiListener.onConsumeMultiFinished(consumeTask.purchases, results);		
	}
}
