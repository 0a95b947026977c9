/*
 * Callback interface that adds eight header and footer methods to those inherited from e_2 and
 * f_2, including onStateChanged.
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.g_2;

/**
 * Listener for header and footer events, also notified of state changes.
 */
public interface c extends e_2, f_2 {

    void a(g_2 header, int headerHeight, int extendHeight);

    /**
     * The footer type here is com.scwang.smartrefresh.layout.a.f_2, not the f_2 that this
     * interface extends.
     */
    void b(com.scwang.smartrefresh.layout.a.f_2 footer, int footerHeight, int extendHeight);

    void c(com.scwang.smartrefresh.layout.a.f_2 footer, boolean success);

    void d(g_2 header, boolean success);

    void e(g_2 header, int headerHeight, int extendHeight);

    void f(g_2 header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight);

    void g(com.scwang.smartrefresh.layout.a.f_2 footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight);

    void j(com.scwang.smartrefresh.layout.a.f_2 footer, int footerHeight, int extendHeight);

}
