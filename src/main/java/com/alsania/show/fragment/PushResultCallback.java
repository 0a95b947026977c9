package com.alsania.show.fragment;

import kotlin.jvm.functions.Function1;

public final class PushResultCallback implements Function1 {
    public static final PushResultCallback INSTANCE = new PushResultCallback();

    private PushResultCallback() {
    }

    @Override
    public final Object invoke(Object result) {
        Boolean success = (Boolean) result;
        JinshanPushFragment.access$23100(success);
        return success;
    }
}
