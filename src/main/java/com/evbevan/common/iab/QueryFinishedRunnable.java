/*
 * Forwards a finished inventory query's result and inventory to the task's listener. The inventory
 * is null when the query failed. InventoryQueryTask posts this runnable to its handler.
 */
package com.evbevan.common.iab;

class QueryFinishedRunnable implements Runnable {
    final InventoryQueryTask queryTask;
    final IabResult result;
    final Inventory inventory;

    QueryFinishedRunnable(InventoryQueryTask task, IabResult r, Inventory i) {
        queryTask = task;
        result = r;
        inventory = i;
    }

    @Override
    public void run() {
        queryTask.listener.onQueryInventoryFinished(result, inventory);
    }
}
