package com.scwang.smartrefresh.layout.c;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smartrefresh.layout.a.j_2;

/**
 * 状态改变监听器，可以用来捕获智能刷新布局的状态改变
 */
public interface f_2 {

    /**
     * 状态改变事件
     * State changed listener
     * @param refreshLayout 刷新布局
     * @param oldState 改变以前的状态 old Status
     * @param newState 改变以后的状态 News Status
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStateChanged(@NonNull j_2 refreshLayout, @NonNull com.scwang.smartrefresh.layout.b.b oldState, @NonNull com.scwang.smartrefresh.layout.b.b newState);

}
