/*
 * A process-wide singleton owns one Worker. The Worker's single-thread executor runs the submitted
 * actions one at a time, in submission order, on a thread named TaskExecutor-worker.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.executor;

import com.bytedance.sdk.commonsdk.biz.proguard.functions.Action;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 任务执行器: one background worker thread that runs actions in order.
 */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final Worker worker = new Worker();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public Worker getWorker() {
        return worker;
    }

    public static class Worker {
        private final ExecutorService service = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "TaskExecutor-worker");
                // Daemon, so queued work never keeps the process from exiting.
                thread.setDaemon(true);
                return thread;
            }
        });

        public void execute(final Action action) {
            service.execute(new Runnable() {
                @Override
                public void run() {
                    // A throw from call ends only this task, because the single-thread executor
                    // replaces a failed thread for later actions.
                    action.call();
                }
            });
        }
    }
}
