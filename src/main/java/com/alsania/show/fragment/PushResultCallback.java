package com.alsania.show.fragment;

import kotlin.jvm.functions.Function1;

public final class PushResultCallback implements Function1 {
    public static final PushResultCallback INSTANCE = new PushResultCallback();

    private PushResultCallback() {
    }

    /**
     * The predicate item -> item of JinshanPushFragment.detectFace (a sampled flag counts as it
     * is); its body is inlined here, as the synthetic lambda method has no name to call.
     */
    @Override
    public final Object invoke(Object result) {
        return (Boolean) result;
    }
}
