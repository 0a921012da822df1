/*
 * Counting semaphore built on wait and notify over one signal counter.
 */
package com.elvefen.pokr.common.util;

public class Semaphore {
    private int signals = 0;

    public Semaphore() {

    }

    public Semaphore(int signals) {
        this.signals = signals;
    }

    public synchronized void release() {
        this.signals++;
        this.notify();
    }

    public synchronized void acquire() throws InterruptedException {
        // Rechecked in a loop, since wait can return without a release.
        while (this.signals < 1) {
            this.wait();
        }
        this.signals--;
    }
}
