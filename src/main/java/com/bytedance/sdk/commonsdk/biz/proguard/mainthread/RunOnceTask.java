/*
 * Base for tasks whose doRun executes at most once, however many times and from however many
 * threads start is called. The first start runs doRun at once on the main thread, or otherwise
 * hands it to the TaskExecutor worker.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.mainthread;

import android.os.Looper;

import com.bytedance.sdk.commonsdk.biz.proguard.functions.Action;
import com.bytedance.sdk.commonsdk.biz.proguard.executor.TaskExecutor;
import com.bytedance.sdk.commonsdk.biz.proguard.task.Task;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 任务，只会运行1次
 */
public abstract class RunOnceTask implements Task{
    private final AtomicBoolean started = new AtomicBoolean();

    @Override
    public final boolean isStarted() {
        return started.get();
    }

    @Override
    public final void start() {
        //判断是否已经运行过了，已经运行过了就不会重复运行了
        if (started.compareAndSet(false, true)) {
            //当前就在主线程中，就直接运行
            if (Looper.myLooper() == Looper.getMainLooper()) {
                doRun();
            } else {//不在主线程，就交给执行器运行
                TaskExecutor.getInstance().getWorker().execute(new Action() {
                    @Override
                    public void call() {
                        doRun();
                    }
                });
            }
        }
    }

    /**
     * Runs on the main thread or on a worker thread, depending on where the first start was
     * called.
     */
    protected abstract void doRun();
}
