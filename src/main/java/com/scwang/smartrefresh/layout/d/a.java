/*
 * Connects AppBarLayout children of a CoordinatorLayout to a callback, so that each scroll offset
 * reaches it.
 */
package com.scwang.smartrefresh.layout.d;

import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.a.i_2;

public class a {
    /**
     * For a CoordinatorLayout, calls setEnableNestedScroll(false) on the result of
     * refreshKernel.h() and listens to every AppBarLayout child. Any Throwable is printed and
     * swallowed, so the caller always continues.
     */
    public static void a(View view, final i_2 refreshKernel, final com.scwang.smartrefresh.layout.c.a callback) {
        //修复CoordinatorLayout嵌套AppBarLayout滑动问题
        try {
            if (view instanceof androidx.coordinatorlayout.widget.CoordinatorLayout) {
                refreshKernel.h().setEnableNestedScroll(false);
                final ViewGroup coordinatorLayout = (ViewGroup) view;
                for (int i = coordinatorLayout.getChildCount() - 1; i >= 0; i--) {
                    final View child = coordinatorLayout.getChildAt(i);
                    if (child instanceof com.google.android.material.appbar.AppBarLayout) {
                        ((com.google.android.material.appbar.AppBarLayout) child).addOnOffsetChangedListener(new com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(com.google.android.material.appbar.AppBarLayout appBarLayout, int verticalOffset) {
                                // The first flag is true at offset 0 or more; the second is true
                                // when offset plus total scroll range is 0 or less. With a range
                                // of 300, offset 0 gives (true, false) and offset -300 gives
                                // (false, true).
                                callback.j(verticalOffset >= 0,verticalOffset + appBarLayout.getTotalScrollRange() <= 0);
                            }
                        });
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
