package com.scwang.smartrefresh.layout.c;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.j_2;

/**
 * Listener called with the layout.
 */
public interface d_2 {

    void i(@NonNull j_2 refreshLayout);
}
