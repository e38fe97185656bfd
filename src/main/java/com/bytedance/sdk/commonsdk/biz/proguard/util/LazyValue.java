/*
 * Builds a value once on first demand, using double-checked locking.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.util;

public abstract class LazyValue<T> {
    /**
     * Volatile so that a thread outside the lock sees a fully built instance.
     */
    public volatile T mInstance;

    public abstract T create(Object... args);

    public final T get(Object... args) {
        if (this.mInstance == null) {
            synchronized (this) {
                if (this.mInstance == null) {
                    // The arguments only matter on this call; if create returns null, the next get
                    // tries again.
                    this.mInstance = create(args);
                }
            }
        }
        return this.mInstance;
    }
}
