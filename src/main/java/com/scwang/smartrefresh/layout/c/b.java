package com.scwang.smartrefresh.layout.c;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.j_2;

/**
 * Listener called with the layout.
 */
public interface b {

    void h(@NonNull j_2 refreshLayout);
}
