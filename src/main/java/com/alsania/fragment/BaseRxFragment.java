package com.alsania.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import f.d0.a.b;
import f.d0.a.c;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Every lifecycle callback pushes its event into lifecycleSubject. Start-side events are sent
 * after super returns, and teardown events are sent before super runs, so subscribers see teardown
 * before it happens.
 */
public class BaseRxFragment extends Fragment implements b<f.d0.a.f.b> {

    /**
     * A BehaviorSubject replays its latest event to new subscribers, so a late subscriber still
     * sees the current lifecycle state.
     */
    private final BehaviorSubject<f.d0.a.f.b> lifecycleSubject = BehaviorSubject.create();

    @CheckResult
    @NonNull
    public final <T> c<T> bindToLifecycle() {
        return f.d0.a.f.c.b(lifecycleSubject);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleSubject.onNext(f.d0.a.f.b.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(f.d0.a.f.b.CREATE);
    }

    /**
     * DESTROY is sent before super.onDestroy, so bound subscribers are told before the fragment's
     * own teardown.
     */
    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(f.d0.a.f.b.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(f.d0.a.f.b.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(f.d0.a.f.b.DETACH);
        super.onDetach();
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(f.d0.a.f.b.PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(f.d0.a.f.b.RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(f.d0.a.f.b.START);
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(f.d0.a.f.b.STOP);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(f.d0.a.f.b.CREATE_VIEW);
    }
}
