/*
 * Holds a single read count with a plain getter and setter.
 */
package com.calsalio.sdk.bean;

public class DayCompleteTaskNewBean {

    private int readCount;

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }
}
