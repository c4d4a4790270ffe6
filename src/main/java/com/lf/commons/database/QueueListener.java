package com.lf.commons.database;

/**
 * Listener for datasets of a queue.
 */
public interface QueueListener {

    /**
     * Called with a dataset of the queue the listener is attached to.
     * @param dataset dataset in the queue
     */
    void onDataSet(DataSet dataset);

}
