/*
 * Runs first on the calling thread, then starts a new thread that runs second and afterwards
 * queues third on the event thread through ChainDelayTask.
 */
package com.lf.commons.filesystem;

class RunThenChainTask implements Runnable {
    final Runnable first;

    final Runnable second;

    final Runnable third;

    final FileSystemWindow browser;

    RunThenChainTask(FileSystemWindow browser, Runnable first, Runnable second,
            Runnable third) {
        this.browser = browser;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        first.run();
        Thread thread = new Thread(new ChainDelayTask(this));
        thread.start();
    }
}
