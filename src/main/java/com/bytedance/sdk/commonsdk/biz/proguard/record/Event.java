package com.bytedance.sdk.commonsdk.biz.proguard.record;

/**
 * A record handed to the log service; startTime is when it happened.
 */
public class Event implements Cloneable {
    public long startTime;

    public void setTimestamp(long ts) {
        startTime = ts;
    }

    /**
     * A copy of this record, to be sent as a further record of the same kind.
     */
    public Event createRecord() {
        try {
            return (Event) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
