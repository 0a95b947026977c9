/*
 * Subscribes Observables on the io scheduler, delivers their results on the Android main thread,
 * and can optionally tie a stream to a lifecycle through RxLifecycle.
 */
package com.taltatec.rx;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {
    public static <T> LifecycleTransformer<T> bindLifecycle(@NonNull LifecycleProvider lifecycle) {
        return lifecycle.bindToLifecycle();
    }

    public static ObservableTransformer ioToMainThread() {
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <R> Observable<R> composeWithLifecycle(Observable<R> src, LifecycleProvider lifecycle) {
        // A null lifecycle gets only the thread switch. Otherwise the lifecycle binding is applied
        // after the thread transformer, and it ends the stream when the provider's lifecycle ends.
        if (lifecycle == null) {
            return src.compose(ioToMainThread());
        } else {
            return src.compose(ioToMainThread())
                    .compose(bindLifecycle(lifecycle));
        }
    }
}
