/*
 * Hands out one of two RecyclablePool instances that share the same class and capacity. One pool
 * is used on the main thread, or on the thread whose getThread() matches the object mq.e returns
 * for the main thread. All other threads share the second pool. Each pool is created the first
 * time it is requested.
 */
package com.tencent.rmonitor.looper.meta;

import android.os.Looper;

import androidx.annotation.Keep;

import com.tencent.bugly.common.utils.RecyclablePool;
import com.tencent.bugly.proguard.mq;

@Keep
class PoolProvider {
    private final Class<? extends RecyclablePool.Recyclable> clz;
    private final int capacity;

    private volatile RecyclablePool mainThreadPool = null;
    private volatile RecyclablePool otherThreadPool = null;

    public PoolProvider(
            Class<? extends RecyclablePool.Recyclable> clz,
            int capacity
    ) {
        this.clz = clz;
        this.capacity = capacity;
    }

    private RecyclablePool getMainThreadPool() {
        if (mainThreadPool == null) {
            mainThreadPool = new RecyclablePool(clz, capacity);
        }

        return mainThreadPool;
    }

    private RecyclablePool getOtherThreadPool() {
        if (otherThreadPool == null) {
            otherThreadPool = new RecyclablePool(clz, capacity);
        }

        return otherThreadPool;
    }

    private boolean isMonitoredThreadMainThread() {
        Thread mainThread = Looper.getMainLooper().getThread();
        Thread currentThread = Thread.currentThread();

        // When the current thread is the main thread itself, no lookup is needed.
        if (currentThread == mainThread) {
            return true;
        }

        // Otherwise the current thread still counts as main when it is the thread of the object
        // that mq.e returns for the main thread.
        return mq.e(mainThread).getThread() == currentThread;
    }

    public RecyclablePool getPool() {
        if (isMonitoredThreadMainThread()) {
            return getMainThreadPool();
        } else {
            return getOtherThreadPool();
        }
    }
}
