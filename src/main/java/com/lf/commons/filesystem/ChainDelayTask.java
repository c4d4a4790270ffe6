/*
 * Background half of RunThenChainTask: runs the chain's second task on the current thread, then
 * queues the third on the Swing event thread.
 */
package com.lf.commons.filesystem;

import javax.swing.SwingUtilities;

class ChainDelayTask implements Runnable {
    final RunThenChainTask chain;

    ChainDelayTask(RunThenChainTask chain) {
        this.chain = chain;
    }

    @Override
    public void run() {
        chain.second.run();
        SwingUtilities.invokeLater(chain.third);
    }
}
