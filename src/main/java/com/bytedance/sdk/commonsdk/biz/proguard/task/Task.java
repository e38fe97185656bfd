/*
 * A unit of work that can be started and report whether it has.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.task;

/**
 * 任务
 */
public interface Task {

    boolean isStarted();

    void start();
}
