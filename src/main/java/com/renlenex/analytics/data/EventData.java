/*
 * Holds the details of one event in public fields; the full constructor leaves `count` at zero,
 * and the no-argument one leaves every object field null.
 */
package com.renlenex.analytics.data;

/**
 * Data object for storing the
 * event details.
 */
public final class EventData {
    public EventData() {
    }

    public EventData(String label, String category, String source, Long startTime, Long endTime) {
        this.label = label;
        this.category = category;
        this.source = source;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String category;
    public String source;
    public String label;
    public int count;
    public Long startTime;
    public Long endTime;
}
