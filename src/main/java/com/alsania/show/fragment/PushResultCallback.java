package com.alsania.show.fragment;

import i.a0.c.l_2;

public final class PushResultCallback implements l_2 {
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
