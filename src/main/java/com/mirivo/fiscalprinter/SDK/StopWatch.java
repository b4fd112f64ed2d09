package com.mirivo.fiscalprinter.SDK;

/**
 * Measures the time since it was created.
 */
public class StopWatch {
    private long start;

    public StopWatch() {
        start = System.nanoTime();
    }

    /**
     * @return milliseconds elapsed
     */
    public long getElapsedTime() {
        return (System.nanoTime() - start) / 1000000L;
    }
}
