package com.selbedex.electricsheep.util;

/**
 * Measures the time between start and end, in milliseconds.
 */
public class Chronograph {
    private long start = 0;
    private long end = 0;

    /**
     * Starts (or restarts) the measure.
     */
    public void start() {
        start = System.nanoTime();
        end = start;
    }

    /**
     * Stops the measure; getTime then gives the time since start.
     */
    public void end() {
        end = System.nanoTime();
    }

    /**
     * Time in milliseconds between the last start and the last end.
     */
    public long getTime() {
        return (end - start) / 1000000L;
    }
}
